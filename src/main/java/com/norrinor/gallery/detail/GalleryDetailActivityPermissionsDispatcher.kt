package com.norrinor.gallery.detail

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Only results carrying this code are acted on; other request codes are ignored.
 */
private const val REQUEST_STORAGE = 0

private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

fun GalleryDetailActivity.onStoragePermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STORAGE -> {
            // The chooser opens only when every requested permission was granted. Any denial does
            // nothing.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openPhotoChooser()
            }
        }
    }
}

fun GalleryDetailActivity.requestStoragePermissions() {
    // If everything is already granted, no permission dialog is shown.
    if (PermissionUtils.hasSelfPermissions(this, *STORAGE_PERMISSIONS)) {
        openPhotoChooser()
    } else {
        ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_STORAGE)
    }
}
