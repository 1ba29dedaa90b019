/*
 * Maps any throwable from a network call to an APIError. HTTP failures keep the caller's category,
 * and every other case gets a fixed category.
 */
package com.norrinor.core.network.netErrors;

import android.content.Context;

import com.norrinor.core.exceptions.InvalidInputException;
import com.norrinor.core.models.EnjError;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class NetErrorUtils {
    public static APIError fromThrowable(Throwable t, APIErrorType type, Context context) {
        if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            String apiMessage = null;

            try {
                // Reads the error body as JSON with a message field. Any failure here, such as an
                // empty body or malformed JSON, is printed and leaves apiMessage null, so APIError
                // falls back to its resource strings.
                apiMessage = new Gson().fromJson(exception.response().errorBody().string(), EnjError.class).getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return new APIError(context, exception.code(), exception.getMessage(), apiMessage, type);
        } else if (t instanceof UnknownHostException) {
            return new APIError(context, APIErrorType.NETWORK);
        } else if (t instanceof IOException) {
            return new APIError(context, APIErrorType.PARSING);
        } else if (t instanceof InvalidInputException) {
            return new APIError(context, APIErrorType.INVALID_INPUT, ((InvalidInputException) t).resolveMessage(context));
        } else {
            return new APIError(context, APIErrorType.UNKNOWN);
        }
    }
}
