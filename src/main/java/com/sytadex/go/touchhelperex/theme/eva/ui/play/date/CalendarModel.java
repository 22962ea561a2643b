/*
 * Builds an EventQueryHandler on the context's content resolver and starts an upcoming-events
 * query on request. Results go to the callback given to the constructor.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

import android.content.Context;

import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

/**
 *
 * 加载日历事件并通过回调返回结果
 *
 */
public class CalendarModel{

    private EventQueryHandler queryHandler;

    public CalendarModel( Context context , QueryCallback callback ){
        if(context == null){
            LogUtil.logException("CalendarModel", new Exception("Context is null in CalendarModel!"));
        }else{
            queryHandler = new EventQueryHandler(context.getContentResolver(),callback);
        }
    }

    /**
     * The query runs asynchronously; results arrive later through the callback, not as a return
     * value.
     */
    public void loadEvents(){
        queryHandler.queryUpcomingEvents();
    }
}
