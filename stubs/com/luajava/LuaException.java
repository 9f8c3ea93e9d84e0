/*
 * Stand-in for the com.luajava binding (see LuaState): a Lua error as Java sees it.
 */
package com.luajava;

public class LuaException extends Exception {

    public LuaException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
