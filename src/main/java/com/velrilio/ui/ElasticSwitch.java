package com.velrilio.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Checkable;
import android.widget.Switch;

/**
 * Switch widget.
 */
public class ElasticSwitch extends View implements Checkable {

  /**
   * Default animation interpolation.
   */
  private static final DecelerateInterpolator DEFAULT_ANIMATION_INTERPOLATION = new DecelerateInterpolator(1.5f);

  /**
   * Default animation duration in ms.
   */
  private static final int DEFAULT_ANIMATION_DURATION = 300;
  /**
   * The corners are rounded easier using a clipped provider.
   */
  private static final ViewOutlineProvider OUTLINE_PROVIDER = RoundedOutlineProvider.get();
  /**
   * Values used to calculate sizes if needed.
   */
  private static DisplayMetrics dm;
  /**
   * Touch slop to ignore small movements.
   */
  private static int touchSlop;

  private int thumbOffColor;
  private int borderColor;
  private int thumbOnColor;
  private int trackOffColor;
  private int trackOnColor;
  /**
   * Paint object used for rendering.
   */
  private Paint paint = new Paint();
  private RectF thumbIconRect;
  private boolean thumbIconRectEnabled;
  private Drawable thumbIcon;
  /**
   * Color filter for the icon
   */
  private LightingColorFilter thumbIconFilter;
  /**
   * Indicator that the thumb is in ON position.
   */
  private boolean checked;
  /**
   * Indicator that the thumb is pending to switch to ON position.
   */
  private boolean pendingCheck;
  /**
   * Indicator that the thumb was checked before any value change.
   */
  private boolean prevCheck;
  /**
   * Indicator that the switch is clickable.
   */
  private boolean clickable = true;
  /**
   * Listener to react on checked state changes.
   */
  private OnCheckedChangeListener checkListener;
  /**
   * Position of the thumb.
   */
  private float thumbPos;
  /**
   * Scale of the thumb.
   */
  private float thumbScale;
  private ValueAnimator thumbFloatAni;
  private float thumbFloat;
  /**
   * Width of the thumb, 0 represents circle.
   */
  private float thumbWidth;
  private ValueAnimator thumbWidthAni;
  /**
   * X coordinate of the last MOVE event.
   */
  private float touchX;
  /**
   * Thumb position, when {@link #onTouchEvent(MotionEvent)} starts.
   */
  private float touchPosBase;
  /**
   * Touch position, when {@link #onTouchEvent(MotionEvent)} starts.
   * This is relative to the track width, not an absolute coordinate.
   */
  private float touchPos;

  private ValueAnimator thumbPosAni;

