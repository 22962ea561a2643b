/*
 * Mutable holder for one call log entry: name, number, location, timestamp, date, call type and
 * duration. The field defaults are all overwritten by the constructor, which also accepts nulls.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import java.sql.Date;

public class CallRecord {
    public String name = "";
    public String number = "";
    public String location = "";
    public long timestamp = 0;
    public Date date = null;
    public int callType = 0;
    public long duration = 0;

    public CallRecord(String name, String number, long timestamp, Date date, int callType, String location, long duration) {
        this.name = name;
        this.number = number;
        this.timestamp = timestamp;
        this.date = date;
        this.callType = callType;
        this.location = location;
        this.duration = duration;
    }

}
