package com.norrinor.core.network.error

import android.util.Log
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.models.EnjError
import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.HttpException

/**
 * Transforms custom error response to throwable
 */
class EnjNetworkException(private val httpException: HttpException) : Throwable() {

    /**
     * Always assigned in init, either to the parsed body or to a default EnjError when parsing
     * fails.
     */
    private var error: EnjError
    private val gson: Gson = CommonInjector.commonComponent.gson

    override val message: String?
        get() = error?.message

    val errorCode
        get() = error?.code

    init {
        // OkHttp's string() consumes the error body, so it is read once here and nothing else can
        // read it again.
        val body = httpException.response()?.errorBody()?.string()

        try {
            // An empty or missing error body parses to null; keep the default error then
            error = gson.fromJson(body, EnjError::class.java) ?: EnjError()
        } catch (e: JsonParseException) {
            Log.e("EnjNetworkException", e.toString())
            error = EnjError()
        }
    }
}
