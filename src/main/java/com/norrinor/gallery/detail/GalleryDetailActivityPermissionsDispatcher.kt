/*
 * Gates photo picking behind storage and camera permissions. requestStoragePermissions opens the
 * chooser at once when all of them are held; otherwise it asks for them under REQUEST_STORAGE.
 * onStoragePermissionsResult opens the chooser when that request comes back with every permission
 * granted.
 */
package com.norrinor.gallery.detail

import android.Manifest
import android.os.Build
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_STORAGE = 0

// Storage is asked in the form the running release can grant: images (33+), read only (29+).
private val STORAGE_PERMISSIONS = when {
    Build.VERSION.SDK_INT >= 33 -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
    Build.VERSION.SDK_INT >= 29 -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
}

fun GalleryDetailActivity.onStoragePermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STORAGE -> {
            // Any denied permission leaves the chooser closed, with no message.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openPhotoChooser()
            }
        }
    }
}

fun GalleryDetailActivity.requestStoragePermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *STORAGE_PERMISSIONS)) {
        openPhotoChooser()
    } else {
        ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_STORAGE)
    }
}
