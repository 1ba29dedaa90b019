package com.norrinor.news

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView

/**
 * Header image that opens its picture full screen (zoomable, a tap closes it) when tapped, once
 * setLightboxImageUrl has given the picture's URL.
 */
class LightboxImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var lightboxImageUrl: String? = null

    init {
        setOnClickListener { lightboxImageUrl?.let(::showLightbox) }
    }

    fun setLightboxImageUrl(url: String) {
        lightboxImageUrl = url
    }

    private fun showLightbox(url: String) {
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val photo = PhotoView(context).apply {
            setBackgroundColor(Color.BLACK)
            setOnClickListener { dialog.dismiss() }
        }
        dialog.setContentView(photo)
        Glide.with(context).load(url).into(photo)
        dialog.show()
    }
}
