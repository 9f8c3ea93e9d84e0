/*
 * Part of the com.luajava stand-in (see com.luajava.LuaState), in LuaJ's package because the
 * coercion table is package-private there: a Lua function passed where Java wants a
 * com.luajava.LuaFunction arrives as one, knowing the LuaState whose globals it was made in.
 */
package org.luaj.vm2.lib.jse;

import com.luajava.LuaFunction;
import com.luajava.LuaState;

import org.luaj.vm2.LuaClosure;
import org.luaj.vm2.LuaValue;

import java.lang.reflect.Field;

public final class LuaFunctionCoercion implements CoerceLuaToJava.Coercion {

    private static final Field GLOBALS;

    static {
        try {
            GLOBALS = LuaClosure.class.getDeclaredField("globals");
            GLOBALS.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void install() {
        CoerceLuaToJava.COERCIONS.put(LuaFunction.class, new LuaFunctionCoercion());
    }

    @Override
    public int score(LuaValue value) {
        return value.isclosure() ? 0
                : value.isnil() ? CoerceLuaToJava.SCORE_NULL_VALUE : CoerceLuaToJava.SCORE_UNCOERCIBLE;
    }

    @Override
    public Object coerce(LuaValue value) {
        if (value.isnil()) return null;
        try {
            return new LuaFunction((LuaState) GLOBALS.get(value), value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
