/*
 * Repeating Lua tick timer. The Timer's background thread runs TickerTask, which posts to
 * TickerHandler, so the Lua callback runs on the thread that created this object. The enabled flag
 * gates both stages without cancelling the schedule. start and stop manage one repeating task
 * tracked by started.
 */
package com.mirono;

import com.luajava.LuaFunction;

import java.util.Date;
import java.util.Timer;

public final class TimeTicker extends Timer {
	
	private long period;
	
    protected boolean enabled = true;
    private boolean started = false;
	private boolean executeWhenStart = false;
    
    protected LuaFunction onTickFunction;
	
    /**
     * Built during field initialization, so the handler binds to the Looper of the thread that
     * constructs the ticker.
     */
    protected TickerHandler handler = new TickerHandler(this);
    
    private TickerTask tickTask;
	
	public TimeTicker() {}
	
	public TimeTicker(LuaFunction f) {
		this();
		onTickFunction = f;
	}
	
	public TimeTicker(LuaFunction f, long period) {
		this(f);
		this.period = period;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final boolean isStarted() {
		return started;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final void setExecuteWhenStart(boolean value) {
		executeWhenStart = value;
	}
	
	public final void setOnTickEvent(LuaFunction tickFun) {
		onTickFunction = tickFun;
	}
	
	public final void setPeriod(long period) {
		this.period = period;
		// A running schedule keeps its old period, so it is cancelled and rescheduled. The restart
		// applies the executeWhenStart rule again.
		if (started) {
			stop();
			start();
		}
	}
	
	public final void start() {
		// With executeWhenStart the first tick comes at once; otherwise it waits one period. For
		// example, period 500 with the flag off gives ticks at 500, 1000, 1500 ms.
		start(executeWhenStart ? 0 : period);
	}
	
	public final void start(long delay) {
		// Calls made while started are ignored, so start keeps at most one repeating task.
		// Timer.schedule rejects a non-positive period, and period stays 0 unless it was given.
		if (!started) {
			schedule(tickTask = new TickerTask(this), delay, period);
			started = true;
		}
	}
	
	/**
	 * Schedules a one-shot tick at now plus delay, whether or not the ticker is started. stop does
	 * not cancel it; only the returned task can.
	 */
	public final TickerTask startOnce(long delay) {
		Date date = new Date();
		date.setTime(date.getTime() + delay);
		TickerTask task = new TickerTask(this);
		schedule(task, date);
		return task;
	}
	
	public final void stop() {
		if (started) {
			// Only the task is cancelled, not the Timer, so the Timer thread stays usable and
			// start can schedule again.
			tickTask.cancel();
			tickTask = null;
			started = false;
		}
	}
}
