/*
 * Helpers for RxJava 1 streams, each given for both Completable and Single. One pair subscribes on
 * the IO scheduler and delivers results on the Android main thread. The other pair replaces a
 * Retrofit HttpException with an EnjNetworkException that wraps it, and passes any other error
 * through unchanged.
 */
package com.norrinor.core.extensions

import com.norrinor.core.network.error.EnjNetworkException
import retrofit2.HttpException
import rx.Completable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Common Completable preferred schedulers
 */
fun Completable.subscribeOnIoObserveOnMain(): Completable {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/**
 * Common Single preferred schedulers
 */
fun <T> Single<T>.subscribeOnIoObserveOnMain(): Single<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/**
 * Only the error signal is rewritten. Success values and non-HTTP errors reach the subscriber as
 * they were.
 */
fun Completable.catchNetworkError(): Completable =
    onErrorResumeNext { e -> e.toNetworkCompletable() }

fun <T> Single<T>.catchNetworkError(): Single<T> =
    onErrorResumeNext { e -> e.toNetworkSingle<T>() }

/**
 * The type parameter lets the error Single match the upstream Single<T>.
 */
private fun <T> Throwable.toNetworkSingle(): Single<T> {
    return when (this) {
        is HttpException -> Single.error(EnjNetworkException(this))
        else -> Single.error(this)
    }
}

private fun Throwable.toNetworkCompletable(): Completable {
    return when (this) {
        is HttpException -> Completable.error(EnjNetworkException(this))
        else -> Completable.error(this)
    }
}
