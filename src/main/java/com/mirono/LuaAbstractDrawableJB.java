/*
 * Adapts Drawable to a callback style where each hook also receives the drawable itself. The
 * platform's draw, bounds and level methods are sealed and forward to overridable three- or
 * two-argument versions. A single owned Paint carries alpha and color filter for subclasses to
 * draw with. Subclasses only have to implement the drawing method.
 */
package com.mirono;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

@SuppressWarnings("deprecation")
public abstract class LuaAbstractDrawableJB extends Drawable {

	/**
	 * The same Paint is passed to every draw call. setAlpha and setColorFilter change it in place,
	 * so subclasses see those settings only if they draw with it.
	 */
	private Paint paint;

    public LuaAbstractDrawableJB()
    {
        paint = new Paint();
    }

    @Override
    public final void draw(Canvas canvas) {
        draw(canvas, paint, this);
    }

    @Override
    public final int getOpacity() {
        // Opacity is fixed at TRANSPARENT whatever the subclass paints, and subclasses cannot
        // override it because the method is final.
        return PixelFormat.TRANSPARENT;
    }

    public final Paint getPaint() {
        return paint;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        onBoundsChange(bounds, this);
    }

    @Override
    protected final boolean onLevelChange(int level) {
        return onLevelChange(level, this);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    public void onBoundsChange(Rect bounds, Drawable drawable) {

    }

    /**
     * The default returns false, so a level change reports no visible change unless a subclass
     * overrides this.
     */
    public boolean onLevelChange(int level, Drawable drawable) {
        return false;
    }

    public abstract void draw(Canvas canvas, Paint paint, Drawable drawable);
}
