/*
 * Builds an app-shortcut panel from three children: a background image, an APPsDetailContainer
 * that shows the chosen apps, and an edit button in the top-right corner. Tapping the button opens
 * ChoiceAPPsActivity with request code 1. The activity result must be routed back through
 * onResult, which hands it to the detail container so it can rebuild its items. Layout uses the
 * width and height inherited from BaseElements.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sytadex.go.touchhelperex.theme.eva.EvaViewListener;
import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppItem;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.BaseElements;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.ViewUtil;

public class APPsContainer extends BaseElements implements View.OnClickListener, EvaViewListener {
	APPsDetailContainer detailContainer;
	private Button addButton;
	/**
	 * Button size in pixels, read from dimension resources at construction and used only in
	 * onLayout.
	 */
	private int buttonWidth;
	private int buttonHeight;
	
	/**
	 * Time of the last accepted edit click; it starts at 0, so the first click always passes.
	 */
	private long lastClickTime;
	private AppItem launcherInfo;
	
	public APPsContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public APPsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public APPsContainer(Context context) {
		super(context);
		initViews();
	}
	private void initViews() {
		loadButtonSize();
		image = new ImageView(getContext());
		image.setBackgroundResource(R.drawable.apps_bg);
		addView(image);
		
		detailContainer = new APPsDetailContainer(getContext());
		addView(detailContainer);
		
		addButton = new Button(getContext());
		addButton.setBackgroundResource(R.drawable.sms_edit);
		// The fixed id 517 is what onClick switches on.
		addButton.setId(517);
		addButton.setOnClickListener(this);
		addView(addButton);
		
		launcherInfo = new AppItem();
		launcherInfo.packageName = "com.sytadex.go.launcherex";
		launcherInfo.activityName = "com.jiubang.ggheart.apps.desks.diy.GoLauncher";
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The detail container fills the panel inset by paddingSize on all sides, and the button
		// sits over its top-right corner inside the same padding.
		detailContainer.layout(DisplayUtil.paddingSize, DisplayUtil.paddingSize, width - DisplayUtil.paddingSize, height - DisplayUtil.paddingSize);
		addButton.layout(width - DisplayUtil.paddingSize - buttonWidth, DisplayUtil.paddingSize, width - DisplayUtil.paddingSize, DisplayUtil.paddingSize + buttonHeight);
	}
	
	private void loadButtonSize()	{
		buttonWidth = (int) getResources().getDimension(R.dimen.add_btn_w);
		buttonHeight = (int) getResources().getDimension(R.dimen.add_btn_h);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case 517 : 
				long current = System.currentTimeMillis();
				// Clicks within 500 ms of the last accepted one are dropped: if one was accepted
				// at 1000, a click at 1300 is ignored and one at 1600 is accepted.
				if (current - lastClickTime >= 500) {
					lastClickTime = current;
					Intent intent = new Intent(getContext(), ChoiceAPPsActivity.class);
					// Only an Activity context can receive the result. Any other context needs
					// FLAG_ACTIVITY_NEW_TASK to start an activity, and then no result comes back
					// to refresh the list.
					if (getContext() instanceof Activity) {
						((Activity) getContext()).startActivityForResult(intent, 1);
					} else {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					}
				}
				break;

			default:
				break;
		}
		
	}
	
	@Override
	public void onShow() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
	}
	
	@Override
	public void onResult(int requestCode, int resultCode, Intent data) {
		// The result is forwarded only when ViewUtil.isEvaView accepts the detail container.
		if (ViewUtil.isEvaView(detailContainer)) {
			detailContainer.onResult(requestCode, resultCode, data);
		}
	}
	
}
