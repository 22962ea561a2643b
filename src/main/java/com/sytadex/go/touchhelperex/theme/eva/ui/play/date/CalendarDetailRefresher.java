/*
 * Rebuilds the detail container's pages from its event list: one page per event, or a single
 * placeholder page when there are none. It then resets the scroller to the first page and notifies
 * the selection listener. Because it is a Runnable, the caller decides when the rebuild runs.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

import com.sytadex.go.touchhelperex.theme.eva.utils.fling.DragHelper;

class CalendarDetailRefresher implements Runnable{

    final CalendarDetailContainer container ;

    CalendarDetailRefresher( CalendarDetailContainer container ){
        this.container = container ;
    }

    @Override
    public void run() {
        // Old pages are removed first so that repeated runs don't stack duplicate pages.
        container.removeAllViews();
        if( container.events != null && container.events.size() > 0 ){
            int size = container.events.size();
            for(int i = 0; i < size; i++){
                CalendarDetailItem item  = new CalendarDetailItem(container.getContext());
                item.setEvent((CalendarEvent) container.events.get(i));
                // Labels are one-based: the event at index 1 of 5 gets "(2/5)".
                item.setEventId("(" + (i+1)+ "/" + size + ")");
                container.addView(item);
            }
            container.scroller.setPageCount(size);
            // Fling is enabled only when there is more than one page to move between.
            DragHelper.setFlingEnabled(container, size > 1);
        }else{
            CalendarDetailItem item  = new CalendarDetailItem(container.getContext());
            item.setEvent(null);
            item.setEventId("(0/0)");
            container.addView(item);
            container.scroller.setPageCount(1);
            DragHelper.setFlingEnabled(container, false);
        }
        container.scroller.setCurrentPage(0);
        container.scroller.setSize(container.width , container.height);
        //通知
        container.notifySelection();
    }
}
