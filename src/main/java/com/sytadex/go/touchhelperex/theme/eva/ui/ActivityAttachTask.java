package com.sytadex.go.touchhelperex.theme.eva.ui;

/**
 * Builds the child views of the view once an activity is attached.
 */
class ActivityAttachTask implements Runnable {
	final EvaView view;

	ActivityAttachTask(EvaView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Builds nothing if setActivity(null) ran before the post fired.
		if (view.activity != null) {
			view.initChildViews();
		}
	}

}
