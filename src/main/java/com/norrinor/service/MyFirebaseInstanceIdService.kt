/*
 * Keeps the server's copy of this device's Firebase instance ID token current. When the token
 * refreshes, it uploads the token only if appState.hasToken() is true. onCreate must inject
 * norrinorAPI and appState before onTokenRefresh reads them. sendTokenToServer is static, so other
 * code can upload the current token with its own API instance.
 */
package com.norrinor.service

import android.util.Log
import com.norrinor.application.NorrinorApp
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.utils.AppState
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyFirebaseInstanceIdService: FirebaseInstanceIdService() {

    companion object {
        private val TAG = "FCM"

        fun sendTokenToServer(norrinorAPI: NorrinorAPI) {
            // Does nothing when Firebase has not produced a token yet.
            val token = FirebaseInstanceId.getInstance().getToken() ?: return
            // The request runs on the IO scheduler and its result returns to the main thread.
            // Success only logs and failure only prints the stack trace, with no retry.
            norrinorAPI.saveDeviceToken(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onTokenSent(it) }, { onTokenSendError(it) })
        }

        private fun onTokenSent(v: Void?) {
            Log.d(TAG, "Token sent to server")
        }

        private fun onTokenSendError(e: Throwable) {
            e.printStackTrace()
        }
    }

    @Inject
    lateinit var norrinorAPI: NorrinorAPI

    @Inject
    lateinit var appState: AppState

    override fun onTokenRefresh() {
        // Get updated InstanceID token.
        val refreshedToken = FirebaseInstanceId.getInstance().getToken() ?: return
        Log.d(TAG, "Token refreshed: $refreshedToken")

        // Without this check the refreshed token is only logged and not uploaded.
        if (appState.hasToken()) {
            sendTokenToServer(norrinorAPI)
        }
        onTokenRefreshed()
    }

    private fun onTokenRefreshed() {

    }

    /**
     * Injection happens here, so the lateinit fields are set before any token callback runs.
     */
    override fun onCreate() {
        super.onCreate()
        (application as NorrinorApp).appComponent.injectMyFirebaseInstanceIdService(this)
    }

}
