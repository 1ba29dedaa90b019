/*
 * Holds a failed request's HTTP status, messages and error category, and turns them into display
 * text. An explicit message wins; otherwise a localized string resource is chosen from the
 * category and, for logins, the status code.
 */
package com.norrinor.core.network.netErrors;

import android.content.Context;

import com.norrinor.core.R;

public class APIError {
    private int code;
    private String httpMessage;
    private String errorMessage;
    private APIErrorType type;
    private Context context;

    public APIError(Context context, APIErrorType type) {
        this.type = type;
        this.context = context;
    }

    private String getString(int id) {
        return context.getString(id);
    }

    /**
     * Example: type LOGIN, code 404 and no message gives error_login_not_found, while code 500
     * gives error_login. The constructors without a code leave it at 0, so the 404 case needs the
     * five-argument constructor.
     */
    public String getErrorMessage() {
        if(errorMessage != null) {
            return errorMessage;
        }

        switch (type) {
            case LOGIN:
                if (getCode() == 404) {
                    return getString(R.string.error_login_not_found);
                }
                return getString(R.string.error_login);
            case NETWORK:
                return getString(R.string.error_network);
            default:
                return getString(R.string.error_generic);
        }
    }

    public int getCode() {
        return code;
    }

    public APIError(Context context, APIErrorType type, String errorMessage) {
        this.type = type;
        this.context = context;
        this.errorMessage = errorMessage;
    }

    public APIError(Context context, int code, String httpMessage, String errorMessage, APIErrorType type) {
        this.code = code;
        this.httpMessage = httpMessage;
        this.errorMessage = errorMessage;
        this.type = type;
        this.context = context;
    }
}
