/*
 * Dagger component that takes AppComponent as a dependency to inject the tournament list fragment
 * and activity.
 */
package com.norrinor.ui.tournament.list

import com.norrinor.application.AppComponent
import com.norrinor.di.FragmentScope
import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class])
interface TournamentListComponent {
    fun inject(fragment: TournamentListFragment)
    fun inject(activity: TournamentListActivity)
}
