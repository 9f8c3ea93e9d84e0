/*
 * Timer-thread task that, while its ticker is enabled, posts an empty message so the tick itself
 * runs on the handler's thread.
 */
package com.mirono;

import java.util.TimerTask;

final class TickerTask extends TimerTask {
	private final TimeTicker ticker;
	
	public TickerTask(TimeTicker owner) {
		ticker = owner;
	}

	@Override
	public void run() {
		if (!ticker.enabled) return;
		ticker.handler.sendEmptyMessage(0);
	}
	
}
