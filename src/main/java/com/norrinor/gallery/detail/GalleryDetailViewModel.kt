/*
 * Loads one gallery through GalleryAPI and publishes it as a Resource in galleryLiveData, with the
 * response's permissions in a separate LiveData. Injection runs in init, so the APIs are set
 * before galleryId is first assigned. Assigning a new galleryId starts a load, and refresh reloads
 * the same id. Reaction and photo-delete calls use the current galleryId. A successful delete
 * edits the cached gallery and re-emits it instead of fetching again.
 */
package com.norrinor.gallery.detail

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
import com.norrinor.core.models.Photo
import com.norrinor.core.models.PostType
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.network.Resource
import com.norrinor.core.network.error.EnjNetworkException
import com.norrinor.gallery.api.GalleryAPI
import com.norrinor.gallery.di.DaggerGalleryComponent
import com.norrinor.reactions.Reaction
import javax.inject.Inject
import kotlin.properties.Delegates
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GalleryDetailViewModel : ViewModel() {


    @Inject
    lateinit var norrinorApi: NorrinorAPI

    @Inject
    lateinit var galleryApi: GalleryAPI

    @Inject
    lateinit var navigator: Navigator

    /**
     * The callback runs after every assignment but loads only on a change. Assigning 5 and then 5
     * again sends one request, and assigning 0 first sends none, since 0 is the initial value.
     */
    var galleryId: Int by Delegates.observable(0) { _, old, new ->
        if (old != new) {
            loadGallery()
        }
    }
    val galleryLiveData = MutableLiveData<Resource<Gallery>>()
    val permissionsLiveData = MutableLiveData<List<EnjPermissions>>()

    init {
        DaggerGalleryComponent.builder()
            .commonComponent(CommonInjector.commonComponent)
            .build()
            .injectGalleryDetailViewModel(this)
    }

    private fun loadGallery() {
        // galleryId is read when the call is made, and the observable callback runs after the new
        // value is stored, so a load started by the setter uses the new id.
        galleryApi.getGallery(galleryId)
            .subscribeOnIoObserveOnMain()
            .catchNetworkError()
            .doOnSubscribe {
                showLoading()
            }
            .subscribe({

                onGalleryLoaded(it)
            }, {
                onGalleryError(it)
            })
    }

    private fun showLoading() {
        galleryLiveData.value = Resource.loading(null)
    }

    private fun onGalleryLoaded(response: EnjResponse<Gallery>) {
        // LiveData dispatches synchronously, so galleryLiveData observers run before
        // permissionsLiveData holds this response's permissions.
        galleryLiveData.value = Resource.success(response.data)
        permissionsLiveData.value = response.permissions
    }

    /**
     * Reloads unconditionally, unlike the galleryId setter, which skips unchanged ids.
     */
    fun refresh() {
        loadGallery()
    }

    private fun onGalleryError(throwable: Throwable) {
        // Only an EnjNetworkException's message reaches the UI. Any other throwable, or a null
        // message, becomes the fixed text "Error".
        val error = (throwable as? EnjNetworkException)?.message ?: "Error"
        galleryLiveData.value = Resource.error(error, null)
    }

    fun openPhotoPager(activity: Activity, item: Photo) {
        navigator.navigateToPhotoPager(activity, galleryId, item.id)
    }

    /**
     * A null reaction is routed to removal. Both network paths use empty callbacks, so neither
     * success nor failure changes any LiveData.
     */
    fun updateReaction(reaction: Reaction?) {
        if (reaction == null) {
            removeReaction()
            return
        }
        norrinorApi
            .setReactionOnPost(PostType.ALBUM.toString(), galleryId, reaction.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
    }

    private fun removeReaction() {
        norrinorApi
            .deleteReaction(PostType.ALBUM.toString(), galleryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
    }

    /**
     * On success the photo is dropped from the cached gallery without refetching. On failure
     * nothing changes, and the photo stays listed.
     */
    fun deletePhoto(photoId: Int) {
        galleryApi
            .deletePhoto(galleryId, photoId)
            .subscribeOnIoObserveOnMain()
            .catchNetworkError()
            .subscribe({
                removePhotoLocally(photoId)
            }, {
                ignoreDeleteError(it)
            })
    }

    private fun ignoreDeleteError(it: Throwable) {
        // Deletion errors are ignored.
    }

    private fun removePhotoLocally(photoId: Int) {
        // indexOfFirst gives -1 when no id matches, and the chain gives null when no gallery or
        // list is loaded. Either way removal is skipped. For ids [4, 7, 9] and photoId 7, idx is
        // 1, leaving [4, 9].
        val idx = galleryLiveData.value?.data?.photos?.indexOfFirst {
            it.id == photoId
        }
        val photoList = galleryLiveData.value?.data?.photos?.toMutableList() ?: mutableListOf()
        if (idx != null && idx >= 0)
            photoList.removeAt(idx)
        // Writes the shortened list into the existing Gallery object, then posts it again as
        // success so observers rebind. With no loaded gallery the assignment is skipped and
        // success with null data is posted.
        galleryLiveData.value?.data?.photos = photoList
        galleryLiveData.value = Resource.success(galleryLiveData.value?.data)
    }
}
