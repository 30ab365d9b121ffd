/*
 * Stands in for net.daum.adam.common.resource.ResourceCodec of the Ad@m SDK: turns an ImageAsset's
 * encodedImage back into the image file's bytes (plain base64 here).
 */
package net.daum.adam.common.resource;

import android.util.Base64;

public final class ResourceCodec {

  public static byte[] decode(String encodedImage) {
    return Base64.decode(encodedImage, Base64.DEFAULT);
  }
}
