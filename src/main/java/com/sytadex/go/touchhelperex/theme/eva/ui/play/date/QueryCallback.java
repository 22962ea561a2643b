package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

public interface QueryCallback{

    /**
     * The shown caller always passes current as false, a CalendarEvent, and an ArrayList of
     * CalendarEvent.
     */
    public void onEventsLoaded(boolean current,
                               Object event,
                               Object upcomingEvents); //boolean current, CalendarEvent currentEvent, ArrayList<CalendarEvent> upcomingEvents
}
