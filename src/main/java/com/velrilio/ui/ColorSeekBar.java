/*
 * Draws a rounded bar whose fill runs from the left edge to the current progress, over a solid or
 * gradient background, with a circular thumb at the fill's end. Progress is kept twice:
 * realProgress is the clamped integer value that listeners and accessibility see, while progress
 * is the float that onDraw uses and that a ValueAnimator eases toward realProgress. Touch, keys,
 * accessibility actions and setters all funnel through setProgressInternal, which clamps, animates
 * or jumps, notifies the listener and schedules one delayed accessibility event. The thumb fades
 * in and out through thumbAlpha and grows on press or hover through thumbScale. Each of these two
 * values has its own lazily created animator, and both are read by ThumbDrawable.
 */
package com.velrilio.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

/**
 * 带颜色的圆角进度条View
 */
public final class ColorSeekBar extends View {
    private static final int DEFAULT_ANIMATION_DURATION = 200;
    private static final int DEFAULT_MAX_PROGRESS = 100;
    private static final int ACCESSIBILITY_EVENT_DELAY = 200;

    private static final int ANDROID_VERSION;
    private static final ViewOutlineProvider OUTLINE_PROVIDER;

    static {
        ANDROID_VERSION = Build.VERSION.SDK_INT;
        OUTLINE_PROVIDER = RoundedOutlineProvider.get();
    }

    // the swiping progress thumb
    private final Drawable thumb = new ThumbDrawable();

    /**
     * Shared by onDraw and ThumbDrawable, so each sets the style and color it needs before
     * drawing.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    // -----------------------state properties-----------------------

    private int animationDuration = DEFAULT_ANIMATION_DURATION;
    private int maxProgress = DEFAULT_MAX_PROGRESS;
    /**
     * Integer target progress, always clamped to 0..maxProgress by setProgressInternal.
     */
    private int realProgress;
    /**
     * Displayed progress, a float animated toward realProgress; onDraw maps it to pixels.
     */
    private float progress;
    /**
     * Only changes how accessibility reports and receives values, not what is drawn.
     */
    private boolean percentage;

    /**
     * A nonzero value is painted over the whole view; 0 makes onDraw use the gradient colors
     * instead.
     */
    private int backgroundColor;

    /**
     * background colors kept here below API 24, where GradientDrawable cannot return them
     */
    private int[] backgroundColors;

    /**
     * gradient drawn behind the progress
     */
    private GradientDrawable background;

    private int progressColor;

    /**
     * Thumb fill color.
     */
    private int thumbColor;
    private int thumbBorderColor;
    private boolean thumbShown;
    /**
     * Thumb opacity, 0 when hidden and 255 when shown, animated in between.
     */
    private int thumbAlpha;
    /**
     * Float-up factor, 0 at rest and 1 while pressed or hovered; ThumbDrawable enlarges the circle
     * with it.
     */
    private float thumbScale;
    private boolean thumbFloat;

    // -----------------------inner assist stuff-----------------------

    private ValueAnimator progressAni;
    private ValueAnimator thumbAni;
    private ValueAnimator thumbFloatAni;

    /**
     * Created on first progress change and reused so a pending post can be removed.
     */
    private Runnable accessibilityEventSender;

    private OnSeekBarChangeListener listener;

    public ColorSeekBar(Context context) {
        super(context);
        // Clips drawing to the outline from RoundedOutlineProvider.
        setOutlineProvider(OUTLINE_PROVIDER);
        setClipToOutline(true);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.FILL);
        int height = getHeight();
        int width = getWidth();
        // Zero progress still fills one height-wide cap; e.g. height 40, width 240, max 100,
        // progress 50 gives 40 + 0.5 * 200 = 140 px. The division is in float since progress is a
        // float.
        int progress = this.progress == 0 ? height :
                (int) (height + (this.progress / maxProgress) * (width - height));
        // Half the height, so the end caps and the fill corners are semicircles.
        int radius = height / 2;

        if (backgroundColor != 0)
            canvas.drawColor(backgroundColor);
        else {
            // The first and last colors fill the two end strips, and the gradient fills the span
            // between them.
            int[] bgColors = getBackgroundColors();
            if (bgColors != null) {
                paint.setColor(bgColors[0]);
                canvas.drawRect(0, 0, radius, height, paint);
                paint.setColor(bgColors[bgColors.length - 1]);
                canvas.drawRect(width - radius, 0, width, height, paint);
                GradientDrawable bg = background;
                bg.setBounds(radius, 0, width - radius, height);
                bg.draw(canvas);
            }
        }
        if (progressColor != 0) {
            paint.setColor(progressColor);
            // Without a progress color no fill is drawn.
            canvas.drawRoundRect(0, 0, progress, height, radius, radius, paint);
        }

