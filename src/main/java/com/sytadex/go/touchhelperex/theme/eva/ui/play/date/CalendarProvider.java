/*
 * Content provider that serves calendar event data read-only. Only a "RecordSet/<begin>/<end>" URI
 * returns rows, copied into a MatrixCursor shaped by the caller's projection. On API 14 and above
 * it first queries CalendarContract.Instances for the window, and falls back to the instances URI
 * from CalendarUris when that yields no rows. Below API 14 it uses only the fallback. Insert,
 * update, delete and getType do nothing.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.date;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;

import com.sytadex.go.touchhelperex.theme.eva.constants.CalendarUris;

/**
 * 处理日历provider数据,
 * 该类为日历相关的基本实现类, API 14及以上优先通过CalendarContract.Instances查询
 */
public class CalendarProvider extends ContentProvider {

	/**
	 * 公开的uri, 提供给日历相关组件调用
	 */
	public final static Uri CONTENT_URI = Uri.parse("content://com.sytadex.go.touchhelperex.theme.eva.calendarprovider/RecordSet");

	/**
	 * String form of CONTENT_URI; EventQueryHandler parses it and appends begin and end to build
	 * its query URI.
	 */
	public final static String CONTENT_URI_STRING = CONTENT_URI.toString();

    /**
     * Match codes for the UriMatcher; only GET_EVENT_BY_DATE leads to a query.
     */
    private final static int GET_EVENTS = 0, GET_EVENT_BY_ID = 1, GET_EVENT_BY_DATE = 2;

    private final static UriMatcher uriMatcher;

    static{
        // -1 is the code for the root and for any path that matches no pattern, so such URIs fall
        // through the switch in query and get null.
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI("com.sytadex.go.touchhelperex.theme.eva.calendarprovider", "RecordSet/*/*", GET_EVENT_BY_DATE);
        uriMatcher.addURI("com.sytadex.go.touchhelperex.theme.eva.calendarprovider", "RecordSet/*", GET_EVENT_BY_ID);
        uriMatcher.addURI("com.sytadex.go.touchhelperex.theme.eva.calendarprovider", "RecordSet", GET_EVENTS);
    }

