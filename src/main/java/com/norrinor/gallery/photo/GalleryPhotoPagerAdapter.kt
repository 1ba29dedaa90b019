/*
 * Supplies the pages of a ViewPager, each a zoomable PhotoView into which Glide loads a photo's
 * full-size image. Photos are appended through addPhotos, which refreshes the pager. The owner
 * hands in a shared progress wheel and keeps currentPosition in step with the selected page.
 */
package com.norrinor.gallery.photo

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norrinor.core.models.Photo
import com.github.chrisbanes.photoview.PhotoView
import com.pnikosis.materialishprogress.ProgressWheel

class GalleryPhotoPagerAdapter(private val context: Context) : PagerAdapter() {

    /**
     * Grows only through addPhotos, and pages index straight into it, so its size is the page
     * count.
     */
    private var photos = mutableListOf<Photo>()
    /**
     * instantiateItem compares this with the page being built to decide whether to show the wheel.
     */
    var currentPosition = 0
    private var progressBar: ProgressWheel? = null

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return photos.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the PhotoView itself as the page key, so a page matches only its
        // own view.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (photos.isEmpty()) {
            return Unit
        }

        // The pager also builds neighbouring pages offscreen, and only the page at currentPosition
        // turns the wheel on. Any page's finished load hides it again.
        if (progressBar != null && currentPosition == position) {
            progressBar?.visibility = View.VISIBLE
        }

        val photo = PhotoView(container.context)

        Glide.with(context).load(photos[position].fullUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        progressBar?.visibility = View.GONE
                        // Returning false leaves Glide to put the drawable into the PhotoView as
                        // usual.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }
                })
                .into(photo)
        container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return photo
    }

    fun addPhotos(data: List<Photo>) {
        photos.addAll(data)
        // Tells the pager to query getCount again after the photos are appended.
        notifyDataSetChanged()
    }

    fun setProgressBar(progressBar: ProgressWheel) {
        this.progressBar = progressBar
    }

}
