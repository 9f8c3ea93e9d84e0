package com.mirono;

/**
 * What a Lua script runs for: the activity or widget provider that reports its errors.
 */
public interface LuaContext {
	void sendError(String title, Exception e);
}
