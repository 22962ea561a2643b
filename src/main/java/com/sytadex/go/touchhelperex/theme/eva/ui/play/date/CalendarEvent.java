/*
 * Holds one calendar event row as plain public fields, filled from a cursor by the query handler.
 * reset and copyFrom let a single instance be reused as the current-event holder instead of
 * allocating a new one.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

/**
 * calendar event
 *
 */
public class CalendarEvent {
	/**
	 * 数据库中行的值
	 */
	public long rowId;

	public long eventId;

	/**
	 * 日程事件的标题
	 */
	public String title;

	public long end; 

	public long begin; 

	public int allDay;

	public String eventLocation;

	public long startTimeLocal;

    public boolean valid ;

    public boolean dismissed ;

	public CalendarEvent() {
		// -100 marks an event not loaded from any cursor row; reset restores the same value.
		this.rowId = -100;
        this.valid = true ;
        this.dismissed = false ;
	}

    /**
     * dismissed is not touched here, so a dismissed flag survives a reset.
     */
    public void reset(){
        this.valid = true ;
        this.rowId = -100;
        this.title = "";
        this.end = 0;
        this.begin = 0;
        this.allDay = 0;
        this.eventLocation = "";
        this.eventId = 0;
        this.startTimeLocal = 0;
    }

    /**
     * Copies every field except dismissed; the String fields end up sharing the same references as
     * the source.
     */
    public void copyFrom(CalendarEvent model){
        this.valid = model.valid ;
        this.rowId = model.rowId;
        this.title = model.title;
        this.end = model.end;
        this.begin = model.begin;
        this.allDay = model.allDay;
        this.eventLocation = model.eventLocation;
        this.eventId = model.eventId;
        this.startTimeLocal = model.startTimeLocal;
    }
}
