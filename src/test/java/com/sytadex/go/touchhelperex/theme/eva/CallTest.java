/*
 * Drives the call element and its contact picker against a call log and contacts registered
 * through StandInProvider. setUp seeds six contacts with numbers, one photo and a numberless
 * contact before each test, and tearDown clears them. Tests add call log rows, open the panel, tap
 * to the call element, and check the recent-calls list, the picker's grouped rows, the favourites
 * row and the calls a tap starts. The picker is built from the panel's result request, and confirm
 * stops it and hands its result back to the panel, so openPicker must run before pick and confirm.
 */
package com.sytadex.go.touchhelperex.theme.eva;

import static com.sytadex.go.touchhelperex.theme.eva.AppsTest.waitFor;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.find;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.startPanel;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.ui.play.PlayLayout;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.CallContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.SelectContactActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h569dp-360dpi")
public class CallTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's call log. */
    public static class PhoneCallLog extends StandInProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Passes the caller's selection, arguments and sort order unchanged to the calls
            // table.
            return select("calls", projection, selection, args, order);
        }
    }

    /** The phone's contacts: the contact list, one contact, its numbers, and photo rows. */
    public static class PhoneContacts extends StandInProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> path = uri.getPathSegments();
            // Routes by path: contacts alone lists contacts, contacts/<id> reads that one row by
            // _id, any other path with more than one segment reads phones, and a single-segment
            // one reads photos.
            if (path.get(0).equals("contacts")) {
                return path.size() == 1 ? select("contacts", projection, selection, args, order)
                        : select("contacts", projection, "_id = ?", new String[] { path.get(1) }, null);
            }
            return select(path.size() > 1 ? "phones" : "photos", projection, selection, args, order);
        }
    }

    @Before
    public void setUp() {
        StandInProvider.register(PhoneCallLog.class, "call_log",
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, date INTEGER, type INTEGER, duration INTEGER)");
        StandInProvider.register(PhoneContacts.class, "com.android.contacts",
                "CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, sort_key TEXT, photo_id INTEGER, has_phone_number INTEGER)",
                "CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)",
                "CREATE TABLE photos (_id INTEGER PRIMARY KEY, data15 BLOB)");
        // Contacts get ids 1 to 6 in this order, each with one phone row, and sort_key equals the
        // name, so sorting by it is alphabetical.
        String[][] people = { { "Zoe", "555-0101" }, { "Adam", "555-0102" }, { "Bea", "555-0103" },
                { "Anna", "555-0104" }, { "Carl", "555-0105" }, { "Dora", "555-0106" } };
        for (int i = 0; i < people.length; i++) {
            StandInProvider.insert("contacts", "_id", i + 1, "display_name", people[i][0], "sort_key", people[i][0],
                    "photo_id", 0, "has_phone_number", 1);
            StandInProvider.insert("phones", "contact_id", i + 1, "data1", people[i][1]);
        }
        // Only Bea, id 3, gets a photo: photo_id 50 points at a photos row holding the SmsTest PNG
        // bytes in data15.
        StandInProvider.db.execSQL("UPDATE contacts SET photo_id = 50 WHERE _id = 3");
        StandInProvider.db.execSQL("INSERT INTO photos (_id, data15) VALUES (50, ?)", new Object[] { SmsTest.PNG });
        // This contact has has_phone_number 0, and the picker's expected rows leave it out.
        StandInProvider.insert("contacts", "_id", 9, "display_name", "No Number", "sort_key", "No Number",
                "photo_id", 0, "has_phone_number", 0);
    }

    @After
    public void tearDown() {
        StandInProvider.reset();
    }

    private static void call(String name, String number, long age) {
        // Each call is dated age milliseconds before now, so a smaller age is a newer call.
        StandInProvider.insert("calls", "name", name, "number", number, "date", System.currentTimeMillis() - age,
                "type", CallLog.Calls.INCOMING_TYPE, "duration", 30);
    }

    /**
     * Kept as a controller so a test can destroy the panel and so the picker's request and result
     * go to this activity.
     */
    private ActivityController<EvaThActivity> panel;

    private CallContainer openCallElement() throws Exception {
        panel = startPanel();
        PlayLayout play = (PlayLayout) find(panel.get(), PlayLayout.class);
        tap(play, 360, 600);
        tap(play, 90, 100);
        CallContainer calls = (CallContainer) find(play, CallContainer.class);
        assertEquals(View.VISIBLE, calls.getVisibility());
        return calls;
    }

    private static ViewGroup callList(CallContainer calls) {
        // The recent-calls list is the first child of the container's last child.
        return (ViewGroup) ((ViewGroup) calls.getChildAt(calls.getChildCount() - 1)).getChildAt(0);
    }

    private static ViewGroup favouriteRow(CallContainer calls) {
        // Child 3 of the container holds the favourites; child 2 is the add button that openPicker
        // taps.
        return (ViewGroup) calls.getChildAt(3);
    }

    private static String text(View row) {
        return ((TextView) row).getText().toString();
    }

    @Test
    public void recentCallsShowNewestFirstFollowTheLogAndATapCalls() throws Exception {
        call("Adam", "555-0102", 3 * 3600 * 1000L);
        // Ages of 3 h, 1 min and 1 h give the newest-first order 555-0999, Bea, Adam; the unnamed
        // call shows the number alone, and named ones show the name, two spaces, then the number.
        call(null, "555-0999", 60 * 1000L);
        call("Bea", "555-0103", 3600 * 1000L);
        CallContainer calls = openCallElement();
        final ViewGroup list = callList(calls);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("555-0999", text(list.getChildAt(0)));
        assertEquals("Bea  555-0103", text(list.getChildAt(1)));

        call("Carl", "555-0105", 0);
        // A new row does not reach the list by itself; the test expects the change notification on
        // the call log URI to trigger a reload.
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("Carl  555-0105", text(list.getChildAt(0)));

        call("Dora", "555-0106", 5 * 3600 * 1000L);
        call("Zoe", "555-0101", 6 * 3600 * 1000L);
        app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        waitFor(() -> list.getChildCount() == 6);
        // Final newest-first order: Carl at age 0, the unnamed call, Bea, Adam, Dora at 5 h, Zoe
        // at 6 h.
        String[] numbers = { "555-0105", "555-0999", "555-0103", "555-0102", "555-0106", "555-0101" };
        for (int i = 0; i < numbers.length; i++) {
            View row = list.getChildAt(i);
            // The row is scrolled into view first so the tap lands on it when the list is longer
            // than the screen, and earlier starts are cleared so the next read is this tap's
            // ACTION_CALL.
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            shadowOf(app).clearNextStartedActivities();
            tap(row, row.getWidth() / 2, row.getHeight() / 2);
            Intent dial = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, dial.getAction());
            assertEquals(Uri.parse("tel:" + numbers[i]), dial.getData());
        }
    }

    private SelectContactActivity openPicker(CallContainer calls) throws Exception {
        View add = calls.getChildAt(2);
        tap(add, add.getWidth() / 2, add.getHeight() / 2);
        ShadowActivity.IntentForResult request = shadowOf(panel.get()).getNextStartedActivityForResult();
        assertEquals(SelectContactActivity.class.getName(), request.intent.getComponent().getClassName());
        // The request code must differ from 1, the code the apps chooser uses in AppsTest, so the
        // two results are told apart.
        assertTrue(request.requestCode != 1);
        pickerController = Robolectric.buildActivity(SelectContactActivity.class, request.intent).setup();
        final SelectContactActivity picker = pickerController.get();
        final ListView list = (ListView) picker.findViewById(R.id.contact_list);
        // The adapter loads asynchronously; waiting for a first row keeps rows and pick from
        // reading an empty list.
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Kept for confirm, which delivers the picker's result against this request.
        lastRequest = request;
        return picker;
    }

    private ShadowActivity.IntentForResult lastRequest;
    private ActivityController<SelectContactActivity> pickerController;

    /** OK on the picker: it closes, and the panel gets its result. */
    private void confirm(SelectContactActivity picker) {
        picker.findViewById(R.id.large_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker is stopped and destroyed before the panel receives its result.
        pickerController.pause().stop().destroy();
        shadowOf(panel.get()).receiveResult(lastRequest.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The list's rows: a letter for a separator, else the contact's name. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh view is built per position instead of reading on-screen children, so rows
            // covers the whole adapter even past the visible area; a visible alpha_layout marks a
            // separator.
            View row = list.getAdapter().getView(i, null, list);
            boolean separator = row.findViewById(R.id.alpha_layout).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(separator ? R.id.alpha_text : R.id.contact_name)).getText().toString());
        }
        return rows;
    }

    private static void pick(ListView list, String name) {
        // The position counts separators too, so in A, Adam, Anna, B, Bea the name Bea is at 4.
        int position = rows(list).indexOf(name);
        list.setSelection(position);
        // setSelection only takes effect on the next layout, so the looper is idled before the
        // adapter position is turned into a child index relative to the first visible position.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, position);
    }

    @Test
    public void pickedContactsBecomeFavouritesThatStayAndCall() throws Exception {
        CallContainer calls = openCallElement();
        SelectContactActivity picker = openPicker(calls);
        ListView list = (ListView) picker.findViewById(R.id.contact_list);
        // Separators come from first letters: Adam and Anna under A, and so on; the numberless
        // contact is absent.
        assertEquals(java.util.Arrays.asList("A", "Adam", "Anna", "B", "Bea", "C", "Carl", "D", "Dora", "Z", "Zoe"),
                rows(list));
        TextView header = (TextView) ((View) PanelTest.field(list, "headerView")).findViewById(R.id.alpha_text);
        assertEquals("A", header.getText().toString());
        // The pinned header must be wider than its left padding plus the measured width of A, so
        // the letter fits.
        assertTrue(header.getWidth() > header.getPaddingLeft() + header.getPaint().measureText("A"));
        pick(list, "Bea");
        pick(list, "Zoe");
        assertEquals("2", ((TextView) picker.findViewById(R.id.select_number)).getText().toString());
        // The picker goes through stop and restart before confirming; two favourites afterwards
        // show that the picks survive it.
        pickerController.pause().stop().restart().start().resume();
        confirm(picker);
        ViewGroup favourites = favouriteRow(calls);
        assertEquals(2, favourites.getChildCount());
        assertEquals("Bea", text(((ViewGroup) favourites.getChildAt(0)).getChildAt(1)));
        final ImageView photo = (ImageView) ((ViewGroup) favourites.getChildAt(0)).getChildAt(0);
        // Bea's photo loads asynchronously; the test expects its bitmap, taken from the photos
        // row, to be 1 pixel wide.
        waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 1);

        // The panel is destroyed and a new one opened, so the two favourites must come back from
        // what was saved, in pick order: Bea, then Zoe.
        panel.pause().stop().destroy();
        calls = openCallElement();
        favourites = favouriteRow(calls);
        assertEquals(2, favourites.getChildCount());
        assertEquals("Zoe", text(((ViewGroup) favourites.getChildAt(1)).getChildAt(1)));
        shadowOf(app).clearNextStartedActivities();
        View zoe = favourites.getChildAt(1);
        tap(zoe, zoe.getWidth() / 2, zoe.getHeight() / 2);
        assertEquals(Uri.parse("tel:555-0101"), shadowOf(app).getNextStartedActivity().getData());

        // A long press on a favourite removes it, leaving one.
        zoe.performLongClick();
        assertEquals(1, favouriteRow(calls).getChildCount());
    }

    @Test
    public void thePickerListsContactsAddedSinceAndRefusesMoreThanFourWithTheTip() throws Exception {
        CallContainer calls = openCallElement();
        SelectContactActivity first = openPicker(calls);
        ListView list = (ListView) first.findViewById(R.id.contact_list);
        pick(list, "Adam");
        confirm(first);
        // Eve is inserted after the first picker closed; the second picker must list her, so it
        // reads the contacts anew each time it opens.
        StandInProvider.insert("contacts", "_id", 10, "display_name", "Eve", "sort_key", "Eve",
                "photo_id", 0, "has_phone_number", 1);

        SelectContactActivity picker = openPicker(calls);
        list = (ListView) picker.findViewById(R.id.contact_list);
        // Adam, already a favourite, is expected to be left out of the picker.
        assertTrue(!rows(list).contains("Adam"));
        assertTrue(rows(list).contains("Eve"));
        for (String name : new String[] { "Anna", "Bea", "Carl" }) pick(list, name);
        // Anna, Bea and Carl plus Adam make four favourites; Dora as a fifth is refused with the
        // tip toast, and the counter stays at this picker's 3 picks.
        pick(list, "Dora");
        // Idling 200 ms of looper time lets the toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(app.getString(R.string.select_contact_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) picker.findViewById(R.id.select_number)).getText().toString());
        confirm(picker);
        assertEquals(4, favouriteRow(calls).getChildCount());
        // At four favourites the picker must still open with a non-empty list, as openPicker
        // checks.
        openPicker(calls);
    }
}