  public ElasticSwitch(Context context) {
    super(context);

    // Shared by every instance and filled from the first context only; later instances reuse these
    // metrics and the touch slop.
    if (dm == null) {
      dm = context.getResources().getDisplayMetrics();
      touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Clipping to the pill outline rounds the full-rect track fill drawn in onDraw.
    setOutlineProvider(OUTLINE_PROVIDER);
    setClipToOutline(true);

    setClickable(true);
  }

  /**
   * Updates the float value.
   *
   * @param float_up
   *   True for float-up; false otherwise.
   */
  private void floatUp(boolean float_up) {
    // Take the state of the switch to design the animation.
    boolean hov = !float_up ? isHovered() : float_up;

    // Target thumb scale: 1.9 while floated up (hover or press), 1.2 when checked, 0 otherwise.
    float to = hov ? 1.9f : checked ? 1.2f : 0;
    // No change in target, so a running animation is not restarted.
    if (thumbFloat == to) {
      return;
    }

    thumbFloat = to;
    if (isAnimatable()) {
      ValueAnimator ani = thumbFloatAni;
      if (ani == null) {
        // The animator is created once and reused; it starts from the current scale so an
        // interrupted float continues without a jump.
        thumbFloatAni = ani = ValueAnimator.ofFloat(thumbScale, to);
        ani.addUpdateListener(new ThumbFloatListener());
        ani.setDuration(150);
        ani.setInterpolator(DEFAULT_ANIMATION_INTERPOLATION);
      } else {
        ani.cancel();
        ani.setFloatValues(thumbScale, to);
      }
      ani.start();
    } else {
      // Not attached or laid out yet, so the scale is applied at once.
      thumbScale = to;
      invalidate();
    }
  }

  /**
   * Used to adapt dp to pixel sizes.
   *
   * @param dp Number in dp notation to convert
   * @return Number in pixels
   */
  private int getSize(int dp) {
    // Truncated to int, e.g. 58 dp at density 2.0 gives 116 px.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
  }

  /**
   * Computes the thumb position by the touch event.
   *
   * @param ev
   *   Event object which holds the x position of the finger.
   * @return Position relative to the track width.
   */
  private float getThumbPosition(MotionEvent ev) {
    float h = getHeight();

    // Correct by h/2 to be in the middle of the switch and not the left
    float x = ev.getX() + h / 2;

    // Only differences of this value are used, so the h/2 offset cancels; one travel length (w -
    // h) maps to 1.0, e.g. w=116, h=72 makes a 22 px drag a 0.5 change.
    return x / (getWidth() - h);
  }

  private boolean isAnimatable() {
    // Animations run only once the view is attached and laid out; otherwise callers set values
    // directly.
    return isAttachedToWindow() && isLaidOut();
  }

  /**
   * Blends two ARGB colors, w=0 giving left and w=1 right; alpha blends linearly, RGB in gamma 2.2
   * space.
   */
  private static int mixColor(float w, final int left, final int right) {

    float
      a1 = ((left >> 24) & 0xff) / 255f,
      a2 = ((right >> 24) & 0xff) / 255f;

    a1 += (a2 - a1) * w;

    float
      r1 = ((left >> 16) & 0xff) / 255f,
      r2 = ((right >> 16) & 0xff) / 255f,
      g1 = ((left >> 8) & 0xff) / 255f,
      g2 = ((right >> 8) & 0xff) / 255f,
      b1 = (left & 0xff) / 255f,
      b2 = (right & 0xff) / 255f;

    r1 = (float) Math.pow(r1, 2.2);
    g1 = (float) Math.pow(g1, 2.2);
    b1 = (float) Math.pow(b1, 2.2);
    r2 = (float) Math.pow(r2, 2.2);
    g2 = (float) Math.pow(g2, 2.2);
    b2 = (float) Math.pow(b2, 2.2);

    r1 += (r2 - r1) * w;
    g1 += (g2 - g1) * w;
    b1 += (b2 - b1) * w;

    // The power 1/2.2 undoes the gamma; black and white mixed at 0.5 give 186 per channel,
    // not 128.
    r1 = 255 * (float) Math.pow(r1, 1 / 2.2);
    g1 = 255 * (float) Math.pow(g1, 1 / 2.2);
    b1 = 255 * (float) Math.pow(b1, 1 / 2.2);

    return
      Math.round(a1 * 255) << 24
        | Math.round(r1) << 16
        | Math.round(g1) << 8
        | Math.round(b1);

  }

  /**
   * Sets the position of the thumb and triggers a redraw.
   * Also triggers the change listener.
   *
   * @param pos
   *  Position as a value between 0 and 1.
   */
  private void setThumbPos(float pos) {
    // Clamped to 0..1; an unchanged value skips the redraw and the listener.
    pos = Math.min(1, Math.max(0, pos));
    if (thumbPos == pos) {
      return;
    }

    thumbPos = pos;
    invalidate();

    if (checkListener != null) {
      // Fires on every change, including each animation frame and drag move.
      checkListener.onTrackMoved(this, pos);
    }
  }

  @Override
  public CharSequence getAccessibilityClassName() {
    // Accessibility services treat this view as a platform Switch.
    return Switch.class.getName();
  }

  /**
   * Returns the border color.
   *
   * @return value in ARGB
   */
  public int getBorderColor() {
    return borderColor;
  }

  /**
   * Returns the icon to be drawn on top of the thumb.
   *
   * @return Drawable
   */
  public Drawable getThumbIcon() {
    return thumbIcon;
  }

  public RectF getThumbIconBounds() {
    return thumbIconRect;
  }

  /**
   * Returns the paint object that's used for rendering the thumb icon.
   *
   * @return Paint object
   */
  public Paint getThumbIconPaint() {
    return paint;
  }

  public int getThumbOffColor() {
    return thumbOffColor;
  }

  public int getThumbOnColor() {
    return thumbOnColor;
  }

  public int getTrackOffColor() {
    return trackOffColor;
  }

  public int getTrackOnColor() {
    return trackOnColor;
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    final Paint paint = this.paint;

    final float
      w = getWidth(),
      h = getHeight(),
      r = h / 2, // radius
      pos = thumbPos;
    final int
      trackOn = trackOnColor;

    canvas.drawColor(mixColor(pos, trackOffColor, trackOn));

    // The border is drawn only until fully on; width is h/16 growing 5% with the position, e.g.
    // h=72 gives 4.5 to about 4.7 px.
    if (pos < 1) {
      float u = h / 16f;
      float sw = (float) (u + u * thumbPos * 0.05);

      if (sw > 0) {
        paint.setColor(mixColor(pos, borderColor, trackOn));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sw);
        float half = sw / 2;
        // Inset by half the stroke so the stroke stays inside the view bounds.
        canvas.drawRoundRect(half, half, w - half, h - half, r, r, paint);
      }
    }

    // Thumb radius is 55% of the track radius, growing with the float-up scale.
    float tr = r * (.55f + .165f * thumbScale);

    paint.setColor(mixColor(pos, thumbOffColor, thumbOnColor));
    paint.setStyle(Paint.Style.FILL);

    float
      cx = (pos == 0) ? r : (pos * (w - h) + r),
      sx = cx - tr,
      sy = r - tr,
      ey = r + tr;

    // A positive thumbWidth stretches the thumb rightwards into a pill, capped at the track end;
    // cx is recentred for the icon.
    if (thumbWidth > 0) {
      float ex = Math.min(w - r + tr, cx + (thumbWidth + 1) * tr);
      canvas.drawRoundRect(sx, sy, ex, ey, tr, tr, paint);
      cx = ex - (ex - sx) / 2;
    } else {
      canvas.drawCircle(cx, r, tr, paint);
    }

    // The icon fades in with the position and is skipped when fully off.
    if (pos > 0 && thumbIcon != null) {

      final float ir = (float) (tr / 1.75);
      float
        l = cx - ir,
        t = r - ir,
        b = r + ir,
        ar = cx + ir;

      RectF iconRect = null;
      // IconDrawable draws into thumbIconRect, so the rect must be updated before icon.draw.
      if (thumbIconRectEnabled) {
        iconRect = thumbIconRect;
        if (iconRect == null) {
          thumbIconRect = iconRect = new RectF();
        }
        iconRect.set(l, t, ar, b);
      }

      Drawable icon = thumbIcon;

      icon.setBounds((int)l, (int)t, (int)ar, (int)b);

      LightingColorFilter colorFilter = thumbIconFilter;
      if (colorFilter != null) {
        paint.setColorFilter(colorFilter);
        icon.setColorFilter(colorFilter);
      }
      // Alpha follows the position, e.g. pos 0.5 gives 127.
      int a = (int) (255 * pos);
      paint.setAlpha(a);
      icon.setAlpha(a);
      icon.draw(canvas);
      // The paint is shared, so the tint is cleared here; its alpha is overwritten by the next
      // setColor.
      paint.setColorFilter(null);
    }
  }

