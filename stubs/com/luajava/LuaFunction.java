/*
 * Stand-in for the com.luajava binding (see LuaState): a Lua function as Java holds it, with the
 * LuaState it belongs to.
 */
package com.luajava;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;

public class LuaFunction {

    private final LuaState luaState;
    private final LuaValue function;

    public LuaFunction(LuaState luaState, LuaValue function) {
        this.luaState = luaState;
        this.function = function;
    }

    public LuaState getLuaState() {
        return luaState;
    }

    /**
     * Calls the function with the given Java values (null for none) and returns its first result
     * as a Java value.
     */
    public Object call(Object... args) throws LuaException {
        LuaValue[] values = new LuaValue[args == null ? 0 : args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = CoerceJavaToLua.coerce(args[i]);
        }
        try {
            return LuaState.toJava(function.invoke(values).arg1());
        } catch (LuaError e) {
            throw new LuaException(e);
        }
    }
}
