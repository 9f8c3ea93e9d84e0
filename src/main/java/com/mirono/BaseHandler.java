/*
 * A Handler bound to the Looper of whichever thread constructs it.
 */
package com.mirono;

import android.os.Handler;
import android.os.Looper;

public class BaseHandler extends Handler
{

	protected BaseHandler()
	{
		super(Looper.myLooper());
	}

}
