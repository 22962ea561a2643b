package com.sytadex.go.touchhelperex.theme.eva.utils;

import android.view.View;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;

public class ViewUtil {
	/**
	 * True only for views implementing EvaViewListener.
	 */
	public static boolean isEvaView(View view) {
		return view != null && view instanceof EvaViewListener;
	}
}
