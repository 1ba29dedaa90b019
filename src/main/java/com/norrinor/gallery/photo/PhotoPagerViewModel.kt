/*
 * Holds the state of a photo pager screen. Setting galleryId to a new value fetches that gallery
 * through the injected GalleryAPI, then publishes the result and the end of loading through
 * LiveData. The init block injects galleryApi, which that fetch needs. It also starts the screen
 * in LOADING status and NORMAL view mode.
 */
package com.norrinor.gallery.photo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.models.Gallery
import com.norrinor.gallery.api.GalleryAPI
import com.norrinor.gallery.di.DaggerGalleryComponent
import javax.inject.Inject
import kotlin.properties.Delegates
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PhotoPagerViewModel : ViewModel() {

    @Inject
    lateinit var galleryApi: GalleryAPI

    var position: Int = 0

    enum class LoadingStatus {
        LOADING, LOADED
    }

    enum class ViewMode {
        NORMAL, IMMERSIVE
    }

    /**
     * Fires only when the value actually changes. The initial value is 0, so assigning 0 never
     * starts a load. An error ends the loading too, so the spinner does not keep turning.
     */
    private val galleryIdDelegate = Delegates.observable(0) { _, oldValue: Int, newValue: Int ->
        if (newValue != oldValue) {
            // The request runs on the IO scheduler and its result arrives on the main thread,
            // which is where LiveData.value may be assigned.
            galleryApi.getGallery(newValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    galleryLiveData.value = response.data
                    loadingStatusLiveData.value = LoadingStatus.LOADED
                }) { error ->
                    error.printStackTrace()
                    loadingStatusLiveData.value = LoadingStatus.LOADED
                }
        }
    }

    /**
     * A change to matchId starts no work; the value is only stored.
     */
    private val matchIdDelegate = Delegates.observable(0) { _, _: Int, _: Int ->
    }

    var galleryId: Int by galleryIdDelegate
    var matchId: Int by matchIdDelegate

    val galleryLiveData: MutableLiveData<Gallery> = MutableLiveData()
    val loadingStatusLiveData: MutableLiveData<LoadingStatus> = MutableLiveData()
    val viewModeLiveData: MutableLiveData<ViewMode> = MutableLiveData()

    init {
        // Kotlin runs init after the property initializers above, so the LiveData fields exist
        // before their values are set here.
        DaggerGalleryComponent
            .builder()
            .commonComponent(CommonInjector.commonComponent)
            .build()
            .injectPhotoPagerViewModel(this)

        // Stays LOADING until the first fetch ends.
        loadingStatusLiveData.value = LoadingStatus.LOADING

        viewModeLiveData.value = ViewMode.NORMAL
    }

}
