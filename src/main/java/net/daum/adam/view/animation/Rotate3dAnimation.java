/*
 * 3D flip animation. Each frame rotates a Camera about the X axis, or the Y axis when rotateY is
 * set, by an angle interpolated between two degree values. The result becomes the frame's matrix,
 * pivoted on a given center. The Camera is created in initialize, so applyTransformation relies on
 * initialize having run first.
 */
package net.daum.adam.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation extends Animation {
  private final float fromDegrees;
  private final float toDegrees;
  private final float centerX;
  private final float centerY;
  private final float depth;
  private final boolean reverse;
  private final boolean rotateY;
  private Camera camera;
  
  public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
    this(fromDegrees, toDegrees, centerX, centerY, false);
  }

  public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, boolean rotateY) {
    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.centerX = centerX;
    this.centerY = centerY;
    this.depth = 0.f;
    this.reverse = false;
    this.rotateY = rotateY;
  }
  
  @Override
  protected final void applyTransformation(float interpolatedTime, Transformation t) {
    // Linear blend: from 0 to 90 at interpolatedTime 0.5 gives 45 degrees.
    final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
    final float centerX = this.centerX;
    final float centerY = this.centerY;
    final Camera camera = this.camera;

    final Matrix matrix = t.getMatrix();

    // save and restore keep camera changes from building up across frames.
    camera.save();
    if (reverse) {
      camera.translate(0.0f, 0.0f, depth * interpolatedTime);
    } else {
      camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
    }
    if (rotateY) {
      camera.rotateY(degrees);
    } else {
      camera.rotateX(degrees);
    }
    camera.getMatrix(matrix);
    camera.restore();
    
    // Moving the center to the origin before the rotation and back after makes it pivot on
    // (centerX, centerY) instead of the top-left corner.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }

  @Override
  public final void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    this.camera = new Camera();
  }
}
