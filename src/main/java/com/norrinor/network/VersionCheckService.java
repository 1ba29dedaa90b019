package com.norrinor.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.VersionCheckResponse;

import java.lang.ref.WeakReference;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server whether this build is still current and shows an update or app-dropped dialog on
 * the given activity. The activity is held weakly so a pending request does not keep it alive.
 */
public class VersionCheckService {

  private OnVersionCheckedListener listener;
  private ProManagerAPI proManagerApi;
  private WeakReference<Activity> activityRef;

  public interface OnVersionCheckedListener {
    void onVersionChecked();
  }

  public VersionCheckService(ProManagerAPI proManagerApi) {
    this.proManagerApi = proManagerApi;
  }

  /**
   * Handle the version check response
   */
  private void handleResponse(VersionCheckResponse response) {
    // The dialog is set up before the listener runs, so the listener sees it already showing. For
    // status 0 no dialog is shown.
    showVersionDialog(response.getMessage(), response.getStatus());
    listener.onVersionChecked();
  }

  /**
   * Handle errors that occur during the version check
   */
  private void handleError(Throwable throwable) {
    throwable.printStackTrace();
    int statusCode = -1;

    // Only HTTP errors carry a code. Network failures keep statusCode at -1 and are only logged.
    if (throwable instanceof HttpException) {
      statusCode = ((HttpException) throwable).code();
    }

    // Only 410 leads to a dialog, and stops there. Other errors show nothing and go on.
    if (statusCode == 410) {
      // The status code is 410, so the app has been dropped, show Dialog
      showVersionDialog(null, -1);
    } else {
      listener.onVersionChecked();
    }
  }

  /*
   * Version Dialog Clicks
   */

  // Update button click
  private void onUpdateClick(View v) {
    openPlayStore();
  }

  // Dismiss button click
  private static void dismissUpdateDialog(AlertDialog dialog, View v) {
    dialog.dismiss();
  }

  // Critical Update button click
  private void onCriticalUpdateClick(View v) {
    openPlayStore();
  }

  // Critical dismiss button click
  private static void dismissCriticalDialog(AlertDialog dialog, View v) {
    dialog.dismiss();
  }

  // AppDropped Update button click
  private void onDroppedUpdateClick(View v) {
    openPlayStore();
  }

  // Close button click
  private void onDroppedCloseClick(View v) {
    // Ends the hosting activity, not just the dialog.
    activityRef.get().finish();
  }

  /*
   * Utils
   */

