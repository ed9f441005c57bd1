/*
 * Draws a memory gauge the size of a launcher icon from a SpeedUpTheme. It paints the theme
 * background, then the theme's memory icon from a computed top edge downward so the icon fills
 * with the percent, then the percent as centered text. init renders the memory icon into a bitmap
 * once and sets up the text paint. setMemoryPercent moves the crop edge through resetIconBounds.
 */
package com.zenrinor.launcher.swidget.speedup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.theme.bean.SpeedUpTheme;
import com.zenrinor.launcher.util.FontLoader;

public class SpeedThemeIconDrawable extends BaseSpeedUpDrawable {
    private Paint mPaint;
    private Context mContext;
    private RectF mInnerIconRectF;
    private Rect mCropRect;

    private SpeedUpTheme mTheme;

    private int mMemoryPercent;
    /**
     * init replaces this value with the inset that leaves the icon 82% of mIconSize tall. A size
     * of 100 gives round(18/2) = 9.
     */
    private int mMemoryIconPadding = 20;
    private Bitmap mAnimatorIconBitmap;
    private Drawable mAnimatorIcon;

    private Paint mTextPaint;
    private int mTextColor = Color.parseColor("#585858");

    /**
     * Given in sp and converted to pixels in init. A theme value of 0 keeps this default, and the
     * same holds for the text color.
     */
    private int mTextSize = 8;//Sp
    private Drawable mBackGroundDrawable;
    private int mIconSize;

    private static final float MEMORY_ICON_SCALE = 0.82f;

    public SpeedThemeIconDrawable(SpeedUpTheme theme, Context context, int memoryPercent) {
        mPaint = new Paint();
        mTextPaint = new Paint();
        this.mTheme = theme;
        this.mContext = context;
        this.mMemoryPercent = memoryPercent;
        init();
    }

    @Override
    public void setMemoryPercent(int memoryPercent) {
        this.mMemoryPercent = memoryPercent;
        resetIconBounds();
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public float getStartAngle() {
        return 0;
    }

    @Override
    public void resetParam() {

    }

    @Override
    public void setRotation(float rotation) {

    }

    @Override
    public void setScaleX(float scale) {

    }

    @Override
    public void setScaleY(float scale) {

    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until the theme supplies both a background and a memory icon.
        if (mBackGroundDrawable == null || mAnimatorIconBitmap == null) {
            return;
        }
        mBackGroundDrawable.setBounds(0, 0, mIconSize, mIconSize);
        mBackGroundDrawable.draw(canvas);
        // The source and destination rectangles are equal, so the lower slice of the rendered icon
        // is copied unscaled at its own position.
        canvas.drawBitmap(mAnimatorIconBitmap, mCropRect, mInnerIconRectF, mPaint);
        drawText(canvas);
    }

    @Override
    public void addStartAngle(float append) {

    }

    @Override
    public void setDrawable(Drawable drawable) {

    }

    @Override
    public int getMemoryPercent() {
        return mMemoryPercent;
    }

    private void drawText(Canvas canvas) {
        String memoryText = mMemoryPercent + "%";
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float measureText = mTextPaint.measureText(memoryText);
        // The x value centers the text by its width. The ascent is negative, so subtracting half
        // of it drops the baseline below the middle and roughly centers the glyphs vertically.
        canvas.drawText(memoryText, mIconSize / 2 - measureText / 2, mIconSize /2 - fontMetrics.ascent/2, mTextPaint);
    }

    private Bitmap getBitmap() {
        Bitmap bitmap = null;
        if (mAnimatorIcon != null) {
            // Rendering once at icon size lets draw crop rows from a bitmap instead of redrawing
            // the drawable. The result is null when the theme has no memory icon.
            bitmap = Bitmap.createBitmap(mIconSize, mIconSize, Bitmap.Config.ARGB_4444);
            final Canvas canvas = new Canvas(bitmap);
            mAnimatorIcon.setBounds(0, 0, mIconSize, mIconSize);
            mAnimatorIcon.draw(canvas);
            canvas.setBitmap(null);

        }

        return bitmap;
    }

    private void init() {
        mIconSize = LauncherApp.getInstance().getLauncher().getDeviceProfile().getIconSize();
        mBackGroundDrawable = mTheme.backgroundDrawable;

        mAnimatorIcon = mTheme.memoryIcon;
        mAnimatorIconBitmap = getBitmap();

        // This must come before resetIconBounds, which reads the padding.
        mMemoryIconPadding = Math.round((mIconSize - MEMORY_ICON_SCALE * mIconSize) / 2);

        mTextColor = (mTheme.textColor != 0) ? mTheme.textColor : mTextColor;
        mTextSize = (mTheme.textSize != 0) ? mTheme.textSize : mTextSize;

        resetIconBounds();
        // Converts sp to px with a 0.5 offset. For example, 8 sp at scaledDensity 2 gives 16.5 px.
        float mTextSizePx = mTextSize * mContext.getResources().getDisplayMetrics().scaledDensity + 0.5f;
        mTextPaint.setTextSize(mTextSizePx);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        Typeface typeface = FontLoader.getInstance(mContext).getTypeface();
        if (typeface != null) {
            mTextPaint.setTypeface(typeface);
        }
    }

    private void resetIconBounds() {
        // The top edge is the padding plus the unfilled share of the inner height. For size 100
        // and padding 9, 60% gives 9 + 82*40/100 = 41, 100% gives 9 and 0% gives 91.
        int top = mMemoryIconPadding + (mIconSize - 2 * mMemoryIconPadding) * (100 - mMemoryPercent) / 100;
        mCropRect = new Rect(0, top, mIconSize, mIconSize);
        mInnerIconRectF = new RectF(0, top, mIconSize, mIconSize);
    }
}
