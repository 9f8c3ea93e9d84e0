/*
 * Widget provider whose only role is to pass the analog clock Lua script path to
 * BaseWidgetProvider.
 */
package com.velrilio.widget;

public final class AnalogClockWidgetNoConfigureProvider extends BaseWidgetProvider {
	public AnalogClockWidgetNoConfigureProvider() {
    	super("widget/analog_clock.lua");
    }

}