  private void openPlayStore() {
    // Tries the store app scheme first. If no activity handles it, falls back to the store web
    // page for the same package name.
    final String appPackageName = activityRef.get().getPackageName();
    try {
      activityRef.get().startActivity(
          new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
    } catch (ActivityNotFoundException anfe) {
      activityRef.get().startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
    }
  }

  /**
   * Show the version dialog, with the given message and status.
   * If the status is 0, then the service will just finish and NOT show a dialog.
   *
   * @param message The string to use in the dialog message
   * @param status The kind of status, which will determine what kind of dialog to show
   */
  @SuppressLint("InflateParams")
  private void showVersionDialog(String message, int status) {
    // Returns when the activity was collected or is finishing, since a dialog cannot be shown on
    // it.
    if (activityRef.get() == null || activityRef.get().isFinishing()) return;

    // Inflate the view and set up the dialog
    View view = activityRef.get().getLayoutInflater().inflate(R.layout.dialog_version_check, null);
    FrameLayout headerBg = (FrameLayout) view.findViewById(R.id.header_bg);
    final ImageView headerImage = (ImageView) view.findViewById(R.id.header_image);
    TextView title = (TextView) view.findViewById(R.id.title);
    TextView messageTextView = (TextView) view.findViewById(R.id.message);
    Button cancelButton = (Button) view.findViewById(R.id.negative_button);
    Button positiveButton = (Button) view.findViewById(R.id.positive_button);
    // Not cancelable, so the back key and outside taps cannot close it; only the buttons can.
    AlertDialog dialog = new AlertDialog.Builder(activityRef.get())
            .setView(view)
            .setCancelable(false)
            .create();

    // A status other than 0, 1, 2 or -1 still shows the dialog, with the layout's default texts
    // and no click listeners.
    switch (status) {
      // Returns after the dialog is built but before show, so nothing appears.
      case 0:
        // No op, just finish and get out of here
        return;
      case 1:
        // Show the update available dialog
        headerImage.setImageResource(R.drawable.ic_sync_black_24dp);
        headerBg.setBackgroundColor(ContextCompat.getColor(activityRef.get(), R.color.green_md_500));
        title.setText(R.string.update_available);
        messageTextView.setText(message);
        cancelButton.setText(R.string.ignore);
        positiveButton.setText(R.string.update);
        positiveButton.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.green_md_500));
        cancelButton.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_500));
        positiveButton.setOnClickListener(this::onUpdateClick);
        cancelButton.setOnClickListener(v -> dismissUpdateDialog(dialog, v));
        break;
      // Same as case 1 apart from the icon, the header color, the title and the click handlers.
      case 2:
        // Show the critical update dialog
        headerImage.setImageResource(R.drawable.ic_warning_black_24dp);
        headerBg.setBackgroundColor(ContextCompat.getColor(activityRef.get(), R.color.yellow_500));
        title.setText(R.string.update_critical_available);
        messageTextView.setText(message);
        cancelButton.setText(R.string.ignore);
        positiveButton.setText(R.string.update);
        positiveButton.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.green_md_500));
        cancelButton.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_500));
        positiveButton.setOnClickListener(this::onCriticalUpdateClick);
        cancelButton.setOnClickListener(v -> dismissCriticalDialog(dialog, v));
        break;
      // Here the negative button closes the app instead of only dismissing the dialog.
      case -1:
        // Show the app dropped dialog
        headerImage.setImageResource(R.drawable.ic_error_outline_black_24dp);
        headerBg.setBackgroundColor(ContextCompat.getColor(activityRef.get(), R.color.red_500));
        title.setText(R.string.app_dropped_title);
        messageTextView.setText(message);
        cancelButton.setText(R.string.close_app);
        positiveButton.setText(R.string.update);
        positiveButton.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.green_md_500));
        cancelButton.setTextColor(ContextCompat.getColor(activityRef.get(), R.color.gray_500));
        positiveButton.setOnClickListener(this::onDroppedUpdateClick);
        cancelButton.setOnClickListener(this::onDroppedCloseClick);
        break;
    }
    // Show the dialog and load the shake animation
    dialog.show();
    // Loops the shake: each run ends, waits 700 ms and starts again for as long as the view
    // exists.
    final Animation loadedAnimation = AnimationUtils.loadAnimation(activityRef.get(), R.anim.shake_dialog_update);
    loadedAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        // No op
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Handler() binds to the current thread's looper. This runs on the main thread because
        // results are observed there.
        new Handler().postDelayed(() -> restartAnimation(loadedAnimation, headerImage), 700);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
        // No op
      }
    });

    // Starts only when idle or finished, so an animation already running is never restarted
    // midway.
    if (!loadedAnimation.hasStarted() || loadedAnimation.hasEnded()) {
      headerImage.startAnimation(loadedAnimation);
    }
  }

  /**
   * Restart the given animation
   *
   * @param animation The {@link Animation} to be restarted
   * @param headerImage The view the animation runs on
   */
  private static void restartAnimation(Animation animation, ImageView headerImage) {
    // Same guard, so a delayed restart cannot cut into a run in progress.
    if (!animation.hasStarted() || animation.hasEnded()) {
      headerImage.startAnimation(animation);
    }
  }

  public void setActivity(Activity activity) {
    // The activity may be collected while a request is in flight; showVersionDialog checks for
    // that.
    this.activityRef = new WeakReference<>(activity);
  }

  public void setVersionCheckedListener(OnVersionCheckedListener listener) {
    this.listener = listener;
  }

  public void checkVersion() {
    // Both the listener and the activity must be set first. On success the listener is always
    // called.
    if (listener == null) throw new RuntimeException("You need to set the versionCheckedListener with .setVersionCheckedListener()");
    if (activityRef == null || activityRef.get() == null) throw new RuntimeException("You need to set the UITarget with .setUITarget()");

    // The request runs on the io scheduler. Results return on the main thread because the handlers
    // touch views.
    proManagerApi.checkAppVersion(125)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(this::handleResponse, this::handleError);
  }
}
