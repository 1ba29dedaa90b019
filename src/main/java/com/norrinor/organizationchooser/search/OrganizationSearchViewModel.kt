/*
 * Backs the organization chooser screen by running organization requests through the injected API
 * and publishing their results as LiveData for the UI to observe. Each public method subscribes an
 * Rx call on the io scheduler and handles the result on the main thread, so every LiveData write
 * happens on the main thread. The organizations field holds whichever list was loaded last,
 * favourites or search results, and favourites loads also copy the list into the shared appState.
 * The state field starts at MANAGE and switches to SETUP when the favourites list comes back
 * empty.
 */
package com.norrinor.organizationchooser.search

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.Organization
import com.norrinor.core.network.Resource
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.livedata.SingleLiveEvent
import com.norrinor.core.utils.livedata.SnackbarMessage
import com.norrinor.organizationchooser.R
import com.norrinor.organizationchooser.di.DaggerOrganizationChooserComponent
import com.norrinor.organizationchooser.network.OrgChooserAPI
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OrganizationSearchViewModel : ViewModel() {
  @Inject
  lateinit var orgChooserAPI: OrgChooserAPI

  @Inject
  lateinit var appState: AppState

  @Inject
  lateinit var navigator: Navigator

  enum class State { SETUP, MANAGE, SEARCH }

  /**
   * This one field is shared by favourites and search results, so the name lookups in
   * removeFavourite and addFavourite search whichever list was loaded last and fall back to an
   * empty string when the id is absent.
   */
  val organizations = MutableLiveData<Resource<List<Organization>>>()
  val state = MutableLiveData<State>()
  val snackbarMessage = SnackbarMessage()
  val loading = MutableLiveData<Boolean>()
  val selectedOrganization = SingleLiveEvent<Pair<Int, String>>()

  init {
    // Injection must finish before any method runs, because the lateinit fields throw
    // UninitializedPropertyAccessException if they are read before being set.
    DaggerOrganizationChooserComponent.builder()
        .commonComponent(CommonInjector.commonComponent)
        .build()
        .injectSearchViewModel(this)

    state.value = State.MANAGE
  }

  fun loadFavourites() {
    orgChooserAPI.getFavouriteOrganizations().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          organizations.value = Resource.success(it)
          // The null check guards the value coming from the API, and toMutableList gives appState
          // its own list instead of the one stored in organizations.
          if (it != null) appState.organizations = it.toMutableList()
          // An empty list gives SETUP. A null list makes it?.isEmpty() null rather than true, so
          // it gives MANAGE.
          state.value = if (it?.isEmpty() == true) State.SETUP else State.MANAGE
        }, {})
  }

  fun openOrganization(activity: Activity, organizationId: Int) {
    appState.selectedOrgId = organizationId
    navigator.navigateToSplashScreen(activity, true)
  }

  fun removeFavourite(organizationId: Int) {
    orgChooserAPI.removeFavouriteOrganization(organizationId).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          // The name is read from organizations, which refreshFavourites never updates, so the
          // removed entry is still present here.
          val name = organizations.value?.data?.firstOrNull { it.id == organizationId }?.name ?: ""
          snackbarMessage.value = R.string.favourite_removed to listOf(name)
          refreshFavourites()
        }, { it.printStackTrace() })
  }

  fun searchOrganizations(filter: String) {
    orgChooserAPI.searchOrganization(filter).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
          // Shows the loading state as soon as the request is subscribed, before the success or
          // error result replaces it.
          organizations.value = Resource.loading()
        }.subscribe({
          organizations.value = Resource.success(it)
        }, {
          it.printStackTrace()
          organizations.value = Resource.error(it.message)
        })
  }

  fun refreshFavourites() {
    orgChooserAPI.getFavouriteOrganizations().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ if (it != null) appState.organizations = it.toMutableList() }, {})
  }

  fun addFavourite(organizationId: Int) {
    orgChooserAPI.addFavouriteOrganization(organizationId).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
          // Set to true on subscription and reset to false on both the success path and the error
          // path, so a failed request never leaves it stuck.
          loading.value = true
        }.subscribe({
          loading.value = false
          val organizationName =
            organizations.value?.data?.firstOrNull { it.id == organizationId }?.name ?: ""
          refreshFavourites()
          // The event fires right after the refresh is started, without waiting for it, so
          // appState may still hold the old list at this point.
          selectedOrganization.value = organizationId to organizationName
        }, { loading.value = false })
  }
}
