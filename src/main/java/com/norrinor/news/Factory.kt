/*
 * Creates the news screen's view model by building a news Dagger component on top of the shared
 * common component, and rejects any other class.
 */
package com.norrinor.news

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norrinor.core.di.CommonInjector
import com.norrinor.news.di.DaggerNewsComponent

internal class Factory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for NewsViewModel or any supertype of it.
        if (!modelClass.isAssignableFrom(NewsViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        // A new component is built on every create call.
        val build = DaggerNewsComponent.builder().commonComponent(CommonInjector.commonComponent).build()
        return build.getNewsViewModel() as T
    }
}
