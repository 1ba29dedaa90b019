/*
 * Lets the user pan and zoom a photo inside a fixed-ratio frame, then uploads both the full image
 * and the framed crop for a player, user or team. onViewCreated turns a content: path into a Uri
 * and leaves via back press unless exactly one source remains. It then sizes the frame and loads
 * the photo in updateImageLayout. The cut button runs cropAndSubmitPhoto, which hands JPEG bytes
 * to the presenter. The presenter answers through onImageUploaded, the loading methods and
 * closeScreen, which pops this fragment and passes the stored URL to the listener.
 */
package com.norrinor.ui.shared.cutPhoto;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.mauedsport.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import it.telvitec.mclibmodule.tools.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import uk.co.senab.photoview.PhotoView;

@FragmentWithArgs
public class CutPhotoFragment<F extends UploadableImage>
    extends BaseMvpFragment<CutPhotoView, CutPhotoPresenter> implements CutPhotoView {

  /**
   * toString yields the lowercase name, so USER becomes user, the type string sent with user
   * uploads.
   */
  public enum EntityType {
    PLAYER,
    USER,
    TEAM,
    CERTIFICATE;

    @Override
    public String toString() {
      return name().toLowerCase();
    }
  }

  @Arg
  String photoPath;
  @Arg(bundler = ParcelerArgsBundler.class)
  EntityType entityType;
  @Arg
  Integer entityId;
  /**
   * Null unless the builder's teamId was called; it is passed unchanged with player uploads.
   */
  @Arg(required = false)
  Integer teamId;
  Uri photoUri;

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.coordinatorLayout)
  CoordinatorLayout coordinatorLayout;

  private CutPhotoComponent component;

  @BindView(R.id.photoView)
  PhotoView photoView;
  @BindView(R.id.mask)
  ImageView mask;
  @BindView(R.id.imageBox)
  RelativeLayout imageBox;

  private ProgressDialog progressDialog;

  private FragmentActivity activity;

  private F listener;
  /**
   * Set by onImageUploaded; closeScreen forwards it, and it stays null if no upload reported back.
   */
  private String uploadedPhotoUrl;

  /**
   * Sets the frame height from the screen width according to entity type, picks a mask and loads
   * the photo. On a 1080 px wide screen the height is 1080 for USER, whitelabel PLAYER and the
   * default case, 1312 for non-whitelabel PLAYER, and 743 for TEAM after rounding 742.5.
   */
  private void updateImageLayout() {
    DisplayMetrics displaymetrics = new DisplayMetrics();
    activity.getWindowManager()
        .getDefaultDisplay()
        .getMetrics(displaymetrics);
    double finalHeight = 0.0;
    switch (entityType) {
      case PLAYER:
        if (activity.isWhitelabel()) {
          if (isAdded()) {
            Glide.with(this)
                .load(R.drawable.maskprevplayerwl)
                .dontAnimate()
                .into(mask);
          }
          finalHeight = (double) displaymetrics.widthPixels * 1;
        } else {
          if (isAdded()) {
            Glide.with(this)
                .load(R.drawable.maskprevplayer_400)
                .dontAnimate()
                .into(mask);
          }
          finalHeight = (double) displaymetrics.widthPixels * 1.2149532710280373;
        }
        break;
      case USER:
        if (isAdded()) {
          Glide.with(this)
              .load(R.drawable.maskuserpic)
              .dontAnimate()
              .into(mask);
        }
        finalHeight = (double) displaymetrics.widthPixels * 1;
        break;
      case TEAM:
        finalHeight = (double) displaymetrics.widthPixels * 0.6875;
        break;
      default:
        finalHeight = (double) displaymetrics.widthPixels * 1;
        break;
    }
    ViewGroup.LayoutParams params = imageBox.getLayoutParams();
    params.height = (int) Math.round(finalHeight);
    if (isAdded() && photoPath != null) {
      Glide.with(this)
          .asBitmap()
          .load("file://" + photoPath)
          .into(photoView);
    }
    if (photoUri != null) {
      Glide.with(this)
          .asBitmap()
          .load(photoUri)
          .into(photoView);
    }
  }

  private byte[] toJpegBytes(Bitmap photo) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
    return bos.toByteArray();
  }

  /**
   * Close failures are ignored, and a null stream is skipped.
   */
  private void closeQuietly(InputStream stream) {
    if (stream == null) {
      return;
    }
    try {
      stream.close();
    } catch (IOException ignored) {
    }
  }

  /**
   * Builds two images and uploads them: the crop exactly as framed on screen, and the whole source
   * photo capped at 600 px on its longer side. A content URI that cannot be opened throws
   * FileNotFoundException before any upload.
   */
  private void cropAndSubmitPhoto() throws FileNotFoundException {
    Bitmap whole = Bitmap.createBitmap(photoView.getWidth(),
        photoView.getHeight(),
        Bitmap.Config.ARGB_8888);

    // Drawing through the view's display matrix reproduces the current pan and zoom, so whole
    // holds what the view shows, at the view's own size.
    Canvas mycanvas = new Canvas(whole);               // menggambar
    mycanvas.setMatrix(photoView.getDisplayMatrix());

    if (photoView.getDrawable() != null) {
      photoView.getDrawable()
          .draw(mycanvas);
    }

    // Bounds-only decoding fills outWidth and outHeight without allocating pixels, which gives the
    // source size cheaply.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;

    InputStream imageStream = null;
    if (photoUri != null) {
      imageStream = requireContext().getContentResolver()
          .openInputStream(photoUri);
      BitmapFactory.decodeStream(imageStream, null, options);
      closeQuietly(imageStream);
    }
    if (photoPath != null) {
      BitmapFactory.decodeFile(photoPath, options);
    }

    options.inJustDecodeBounds = false;
    int imageHeight = options.outHeight;
    int imageWidth = options.outWidth;
    MyLog.log("CUT_PHOTO", "H: " + imageHeight);
    MyLog.log("CUT_PHOTO", "W: " + imageWidth);
    Bitmap photo = null;

    if (photoUri != null) {
      imageStream = requireContext().getContentResolver()
          .openInputStream(photoUri);
      photo = BitmapFactory.decodeStream(imageStream);
      closeQuietly(imageStream);
    }
    if (photoPath != null) {
      photo = BitmapFactory.decodeFile(photoPath);
    }
    // Scales while keeping the aspect ratio, with the longer side at 600: an image 1200 wide by
    // 2400 high gives ratio 4.0, width 300 and height 600. Smaller images are decoded again below
    // with the options now set for a full decode.
    if (imageHeight > 600 || imageWidth > 600) {
      if (imageHeight > imageWidth) {
        double ratio = (double) imageHeight / 600.0;
        imageWidth = (int) ((double) imageWidth / ratio);
        imageHeight = 600;
        photo = Bitmap.createScaledBitmap(photo, imageWidth, imageHeight, true);
      } else {
        double ratio = (double) imageWidth / 600.0;
        imageHeight = (int) ((double) imageHeight / ratio);
        imageWidth = 600;
        photo = Bitmap.createScaledBitmap(photo, imageWidth, imageHeight, true);
      }
    } else {
      if (photoUri != null && imageStream != null) {
        // the previous decode consumed the stream, so it is opened again
        imageStream = requireContext().getContentResolver()
            .openInputStream(photoUri);
        photo = BitmapFactory.decodeStream(imageStream, null, options);
        closeQuietly(imageStream);
      }
      if (photoPath != null) {
        photo = BitmapFactory.decodeFile(photoPath, options);
      }
    }

    // The crop is scaled to a fixed size per type: 210x210 or 214x260 for PLAYER depending on
    // whitelabel mode, 200x200 for USER and 320x220 for TEAM; other types keep the view's size.
    switch (entityType) {
      case PLAYER:
        if (activity.isWhitelabel()) {
          whole = Bitmap.createScaledBitmap(whole, 210, 210, true);
        } else {
          whole = Bitmap.createScaledBitmap(whole, 214, 260, true);
        }
        break;
      case USER:
        whole = Bitmap.createScaledBitmap(whole, 200, 200, true);
        break;
      case TEAM:
        whole = Bitmap.createScaledBitmap(whole, 320, 220, true);
        break;
    }

    // The full photo goes first and the crop second; CERTIFICATE matches no case, so nothing is
    // uploaded for it.
    switch (entityType) {
      case PLAYER:
        presenter.uploadPlayerImage(toJpegBytes(photo),
            toJpegBytes(whole),
            teamId,
            entityId);
        break;
      case USER:
        presenter.uploadUserImage(toJpegBytes(photo),
            toJpegBytes(whole),
            entityType.toString(),
            entityId);
        break;
      case TEAM:
        presenter.uploadTeamImage(toJpegBytes(photo),
            toJpegBytes(whole),
            entityId);
        break;
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Ends any dialog that is still shown or was left hidden by hideLoading.
    if (progressDialog != null)
      progressDialog.dismiss();
    presenter.detachView(false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    activity = (FragmentActivity) getActivity();

    // A content: path is parsed into photoUri and photoPath is cleared; later code chooses file or
    // resolver access by which of the two is set.
    if (photoPath.startsWith("content:")) {
      photoUri = Uri.parse(photoPath);
      photoPath = null;
    }

    if (toolbar != null) {
      activity.setToolbarWithNavigation(toolbar);
      toolbar.setTitle("");
    }

    // Zero or two sources close the screen through back handling before any layout or load
    // happens.
    if ((photoPath == null && photoUri == null) || (photoPath != null
        && photoUri != null)) {

      getActivity().onBackPressed();
      return;
    }

    updateImageLayout();
  }

  @Override
  public void onImageUploaded(String imageUrl) {
    uploadedPhotoUrl = imageUrl;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_cut_photo;
  }

  @Override
  protected void setupViews() {
    // The component must exist before createPresenter runs, since the presenter comes from it.
    component = DaggerCutPhotoComponent.builder()
        .appComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
        .build();
  }

  @Override
  public CutPhotoPresenter createPresenter() {
    return component.getPresenter();
  }

  public void setListener(F listener) {
    this.listener = listener;
  }

  @Override
  public void showLoading() {
    // Dismissing first keeps at most one dialog open; the new one cannot be cancelled by the user.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.splashscreen_extra_msg));
    progressDialog.show();
  }

  @Override
  public void hideLoading() {
    if (progressDialog != null) {
      progressDialog.hide();
    }
  }

  @OnClick(R.id.fab_cut)
  public void onFabCutClicked() {
    // A FileNotFoundException only prints a stack trace, so nothing is uploaded and the user sees
    // no message.
    try {
      cropAndSubmitPhoto();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void closeScreen() {
    // The back stack is popped only while attached, but the listener is notified either way.
    if (isAdded()) {
      getActivity().getSupportFragmentManager()
          .popBackStack();
    }
    if (listener != null) {
      listener.setImageUrl(uploadedPhotoUrl);
    }
  }
}
