/*
 * Widget provider whose only role is to pass the one-word Lua script path to BaseWidgetProvider.
 */
package com.velrilio.widget;

public final class OneWordWidgetNoConfigureProvider extends BaseWidgetProvider {
	public OneWordWidgetNoConfigureProvider() {
    	super("widget/oneword.lua");
    }
}
