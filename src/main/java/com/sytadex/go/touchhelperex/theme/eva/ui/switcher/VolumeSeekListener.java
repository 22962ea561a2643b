/*
 * Maps a slider's id to an audio stream, scales its position to that stream's range and sets the
 * volume. For the ring stream it also moves the ringer mode between normal and vibrate or silent,
 * and updates the warning text.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.sytadex.go.touchhelperex.theme.eva.R;

/**
 * Sets the volume of the stream that a slider stands for. Ring volume 0 puts the phone in
 * vibrate or silent mode, and the warning text says so.
 */
class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final EditActivity activity;

	VolumeSeekListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made in code are ignored, so setting a slider's progress never writes a volume
		// back.
		if (!fromUser) {
			return;
		}
		int stream;
		switch (seekBar.getId()) {
			case R.id.slider1:
				stream = AudioManager.STREAM_RING;
				break;
			case R.id.slider2:
				stream = AudioManager.STREAM_MUSIC;
				break;
			case R.id.slider3:
				stream = AudioManager.STREAM_ALARM;
				break;
			default:
				// Any slider that is not one of the first three controls the notification stream.
				stream = AudioManager.STREAM_NOTIFICATION;
				break;
		}
		AudioManager audioManager = activity.audioManager;
		// Example: progress 50 on a slider of max 100, with a ring maximum of 7, gives 3.5, which
		// rounds to 4.
		int volume = Math.round(progress * audioManager.getStreamMaxVolume(stream)
				/ (float) seekBar.getMax());
		audioManager.setStreamVolume(stream, volume, 0);
		if (stream == AudioManager.STREAM_RING) {
			// At 0 the ringer goes to vibrate if vibration is enabled, otherwise to silent.
			// Raising the volume again restores normal mode.
			if (volume == 0 && activity.isRingerAudible()) {
				audioManager.setRingerMode(activity.isVibrateEnabled()
						? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT);
			} else if (volume > 0 && !activity.isRingerAudible()) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
			// The text is cleared while the ringer is audible and otherwise names the mode that is
			// now set.
			activity.warmText.setText(activity.isRingerAudible() ? "" : activity.getString(
					activity.isVibrateEnabled() ? R.string.ringer_vibrate : R.string.ringer_silent));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
