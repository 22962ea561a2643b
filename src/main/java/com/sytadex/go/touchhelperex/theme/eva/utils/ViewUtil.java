package com.sytadex.go.touchhelperex.theme.eva.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;

public class ViewUtil {
	/**
	 * True only for views implementing EvaViewListener.
	 */
	public static boolean isEvaView(View view) {
		return view != null && view instanceof EvaViewListener;
	}

	/**
	 * Starts the activity, in a new task when the context is no Activity. A missing activity is
	 * logged, not thrown.
	 */
	public static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtil.logException("ViewUtil", e);
		}
	}
}
