package com.sytadex.go.touchhelperex.theme.eva;

import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.field;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.find;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.openPanel;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.swipe;
import static com.sytadex.go.touchhelperex.theme.eva.PanelTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.ui.play.PlayLayout;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.sms.SmsContainer;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.sms.SmsDetailItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h569dp-360dpi")
public class SmsTest {

    private static final long HOUR = 3600 * 1000L;

    /** The phone's messages: content://sms (any selection) and content://sms/inbox (type 1). */
    public static class PhoneSms extends StandInProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if ("inbox".equals(uri.getLastPathSegment())) {
                selection = "type = 1";
            }
            return select("sms", projection, selection, args, order);
        }
    }

    /** The phone's contacts: lookups by number, and a contact's photo. */
    public static class PhoneContacts extends StandInProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> path = uri.getPathSegments();
            // A path starting with contacts is a photo lookup: the second segment is the contact
            // id, and only data15 is returned whatever the projection. Any other path ends in a
            // number matched against data1. The sort order is ignored in both cases.
            if (path.get(0).equals("contacts")) {
                return select("phones", new String[] { "data15" }, "contact_id = ?", new String[] { path.get(1) }, null);
            }
            return select("phones", projection, "data1 = ?", new String[] { uri.getLastPathSegment() }, null);
        }
    }

    @Before
    public void setUp() {
        // Column names such as data1 and data15 are the ones PhoneContacts selects on.
        StandInProvider.register(PhoneSms.class, "sms",
                "CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, type INTEGER, read INTEGER)");
        StandInProvider.register(PhoneContacts.class, "com.android.contacts",
                "CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT, data15 BLOB)");
    }

    @After
    public void tearDown() {
        // Drops the providers and their rows, so the next test starts empty.
        StandInProvider.reset();
    }

    private static void message(String address, String body, long age, int type, int read) {
        // The date is now minus age, so a larger age means an older message. Type 1 is received
        // and read 0 is unread.
        StandInProvider.insert("sms", "address", address, "body", body, "date", System.currentTimeMillis() - age,
                "type", type, "read", read);
    }

    private static SmsContainer openSmsElement() throws Exception {
        EvaThActivity activity = openPanel();
        PlayLayout play = (PlayLayout) find(activity, PlayLayout.class);
        tap(play, 360, 600);
        // The first tap brings up the honeycomb. x = 270 is the centre PanelTest uses for the
        // element with id 2, which shows the SmsContainer.
        tap(play, 270, 100);
        SmsContainer sms = (SmsContainer) find(play, SmsContainer.class);
        assertEquals(View.VISIBLE, sms.getVisibility());
        // Messages load off the main thread. Up to 100 rounds of 20 ms sleep and a looper idle
        // wait until smsData is set and a page exists; after that the method returns anyway and
        // the caller's asserts fail.
        for (int i = 0; i < 100 && (field(sms, "smsData") == null || pages(sms).getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return sms;
    }

    private static ViewGroup pages(SmsContainer sms) {
        // The parent of the first SmsDetailItem found is the group holding all pages; the call
        // throws NullPointerException if there is none.
        return (ViewGroup) find(sms, SmsDetailItem.class).getParent();
    }

    private static String text(SmsContainer sms, String view) throws Exception {
        return ((TextView) field(sms, view)).getText().toString();
    }

    private static String body(View page) {
        // The first TextView in a page is its message body.
        return ((TextView) find(page, TextView.class)).getText().toString();
    }

    /** A GSM SMS-DELIVER PDU from a national number, with a 7-bit body of plain letters. */
    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address length counts digits, not bytes.
        out.write(from.length());
        out.write(0x81);
        // Digits go two to a byte with the pair swapped, and an odd count is padded with F. "5551"
        // writes 0x55, then 0x15.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        for (int i = 0; i < 7; i++) out.write(i == 0 ? 0x62 : 0x11);
        // The body length is the number of 7-bit characters, not bytes.
        out.write(body.length());
        int bits = 0, count = 0;
        for (char c : body.toCharArray()) {
            // Each character's 7 bits sit above the bits still pending, and every full byte is
            // written low end first. "Hel" packs into 0xC8 and 0x32, and 0x1B is flushed after the
            // loop.
            bits |= (c & 0x7F) << count;
            count += 7;
            while (count >= 8) {
                out.write(bits & 0xFF);
                bits >>= 8;
                count -= 8;
            }
        }
        if (count > 0) out.write(bits & 0xFF);
        return out.toByteArray();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inboxShowsNewestFirstWithUnreadCountAndNewMessagesArrive() throws Exception {
        message("5551", "Lunch at noon", 3 * HOUR, 1, 0);
        message("5552", "Call me back", HOUR, 1, 1);
        message("5553", "Running late", 2 * HOUR, 1, 0);
        // A type 2 row is left out of the inbox. The other three sort newest first: 5552, 5553,
        // 5551.
        message("5559", "Sent by me", 0, 2, 1);
        StandInProvider.insert("phones", "contact_id", 7, "display_name", "Bob", "data1", "5552");
        StandInProvider.insert("phones", "contact_id", 8, "display_name", "Ann", "data1", "5551");
        SmsContainer sms = openSmsElement();
        ViewGroup pages = pages(sms);

        // 5552 shows as Bob; 5553 has no contact row.
        assertEquals(3, pages.getChildCount());
        assertEquals("Bob", field(pages.getChildAt(0), "contactName"));
        assertEquals("Call me back", body(pages.getChildAt(0)));
        TextView shown = (TextView) find(pages.getChildAt(0), TextView.class);
        // The body must fit its view without an ellipsis; NATIVE graphics mode gives real text
        // measurement.
        PanelTest.drawFrames(shown, 1);
        Layout lines = shown.getLayout();
        assertEquals(0, lines.getEllipsisCount(lines.getLineCount() - 1));
        assertTrue(lines.getLineBottom(lines.getLineCount() - 1) <= shown.getHeight());
        assertEquals("5553", field(pages.getChildAt(1), "contactName"));
        assertTrue(text(sms, "titleView").endsWith("(1/3)"));
        // Two unread messages, from 5551 and 5553, which have read 0.
        assertEquals("2", text(sms, "unreadView"));

        // A leftward drag from 80% to 10% of the width turns to the second page.
        swipe(pages, pages.getWidth() * 0.8f, pages.getWidth() * 0.1f, pages.getHeight() / 2);
        assertTrue(text(sms, "titleView").endsWith("(2/3)"));

        // Two PDUs from one sender form one message: "Hel" and "lo" join into "Hello".
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] { pdu("5551", "Hel"), pdu("5551", "lo") });
        RuntimeEnvironment.getApplication().sendBroadcast(received);
        shadowOf(Looper.getMainLooper()).idle();
        // The new message takes the first page, the title goes back to 1 of 4 and the unread count
        // rises to 3.
        assertEquals(4, pages.getChildCount());
        assertEquals("Ann", field(pages.getChildAt(0), "contactName"));
        assertEquals("Hello", body(pages.getChildAt(0)));
        assertTrue(text(sms, "titleView").endsWith("(1/4)"));
        assertEquals("3", text(sms, "unreadView"));

        // Clears earlier starts, so the next read is the reply.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(pages, pages.getWidth() / 2, pages.getHeight() / 2);
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, reply.getAction());
        assertEquals(Uri.parse("smsto:5551"), reply.getData());
    }

    @Test
    public void unreadSenderPhotoShows() throws Exception {
        message("5551", "Lunch at noon", HOUR, 1, 0);
        // Raw SQL binds the PNG bytes as the contact's data15 blob, which the photo lookup
        // returns.
        StandInProvider.db.execSQL("INSERT INTO phones (contact_id, display_name, data1, data15) VALUES (8, 'Ann', '5551', ?)",
                new Object[] { PNG });
        SmsContainer sms = openSmsElement();
        assertNotNull(((ImageView) field(sms, "photoView")).getDrawable());
    }

    @Test
    public void emptyInboxShowsTheNoSmsText() throws Exception {
        SmsContainer sms = openSmsElement();
        ViewGroup pages = pages(sms);
        // With no messages, a single page holds the no_sms text and both counts read zero.
        assertEquals(1, pages.getChildCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_sms),
                field(pages.getChildAt(0), "emptyText"));
        assertTrue(text(sms, "titleView").endsWith("(0/0)"));
        assertEquals("0", text(sms, "unreadView"));
    }

    /** A 1x1 PNG. */
    static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
}
