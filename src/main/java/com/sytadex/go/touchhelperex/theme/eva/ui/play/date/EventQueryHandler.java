/*
 * Runs an asynchronous query through CalendarProvider for events from now until a fixed time of
 * day seven days ahead. Each returned row becomes a CalendarEvent; the events are sorted by local
 * start time, and the first upcoming event not dismissed becomes the current event.
 * queryUpcomingEvents starts the query, and AsyncQueryHandler later calls onQueryComplete, which
 * rebuilds the shared list under a lock and hands the result to the callback. The same list and
 * current-event objects are reused across queries.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.sytadex.go.touchhelperex.theme.eva.constants.CalendarColumns;
import com.sytadex.go.touchhelperex.theme.eva.constants.QueryTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * asyn query event
 *
 *
 */
public class EventQueryHandler extends AsyncQueryHandler{

    private QueryCallback callback;

    /**
     * Guards events and currentEvent while onQueryComplete rebuilds them and runs the callback.
     */
    private volatile ReentrantLock lock = new ReentrantLock();

    /**
     * Cleared and refilled on each completed query; the callback receives this same instance, not
     * a copy.
     */
    private ArrayList events = new ArrayList() ; //List<CalendarEvent>;

    /**
     * A single instance that pickCurrentEvent resets and refills; its rowId stays -100 when no
     * event qualifies.
     */
    private CalendarEvent currentEvent;

    public EventQueryHandler(ContentResolver cr, QueryCallback callback){
        super(cr);
        this.currentEvent = new CalendarEvent();
        this.setCallback(callback);
    }

    public void setCallback(QueryCallback callback){
        this.callback = callback;
    }

    public void queryUpcomingEvents(){
        // The window starts at the current moment and ends seven days later, at the time of day
        // fixed by QueryTime.
        Calendar calendar = Calendar.getInstance();
        long current = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        calendar.set(Calendar.HOUR_OF_DAY, QueryTime.HOUR);
        calendar.set(Calendar.MINUTE, QueryTime.MINUTE);
        calendar.set(Calendar.SECOND, QueryTime.SECOND);
        calendar.set(Calendar.MILLISECOND, QueryTime.MILLISECOND);
        long end = calendar.getTimeInMillis();

        String selection = null ;

        // No selection is sent on API 14 and above; CalendarProvider hands selection only to its
        // fallback query anyway.
        if( Build.VERSION.SDK_INT >= 14){
            // no extra selection on API 14+
        }else if( Build.VERSION.SDK_INT >= 8){
            // Older calendar schemas are filtered in SQL: not deleted (API 8 and above), in a
            // selected calendar, and eventStatus other than 2, with a null status kept.
            selection = "(deleted = 0) AND (selected = 1) AND ((eventStatus <> 2) or (eventStatus is null ))";
        }else{
            selection = "(selected = 1) AND ((eventStatus <> 2) or (eventStatus is null ))";
        }
        String sortOrder = "begin ASC,title ASC" ;
        // onQueryComplete does not read token 0 or the null cookie. The URI becomes
        // CONTENT_URI/<now>/<end>, which matches the provider's GET_EVENT_BY_DATE pattern.
        this.startQuery(0,
                null,
                ContentUris.withAppendedId(ContentUris.withAppendedId(Uri.parse(CalendarProvider.CONTENT_URI_STRING), current), end),
                CalendarColumns.eventColumns,
                selection,
                null,
                sortOrder);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor){
        // The lock is released in finally, even if parsing or the callback throws.
        lock.lock();
        try{
            events.clear();
            if(cursor != null){
                cursor.moveToFirst();
                Calendar c = Calendar.getInstance();
                long timeZoneOffset = 0L;
                long timeZoneDSTOffset = 0L;
                // Columns are matched by name, so their order in the cursor doesn't matter, and
                // unknown columns are ignored.
                while(!cursor.isAfterLast()){
                    String[] columnNames = cursor.getColumnNames();
                    CalendarEvent event = new CalendarEvent();
                    for(int i = 0; i < columnNames.length; i++){
                        String columnName = columnNames[i];
                        int index = cursor.getColumnIndex(columnName);
                        if(columnName.equals("_id")){
                            event.rowId = cursor.getLong(index);
                        }else if(columnName.equals("title")){
                            event.title = cursor.getString(index);
                        }else if(columnName.equals("begin")){
                            event.begin = cursor.getLong(index);
                        }else if(columnName.equals("end")){
                            event.end = cursor.getLong(index);
                        }else if(columnName.equals("allDay")){
                            event.allDay = cursor.getInt(index);
                        }else if(columnName.equals("eventLocation")){
                            event.eventLocation = cursor.getString(index);
                        }else if(columnName.equals("event_id")){
                            event.eventId = cursor.getLong(index);
                        }

                    }

                    // convert to local time
                    if(event.allDay == 1){
                        // All-day events are shifted by the device's zone and DST offsets. At
                        // UTC+8 with no DST, a begin of 00:00 UTC becomes 16:00 UTC the previous
                        // day, which is local midnight.
                        timeZoneOffset = c.get(Calendar.ZONE_OFFSET);
                        timeZoneDSTOffset = c.get(Calendar.DST_OFFSET);
                        event.startTimeLocal = event.begin - timeZoneDSTOffset - timeZoneOffset;
                    }else{
                        // Timed events keep begin unchanged as their local start.
                        event.startTimeLocal = event.begin;
                    }

                    events.add(event);
                    cursor.moveToNext();
                }
            }

            // sort from earliest to latest
            Collections.sort(events, new EventTimeComparator(this));

            // pick the current event
            pickCurrentEvent();

            // At this point the list is sorted earliest first and currentEvent holds the first
            // future event not dismissed. The callback runs while the lock is still held, and its
            // first argument is always false.
            if(callback != null){
                callback.onEventsLoaded(false, this.currentEvent, this.events);
            }
        }finally{
            lock.unlock();
            // The cursor is closed after the callback returns, so callbacks get only the copied
            // CalendarEvent objects.
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * Compares startTimeLocal with the current time: at 10:00, events starting at 09:00 and 11:00
     * give the 11:00 one. If none qualifies, currentEvent stays in its reset state.
     */
    private void pickCurrentEvent(){
        currentEvent.reset();

        long now = Calendar.getInstance().getTimeInMillis();
        for( Iterator it = events.iterator() ; it.hasNext() ;){
            CalendarEvent event = (CalendarEvent) it.next() ;
            if(event.startTimeLocal >= now && !event.dismissed){
                currentEvent.copyFrom(event);
                break ;
            }
        }
    }
}
