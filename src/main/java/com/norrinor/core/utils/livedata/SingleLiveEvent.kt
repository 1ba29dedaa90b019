package com.norrinor.core.utils.livedata

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 *
 * This LiveData only calls the observer after an explicit call to [setValue] or [setNullValue].
 *
 *
 * Note that only one observer is going to be notified of changes.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val tag = "SingleLiveEvent"
    /**
     * Set on every new value and cleared by the first wrapped observer that delivers it. Any other
     * observer, or a later redelivery of the same value, sees false and is skipped.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(tag, "Multiple observers registered but only one will be notified of changes.")
        }

        // Deliver each value only once after it was set
        super.observe(owner, Observer<T?> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(value: T?) {
        // This is set before calling super, so the wrapped observer already sees the flag when the
        // value is dispatched.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Sets a null value, for events that carry no data.
     */
    fun setNullValue() {
        setValue(null)
    }
}
