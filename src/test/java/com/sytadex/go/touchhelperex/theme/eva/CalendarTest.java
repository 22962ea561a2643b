/*
 * Drives the calendar element of the panel against a phone calendar registered through
 * StandInProvider. Each test fills an instances table with events offset from now, opens the
 * panel, taps through to the date element and waits for its pages. It then checks the page title,
 * what a tap starts and what the add button starts. The table and registration are cleared after
 * every test, so each test must seed its own events before opening the element.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.find;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.openPanel;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.swipe;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.ui.play.PlayLayout;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.date.CalendarDetailContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.date.DateContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h569dp-360dpi")
public class CalendarTest {

    /**
     * HOUR is a long, so products such as 10 * 24 * HOUR (864,000,000) and the begin arithmetic
     * stay in long.
     */
    private static final long HOUR = 3600 * 1000L;

    /** The phone's calendar: instances overlapping the /when/begin/end window, earliest first. */
    public static class PhoneCalendar extends StandInProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An instances URI has the path segments instances, when, begin, end, so indexes 2 and
            // 3 are the window bounds; a row is kept if it ends at or after the window start and
            // begins at or before its end, that is, if it overlaps the window.
            List<String> path = uri.getPathSegments();
            return select("instances", projection, "end >= ? AND begin <= ?",
                    new String[] { path.get(2), path.get(3) }, "begin ASC");
        }
    }

    private static void phoneCalendarHolds(long... beginsFromNow) {
        StandInProvider.register(PhoneCalendar.class, "com.android.calendar", "CREATE TABLE instances (_id INTEGER PRIMARY KEY,"
                + " title TEXT, begin INTEGER, end INTEGER, eventLocation TEXT, allDay INTEGER, event_id INTEGER)");
        long now = System.currentTimeMillis();
        for (long begin : beginsFromNow) {
            // Titles and ids come from whole hours by integer division: a begin of 2 h gives Event
            // at 2h and event_id 102, 5 h gives 105, and -5 h gives 95. Each event lasts one hour.
            StandInProvider.insert("instances", "title", "Event at " + begin / HOUR + "h", "begin", now + begin,
                    "end", now + begin + HOUR, "allDay", 0, "event_id", 100 + begin / HOUR);
        }
    }

    @After
    public void tearDown() {
        StandInProvider.reset();
    }

    private static DateContainer openCalendarElement() throws InterruptedException {
        EvaThActivity activity = openPanel();
        PlayLayout play = (PlayLayout) find(activity, PlayLayout.class);
        // The test expects these two fixed taps to leave the date element visible.
        tap(play, 360, 600);
        tap(play, 450, 100);
        DateContainer date = (DateContainer) find(play, DateContainer.class);
        assertEquals(View.VISIBLE, date.getVisibility());
        ViewGroup pages = (ViewGroup) find(date, CalendarDetailContainer.class);
        // Waits up to 100 rounds of 20 ms for the pages to load; unlike waitFor it returns without
        // failing, leaving the tests' assertions to catch an empty result.
        for (int i = 0; i < 100 && pages.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return date;
    }

    private static String title(ViewGroup date) {
        // The first TextView found under the date element is taken as its title, which reads
        // (current/total).
        return ((TextView) find(date, TextView.class)).getText().toString();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void upcomingEventsShowInTimeOrderAndASwipeOrTapFollowsThem() throws Exception {
        // Begins of 26 h, 2 h, 5 h and 10 days. The test expects three pages, so the ten-day event
        // falls outside the queried window, and pages come in begin order 2 h, 5 h, 26 h whatever
        // the insert order.
        phoneCalendarHolds(26 * HOUR, 2 * HOUR, 5 * HOUR, 10 * 24 * HOUR);
        DateContainer date = openCalendarElement();
        CalendarDetailContainer pages = (CalendarDetailContainer) find(date, CalendarDetailContainer.class);
        assertEquals("(1/3)", title(date));
        started();

        tap(pages, pages.getWidth() / 2, pages.getHeight() / 2);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The first page is the 2 h event, id 102, opened through its Events URI.
        assertEquals(Uri.withAppendedPath(CalendarContract.Events.CONTENT_URI, "102"), view.getData());

        swipe(pages, pages.getWidth() * 0.8f, pages.getWidth() * 0.1f, pages.getHeight() / 2);
        assertEquals("(2/3)", title(date));
        tap(pages, pages.getWidth() / 2, pages.getHeight() / 2);
        assertEquals(Uri.withAppendedPath(CalendarContract.Events.CONTENT_URI, "105"), started().getData());

        swipe(pages, pages.getWidth() * 0.8f, pages.getWidth() * 0.1f, pages.getHeight() / 2);
        assertEquals("(3/3)", title(date));
        // Two swipes left to right from page 3 bring the title back to page 1.
        swipe(pages, pages.getWidth() * 0.1f, pages.getWidth() * 0.8f, pages.getHeight() / 2);
        swipe(pages, pages.getWidth() * 0.1f, pages.getWidth() * 0.8f, pages.getHeight() / 2);
        assertEquals("(1/3)", title(date));
    }

    @Test
    public void addButtonOpensTheNewEventScreen() throws Exception {
        phoneCalendarHolds(2 * HOUR);
        DateContainer date = openCalendarElement();
        started();
        View add = date.findViewById(516);
        tap(add, add.getWidth() / 2, add.getHeight() / 2);
        Intent insert = started();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
    }

    @Test
    public void withoutUpcomingEventsTheNoEventPageShows() throws Exception {
        // One event began 5 h ago and ended 4 h ago, and the other is 9 days ahead; the test
        // expects neither in the window, so the title reads (0/0) and a single empty page shows.
        phoneCalendarHolds(-5 * HOUR, 9 * 24 * HOUR);
        DateContainer date = openCalendarElement();
        CalendarDetailContainer pages = (CalendarDetailContainer) find(date, CalendarDetailContainer.class);
        assertEquals("(0/0)", title(date));
        assertEquals(1, pages.getChildCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.calendar_no_upcoming_event),
                PanelTest.field(pages.getChildAt(0), "emptyText"));
        started();
        tap(pages, pages.getWidth() / 2, pages.getHeight() / 2);
        // A tap on the empty page must start nothing.
        assertEquals(null, started());
    }
}
