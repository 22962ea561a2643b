/*
 * Full-screen panel activity that hosts an EvaView and ties its containers to the lifecycle:
 * started on resume, paused on pause and stop, destroyed on destroy. It broadcasts start and stop
 * actions. After the first resume it schedules a one-time start of PersistentService through
 * ServiceStartHandler with a 1000 ms delay. Closing by back or by an upward swipe finishes with a
 * slide animation and turns the ConfigManager enabled setting back on.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;

import com.sytadex.go.touchhelperex.theme.eva.db.ConfigManager;
import com.sytadex.go.touchhelperex.theme.eva.ui.EvaView;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.ReflectUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.gesture.SwipeListener;

public class EvaThActivity extends SelfConstructActivity implements SwipeListener {

	/**
	 * Null after onDestroy; every lifecycle callback checks it before use.
	 */
	private EvaView evaView;
	
	/**
	 * Keeps the delayed service start from being sent on every resume.
	 */
	private boolean startScheduled;
	
	private Handler startHandler = new ServiceStartHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayUtil.initMetrics(this);
		DisplayUtil.loadStatusBarHeight(this);
		ReflectUtil.overrideTransition(EvaThActivity.this, R.anim.slide_self_top_in, R.anim.slide_top_out);
		ReflectUtil.setPersistent(this, true);
		
		// 初始化主界面
		evaView = (EvaView) LayoutInflater.from(this).inflate(R.layout.touchhelper_eva_layout, null);
		evaView.setActivity(this);
		evaView.initTouchHelper(this, null);

		setContentView(evaView);
	}

	@Override
	protected void onStart() {
		sendBroadcast(new Intent("com.sytadex.go.touchhelperex.theme.onstart.action"));
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (evaView != null) {
			evaView.startContainers();
		}
		
		// start the persistent service once, shortly after the first resume
		if (!startScheduled && startHandler != null) {
			startScheduled = true;
			// What 255 is the only code ServiceStartHandler acts on.
			startHandler.sendEmptyMessageDelayed(255, 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (evaView != null) {
			evaView.pauseContainers();
		}
	}

	@Override
	protected void onStop() {
		sendBroadcast(new Intent("com.sytadex.go.touchhelperex.theme.onstop.action"));
		super.onStop();
		if (evaView != null) {
			evaView.pauseContainers();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (evaView != null) {
			evaView.destroyContainers();
			// Detaches the activity from the view before dropping the reference, so the view holds
			// no link to the destroyed activity.
			evaView.setActivity(null);
			evaView = null;
		}
		// Nulling the handler makes any later onResume skip scheduling; a message already queued
		// is not removed and still runs.
		startHandler = null;
		startScheduled = false;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		closePanel();
		super.onBackPressed();
	}

	/**
	 * finish is called before the transition is overridden, so the slide-out animation applies to
	 * this close; the enabled flag is written only when it was off.
	 */
	private void closePanel() {
		finish();
        ReflectUtil.overrideTransition(EvaThActivity.this, R.anim.slide_top_in, R.anim.slide_self_top_out);
		if (!ConfigManager.getInstance(this).isEnabled()) {
        	ConfigManager.getInstance(this).setEnabled(true);
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (evaView != null) {
        	// Forwards results so that activities started from the panel's view get their answers
        	// back through EvaView.
        	evaView.dispatchActivityResult(requestCode, resultCode, data);
        }
    }
	
	@Override
	public void onSwipeLeft(MotionEvent motionEvent) {
	}
	
	@Override
	public void onSwipeRight(MotionEvent motionEvent) {
	}

	/**
	 * An upward swipe is the only gesture that acts; the other three are empty.
	 */
	@Override
	public void onSwipeUp(MotionEvent motionEvent) {
		closePanel();
	}
	
	@Override
	public void onSwipeDown(MotionEvent motionEvent) {
	}
}
