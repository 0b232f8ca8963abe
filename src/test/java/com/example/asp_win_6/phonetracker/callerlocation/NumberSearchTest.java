/*
 * Searches phone numbers and shows caller details under Robolectric, checking the formatted
 * number, operator, country, place, map text, block list, toasts, and the intents the action
 * buttons start. setUp sets the SIM country to "in", gives ShadowNamedGeocoder coordinates for
 * Bengaluru, and empties the Realm block list. Every search therefore resolves against that place
 * unless a test changes the geocoder map. Several tests deny the write-settings app op to check
 * when the settings prompt is shown and when it is not repeated.
 */
package com.example.asp_win_6.phonetracker.callerlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.asp_win_6.phonetracker.MainActivity;
import com.example.asp_win_6.phonetracker.Model.BlockRelamData;
import com.example.asp_win_6.phonetracker.Model.colorcallprefrence;
import com.example.asp_win_6.phonetracker.R;
import com.example.asp_win_6.phonetracker.ShadowNamedGeocoder;
import com.example.asp_win_6.phonetracker.TempActivity;
import com.example.asp_win_6.phonetracker.TipActivity;
import com.example.asp_win_6.phonetracker.callerlocation.database.SingleShowCallerActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNamedGeocoder.class)
public class NumberSearchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Realm.getDefaultInstance().where(BlockRelamData.class).findAll().deleteAllFromRealm();
        // Tests expect ten-digit numbers to come out with +91 under this SIM country.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        // 12.9716 and 77.5946 are the latitude and longitude the map's marker text is expected to
        // show.
        ShadowNamedGeocoder.places.put("Bengaluru", new double[]{12.9716, 77.5946});
    }

    /**
     * Opens search the way a user does, through the home screen's button, and builds the activity
     * from the intent home started.
     */
    private SearchUserActivity openSearchFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_search_number).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SearchUserActivity.class, intent).setup().get();
    }

    private static void search(Activity a, String number) {
        ((EditText) a.findViewById(R.id.etInputNumber)).setText(number);
        a.findViewById(R.id.btnSearchNumber).performClick();
        // Idle so anything the search posted to the main looper has run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void searchFromHomeShowsOperatorPlaceAndMap() {
        // Denying WRITE_SETTINGS makes the search screen start the system's manage-write-settings
        // screen on open.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        SearchUserActivity search = openSearchFromHome();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next(search).getAction());
        // Nothing else starts at once; the tip screen appears only after 300 ms of main-looper
        // time.
        assertNull(next(search));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(TipActivity.class.getName(), next(search).getComponent().getClassName());

        // isRated is still 0, so the rate dialog is expected to appear after this first search.
        assertEquals(0, MainActivity.isRated);
        search(search, "9845012345");
        assertEquals("+91 9845012345", text(search, R.id.txtMobile));
        assertEquals("Airtel", text(search, R.id.txtNetwork));
        assertEquals("India", text(search, R.id.txtCountry));
        assertEquals("Bengaluru", text(search, R.id.txtLocation));
        // The result map lives in a fragment tagged "TempActivity" inside fragment_container. Its
        // child map fragment's view is read as a TextView that names the map type and the marker.
        Fragment temp = search.getSupportFragmentManager().findFragmentByTag("TempActivity");
        assertEquals(R.id.fragment_container, temp.getId());
        String map = ((TextView) temp.getChildFragmentManager().findFragmentById(R.id.map).getView())
                .getText().toString();
        assertTrue(map, map.startsWith("Terrain map\nMarker: Bengaluru at 12.9716, 77.5946"));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertNotNull(rate.findViewById(R.id.rel_rateit));

        // A six-digit entry is expected to be rejected with this toast.
        search(search, "984501");
        assertEquals("Enter Min 4 digit mobile number.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The same map-text lookup as above, for tests that need only the text.
     */
    private static String map(SearchUserActivity a) {
        Fragment temp = a.getSupportFragmentManager().findFragmentByTag("TempActivity");
        return ((TextView) temp.getChildFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
    }

    @Test
    public void mapMarksNoPlaceWhenTheLookupFailsOrTheRestoredFragmentHasNoName() {
        // A key mapped to null makes ShadowNamedGeocoder throw as if offline, so the map gets no
        // marker line.
        ShadowNamedGeocoder.places.put("Bengaluru", null);
        ActivityController<SearchUserActivity> controller = Robolectric.buildActivity(SearchUserActivity.class).setup();
        search(controller.get(), "9845012345");
        assertEquals("Terrain map", map(controller.get()));

        // The system recreates the screen in a new process, where the fragment's name is gone.
        ShadowNamedGeocoder.places.put("Bengaluru", new double[]{12.9716, 77.5946});
        TempActivity.state = null;
        // The geocoder would now succeed, so a bare "Terrain map" after recreating shows that the
        // missing name alone removes the marker.
        controller.recreate();
        assertEquals("Terrain map", map(controller.get()));
    }

    @Test
    public void blockButtonBlocksSearchedNumberOnceAndActionsStartIntents() {
        SearchUserActivity search = openSearchFromHome();
        // Blocking before any search and after an empty search both report a wrong number.
        search.findViewById(R.id.rel_block_google).performClick();
        assertEquals("Number is Wrong", ShadowToast.getTextOfLatestToast());
        search(search, "");
        search.findViewById(R.id.rel_block_google).performClick();
        assertEquals("Number is Wrong", ShadowToast.getTextOfLatestToast());

        search(search, "9845012345");
        search.findViewById(R.id.rel_block_google).performClick();
        assertEquals("user is blocked", ShadowToast.getTextOfLatestToast());
        RealmResults<BlockRelamData> rows = Realm.getDefaultInstance().where(BlockRelamData.class).findAll();
        assertEquals(1, rows.size());
        // The stored number carries the country code without the space shown on screen.
        assertEquals("+919845012345", rows.get(0).getContactnum());
        search.findViewById(R.id.rel_block_google).performClick();
        assertEquals("Number already exists in blocklist.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Realm.getDefaultInstance().where(BlockRelamData.class).findAll().size());

        // SMS opens the messaging type with the plain number as address. CALL_PHONE is granted
        // first, so call dials directly with ACTION_CALL.
        search.findViewById(R.id.rel_sms_google).performClick();
        Intent sms = next(search);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("9845012345", sms.getStringExtra("address"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        search.findViewById(R.id.rel_call_google).performClick();
        Intent call = next(search);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9845012345", call.getDataString());
        search.findViewById(R.id.rel_edit_google).performClick();
        // Edit opens the contacts list URI.
        assertEquals("content://contacts/people/", next(search).getDataString());
    }

    @Test
    public void savedContactShowsDetailsAndCopiesNumber() {
        colorcallprefrence prefs = new colorcallprefrence(context);
        // SingleMaploatorActivity takes its number and name from these saved preferences, not from
        // an intent.
        prefs.save_STRING("edittextval", "9845012345");
        prefs.save_STRING("contactname_val", "Asha");
        SingleMaploatorActivity single = Robolectric.buildActivity(SingleMaploatorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asha", text(single, R.id.txtusername));
        assertEquals("+91 9845012345", text(single, R.id.txtMobile));
        assertEquals("India", text(single, R.id.txtCountry));
        assertEquals("Bengaluru", text(single, R.id.txtLocation));

        single.findViewById(R.id.copynumber).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the bare number, without the country code, on the clipboard.
        assertEquals("9845012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        single.findViewById(R.id.rel_block_google).performClick();
        single.findViewById(R.id.rel_block_google).performClick();
        assertEquals("Number already exists in blocklist.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Realm.getDefaultInstance().where(BlockRelamData.class).findAll().size());
    }

    @Test
    public void numberWithUnknownPrefixShowsNoDetails() {
        SearchUserActivity search = openSearchFromHome();
        search(search, "1234567890");
        // A number with no known operator prefix hides the whole details panel.
        assertEquals(View.GONE, search.findViewById(R.id.userDetailsView).getVisibility());
        new colorcallprefrence(context).save_STRING("edittextval", "1234567890");
        SingleMaploatorActivity single = Robolectric.buildActivity(SingleMaploatorActivity.class).setup().get();
        // Only checks that no +0 country code is put in front of an unmatched number.
        assertFalse(text(single, R.id.txtMobile).startsWith("+0"));
    }

    @Test
    public void deniedWriteSettingsIsNotReopenedAndCallAsksForPermission() {
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Both keys get the same number, so whichever key a screen reads, its call button has a
        // number.
        new colorcallprefrence(context).save_STRING("edittextval", "9845012345");
        new colorcallprefrence(context).save_STRING("edittextval_service", "9845012345");
        for (Class<? extends Activity> type : Arrays.asList(
                SearchUserActivity.class, SingleMaploatorActivity.class, SingleShowCallerActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            Intent settings = next(screen);
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
            // Returning RESULT_CANCELED from the settings screen must not start it again.
            shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
            assertNull(next(screen));
            screen.findViewById(R.id.rel_call_google).performClick();
            // CALL_PHONE is not granted here, so call asks for it instead of dialing.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(screen).getAction());
            assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        }
    }
}
