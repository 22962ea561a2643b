/*
 * Switch handler for the reboot tile. It probes for root by writing a command into an su process,
 * and uses the result to choose the toggle action and to report state. Without root, toggle
 * broadcasts a toast request that carries the reboot_tips string; with root, it starts
 * RebootActivity. broadcastState sends STATUS 0 when root is available and 1 otherwise. After
 * release clears the context, toggle and broadcastState do nothing.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.content.Intent;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.io.DataOutputStream;
import java.io.OutputStream;

class RebootHandler implements SwitchHandler {
	private Context context;

	public RebootHandler(Context context) {
		this.context = context;
	}

	/**
	 * Probes for root by running echo through su; only a zero exit code counts as available.
	 */
	protected static boolean isRootAvailable(){
		int res = execRootCommand("echo test");
		if (res == 0) {
			return true;
		}else{
			return false;
		}
	}

	// Runs the command in a root shell; returns -1 on failure
	protected static int execRootCommand(String command) {  
		Process process = null;  

		try {
			process = Runtime.getRuntime().exec("su");  
			OutputStream outs = process.getOutputStream();  
			DataOutputStream os = new DataOutputStream(outs);  
			// The command is followed by exit so that su's shell ends and waitFor can return.
			os.writeBytes(command + "\n");  
			os.flush();  
			os.writeBytes("exit\n");  
			os.flush();  
			process.waitFor();  
			return process.exitValue();
		} catch (Exception e) {
			LogUtil.logException("RebootHandler", e);
		} finally {
			// Also closes the process's streams.
			if (process != null) {
				process.destroy();
			}
		}
		// Reached only when starting, writing to or waiting on su throws. A result of -1 means the
		// probe failed, which is distinct from su's own exit code.
		return -1;
	} 

	@Override
	public void toggle() {
		if (null != context) {
			if(!isRootAvailable()){
				Intent intent = new Intent("com.sytadex.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
				intent.putExtra("extra_toast_string", context.getResources().getString(R.string.reboot_tips));
				context.sendBroadcast(intent);
			}else{			
				Intent intent = new Intent(context, RebootActivity.class);
				// Needed because the stored context is not necessarily an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void broadcastState() {
		if (null != context) {
			Intent intent = new Intent("touch_helper_theme_eva_switch_reboot_change");

			if(isRootAvailable()){
				intent.putExtra("STATUS", 0);
			}else{	
				intent.putExtra("STATUS", 1);
			}
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void release() {
		context = null;
	}

	@Override
	public int getType() {
		return 7;
	}
}