        Drawable thumb = this.thumb;
        if (thumbShown) {
            // A square of side height ending at the fill's right edge; while hidden the bounds
            // stay where they were as the alpha fades.
            thumb.setBounds(progress - height, 0, progress, height);
        }
        // Drawn even when hidden; with thumbAlpha 0 the radius is 0 and nothing is painted.
        thumb.draw(canvas);
    }

    /**
     * A false request still keeps the thumb up while hovered; nothing happens unless the float
     * state actually flips.
     */
    private void floatUpThumb(boolean floatUp) {
        if (!floatUp) floatUp = isHovered();
        if (thumbFloat != floatUp) {
            float newScale = floatUp ? 1 : 0;
            thumbFloat = floatUp;
            if (isAnimatable()) {
                ValueAnimator thumbScaleAni = this.thumbFloatAni;
                // The animator is built once, then cancelled and retargeted from the current
                // scale, so a reversal mid-animation continues smoothly.
                if (thumbScaleAni == null) {
                    thumbScaleAni = ValueAnimator.ofFloat(thumbScale, newScale);
                    thumbScaleAni.addUpdateListener(new ThumbScaleUpdateListener());
                    thumbScaleAni.setDuration(animationDuration);
                    this.thumbFloatAni = thumbScaleAni;
                } else {
                    thumbScaleAni.cancel();
                    thumbScaleAni.setFloatValues(thumbScale, newScale);
                }
                thumbScaleAni.start();
            } else {
                // Not attached or not laid out yet, so the scale jumps straight to its end value.
                thumbScale = newScale;
                invalidate();
            }
        }
    }

    private void invalidateThumbShown() {
        if (thumbShown) {
            invalidate();
        }
    }

    @Override
    public void onHoverChanged(boolean hover) {
        super.onHoverChanged(hover);
        // The thumb stays floated while the view is pressed, even after the hover ends.
        floatUpThumb(hover || isPressed());
    }

    /**
     * Reporting the SeekBar class name lets accessibility services treat this view as a slider.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return SeekBar.class.getName();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        int progress = realProgress;
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        // A scroll action is offered only in a direction where progress can still move.
        if (progress > 0) {
            accessibilityNodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        }
        if (progress < maxProgress) {
            accessibilityNodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        }
        // Below API 24 the set-progress action is added by its id and any error is ignored; from
        // 24 the action object is used.
        if (ANDROID_VERSION < Build.VERSION_CODES.N) {
            try {
                accessibilityNodeInfo.addAction(android.R.id.accessibilityActionSetProgress);
            } catch (Throwable ignored) {
            }
        } else {
            accessibilityNodeInfo.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS);
        }
        boolean isPercentage = this.percentage;
        if (isPercentage) {
            // E.g. realProgress 30 with max 200 is reported as 15.
            progress = getPercentage();
        }
        int rangeType = isPercentage ? AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_PERCENT
                : AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_INT;
        // A percent range runs to 100, matching the percentage reported as its current value.
        int maxProgress = isPercentage ? 100 : this.maxProgress;
        // From API 33 the RangeInfo constructor is used; older versions use obtain.
        accessibilityNodeInfo.setRangeInfo(
                ANDROID_VERSION >= Build.VERSION_CODES.TIRAMISU ?
                        new AccessibilityNodeInfo.RangeInfo(rangeType, 0, maxProgress, progress) :
                        AccessibilityNodeInfo.RangeInfo.obtain(rangeType, 0, maxProgress, progress)
        );
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        // Progress is also exposed as an item position, with max as the count.
        accessibilityEvent.setItemCount(maxProgress);
        accessibilityEvent.setCurrentItemIndex(realProgress);
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        boolean incremented;
        // The requested value arrives as a float, in percent of max in percentage mode as the
        // range reports it, and is truncated to an int, then clamped and animated as a user change.
        if (action == android.R.id.accessibilityActionSetProgress) {
            if ((arguments != null) && (arguments.containsKey(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE))) {
                float value = arguments.getFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE);
                // E.g. in percentage mode a value of 25 with max 200 sets progress 50.
                incremented = setProgressInternal((int) (percentage ? value * maxProgress / 100 : value),
                        true, true);
            } else
                incremented = false;
        } else {
            boolean increment;
            switch (action) {
                case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                    increment = false;
                    break;
                case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                    increment = true;
                    break;
                default:
                    return super.performAccessibilityAction(action, arguments);
            }
            // Scrolls move by one step of incrementProgress; the result is false at either bound.
            incremented = incrementProgress(increment);
        }
        return incremented;
    }

    /**
     * Left and minus step down; right, equals and plus step up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean consumed;
        boolean increment;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MINUS:
                increment = false;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_EQUALS:
            case KeyEvent.KEYCODE_PLUS:
                increment = true;
                break;
            default:
                return super.onKeyDown(keyCode, keyEvent);
        }
        // If the step changes nothing, such as at a bound, the key goes to the default handling.
        if (incrementProgress(increment)) {
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, keyEvent);
        }
        return consumed;
    }

    /**
     * Touches are always consumed, and a down also falls into the else branch, so the first touch
     * already moves the progress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            OnSeekBarChangeListener listener = this.listener;
            if (listener != null)
                listener.onStartTrackingTouch(this);
            // Pressing keeps the thumb floated through onHoverChanged as well.
            setPressed(true);
            floatUpThumb(true);
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            OnSeekBarChangeListener listener = this.listener;
            if (listener != null)
                listener.onStopTrackingTouch(this);
            // The thumb sinks before the pressed state clears, unless the pointer still hovers.
            floatUpThumb(false);
            setPressed(false);
        } else {
            float x = motionEvent.getX();
            float width = getWidth();
            // E.g. width 240, height 40, max 100, x 120: the offset is (1.25 - 0.5) * 20 = 15, so
            // (120 - 15) / 200 * 100 = 52.5, truncated to 52. Values past either edge are clamped
            // later.
            float height = getHeight();
            // map the touch position onto the track, compensating for the thumb size
            setProgressInternal((int) ((x
                            - ((5f / 4 - x / width) * height / 2f))
                            / (width - height)
                            * maxProgress
                    ),
                    false, true
            );

            // disallow parent views to intercept touch event
            ViewParent parent = getParent();
            // Keeps scrolling parents from stealing the drag once it has started.
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return true;
    }

    /**
     * Increments progress bar by a percentage of the max
     *
     * @return true if the progress changed, false otherwise
     */
    public boolean incrementProgress(boolean increment) {
        // The step is a twentieth of max, truncated: max 100 steps by 5. With max below 20 the
        // step is 0, so the call returns false.
        int delta = (int) (maxProgress / 20f);
        int target = realProgress + (!increment ? -delta : delta);
        return setProgressInternal(target);
    }

    /**
     * Animated and reported as a user change.
     */
    public boolean incrementProgressBy(int progress) {
        return setProgressInternal(realProgress + progress);
    }

    private boolean setProgressInternal(int progress) {
        return setProgressInternal(progress, true, true);
    }

    private boolean setProgressInternal(int progress, boolean animate, boolean fromUser) {
        // Clamping happens before the equality check, so an out-of-range request at a bound
        // returns false without notifying anyone.
        progress = Math.max(0, Math.min(progress, maxProgress));
        if (realProgress == progress) {
            return false;
        } else {
            realProgress = progress;
            // Animated calls animate only when the view can animate. Unanimated calls animate only
            // if not from the user while a progress animation runs, so a setProgress during an
            // animation retargets it. Every other case jumps.
            if (!animate ? (!fromUser && isProgressAnimating()) : isAnimatable()) {
                ValueAnimator ani = this.progressAni;
                if (ani == null) {
                    // Starting from the displayed float rather than the old target lets a retarget
                    // continue from mid-flight.
                    ani = ValueAnimator.ofFloat(this.progress, progress);
                    ani.addUpdateListener(new ProgressUpdateListener());
                    ani.setDuration(animationDuration);
                    this.progressAni = ani;
                } else {
                    ani.cancel();
                    ani.setFloatValues(this.progress, progress);
                }
                ani.start();
            } else {
                // A running animation would overwrite this value with its old target.
                if (progressAni != null) progressAni.cancel();
                this.progress = progress;
                invalidate();
            }
            // The listener gets the clamped value immediately, before any animation finishes.
            OnSeekBarChangeListener listener = this.listener;
            if (listener != null)
                listener.onProgressChanged(this, progress, fromUser);

            // Debounced: each change removes the pending post, so a burst of changes sends a
            // single selected event 200 ms after the last one.
            Runnable accessibilityEventSender = this.accessibilityEventSender;
            if (accessibilityEventSender == null) {
                accessibilityEventSender = new AccessibilityEventSender();
                this.accessibilityEventSender = accessibilityEventSender;
            } else removeCallbacks(accessibilityEventSender);
            postDelayed(accessibilityEventSender, ACCESSIBILITY_EVENT_DELAY);
            return true;
        }
    }

    /**
     * Covers progress and thumb fading only; the float-up animator is not counted.
     */
    public boolean isAnimating() {
        return isProgressAnimating() || thumbAni != null && thumbAni.isRunning();
    }

    /**
     * Animating before attachment or layout is skipped; values are set directly instead.
     */
    private boolean isAnimatable() {
        return isAttachedToWindow() && isLaidOut();
    }

    public boolean isThumbEnabled() {
        return thumbShown;
    }

    public void setThumbEnabled(boolean enabled) {
        setThumbEnabled(enabled, true);
    }

    /**
     * thumbShown flips at once even while the alpha is still animating, so isThumbEnabled reflects
     * the target state.
     */
    public void setThumbEnabled(boolean enabled, boolean animate) {
        if (thumbShown != enabled) {
            int newAlpha = enabled ? 255 : 0;
            if (animate && isAnimatable()) {
                ValueAnimator thumbAni = this.thumbAni;
                if (thumbAni == null) {
                    thumbAni = ValueAnimator.ofInt(thumbAlpha, newAlpha);
                    thumbAni.addUpdateListener(new ThumbAlphaUpdateListener());
                    thumbAni.setDuration(animationDuration);
                    this.thumbAni = thumbAni;
                } else {
                    thumbAni.cancel();
                    thumbAni.setIntValues(thumbAlpha, newAlpha);
                }
                thumbAni.start();
            } else {
                thumbAlpha = newAlpha;
                invalidate();
            }
            this.thumbShown = enabled;
        }
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public int getMax() {
        return maxProgress;
    }

    public int getPercentage() {
        // Multiplying in long keeps large progress values from overflowing; e.g. 7 of 30 gives 700
        // / 30 = 23.
        return (int) (realProgress * 100L / maxProgress);
    }

    public int getProgress() {
        return realProgress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public boolean isPercentage() {
        return percentage;
    }

    public boolean isProgressAnimating() {
        return progressAni != null && progressAni.isRunning();
    }

    public int[] getBackgroundColors() {
        // Below API 24 GradientDrawable cannot return its colors, so the array set by the caller
        // is returned instead.
        if (ANDROID_VERSION < Build.VERSION_CODES.N) {
            return backgroundColors;
        } else {
            GradientDrawable bg = this.background;
            return bg != null ? bg.getColors() : null;
        }
    }

    /**
     * Running or existing animators take the new duration too, not just ones created later.
     */
    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
        if (progressAni != null)
            progressAni.setDuration(animationDuration);
        if (thumbAni != null)
            thumbAni.setDuration(animationDuration);
        if (thumbFloatAni != null)
            thumbFloatAni.setDuration(animationDuration);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Clears any gradient colors, so the solid color alone is drawn.
        backgroundColor = color;
        backgroundColors = null;
        GradientDrawable bg = this.background;
        if (bg != null)
            bg.setColors(null);
        invalidate();
    }

    /**
     * The gradient drawable is created on first use and runs left to right.
     */
    public void setBackgroundColor(int[] colors) {
        GradientDrawable bg = this.background;
        if (bg == null) {
            bg = new GradientDrawable();
            bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            this.background = bg;
        }
        bg.setColors(colors);
        if (ANDROID_VERSION < Build.VERSION_CODES.N) {
            this.backgroundColors = colors;
        }
        // Non-null colors clear the solid color so onDraw takes the gradient path; null leaves the
        // solid color unchanged.
        if (colors != null)
            backgroundColor = 0;
        invalidate();
    }

    /**
     * Redraws even when progress is unchanged, since the fill's pixel width depends on max.
     */
    public void setMax(int maxProgress) {
        if (this.maxProgress != maxProgress) {
            this.maxProgress = maxProgress;
            // A progress above the new max is clamped with an animation and reported as not from
            // the user.
            if (realProgress > maxProgress) {
                setProgress(maxProgress, true);
            } else
                invalidate();
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * No redraw is needed because drawing ignores this flag.
     */
    public void setPercentage(boolean usePercentage) {
        this.percentage = usePercentage;
    }

    /**
     * Not animated unless a progress animation is already running, and reported as not from the
     * user.
     */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void setProgress(int progress, boolean animate) {
        setProgressInternal(progress, animate, false);
    }

    public void setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setThumbBorderColor(@ColorInt int thumbBorderColor) {
        this.thumbBorderColor = thumbBorderColor;
        invalidateThumbShown();
    }

    /**
     * Redraws only while the thumb is shown, since a hidden thumb paints nothing.
     */
    public void setThumbColor(@ColorInt int thumbColor) {
        this.thumbColor = thumbColor;
        invalidateThumbShown();
    }

    /**
     * The callback that is invoked when internal progress changes.
     */
    public interface OnSeekBarChangeListener {
        /**
         * Called once per actual change with the clamped value; fromUser is true for touch, keys,
         * accessibility and increments.
         */
        void onProgressChanged(ColorSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(ColorSeekBar seekBar);

        void onStopTrackingTouch(ColorSeekBar seekBar);
    }

    /**
     * Sends a selected event when a posted progress change settles.
     */
    class AccessibilityEventSender implements Runnable {

        private final ColorSeekBar seekBar;

        AccessibilityEventSender() {
            this.seekBar = ColorSeekBar.this;
        }

        @Override
        public void run() {
            seekBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final ColorSeekBar seekBar;

        ProgressUpdateListener() {
            this.seekBar = ColorSeekBar.this;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator ani) {
            // Only the displayed value moves here; realProgress already holds the target.
            seekBar.progress = (float) ani.getAnimatedValue();
            seekBar.invalidate();
        }
    }

    class ThumbAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final ColorSeekBar seekBar;

        ThumbAlphaUpdateListener() {
            this.seekBar = ColorSeekBar.this;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator ani) {
            // Built with ofInt, so the animated value is an Integer.
            seekBar.thumbAlpha = (int) ani.getAnimatedValue();
            seekBar.invalidate();
        }
    }

    /**
     * Draws a filled circle with a border, centered in a square of the view's height; its size
     * follows thumbAlpha and thumbScale.
     */
    class ThumbDrawable extends Drawable {

        private final ColorSeekBar seekBar;

        ThumbDrawable() {
            this.seekBar = ColorSeekBar.this;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            int halfWidth = bounds.width() / 2;
            float scale = seekBar.thumbScale;
            // The first factor uses integer division, so low alpha rounds to a radius of 0. E.g.
            // halfWidth 20 at full alpha gives 20 * 0.4 = 8 at rest and 20 * 0.625 = 12.5 when
            // floated.
            float radius = (seekBar.thumbAlpha * halfWidth / 255) * (0.4f +  ((0.9f / 4f) * scale));

            if (radius > 0) {
                // The border thins as the thumb grows and fades with alpha: at full alpha it is
                // about 4.2 at rest and 3.5 when floated for halfWidth 20.
                float stroke = (halfWidth / (4.75f + scale)) * (seekBar.thumbAlpha / 255f);
                if (stroke <= 0) return;
                Paint paint = seekBar.paint;
                // The center uses halfWidth on both axes, so the bounds are taken to be square.
                int centerX = bounds.left + halfWidth;
                int centerY = bounds.top + halfWidth;

                paint.setColor(seekBar.thumbColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX, centerY, radius, paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                paint.setColor(seekBar.thumbBorderColor);
                canvas.drawCircle(centerX, centerY, radius, paint);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        /**
         * Square, sized to the view's height.
         */
        @Override
        public int getIntrinsicWidth() {
            return seekBar.getHeight();
        }

        @Override
        public int getIntrinsicHeight() {
            return getIntrinsicWidth();
        }
    }

    class ThumbScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final ColorSeekBar seekBar;

        ThumbScaleUpdateListener() {
            this.seekBar = ColorSeekBar.this;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator ani) {
            // Thumb scale changes repaint only while the thumb is shown.
            seekBar.thumbScale = (float) ani.getAnimatedValue();
            seekBar.invalidateThumbShown();
        }
    }
}
