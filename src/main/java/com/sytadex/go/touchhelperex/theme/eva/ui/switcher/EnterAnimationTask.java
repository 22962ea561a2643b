/*
 * A Runnable that starts the slide_top_in animation on EditActivity's linearContainer, meant to be
 * posted when the page first opens.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.view.animation.AnimationUtils;

import com.sytadex.go.touchhelperex.theme.eva.R;

/**
 * Slides the page in on its first open.
 */
class EnterAnimationTask implements Runnable {

	final EditActivity activity;

	EnterAnimationTask(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.linearContainer.startAnimation(
				AnimationUtils.loadAnimation(activity, R.anim.slide_top_in));
	}
}
