/*
 * Walks the call blocker and caller details screens through the taps and broadcasts a user would
 * produce, then checks the Realm block list, toasts, notifications and started screens. Contacts
 * come from the nested Contacts provider, which maps each URI to a cursor. Incoming calls arrive
 * as phone state broadcasts, ShadowEndCallTelecomManager counts hang-ups, and geocoding goes
 * through ShadowNamedGeocoder. Before every test, setUp empties the Realm blocks, the static
 * history lists and the hang-up counter, and reinstalls one contact: Ravi at 9820012345.
 */
package com.example.asp_win_6.phonetracker.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.asp_win_6.phonetracker.MainActivity;
import com.example.asp_win_6.phonetracker.Model.BlockRelamData;
import com.example.asp_win_6.phonetracker.Model.Constant;
import com.example.asp_win_6.phonetracker.Model.colorcallprefrence;
import com.example.asp_win_6.phonetracker.R;
import com.example.asp_win_6.phonetracker.ShadowNamedGeocoder;
import com.example.asp_win_6.phonetracker.callerlocation.SingleMaploatorActivity;
import com.example.asp_win_6.phonetracker.callerlocation.database.SingleShowCallerActivity;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Both shadows are installed for every test in this class, so the app's endCall and geocoder name
 * lookups reach them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEndCallTelecomManager.class, ShadowNamedGeocoder.class})
public class CallBlockerTest {

