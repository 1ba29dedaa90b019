/*
 * Gates image loading on READ_EXTERNAL_STORAGE for CustomGalleryActivity, using request code 1.
 * checkAndLoadImages loads at once when the permission is granted and otherwise asks the system.
 * handlePermissionResult receives the answer that the activity forwards.
 */
package it.telvitec.mclibmodule.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CustomGalleryActivityPermissionsDispatcher {
    private static final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};

    static void checkAndLoadImages(CustomGalleryActivity target) {
        String[] permissions = CustomGalleryActivityPermissionsDispatcher.permissions;

        if (PermissionUtils.hasSelfPermissions(target, permissions)) {
            target.loadImages();
        } else {
            ActivityCompat.requestPermissions(target, permissions, 1);
        }
    }

    static void handlePermissionResult(CustomGalleryActivity target, int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.loadImages();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
                target.showPermissionDeniedDialog();
            } else {
                target.closeGallery();
            }
        }

    }
}
