/*
 * Runs the owning ticker's Lua tick callback on this handler's thread. The tick is skipped while
 * the ticker is disabled. A LuaException is passed to the Lua state's context as an error.
 */
package com.mirono;

import android.os.Message;

import com.luajava.LuaException;
import com.luajava.LuaFunction;

final class TickerHandler extends BaseHandler {
	private final TimeTicker ticker;
	
	protected TickerHandler(TimeTicker owner) {
		ticker = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Checked again here because the ticker can be disabled after the timer thread posted the
		// message but before it is handled.
		if (!ticker.enabled) return;
		LuaFunction func = ticker.onTickFunction;
		try {
			func.call(null);
		} catch (LuaException e) {
			func.getLuaState().getContext().sendError("TimerTicker$Task run", e);
		}
	}
	
}
