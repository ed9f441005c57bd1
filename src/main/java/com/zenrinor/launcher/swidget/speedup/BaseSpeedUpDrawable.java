package com.zenrinor.launcher.swidget.speedup;

import android.graphics.drawable.Drawable;

/**
 * The icon of the speed-up widget: a memory gauge that the clean animators spin, scale and turn,
 * and that can show another drawable (the star) in its place.
 */
public abstract class BaseSpeedUpDrawable extends Drawable {

    public abstract void setMemoryPercent(int memoryPercent);

    public abstract int getMemoryPercent();

    public abstract float getStartAngle();

    public abstract void addStartAngle(float append);

    /** Back to the resting angle, scale and rotation. */
    public abstract void resetParam();

    public abstract void setRotation(float rotation);

    public abstract void setScaleX(float scale);

    public abstract void setScaleY(float scale);

    /** Draws this drawable instead of the gauge; null brings the gauge back. */
    public abstract void setDrawable(Drawable drawable);
}