	/**
	 * Cached from getContext() in onCreate, while the query helpers call getContext() directly.
	 */
	private Context context;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Write operations are no-ops that report 0 affected rows.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Nothing is stored; every insert returns null.
		return null;
	}

	@Override
	public boolean onCreate() {
		// onCreate only caches the context; returning true reports successful creation.
		if (context == null) {
			context = this.getContext();
		}
		return true;
	}

    /**
     * 只有GET_EVENT_BY_DATE规则返回数据,其他两个规则返回null
     */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
        // Stays null for GET_EVENTS, GET_EVENT_BY_ID and unmatched URIs.
        Cursor cursor = null ;
        switch(uriMatcher.match(uri)){
            case GET_EVENTS:
                break;
            case GET_EVENT_BY_ID:
                break;
            case GET_EVENT_BY_DATE:
                // query events between the dates
                Long begin = null;
                try{
                    // Segment 0 is "RecordSet", so segments 1 and 2 carry begin and end in
                    // milliseconds; for .../RecordSet/1000/2000, begin is 1000.
                    begin = Long.valueOf(uri.getPathSegments().get(1));
                }catch(NumberFormatException e){
                    // A non-numeric segment is rethrown as IllegalArgumentException naming the bad
                    // value.
                    throw new IllegalArgumentException("Cannot parse begin " + uri.getPathSegments().get(1));
                }

                Long end = null;
                try{
                    end = Long.valueOf(uri.getPathSegments().get(2));
                }catch(NumberFormatException e){
                    throw new IllegalArgumentException("Cannot parse end " + uri.getPathSegments().get(2));
                }

                // CalendarContract is available from API 14, so this branch alone may call
                // queryInstances.
                if(Build.VERSION.SDK_INT >= 14){
					Log.i("go calendar" , "14 qurey method");
                    cursor = this.queryInstances(projection, begin , end);
                    // queryInstances returns an empty MatrixCursor rather than null when it fails,
                    // so a count of 0 covers both "no events" and errors. The fallback then runs
                    // with the caller's selection and sort order, which queryInstances does not
                    // use.
                    if(cursor == null || cursor.getCount() == 0){
                        cursor = queryEventsFromResolver(this, projection, selection, selectionArgs, sortOrder, begin, end);
                    }
                }else{
                    // Below API 14 only the resolver path is used.
                    cursor = queryEventsFromResolver(this, projection, selection, selectionArgs, sortOrder, begin, end);
                }
                break;
        }
        return cursor ;
	}

    /**
     * Queries the CalendarUris instances URI with begin and end appended, e.g. .../1000/2000, and
     * copies each row into a MatrixCursor shaped by projection. Projection columns not handled
     * below stay null in the row. Errors are printed and whatever rows were copied so far are
     * returned.
     */
    private MatrixCursor queryEventsFromResolver(CalendarProvider context,
                                                 String[] projection,
                                                 String selection,
                                                 String[] selectionArgs,
                                                 String sortOrder,
                                                 long begin,
                                                 long end){
        // The result takes the caller's projection as its column names, and the copy loop reads
        // projection.length, so a null projection ends in the catch with an empty result.
        MatrixCursor mc = new MatrixCursor(projection);
        Cursor cursor = null;
        try{
            // query using events table
            Uri eventUri = Uri.parse(CalendarUris.INSTANCES_URI);

            // withAppendedId adds each number as a new path segment: begin first, then end.
            Uri uri = ContentUris.withAppendedId(eventUri, begin);
            uri = ContentUris.withAppendedId(uri, end);
            cursor = context.getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            if(cursor != null){
                // build each matrix from the content provider rows
                cursor.moveToFirst();
                // The count check keeps an empty cursor from adding any rows.
                int count = cursor.getCount();
                while(count > 0 && !cursor.isAfterLast()){
                    int length = projection.length;
                    Object[] row = new Object[length];
                    for(int i = 0; i < length; i++){
                        String columnName = projection[i];
                        // Each value is looked up by column name in the source cursor and read
                        // with the type that fits the column, e.g. "_id" as long and "allDay" as
                        // int.
                        if(columnName.equals("_id")){
                            int index = cursor.getColumnIndex("_id");
                            row[i] = cursor.getLong(index);
                        }else if(columnName.equals("title")){
                            int index = cursor.getColumnIndex("title");
                            row[i] = cursor.getString(index);
                        }else if(columnName.equals("begin")){
                            int index = cursor.getColumnIndex("begin");
                            row[i] = cursor.getLong(index);
                        }else if(columnName.equals("end")){
                            int index = cursor.getColumnIndex("end");
                            row[i] = cursor.getLong(index);
                        }else if(columnName.equals("eventLocation")){
                            int index = cursor.getColumnIndex("eventLocation");
                            row[i] = cursor.getString(index);
                        }else if(columnName.equals("color")){
                            int index = cursor.getColumnIndex("color");
                            row[i] = cursor.getInt(index);
                        }else if(columnName.equals("allDay")){
                            int index = cursor.getColumnIndex("allDay");
                            row[i] = cursor.getInt(index);
                        }else if(columnName.equals("event_id")){
                            int index = cursor.getColumnIndex("event_id");
                            row[i] = cursor.getLong(index);
                        }
                    }
                    mc.addRow(row);
                    cursor.moveToNext();
                }
            }
        }catch(SQLiteException e){
            // Database errors are only printed, which leaves a partial or empty result.
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // The source cursor can be closed here because its values were already copied into mc.
            if(cursor != null){
                cursor.close();
            }
        }
        return mc;

    }

    /**
     * Same row copying as queryEventsFromResolver, but the source is CalendarContract.Instances
     * for the begin–end window. No selection or sort order is passed, so rows come in whatever
     * order that query returns.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private MatrixCursor queryInstances(String[] projection,
                                        long begin,
                                        long end){
        MatrixCursor mc = new MatrixCursor(projection);
        Cursor cursor = null;
        try{
            // query using instances table
            Cursor instanceCursor = CalendarContract.Instances.query(getContext().getContentResolver(), projection, begin, end);
            cursor = instanceCursor;
            if(cursor != null){
                // build each matrix from the content provider rows
                cursor.moveToFirst();
                int count = cursor.getCount();
                while(count > 0 && !cursor.isAfterLast()){
                    int length = projection.length;
                    Object[] row = new Object[length];
                    for(int i = 0; i < length; i++){
                        String columnName = projection[i];
                        if(columnName.equals("_id")){
                            int index = cursor.getColumnIndex("_id");
                            row[i] = cursor.getLong(index);
                        }else if(columnName.equals("title")){
                            int index = cursor.getColumnIndex("title");
                            row[i] = cursor.getString(index);
                        }else if(columnName.equals("begin")){
                            int index = cursor.getColumnIndex("begin");
                            row[i] = cursor.getLong(index);
                        }else if(columnName.equals("end")){
                            int index = cursor.getColumnIndex("end");
                            row[i] = cursor.getLong(index);
                        }else if(columnName.equals("eventLocation")){
                            int index = cursor.getColumnIndex("eventLocation");
                            row[i] = cursor.getString(index);
                        }else if(columnName.equals("eventColor")){
                            int index = cursor.getColumnIndex("eventColor");
                            row[i] = cursor.getInt(index);
                        }else if(columnName.equals("allDay")){
                            int index = cursor.getColumnIndex("allDay");
                            row[i] = cursor.getInt(index);
                        }else if(columnName.equals("event_id")){
                            int index = cursor.getColumnIndex("event_id");
                            row[i] = cursor.getLong(index);
                        }
                    }
                    mc.addRow(row);
                    cursor.moveToNext();
                }
            }
        }catch(SQLiteException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return mc;
    }

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Update is a no-op returning 0.
		return 0;
	}

}
