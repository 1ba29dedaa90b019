/*
 * Opens the Matisse picker for JPEG images from an activity or a fragment. When the matching
 * result arrives, it hands the chosen image URIs to UploadImageService for the given gallery.
 * Uploads happen only if the host forwards its onActivityResult here.
 */
package com.norrinor.core.utils

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.norrinor.core.services.UploadImageService
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

class PhotoChooser(
    private val fragment: Fragment? = null,
    private val activity: Activity? = null,
    private val requestCode: Int
) {
    init {
        // At least one host is required. When both are given, launch and onActivityResult use the
        // activity.
        if (activity == null && fragment == null) throw IllegalArgumentException("launch() needs an activity or a fragment as parameter!")
    }

    fun launch(maxSelectable: Int = 15) {
        // A fragment with no context, such as one not attached, makes launch return without
        // opening the picker.
        val context = activity ?: fragment?.context ?: return

        (activity?.let { Matisse.from(it) } ?: Matisse.from(fragment))
            .choose(MimeType.of(MimeType.JPEG))
            .countable(true)
            .maxSelectable(maxSelectable)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "${context.packageName}.fileprovider"))
            .imageEngine(GlideEngine())
            .forResult(requestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent, galleryId: Int) {
        // Results for other request codes and cancelled results are ignored.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val activity = activity ?: fragment?.activity ?: return

            UploadImageService.startUpload(
                activity,
                Matisse.obtainResult(data),
                galleryId
            )
        }
    }
}