    // A number in international form; tests store it as both name and number, so the block list
    // and call log show it.
    private static final String BLOCKED = "+919845012345";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Stored blocks, the static history lists and the hang-up counter all outlive a single
        // test, so they are cleared here to keep counts such as one ended call exact.
        Realm.getDefaultInstance().where(BlockRelamData.class).findAll().deleteAllFromRealm();
        Constant.blockhistroyarrylist.clear();
        Constant.blockhistroyarrylist_name.clear();
        ShadowEndCallTelecomManager.endedCalls = 0;
        // The columns are _id, display name and number, which the contact picker is expected to
        // read.
        MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "display_name", "data1"});
        contacts.addRow(new Object[]{1, "Ravi", "9820012345"});
        Contacts.rows.clear();
        Contacts.rows.put(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        // Registers the provider under the contacts authority, so content resolver queries on
        // contacts URIs reach Contacts.query.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    }

    /** The device's contacts provider; ShadowContentResolver.setCursor takes only Robolectric's BaseCursor. */
    public static class Contacts extends ContentProvider {
        /**
         * Keyed by exact URI. Tests may add entries such as a phone lookup URI, and any unmapped
         * URI answers null.
         */
        static final Map<Uri, Cursor> rows = new HashMap<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and sort order, and returns whatever cursor is mapped to
         * that exact URI.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows.get(uri); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    // Checks that the intent names the expected screen before building it. It then idles the main
    // looper, so work the screen posted during setup has run before the test reads it.
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent tapFirstContact(ContactListforblockActivity list) {
        ListView contacts = list.findViewById(R.id.contact_list);
        // Clicks list position 0 without a view, then returns the screen that the click started.
        contacts.performItemClick(null, 0, 0);
        return next(list);
    }

    private static RecyclerView blockList(BlockActivity block) {
        return block.findViewById(R.id.recycle_blacklist);
    }

    private static String rowText(RecyclerView list, int pos, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    /**
     * An incoming call as the phone announces it: the manifest's receiver gets it.
     */
    private void ring(String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Idling delivers the broadcast to the receiver before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setSwitch(String key, boolean on) {
        // commit writes synchronously, unlike apply, so the next broadcast already sees the
        // switch.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean(key, on).commit();
    }

    private static void addBlocked(long id, String name, String number) {
        Realm realm = Realm.getDefaultInstance();
        // The id becomes the primary key given to createObject, so tests pass distinct ids for
        // different rows.
        BlockRelamData row = realm.createObject(BlockRelamData.class, id);
        row.setContactname(name);
        row.setContactnum(number);
    }

    @Test
    public void contactPickedFromBlockScreenIsListedOnce() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_call_blocker).performClick();
        BlockActivity block = open(BlockActivity.class, next(home));
        block.findViewById(R.id.img_add_float).performClick();
        ContactListforblockActivity picker = open(ContactListforblockActivity.class, next(block));
        // Reaching the picker through the block screen's add button is expected to set img_contact
        // to true before any contact is picked.
        assertTrue(new colorcallprefrence(app).get_BOOLEAN("img_contact", false));

        // Picking the first contact should return to a new block screen that lists Ravi and shows
        // a confirmation toast.
        block = open(BlockActivity.class, tapFirstContact(picker));
        assertEquals("user is blocked", ShadowToast.getTextOfLatestToast());
        assertEquals(1, blockList(block).getAdapter().getItemCount());
        assertEquals("Ravi", rowText(blockList(block), 0, R.id.contact_name));

        // Picking the same contact again must be refused with a toast and leave exactly one stored
        // row.
        block.findViewById(R.id.img_add_float).performClick();
        tapFirstContact(open(ContactListforblockActivity.class, next(block)));
        assertEquals("Number already exists in blocklist.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Realm.getDefaultInstance().where(BlockRelamData.class).findAll().size());
    }

    @Test
    public void rowMenuDeletesThatContactAfterConfirming() {
        addBlocked(1, "Ravi", "9820012345");
        addBlocked(2, "Meena", "9845012345");
        RecyclerView list = blockList(open(BlockActivity.class, new Intent(app, BlockActivity.class)));
        assertEquals(2, list.getAdapter().getItemCount());

        // item_done1 opens the row's popup menu. The delete item's listener is then called
        // directly, and the confirm dialog's yes button is tapped.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_done1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem delete = popup.getMenu().findItem(R.id.delete_block);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_yes_blk).performClick();
        // Idle so that any work queued by the confirmation runs before rows are counted.
        shadowOf(Looper.getMainLooper()).idle();

        // The first row, Ravi, is gone, and Meena moves up to position 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Meena", rowText(list, 0, R.id.contact_name));
    }

    @Test
    public void blockedCallerIsEndedLoggedAndNotifiedUnlessBlockingIsOff() {
        addBlocked(1, BLOCKED, BLOCKED);
        // A ringing call from a blocked number should be hung up once, logged in the static
        // history, and announced by one notification.
        ring(BLOCKED);
        assertEquals(1, ShadowEndCallTelecomManager.endedCalls);
        assertEquals(1, Constant.blockhistroyarrylist.size());
        assertEquals(BLOCKED, Constant.blockhistroyarrylist.get(0));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // A newly opened block screen shows the logged number in its call history list.
        RecyclerView log = open(BlockActivity.class, new Intent(app, BlockActivity.class))
                .findViewById(R.id.block_call_history);
        assertEquals(BLOCKED, rowText(log, 0, R.id.calllog_contactnum));

        // With blockserviece off, the same call is left alone and both counts stay at 1.
        setSwitch("blockserviece", false);
        ring(BLOCKED);
        assertEquals(1, ShadowEndCallTelecomManager.endedCalls);
        assertEquals(1, Constant.blockhistroyarrylist.size());
    }

    @Test
    public void otherCallerOpensCallerDetailsUnlessCallerIdIsOff() {
        String number = "+919820012345";
        MatrixCursor name = new MatrixCursor(new String[]{"display_name"});
        name.addRow(new Object[]{"Ravi"});
        // Adds a phone lookup entry so the incoming number resolves to the name Ravi.
        Contacts.rows.put(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), name);
        ring(number);
        // The details screen is started from the application rather than an activity, so its
        // intent is read from the application's shadow.
        SingleShowCallerActivity caller = open(SingleShowCallerActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(number, ((TextView) caller.findViewById(R.id.txtMobile)).getText().toString());
        assertEquals("Ravi", ((TextView) caller.findViewById(R.id.txtusername)).getText().toString());
        // Zero, because this number is not blocked.
        assertEquals(0, ShadowEndCallTelecomManager.endedCalls);

        // With callerID off, the next ringing call starts no screen.
        setSwitch("callerID", false);
        ring(number);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callerBlockedFromItsDetailsIsEndedOnItsNextCall() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Each pair is a SIM country code and an incoming number: "in" with a +91 number, then no
        // country with a bare ten-digit number.
        String[][] calls = {{"in", "+919820012345"}, {"", "9845012345"}};
        for (String[] call : calls) {
            shadowOf(phone).setSimCountryIso(call[0]);
            ring(call[1]);
            SingleShowCallerActivity caller = open(SingleShowCallerActivity.class, shadowOf(app).getNextStartedActivity());
            // The first tap on block stores the caller; the second must report a duplicate.
            caller.findViewById(R.id.rel_block_google).performClick();
            caller.findViewById(R.id.rel_block_google).performClick();
            assertEquals("Number already exists in blocklist.", ShadowToast.getTextOfLatestToast());
            // The same number ringing again is now hung up, one per round, so both rounds give 2.
            ring(call[1]);
        }
        assertEquals(2, ShadowEndCallTelecomManager.endedCalls);
    }

    @Test
    public void contactTappedFromHomeContactsOpensItsDetails() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_contacts).performClick();
        Intent details = tapFirstContact(open(ContactListforblockActivity.class, next(home)));
        colorcallprefrence prefs = new colorcallprefrence(app);
        // Picking a contact from the home screen's contacts entry saves its number and name under
        // these keys and opens the location details screen.
        assertEquals("9820012345", prefs.get_STRING("edittextval", null));
        assertEquals("Ravi", prefs.get_STRING("contactname_val", null));
        SingleMaploatorActivity shown = open(SingleMaploatorActivity.class, details);
        assertEquals("Ravi", ((TextView) shown.findViewById(R.id.txtusername)).getText().toString());
        // This route adds nothing to the block list.
        assertEquals(0, Realm.getDefaultInstance().where(BlockRelamData.class).findAll().size());
    }
}
