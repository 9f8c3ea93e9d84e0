/*
 * Holds one shared outline provider that shapes any view it is given into a pill, with corner
 * radius set to half the view's height.
 */
package com.velrilio.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

class RoundedOutlineProvider {

  private static ViewOutlineProvider provider = new RoundedOutline();

  protected static ViewOutlineProvider get() {
    return provider;
  }

  static class RoundedOutline extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
      int h = view.getHeight();
      // Radius h/2 turns both short ends into full semicircles, using the view's current size at
      // the time it is called.
      outline.setRoundRect(0, 0, view.getWidth(), h, h/2);
    }
  }
}
