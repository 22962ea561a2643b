/*
 * Lets the user pick apps on a selectable grid and returns the chosen package names to the caller.
 * DataLoadThread loads the app list while a progress bar shows; it is given this activity, the
 * handler made in the constructor and the AppDataHandler. On confirm, an unchanged selection just
 * closes the activity. Otherwise the choice is saved on a DataSaveThread and the names are
 * returned under the key APPsDetailContainer reads.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppDataHandler;
import com.sytadex.go.touchhelperex.theme.eva.appconfig.AppItem;
import com.sytadex.go.touchhelperex.theme.eva.utils.CollectionUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.DotIndicator;
import com.sytadex.go.touchhelperex.theme.eva.utils.components.ScrollListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChoiceAPPsActivity extends Activity implements View.OnClickListener, ScrollListener {
	SelectableGridView gridView;
	List initialPkgs;
	Button confirmButton;
	ProgressBar loadingBar;
	private DotIndicator indicator;
	private Button cancelButton;
	private AppDataHandler appsLoader;


	private Handler handler; 
	public ChoiceAPPsActivity() {
		// The handler is created with the activity object, before onCreate, so it exists when the
		// load thread starts.
		handler = new ChoiceHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_apps_layout);
		
		initViews();
	}
	
	private void initViews() {
		gridView = (SelectableGridView) findViewById(R.id.multi_check_viewgroup);
		indicator = (DotIndicator) findViewById(R.id.indicator);

		cancelButton = (Button) findViewById(R.id.cancle_btn);
		confirmButton = (Button) findViewById(R.id.finish_btn);
		confirmButton.setEnabled(false); // 因为还没加载完
		loadingBar = (ProgressBar) findViewById(R.id.loading);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		appsLoader = new AppDataHandler(this);
		loadingBar.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.INVISIBLE);// 先不显示

		// Loading runs off the main thread and is started only after every view has been looked up
		// and set to its loading state.
		new DataLoadThread(this, handler, appsLoader).start();
	}
	
	
	@Override
	public void onScrollStart(int fromIndex, int toIndex) {
		if (indicator != null) {
			indicator.setCount(toIndex);
		}
		
	}

	@Override
	public void onScrollEnd(int fromIndex, int toIndex) {
		if (indicator != null) {
			indicator.setCurrent(toIndex);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.finish_btn:
				if(gridView != null) {
					List apps =gridView.getCheckedItems();
					List packages = new ArrayList();
					
					for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
						AppItem item = (AppItem) iterator.next();
						packages.add(item.packageName);
					}
					// initialPkgs holds the package names the selection is compared against. When
					// listsEqual reports them equal, no result is set, so the caller gets
					// RESULT_CANCELED and keeps its list.
					if (CollectionUtil.listsEqual(initialPkgs, packages)) {
						// 未进行修改, 不保存
						finish();
						return;
					}
					
					// Saving starts on its own thread, and the activity finishes without waiting
					// for it.
					new DataSaveThread(apps, appsLoader).start();
					Intent intent = new Intent();
					intent.putStringArrayListExtra("app_for_choice_pkgs_key", toPkgList(apps));
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			case R.id.cancle_btn:
				// Cancel returns an empty intent, which APPsDetailContainer.onResult ignores
				// because the result code is not RESULT_OK.
				setResult(RESULT_CANCELED, new Intent());
				finish();
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (gridView != null) {
			gridView.release();
		}
	}
	
	private ArrayList toPkgList(List apps) {
		ArrayList list = new ArrayList();
		// A null or empty list yields an empty list, never null.
		if (apps == null || apps.size() <= 0) {
			return list;
		}
		
		for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
			AppItem app = (AppItem) iterator.next();
			list.add(app.packageName);
		}
		return list;
	}
}
