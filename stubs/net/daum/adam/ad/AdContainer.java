/*
 * Stands in for net.daum.adam.ad.AdContainer of the Ad@m SDK: the frame an ad is shown in, which
 * AnimationBinding names as the target of a flip animation.
 */
package net.daum.adam.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class AdContainer extends FrameLayout {

  public AdContainer(Context context) {
    super(context);
  }
}
