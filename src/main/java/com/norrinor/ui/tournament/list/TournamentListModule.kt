/*
 * Gives Dagger a view model factory that always builds a TournamentListViewModel from the injected
 * API and app state.
 */
package com.norrinor.ui.tournament.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norrinor.core.utils.AppState
import com.norrinor.network.ProManagerAPI
import dagger.Module
import dagger.Provides

@Module
object TournamentListModule {
    @Provides
    @JvmStatic
    fun createFactory(
        proManagerAPI: ProManagerAPI,
        appState: AppState
    ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // The requested class is ignored and the cast is unchecked, so only
            // TournamentListViewModel requests get a matching type.
            return TournamentListViewModel(proManagerAPI, appState) as T
        }
    }
}