  @Override
  public void onHoverChanged(boolean hov) {
    super.onHoverChanged(hov);
    // Stays floated while still pressed even if hover ends.
    floatUp(hov || isPressed());
  }

  @Override
  public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
    super.onInitializeAccessibilityEvent(event);

    event.setChecked(checked);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Always 58x36 dp regardless of the measure specs.
    setMeasuredDimension(getSize(58), getSize(36));
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // skip event if disabled or not clickable
    if (!clickable || !isEnabled()) {
      return false;
    }

    int action = ev.getActionMasked();
    float x = ev.getX();

    // A tap toggles by default; a running slide is cancelled so dragging starts from the current
    // position.
    if (action == MotionEvent.ACTION_DOWN) {
      touchX = x;
      touchPosBase = thumbPos;
      touchPos = getThumbPosition(ev);
      floatUp(true);
      setPressed(true);
      pendingCheck = !checked;

      if (thumbPosAni != null) {
        thumbPosAni.cancel();
      }
    }
    else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
      // Up and cancel both commit the pending state.
      setChecked(pendingCheck);
      floatUp(false);
      setPressed(false);
    } else {

      // determine direction of swipe
      if (Math.abs(x - touchX) > touchSlop) {
        pendingCheck = x > touchX;
        touchX = x;
      }

      // disable scrollview on horizontal swipe
      ViewParent parent = getParent();
      if (parent != null) {
        parent.requestDisallowInterceptTouchEvent(true);
      }

      // Relative to the base position
      float pos = touchPosBase + (getThumbPosition(ev) - touchPos);

      // We use this setter to have the On-changing triggered.
      setThumbPos(pos);
    }

    // All events are consumed once past the first check.
    return true;
  }

  @Override
  public boolean performClick() {
    // Toggled before super so click listeners see the new state.
    toggle();
    return super.performClick();
  }

  /**
   * Sets the border color.
   *
   * @param val
   *   Color in ARGB representation.
   */
  public void setBorderColor(int val) {
    borderColor = val;
    invalidate();
  }

  @Override
  public void setChecked(boolean value) {
    prevCheck = thumbPos > 0.5;
    if (checked != value) {
      if (checkListener != null) {
        // Called before checked is updated, so isChecked() inside the callback still returns the
        // old value.
        checkListener.onCheckedChanged(this, value);
      }
      checked = value;
      floatUp(false);
    }

    float to = value ? 1 : 0;

    if (thumbPos != to) {

      final boolean animatable = isAnimatable();

      // = Width Animation =
      if (animatable) {
        ValueAnimator ani = thumbWidthAni;
        // Keyframes: current width, then 0.5 when turning on or 1.0 when off, then 0 so the thumb
        // ends as a circle.
        float[] vals = {thumbWidth, value ? 0.5f : 1.0f, 0};
        if (ani == null) {
          thumbWidthAni = ani = ValueAnimator.ofFloat(vals);
          ani.addUpdateListener(new ThumbWidthListener());
          ani.setDuration(DEFAULT_ANIMATION_DURATION);
          ani.setInterpolator(DEFAULT_ANIMATION_INTERPOLATION);
        } else {
          ani.cancel();
          ani.setFloatValues(vals);
        }
        ani.start();
      }

      // = On-Off Animation =
      if (animatable) {
        ValueAnimator ani = thumbPosAni;
        if (ani == null) {
          // Frames go through setThumbPos, so values are clamped and onTrackMoved fires.
          thumbPosAni = ani = ValueAnimator.ofFloat(thumbPos, to);
          ani.addUpdateListener(new ThumbPosListener());
          ani.setDuration(DEFAULT_ANIMATION_DURATION);
          ani.setInterpolator(DEFAULT_ANIMATION_INTERPOLATION);
        } else {
          ani.cancel();
          ani.setFloatValues(thumbPos, to);
        }
        ani.start();
      } else {
        // Without animation the position jumps; thumbWidth is left as it is.
        setThumbPos(to);
      }
    }
  }

  /**
   * Sets a callback for state changes.
   *
   * @param val
   *   The new listener.
   */
  public void setOnCheckedChangeListener(OnCheckedChangeListener val) {
    checkListener = val;
  }

  /**
   * Sets if the thumb icon rect should be computed during the render cycle.
   *
   * @param val
   *   Flag to enable/disable the position detection.
   */
  public void setRequestThumbIconRectF(boolean val) {
    if (!val) {
      // Disabling is ignored while the icon is an IconDrawable, since it draws from thumbIconRect.
      val = thumbIcon instanceof IconDrawable;
    }
    if (thumbIconRectEnabled != val) {
      thumbIconRectEnabled = val;
      invalidate();
    }
  }

  /**
   * Sets the icon to be drawn on top of the thumb.
   *
   * @param val
   *   Drawable or Bitmap to set icon from
   */
  public void setThumbIcon(Bitmap val) {
    // Enabled first so the rect is computed for the bitmap drawable.
    setRequestThumbIconRectF(true);
    setThumbIcon(new IconDrawable(this, val));
  }

  /**
   * Sets the icon to be drawn on top of the thumb.
   *
   * @param val
   *   Drawable or Bitmap to set icon from
   */
  public void setThumbIcon(Drawable val) {
    thumbIcon = val;
    invalidate();
  }

  /**
   * Sets the icon color.
   *
   * @param val
   *   Color in ARGB representation.
   */
  public void setThumbIconColor(int val) {

    LightingColorFilter colorFilter = thumbIconFilter;

    // Color 0 removes the tint; otherwise the icon channels are multiplied by the color.
    if (val == 0) {
      if (colorFilter == null) return;
      thumbIconFilter = null;
    } else {
      if (colorFilter != null && colorFilter.getColorMultiply() == val) {
        return;
      }
      // A new filter is built only when the multiply color differs.
      thumbIconFilter = new LightingColorFilter(val, 0);
    }

    invalidate();
  }

  /**
   * Sets the thumb color for the off state.
   *
   * @param val
   *   Color in ARGB representation.
   */
  public void setThumbOffColor(int val) {
    thumbOffColor = val;
    invalidate();
  }

  /**
   * Sets the thumb color for the on state.
   *
   * @param val
   *   Color in ARGB representation.
   */
  public void setThumbOnColor(int val) {
    thumbOnColor = val;
    invalidate();
  }

  /**
   * Sets the track color for the off state.
   *
   * @param val
   *   Color in ARGB representation.
   */
  public void setTrackOffColor(int val) {
    trackOffColor = val;
    invalidate();
  }

  /**
   * Sets the track color for the on state.
   *
   * @param val
   *   Color in ARGB representation.
   */
  public void setTrackOnColor(int val) {
    trackOnColor = val;
    invalidate();
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }

  public interface OnCheckedChangeListener {
    /**
     * Called when the check state of the switch has changed.
     *
     * @param view
     *   The view in which the state has changed.
     * @param isChecked
     *   The new checked state.
     */
    void onCheckedChanged(ElasticSwitch view, boolean isChecked);

    /**
     * Called with the clamped position 0..1 on each change.
     */
    void onTrackMoved(ElasticSwitch view, float pos);
  }


  /**
   * Draws the bitmap with the switch's paint into thumbIconRect, ignoring its own bounds; alpha
   * and tint come from that paint as set in onDraw.
   */
  private static class IconDrawable extends Drawable {

    Bitmap icon;
    ElasticSwitch toggle;

    IconDrawable(ElasticSwitch toggle, Bitmap icon) {
      this.icon = icon;
      this.toggle = toggle;
    }

    @Override
    public void setAlpha(int alpha) {
      // not supported
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
      // not supported
    }

    @Override
    public int getOpacity() {
      return PixelFormat.UNKNOWN;
    }

    @Override
    public void draw(Canvas canvas) {
      canvas.drawBitmap(icon, null, toggle.thumbIconRect, toggle.paint);
    }
  }

  class ThumbFloatListener implements ValueAnimator.AnimatorUpdateListener {
    private final ElasticSwitch outer = ElasticSwitch.this;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
      outer.thumbScale = (Float) valueAnimator.getAnimatedValue();
      outer.invalidate();
    }
  }

  class ThumbWidthListener implements ValueAnimator.AnimatorUpdateListener {
    private final ElasticSwitch outer = ElasticSwitch.this;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
      outer.thumbWidth = (Float) valueAnimator.getAnimatedValue();
      outer.invalidate();
    }
  }

  class ThumbPosListener implements ValueAnimator.AnimatorUpdateListener {
    private final ElasticSwitch outer = ElasticSwitch.this;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
      outer.setThumbPos((Float) valueAnimator.getAnimatedValue());
    }
  }
}
