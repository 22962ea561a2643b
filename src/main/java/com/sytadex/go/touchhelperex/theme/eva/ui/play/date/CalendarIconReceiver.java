/*
 * On any intent it receives, the receiver asks its CalendarIcon to refresh the day text; which
 * broadcasts arrive depends on how it is registered.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CalendarIconReceiver extends BroadcastReceiver{

    final CalendarIcon icon ;
    CalendarIconReceiver( CalendarIcon icon ){
        this.icon = icon ;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.icon.updateDayText();
    }
}
