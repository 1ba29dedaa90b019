/*
 * Builds LoginViewModel from a Dagger login component that depends on the shared common component.
 * Any requested class that LoginViewModel cannot be assigned to throws IllegalArgumentException.
 */
package com.norrinor.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norrinor.core.di.CommonInjector

internal class Factory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return DaggerLoginComponent
                .builder()
                .commonComponent(CommonInjector.commonComponent)
                .build()
                .createViewModel() as T
        } else throw IllegalArgumentException("Unknown ViewModel class")
    }
}
