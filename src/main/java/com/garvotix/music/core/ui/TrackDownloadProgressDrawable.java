/*
 * Draws a white, round-capped ring stroke 2 dp wide. Its arc starts at the top and sweeps
 * clockwise in proportion to the progress value.
 */
package com.garvotix.music.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The ring drawn around a track's download button: its arc shows the download progress (0..100).
 */
public class TrackDownloadProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int progress = 0;

    public TrackDownloadProgressDrawable(@NonNull Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFFFFFF);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and −5 becomes 0; an unchanged value skips the
        // redraw.
        int value = Math.max(0, Math.min(100, progress));
        if (value != this.progress) {
            this.progress = value;
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Insetting by half the stroke width keeps the whole line inside the bounds.
        float inset = paint.getStrokeWidth() / 2;
        arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // -90 degrees is the top. A progress of 25 sweeps 360 × 25 / 100 = 90 degrees, a quarter
        // ring, and 0 sweeps nothing.
        canvas.drawArc(arcBounds, -90f, 360f * progress / 100f, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the ring covers only part of its bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
