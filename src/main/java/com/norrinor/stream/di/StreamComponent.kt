/*
 * Dagger component that fills StreamPageViewModel's injected members from StreamModule and the
 * bindings CommonComponent exposes.
 */
package com.norrinor.stream.di

import com.norrinor.core.di.CommonComponent
import com.norrinor.stream.page.StreamPageViewModel
import dagger.Component

@Component(dependencies = [CommonComponent::class], modules = [StreamModule::class])
interface StreamComponent {
    fun inject(target: StreamPageViewModel)
}
