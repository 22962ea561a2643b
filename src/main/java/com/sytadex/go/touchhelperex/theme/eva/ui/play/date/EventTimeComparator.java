/*
 * Comparator that orders CalendarEvent objects by ascending startTimeLocal.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

import java.util.Comparator;

class EventTimeComparator implements Comparator{

    final EventQueryHandler owner ;
    EventTimeComparator( EventQueryHandler owner){
        this.owner = owner ;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return this.compareEvents((CalendarEvent)lhs , (CalendarEvent)rhs);
    }

    public int compareEvents(CalendarEvent e1, CalendarEvent e2){
        // Explicit comparisons avoid overflow from subtracting longs: 100 against 200 gives -1,
        // and equal times give 0.
        return (e1.startTimeLocal < e2.startTimeLocal)?-1:((e1.startTimeLocal == e2.startTimeLocal)?0:1);
    }
}
