/*
 * Wraps a Lua function as the drawing code of a drawable, passing it the canvas, the paint and the
 * drawable itself; a LuaException it throws is reported to its Lua state's context under
 * "LuaDrawable draw" instead of propagating.
 */
package com.mirono;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.luajava.LuaException;
import com.luajava.LuaFunction;

/**
 * A drawable whose drawing is a Lua function, called with (canvas, paint, drawable).
 */
public class LuaDrawable extends LuaAbstractDrawableJB {
	private final LuaFunction drawFunction;

	public LuaDrawable(LuaFunction drawFunction) {
		this.drawFunction = drawFunction;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Drawable drawable) {
		try {
			drawFunction.call(canvas, paint, drawable);
		} catch (LuaException e) {
			drawFunction.getLuaState().getContext().sendError("LuaDrawable draw", e);
		}
	}
}
