/*
 * Dagger component that builds NewsViewModel from CommonComponent's exported bindings plus the
 * PagesAPI supplied by NewsModule.
 */
package com.norrinor.news.di

import com.norrinor.core.di.CommonComponent
import com.norrinor.news.NewsViewModel
import dagger.Component

@Component(dependencies = [CommonComponent::class], modules = [NewsModule::class])
interface NewsComponent {
    fun getNewsViewModel(): NewsViewModel
}
