/*
 * Logs any object's string form at debug level under tag "JG". A null logs as "null".
 */
package com.calrelio.topapp.dongmannv.util;

import android.util.Log;

public class L {
	public static void l(Object info) {
		if (true) {

			Log.d("JG", info + "");
		}
	}

}
