/*
 * Gates location tracking on fine and coarse location permissions with request code 0; both must
 * be granted before tracking starts, and a refusal is ignored.
 */
package it.telvitec.mclibmodule.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class GeodataActivityPermissionsDispatcher {
    private static final String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    static void handleRequestResult(GeodataActivity target, int requestCode, int[] grantResults) {
        // Answers to other request codes are ignored, and on denial tracking never starts.
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.startLocationRequest();
            }
        }
    }

    static void checkAndRequestLocation(GeodataActivity target) {
        String[] permissions = GeodataActivityPermissionsDispatcher.permissions;
        if (PermissionUtils.hasSelfPermissions(target, permissions)) {
            target.startLocationRequest();
        } else {
            ActivityCompat.requestPermissions(target, permissions, 0);
        }
    }
}
