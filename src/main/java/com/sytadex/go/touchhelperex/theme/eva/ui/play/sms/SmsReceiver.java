package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

class SmsReceiver extends BroadcastReceiver {
	final SmsContainer container;
	SmsReceiver(final SmsContainer container) {
		this.container = container;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			// The pdus extra holds one byte array per part of one message: the first part makes the
			// entry and the later ones extend its body.
			Object[] messages = (Object[]) bundle.get("pdus");
			SmsEntry newEntry = null;
			for (Object object : messages) {
				SmsMessage message = SmsMessage.createFromPdu((byte[]) object);
				String messageBody = message.getMessageBody();
				long sentTime = message.getTimestampMillis();
				String address = message.getOriginatingAddress();
				// If any of these is not ready yet, the remaining parts are dropped.
				if (container.smsLoader == null || container.smsData == null || container.smsList == null) {
					break;
				}
				if (newEntry != null) {
					newEntry.setBody(newEntry.getBody() + messageBody);
				} else {
					// The unread count rises once per message, not once per part.
					container.smsData.setCount(container.smsData.getCount() + 1);
					container.smsData.setAddress(address);
					container.smsData.setPhoto(container.smsLoader.getContactPhoto(address));
					
					newEntry = new SmsEntry();
					newEntry.setBody(messageBody);
					newEntry.setAddress(address);
					newEntry.setContactName(container.smsLoader.getContactName(address));
					newEntry.setDate(sentTime);
					
					// Inserted at the front to keep the newest-first order of the inbox query.
					container.smsList.add(0, newEntry);
				}
				if (container.detailContainer != null) {
					container.detailContainer.setSmsList(container.smsList);
				}
			}
		}
	}
}
