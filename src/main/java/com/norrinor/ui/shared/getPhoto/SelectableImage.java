/*
 * Callback receiving the source action and the selected image paths or URIs.
 */
package com.norrinor.ui.shared.getPhoto;

public interface SelectableImage {
  void onImagesSelected(GetPhotoService.ActionType actionType, String... photoUris);
}
