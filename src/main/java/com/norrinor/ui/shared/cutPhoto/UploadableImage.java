/*
 * Lets an implementer accept an image URL through setImageUrl.
 */
package com.norrinor.ui.shared.cutPhoto;

public interface UploadableImage {
  void setImageUrl(String imageUrl);
}
