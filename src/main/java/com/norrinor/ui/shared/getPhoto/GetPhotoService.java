/*
 * Obtains photos for a fragment from the camera or from an in-app gallery picker, then passes
 * their paths or URIs back through the fragment's SelectableImage callback. startAction checks
 * runtime permissions and either requests them or calls launchIntent. launchIntent starts the
 * activity with a request code made from a random base plus the action's code. The host fragment
 * must forward its onActivityResult and onRequestPermissionsResult calls here. Results are matched
 * against the same base, and a fully granted permission request restarts the action.
 */
package com.norrinor.ui.shared.getPhoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import it.telvitec.mclibmodule.activity.CustomGalleryActivity;
import it.telvitec.mclibmodule.tools.MyLog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class GetPhotoService<F extends Fragment & SelectableImage> {

  /**
   * Shared by all instances; it is set while the camera intent is prepared and read when the
   * camera result arrives.
   */
  private static Uri photoUri;
  /**
   * Also shared, and overwritten on every launch, so only results from the most recent launch
   * match in onActivityResult.
   */
  private static int requestCodeBase;
  /**
   * Taken once at construction, so it is null if the fragment is not yet attached when the service
   * is created.
   */
  private Activity activity;
  private F fragment;
  private String currentPhotoPath;

  public GetPhotoService(F fragment) {
    this.fragment = fragment;
    this.activity = fragment.getActivity();
  }

  /**
   * Broadcasts the captured file to the media scanner so it shows up in gallery apps;
   * currentPhotoPath must already have been set by createImageFile on this instance.
   */
  private void scanMediaFile() {
    Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
    File f = new File(currentPhotoPath);
    Uri contentUri = Uri.fromFile(f);
    mediaScanIntent.setData(contentUri);
    fragment.requireContext().sendBroadcast(mediaScanIntent);
  }

  /**
   * A random UUID as the file name keeps successive captures from overwriting each other inside
   * the shared DCIM subfolder.
   */
  private File createImageFile() throws IOException {
    // Create an image file name
    String name = UUID.randomUUID().toString();
    String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/AppImages/";
    File dir = new File(storagePath);
    if (!dir.exists()) {
      dir.mkdir();
    }
    File image = new File(storagePath + name + ".jpg");

    // Remembered so scanMediaFile can locate the file after the camera returns.
    currentPhotoPath = image.getAbsolutePath();
    return image;
  }

  private void launchIntent(ActionType actionType) {
    Intent intent = null;
    // Request codes are a random base plus the action's code
    requestCodeBase = (int) (Math.random() * 600.9) * 100;
    switch (actionType) {
      case FROM_CAMERA:
        // When storage access is missing, checkStoragePermission requests it and returns false,
        // which leaves intent null so the check below launches nothing.
        if (checkStoragePermission()) {
          intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            File imageFile = null;
            try {
              imageFile = createImageFile();
            } catch (IOException ex) {
              // Error occurred while creating the File
              Log.e("CREATEPHOTOFILE", "Could not create the photo file", ex);
            }

            if (imageFile != null) {
              // The authority must match a FileProvider declared in the manifest; the content URI
              // lets the camera app write the photo without direct file access.
              photoUri = FileProvider.getUriForFile(fragment.requireContext(),
                  "com.norrinor.mauedsport.fileprovider", imageFile);
              // Below API 21 the intent's grant flags are not passed on to the camera app, so each
              // matching package is granted read and write on the URI explicitly.
              if (Build.VERSION.SDK_INT < 21) {
                List<ResolveInfo> resInfoList = fragment.requireContext().getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                  String packageName = resolveInfo.activityInfo.packageName;
                  fragment.requireContext()
                      .grantUriPermission(packageName, photoUri,
                          Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                              Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
              }
              intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
              intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                  Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
          }
        }
        break;
      case FROM_GALLERY:
        // Gallery actions return straight after starting the picker; MULTI_ENABLE tells the picker
        // whether more than one image may be chosen.
        intent = new Intent(activity, CustomGalleryActivity.class);
        intent.putExtra("MULTI_ENABLE", false);
        fragment.startActivityForResult(intent, requestCodeBase + actionType.toCode());
        return;
      case FROM_GALLERY_MULTI:
        intent = new Intent(activity, CustomGalleryActivity.class);
        intent.putExtra("MULTI_ENABLE", true);
        fragment.startActivityForResult(intent, requestCodeBase + actionType.toCode());
        return;
    }

    if (intent == null) {
      return;
    }
    fragment.startActivityForResult(intent, requestCodeBase + actionType.toCode());
  }

  /**
   * On API 23 and above this returns true only when both storage permissions are held; otherwise
   * it asks for them with request code 0 and returns false. Older versions grant permissions at
   * install.
   */
  private boolean checkStoragePermission() {
    if (Build.VERSION.SDK_INT >= 23) {
      if (fragment.requireContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED && fragment.requireContext().checkSelfPermission(
          Manifest.permission.READ_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED) {
        Log.v("PERMISSION", "Permission is granted");
        return true;
      } else {

        Log.v("PERMISSION", "Permission is revoked");
        ActivityCompat.requestPermissions(fragment.getActivity(),
            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, ActionType.FROM_CAMERA.toCode());
        return false;
      }
    } else {
      Log.v("PERMISSION", "Permission is granted");
      return true;
    }
  }

  /**
   * The camera needs storage write and camera permission, while the gallery actions need only
   * storage write. Missing permissions are requested through the fragment, using the action's code
   * 0, 1 or 2 as the request code, which onRequestPermissionsResult maps back to the action.
   */
  public void startAction(ActionType actionType) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (actionType == ActionType.FROM_CAMERA) {
        if (fragment.getActivity()
            .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_DENIED && fragment.getActivity()
            .checkSelfPermission(Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_DENIED) {
          launchIntent(actionType);
        } else {
          fragment.requestPermissions(
              new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                  Manifest.permission.CAMERA},
              actionType.toCode());
        }
      } else {
        if (fragment.getActivity()
            .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_DENIED) {
          fragment.requestPermissions(
              new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
              actionType.toCode());
        } else {
          launchIntent(actionType);
        }
      }
    } else { // permessi concessi a install-time
      launchIntent(actionType);
    }
  }

  /**
   * A result is handled only when its code equals the current base plus an action's code; with
   * base 30000, for example, 30001 is a single gallery pick. Results that are not RESULT_OK do
   * nothing.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    MyLog.log("RESPONSE CODE ", "" + resultCode);

    if (requestCode == requestCodeBase + ActionType.FROM_CAMERA.toCode()) {

      if (resultCode == Activity.RESULT_OK) {
        // The camera writes into the file passed as EXTRA_OUTPUT, so the selection comes from the
        // stored photoUri rather than from data.
        scanMediaFile();
        String s = photoUri.toString();
        if (s != null) {
          ((SelectableImage) fragment).onImagesSelected(ActionType.FROM_CAMERA, s);
        }
      }
    }
    if (requestCode == requestCodeBase + ActionType.FROM_GALLERY.toCode()) {

      if (resultCode == Activity.RESULT_OK) {
        // The picker returns one path under single_path, or an array under multi_path for the
        // multiple-selection request below.
        String s = data.getStringExtra("single_path");
        if (s != null) {
          ((SelectableImage) fragment).onImagesSelected(ActionType.FROM_GALLERY, s);
        }
      }
    }
    if (requestCode == requestCodeBase + ActionType.FROM_GALLERY_MULTI.toCode()) {

      if (resultCode == Activity.RESULT_OK) {
        String[] strings = data.getStringArrayExtra("multi_path");
        if (strings != null) {
          ((SelectableImage) fragment).onImagesSelected(ActionType.FROM_GALLERY_MULTI, strings);
        }
      }
    }
  }

  /**
   * Any denied entry stops here, while an empty result array passes the loop and restarts the
   * action; request codes other than 0, 1 and 2 are ignored.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    for (int i : grantResults) {
      if (i == PackageManager.PERMISSION_DENIED) {
        return;
      }
    }
    switch (requestCode) {
      case 0:
        startAction(ActionType.FROM_CAMERA);
        break;
      case 1:
        startAction(ActionType.FROM_GALLERY);
        break;
      case 2:
        startAction(ActionType.FROM_GALLERY_MULTI);
        break;
    }
  }

  public enum ActionType {
    FROM_CAMERA,
    FROM_GALLERY,
    FROM_GALLERY_MULTI;

    /**
     * Enum constant names are already upper case, so this returns each name unchanged.
     */
    @Override
    public String toString() {
      return super.toString().toUpperCase();
    }

    /**
     * These codes serve both as permission request codes and as offsets added to requestCodeBase;
     * the default branch is never reached by the three constants.
     */
    public int toCode() {
      switch (this) {
        case FROM_CAMERA:
          return 0;
        case FROM_GALLERY:
          return 1;
        case FROM_GALLERY_MULTI:
          return 2;
        default:
          return -1;
      }
    }
  }
}
