/*
 * Holds the gallery list and permissions for one entity and runs the API calls that load, create,
 * rename and delete galleries. Every Rx chain goes through subscribeOnIoObserveOnMain and
 * catchNetworkError, and its subscription joins one CompositeSubscription that is cleared in
 * onCleared. Results are published to galleryLiveData as Resource values. Create, rename and
 * delete copy the current list, change the copy and publish it as a new success, so none of them
 * reloads from the server. Injection runs in init, so galleryApi and navigator are set before
 * entityInfo can trigger a load.
 */
package com.norrinor.gallery.list

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.core.extensions.catchNetworkError
import com.norrinor.core.extensions.subscribeOnIoObserveOnMain
import com.norrinor.core.models.EnjPermissions
import com.norrinor.core.models.EnjResponse
import com.norrinor.core.models.Gallery
import com.norrinor.core.models.GalleryEntityType
import com.norrinor.core.network.Resource
import com.norrinor.core.network.error.EnjNetworkException
import com.norrinor.gallery.api.GalleryAPI
import com.norrinor.gallery.di.DaggerGalleryComponent
import javax.inject.Inject
import kotlin.properties.Delegates
import rx.subscriptions.CompositeSubscription

class GalleryListViewModel: ViewModel() {
    @Inject
    lateinit var galleryApi: GalleryAPI

    @Inject
    lateinit var navigator: Navigator

    // Reloads the galleries whenever the entity changes
    var entityInfo: Pair<GalleryEntityType, Int> by Delegates.observable(Pair(GalleryEntityType.TOURNAMENT, 0)) {_, old, new ->
        if (old != new) {
            // Assigning a pair equal to the current one does not load; that includes the starting
            // pair (TOURNAMENT, 0).
            loadGalleries()
        }
    }

    val galleryLiveData = MutableLiveData<Resource<List<Gallery>>>()
    /**
     * Updated only by a successful list load; create, rename and delete leave it unchanged.
     */
    val permissionsLiveData = MutableLiveData<List<EnjPermissions>>()

    private val subscriptions = CompositeSubscription()

    init {
        DaggerGalleryComponent.builder()
            .commonComponent(CommonInjector.commonComponent)
            .build()
            .injectGalleryListViewModel(this)
    }

    override fun onCleared() {
        // Unsubscribes every pending call, so no callback writes to the LiveData after the view
        // model is cleared.
        subscriptions.clear()
        super.onCleared()
    }

    private fun setLoading() {
        galleryLiveData.value = Resource.loading()
    }

    private fun onGalleriesLoaded(response: EnjResponse<List<Gallery>>) {
        // Permissions are published together with the list, so the activity's button and menu
        // follow the latest load.
        galleryLiveData.value = Resource.success(response.data)
        permissionsLiveData.value = response.permissions
    }

    private fun onLoadError(e: Throwable) {
        // Only EnjNetworkException messages reach the user; any other failure shows "Error". The
        // previous list is carried in the error, so later replace, append and remove still see it.
        galleryLiveData.value = Resource.error((e as? EnjNetworkException)?.message ?: "Error", galleryLiveData.value?.data)
    }

    private fun replaceGallery(id: Int, model: Gallery?) {
        if(model == null) return
        // A null server model, or an id not in the current list, leaves everything unchanged. For
        // ids [4, 7, 9], renaming 7 gives index 1, and that entry is replaced.
        val galleryIndex = galleryLiveData.value?.data?.indexOfFirst { it.id == id } ?: -1
        if (galleryIndex < 0) return
        val galleryList = galleryLiveData.value?.data?.toMutableList() ?: mutableListOf()
        galleryList[galleryIndex] = model
        galleryLiveData.value = Resource.success(galleryList)
    }

    private fun onRenameError(e: Throwable) {
        galleryLiveData.value = Resource.error((e as? EnjNetworkException)?.message ?: "Error", galleryLiveData.value?.data)
    }

    private fun appendGallery(model: Gallery?) {
        if(model != null) {
            // The new gallery goes at the end; with no list yet it becomes the only entry.
            val galleryList = galleryLiveData.value?.data?.toMutableList() ?: mutableListOf()
            galleryList.add(model)
            galleryLiveData.value = Resource.success(galleryList)
        }
    }

    private fun onCreateError(e: Throwable) {
        galleryLiveData.value = Resource.error((e as? EnjNetworkException)?.message ?: "Error", galleryLiveData.value?.data)
    }

    private fun removeGallery(id: Int) {
        // An id that is not found gives null, and the unchanged copy is still published as a
        // success. For ids [4, 7, 9], deleting 7 gives [4, 9].
        val galleryIndex = galleryLiveData.value?.data?.indexOfFirst { it.id == id }?.takeIf { it >= 0 }
        val galleryList = galleryLiveData.value?.data?.toMutableList() ?: mutableListOf()
        galleryIndex?.let { galleryList.removeAt(it) }
        galleryLiveData.value = Resource.success(galleryList)
    }

    /**
     * A failed delete leaves the list as it was and shows nothing.
     */
    private fun ignoreError(e: Throwable) {
        // Delete errors are ignored
    }

    /**
     * Reads the current entityInfo; doOnSubscribe publishes the loading state when the request
     * starts.
     */
    private fun loadGalleries() {
        galleryApi.getGalleryList(
            entityInfo.first, entityInfo.second
        )
            .subscribeOnIoObserveOnMain()
            .catchNetworkError()
            .doOnSubscribe { setLoading() }
            .subscribe(this::onGalleriesLoaded, this::onLoadError)
            .also { subscriptions.add(it) }
    }

    fun openGallery(activity: Activity, galleryId: Int) {
        navigator.navigateToGallery(activity, galleryId)
    }

    fun renameGallery(id: Int, name: String) {
        // The server's returned gallery replaces the local entry with the same id.
        galleryApi.renameGallery(id, name)
            .subscribeOnIoObserveOnMain()
            .catchNetworkError()
            .subscribe(
                {replaceGallery(id, it)},
                {onRenameError(it)}
            )
            .also { subscriptions.add(it) }
    }

    fun createGallery(name: String) {
        // The new gallery is created under the entity currently in entityInfo.
        galleryApi.createGallery(
            entityInfo.first, entityInfo.second, name
        )
            .subscribeOnIoObserveOnMain()
            .catchNetworkError()
            .subscribe(
                this::appendGallery,
                this::onCreateError
            )
            .also { subscriptions.add(it) }
    }


    fun deleteGallery(galleryId: Int) {
        galleryApi.deleteGallery(galleryId)
            .subscribeOnIoObserveOnMain()
            .catchNetworkError()
            .subscribe({
                // The entry is removed locally only after the server call succeeds.
                removeGallery(galleryId)
            }, this::ignoreError)
            .also { subscriptions.add(it) }
    }

}
