package com.norrinor.ui.shared.cutPhoto;

/**
 * Supplies the photo crop screen's presenter. DaggerCutPhotoComponent implements it.
 */
public interface CutPhotoComponent {
  CutPhotoPresenter getPresenter();
}
