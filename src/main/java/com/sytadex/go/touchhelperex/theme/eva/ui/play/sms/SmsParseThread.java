/*
 * Turns the inbox cursor from SmsQueryHandler into at most ten SmsEntry objects, off the handler's
 * thread, and looks up a contact name for each one by its address. It holds the owner's lock while
 * rebuilding the owner's shared list and notifying the listener, so overlapping parse threads run
 * one after another. The cursor is closed in the finally block.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.sms;

import android.database.Cursor;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

class SmsParseThread extends Thread {
    final SmsQueryHandler owner;
    private Cursor cursor;

    public SmsParseThread(SmsQueryHandler owner, Cursor cursor) {
        this.owner = owner;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        owner.lock.lock();
        try {
            if (owner.smsList == null) {
                owner.smsList = new ArrayList<SmsEntry>();
            }
            owner.smsList.clear();
            if (cursor != null) {
                cursor.moveToFirst();
                // Stops at ten entries; loadInbox sorts newest first, so these are the ten most
                // recent messages.
                while (!cursor.isAfterLast() && owner.smsList.size() < 10) {
                    SmsEntry smsEntry;
                    // Columns are matched by name, so only the six named here are read and any
                    // other columns are ignored.
                    String[] colNames = cursor.getColumnNames();
                    smsEntry = new SmsEntry();
                    for (int i = 0; i < colNames.length; i++) {
                        String colName = colNames[i];
                        int colIndex = cursor.getColumnIndex(colName);
                        if (colName.equals("_id")) {
                            smsEntry.setMessageId(cursor.getLong(colIndex));
                        } else if (colName.equals("address")) {
                            smsEntry.setAddress(cursor.getString(colIndex));
                        } else if (colName.equals("body")) {
                            smsEntry.setBody(cursor.getString(colIndex));
                        }                           
                        else if (colName.equals("date")) { 
                            // The date is read as a string and parsed; a non-numeric value throws,
                            // and the catch below logs it and ends the whole parse.
                            smsEntry.setDate(Long.parseLong(cursor.getString(colIndex))); 
                        } else if (colName.equals("type")) { 
                            smsEntry.setType(cursor.getInt(colIndex)); 
                        } else if (colName.equals("read")) { 
                            smsEntry.setRead(cursor.getInt(colIndex)); 
                        } 
                    }
                    
                    // Entries built from the cursor never have a name yet, so this lookup runs for
                    // every row.
                    if (smsEntry.getContactName() == null
                            || "".equals(smsEntry.getContactName())) {
                        smsEntry.setContactName(owner.lookupContactName(smsEntry.getAddress()));
                    }
                    
                    owner.smsList.add(smsEntry);
                    cursor.moveToNext();
                }
            }
            if (owner.listener != null && owner.smsList != null) {
                @SuppressWarnings("unchecked")
                List<SmsEntry> list = (List<SmsEntry>) owner.smsList.clone();
                owner.listener.onEvent(true, new Object(), list);
            }
        } catch (Exception e) {
            LogUtil.logException(SmsQueryHandler.class.getSimpleName(), e);
        } finally {
            owner.lock.unlock();
            if (cursor != null) {
                cursor.close();
            }
        }

        super.run();
    }
}
