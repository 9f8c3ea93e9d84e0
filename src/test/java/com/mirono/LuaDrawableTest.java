/*
 * Checks from a Lua script that drawing a LuaDrawable calls its function with the drawable itself
 * and the drawable's own paint, and that alpha and colour filter set on the drawable show on that
 * paint. The Lua function writes one line per call to the activity's adapter, and the test reads
 * the newest line.
 */
package com.mirono;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.velrilio.CodeTestActivity;
import com.velrilio.LuaScripts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuaDrawableTest {

    @Test
    public void drawCallsTheLuaFunctionWithTheSharedPaintThatAlphaAndFilterReach() throws Exception {
        CodeTestActivity activity = LuaScripts.run(
                "local LuaDrawable = luajava.bindClass('com.mirono.LuaDrawable')\n"
                + "local view = luajava.bindClass('android.view.View').new(activity)\n"
                + "local drawable\n"
                + "drawable = LuaDrawable.new(function(canvas, paint, d)\n"
                + "  activity.adapter:add(tostring(d == drawable and paint == drawable:getPaint())\n"
                + "    .. ' ' .. paint:getAlpha() .. ' ' .. tostring(paint:getColorFilter()))\n"
                + "end)\n"
                + "view:setTag(drawable)\n"
                + "activity:setContentView(view)");
        // The script hands the drawable back through the content view's tag.
        Drawable drawable = (Drawable) LuaScripts.content(activity).getTag();
        ColorFilter filter = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        drawable.setAlpha(77);
        drawable.setColorFilter(filter);
        drawable.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));

        // The line holds the identity check, the alpha 77 set above, and the filter's own string
        // form.
        assertEquals("true 77 " + filter, activity.adapter.getItem(activity.adapter.getCount() - 1));
    }
}
