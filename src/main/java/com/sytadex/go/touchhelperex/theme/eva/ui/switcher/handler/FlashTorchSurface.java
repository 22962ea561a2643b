/*
 * Opens the camera once its surface exists, attaches the preview to the surface, sets torch flash
 * mode and starts the preview, which keeps the LED lit. Any failure while opening releases the
 * camera. Destroying the surface releases it too, and release does nothing once the camera is
 * gone.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera preview that keeps the LED torch on while it is shown.
 */
class FlashTorchSurface extends SurfaceView implements SurfaceHolder.Callback {

	private Camera camera;

	static boolean isFlashAvailable(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	FlashTorchSurface(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
			camera.startPreview();
		} catch (Exception e) {
			release();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}

	void release() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Nulling the camera makes later release calls, from surfaceDestroyed or the activity,
			// do nothing.
			camera = null;
		}
	}
}
