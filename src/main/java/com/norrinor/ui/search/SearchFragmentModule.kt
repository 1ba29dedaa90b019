/*
 * Supplies a ViewModelProvider.Factory that builds SearchPageViewModel from the API and app state.
 */
package com.norrinor.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.norrinor.core.utils.AppState
import com.norrinor.network.ProManagerAPI
import com.norrinor.ui.search.page.SearchPageViewModel
import dagger.Module

@Module
object SearchFragmentModule {
    @JvmStatic
    fun createFactory(proManagerAPI: ProManagerAPI, appState: AppState) = object : ViewModelProvider.Factory {
        // Ignores modelClass and returns a SearchPageViewModel with an unchecked cast to T, so it
        // suits only requests for that class.
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SearchPageViewModel(proManagerAPI, appState) as T
        }
    }
}
