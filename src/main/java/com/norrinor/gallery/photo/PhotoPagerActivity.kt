/*
 * Shows a gallery's photos full screen in a swipeable pager, with a toolbar that a single tap
 * toggles. onCreate sets up the toolbar and observes three LiveData streams from the view model.
 * It then takes the gallery and selected photo ids from the intent's data URI or, if there is
 * none, from its extras. Each gallery update feeds the adapter and jumps to the photo whose id
 * equals matchId. Each page selection writes matchId back, so the view model tracks the photo on
 * screen. A tap flips the view mode, and the mode shows or hides the toolbar and system bars
 * together.
 */
package com.norrinor.gallery.photo

import android.os.Bundle
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.norrinor.core.models.Gallery
import com.norrinor.core.utils.HackyViewPager
import com.norrinor.gallery.R
import com.norrinor.gallery.photo.PhotoPagerViewModel.LoadingStatus
import com.norrinor.gallery.photo.PhotoPagerViewModel.ViewMode
import com.pnikosis.materialishprogress.ProgressWheel

import me.zhanghai.android.systemuihelper.SystemUiHelper

class PhotoPagerActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; the observers and the tap handler read it afterwards.
     */
    private lateinit var viewModel: PhotoPagerViewModel

    /**
     * Built on first use, after setContentView, so the progress wheel lookup finds the view. The
     * adapter and onLoadingStatusChanged then share this one wheel.
     */
    private val pagerAdapter: GalleryPhotoPagerAdapter by lazy {
        GalleryPhotoPagerAdapter(this)
                .also {
                    val progressBar = findViewById<ProgressWheel>(R.id.progress_bar)
                    it.setProgressBar(progressBar)
                }
    }

    /**
     * Whenever the helper reports a change in the system bars' visibility, this callback shows or
     * hides the toolbar to match.
     */
    private val systemUiHelper: SystemUiHelper by lazy {
        SystemUiHelper(this, SystemUiHelper.LEVEL_IMMERSIVE, 0x2) { isVisible ->
            if (isVisible) {
                showToolbar()
            } else {
                hideToolbar()
            }
        }
    }

    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // A tap flips the mode, for example from NORMAL to IMMERSIVE, and the observer
                // applies it. While the view model holds no mode the value is null, so taps do
                // nothing.
                when (viewModel.viewModeLiveData.value) {
                    ViewMode.IMMERSIVE -> {
                        viewModel.viewModeLiveData.value = ViewMode.NORMAL
                    }
                    ViewMode.NORMAL -> {
                        viewModel.viewModeLiveData.value = ViewMode.IMMERSIVE
                    }
                    null -> {}
                }
                return true
            }
        })
    }

    /**
     * Drives the same wheel that the adapter shows for page images, so either side may hide it.
     */
    private fun onLoadingStatusChanged(status: LoadingStatus?) {
        when (status) {
            LoadingStatus.LOADING -> {
                findViewById<ProgressWheel>(R.id.progress_bar)
                        .visibility = View.VISIBLE
            }
            LoadingStatus.LOADED -> {
                findViewById<ProgressWheel>(R.id.progress_bar)
                        .visibility = View.GONE
            }
            null -> {}
        }
    }

    private fun onGalleryChanged(value: Gallery?) {
        findViewById<Toolbar>(R.id.toolbar)
                .also { it.title = value?.title }
        // Photos are appended, not replaced, so each new gallery value adds its photos after those
        // already in the adapter.
        value?.photos?.let { pagerAdapter.addPhotos(it) }
        scrollToSelectedPhoto()
    }

    private fun onViewModeChanged(mode: ViewMode?) {
        when (mode) {
            ViewMode.NORMAL -> {
                showToolbar()
                systemUiHelper.show()
            }
            ViewMode.IMMERSIVE -> {
                hideToolbar()
                systemUiHelper.hide()
            }
            null -> {}
        }
    }

    private fun scrollToSelectedPhoto() {
        // A matchId of 0 leaves the pager where it is. For example, with photo ids 7, 9, 12 and
        // matchId 12, the index is 2, and the pager jumps there without animation.
        if (viewModel.matchId != 0) {
            val index = viewModel.galleryLiveData.value?.photos?.indexOfFirst { it.id == viewModel.matchId } ?: 0
            findViewById<HackyViewPager>(R.id.view_pager)
                    .setCurrentItem(index, false)
        }
    }

    private fun showToolbar() {
        findViewById<Toolbar>(R.id.toolbar)
                .animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(FastOutSlowInInterpolator())
                .start()
    }

    private fun hideToolbar() {
        findViewById<Toolbar>(R.id.toolbar)
                .also {
                    it.animate()
                            .alpha(0f)
                            .translationY(-it.bottom.toFloat())
                            .setDuration(300)
                            .setInterpolator(FastOutSlowInInterpolator())
                            .start()
                }
    }

    /**
     * Every touch goes to the gesture detector first, so taps on any page, including a zoomable
     * PhotoView, are seen. If the detector reports the event handled, the children do not receive
     * it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (gestureDetector.onTouchEvent(ev)) {
            true
        } else super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_pager)
        viewModel = ViewModelProviders.of(this)
                .get(PhotoPagerViewModel::class.java)

        findViewById<Toolbar>(R.id.toolbar)
                .also {
                    it.title = ""
                    val subtitle = getString(R.string.album).toUpperCase()
                    it.subtitle = subtitle
                    setSupportActionBar(it)
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    supportActionBar?.setDisplayShowHomeEnabled(true)
                }

        viewModel.loadingStatusLiveData.observe(this, Observer { loadingStatus ->
            onLoadingStatusChanged(loadingStatus)
        })
        viewModel.galleryLiveData.observe(this, Observer { gallery ->
            onGalleryChanged(gallery)
        })
        viewModel.viewModeLiveData.observe(this, Observer { viewMode ->
            onViewModeChanged(viewMode)
        })

        findViewById<HackyViewPager>(R.id.view_pager)
                .also {
                    // Keeps three pages built on each side of the current one, so neighbours start
                    // loading before they are swiped to.
                    it.offscreenPageLimit = 3
                    it.adapter = pagerAdapter
                    it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {}

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                        override fun onPageSelected(position: Int) {
                            // Keeps the adapter's position current, so only the visible page turns
                            // the wheel on.
                            pagerAdapter.currentPosition = position

                            // Writes the shown photo's id to matchId, skipping any position
                            // outside the gallery's photo list. The view model then keeps that id
                            // across a rotation, which the comment below relies on.
                            if (viewModel.galleryLiveData.value?.photos != null && pagerAdapter.currentPosition < viewModel.galleryLiveData.value?.photos?.size!!) {
                                viewModel.matchId = viewModel.galleryLiveData.value?.photos?.get(pagerAdapter.currentPosition)?.id ?: 0
                            }
                        }
                    })
                }

        if (intent.data != null) {
            // A data URI carries both ids as the query parameters galleryId and selectedId.
            // Without one, they come from int extras of the same names.
            viewModel.galleryId = Integer.parseInt(intent.data!!.getQueryParameter("galleryId")!!)
            // After a rotation the view model keeps the photo shown last.
            if (savedInstanceState == null) viewModel.matchId = Integer.parseInt(intent.data!!.getQueryParameter("selectedId")!!)
        } else {
            viewModel.galleryId = intent.extras!!.getInt("galleryId")
            if (savedInstanceState == null) viewModel.matchId = intent.extras!!.getInt("selectedId")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow simply closes this activity.
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
