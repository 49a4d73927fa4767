/*
 * Shares one static Handler, tied to the looper of the thread that initializes this class.
 */
package com.example.kachin_keyboard_flutter.h;

import android.os.Handler;

public class MainThreadHandler {

	private static final Handler handler = new Handler();

	public static void postDelayed(Runnable runnable, int delay) {
		handler.postDelayed(runnable, delay);
	}

	public static void cancelAll(){
		handler.removeCallbacksAndMessages(null);
	}

}
