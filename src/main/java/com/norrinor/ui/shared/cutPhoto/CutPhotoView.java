/*
 * Callbacks the presenter uses to show progress, deliver the uploaded URL and leave.
 */
package com.norrinor.ui.shared.cutPhoto;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface CutPhotoView extends MvpView {
  void showLoading();

  void hideLoading();

  void onImageUploaded(String imageUrl);

  void closeScreen();
}
