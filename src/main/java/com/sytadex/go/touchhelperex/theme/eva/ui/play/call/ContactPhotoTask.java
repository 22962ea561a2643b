package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import java.io.ByteArrayInputStream;

/**
 * Loads a contact photo on a worker thread and reports the result to the
 * loader's handler: what 0 with the bitmap on success, what 1 otherwise.
 */
class ContactPhotoTask implements Runnable {

	/**
	 * Its context, handler and getDefaultBitmap() are used from the worker thread.
	 */
	final IconLoader loader;
	private final long contactId;

	ContactPhotoTask(IconLoader loader, long contactId) {
		this.loader = loader;
		this.contactId = contactId;
	}

	@Override
	public void run() {

		Cursor cursor = null;
		try {
			cursor = loader.context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI, new String[] { Photo.PHOTO },
					Photo._ID + "='" + contactId + "'", null, null);
			// Only the first row is used. With no row, nothing is sent. A null cursor throws here
			// and the catch swallows it, so again nothing is sent.
			if (cursor.moveToFirst()) {
				byte[] photoBytes = cursor.getBlob(0);
				Bitmap bitmap = photoBytes == null ? null : BitmapFactory.decodeStream(
						new ByteArrayInputStream(photoBytes));

				Bundle data = new Bundle();
				// The "_id" entry lets the receiver match the reply to its contact.
				data.putLong("_id", contactId);

				// A missing, undecodable or empty blob falls back to the default bitmap. Message 1 is
				// sent only if that is null too.
				bitmap = bitmap != null ? bitmap : loader.getDefaultBitmap();
				if (bitmap != null) {
					if (loader.handler != null) {
						Message callBackMessage = loader.handler.obtainMessage(
								0, bitmap);
						callBackMessage.setData(data);
						loader.handler.sendMessage(callBackMessage);
					}
				} else {
					if (loader.handler != null) {
						Message callBackMessage = loader.handler
								.obtainMessage(1);
						callBackMessage.setData(data);
						loader.handler.sendMessage(callBackMessage);
					}
				}
			}
		} catch (Exception e) {
			// ignore
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
