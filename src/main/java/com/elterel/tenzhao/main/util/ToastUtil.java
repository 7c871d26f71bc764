/*
 * Shows messages through one shared Toast that is reused, so a new message updates the toast
 * already shown.
 */
package com.elterel.tenzhao.main.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

	private static Toast mToast;
	
	public static void show(Context context, String text) {
		// A null context or an empty text returns at once and shows nothing.
		if(context == null || TextUtils.isEmpty(text)) return;
		
		// Texts longer than 10 characters get LENGTH_LONG, for example one of 11 characters. Texts
		// of 10 or fewer get LENGTH_SHORT.
		int duration = text.length() > 10 ? Toast.LENGTH_LONG :  Toast.LENGTH_SHORT;
		// The Toast is created from the first valid context and reused after that. Contexts passed
		// in later calls are not used.
		if(mToast == null) {
			mToast = Toast.makeText(context, text, duration);
		}else{
			mToast.setText(text);
			mToast.setDuration(duration);
		}
		mToast.show();
	}
}
