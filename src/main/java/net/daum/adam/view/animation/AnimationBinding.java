/*
 * Pairs an ad container with an animation listener for it. The target is fixed, while the listener
 * can be replaced.
 */
package net.daum.adam.view.animation;

import android.view.animation.Animation;

import net.daum.adam.ad.AdContainer;

public final class AnimationBinding {
  public final AdContainer target;
  public Animation.AnimationListener listener;
  
  public AnimationBinding(AdContainer target, Animation.AnimationListener listener) {
    this.target = target;
    this.listener = listener;
  }
}
