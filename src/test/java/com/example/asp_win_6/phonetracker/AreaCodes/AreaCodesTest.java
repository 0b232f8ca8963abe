/*
 * Robolectric tests that reach the area-code screens the way a user does: from the home screen's
 * area-codes button to the country list, then by tapping a country to its city list. Helpers read
 * rows as country or city names, type into the search view, tap or long-press a row and pick a
 * popup menu item, read the clipboard and capture the share intent. The tests cover sorting and
 * flags, search rules, the city launch and its extras, the copy, dial and share menus including
 * the chooser for several codes, the database helper, and the suggestion screen's offline guard.
 */
package com.example.asp_win_6.phonetracker.AreaCodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.example.asp_win_6.phonetracker.MainActivity;
import com.example.asp_win_6.phonetracker.R;
import com.example.asp_win_6.phonetracker.AreaCodes.Adapter.All_CityCodes;
import com.example.asp_win_6.phonetracker.AreaCodes.Adapter.All_Codes;
import com.example.asp_win_6.phonetracker.AreaCodes.DB.SqlLiteDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Under Robolectric, starting an activity only records the intent, so each next screen must be
 * built by the test from that recorded intent.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaCodesTest {

    /** Home screen → btn_area_codes → the country list screen. */
    private static IDP_main openCountries() {
        // setup drives create, start and resume, so the click listeners exist before the click is
        // performed.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_area_codes).performClick();
        // Building IDP_main from the recorded intent gives it the same extras a real launch would.
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(IDP_main.class, next).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.lv_country_code);
    }

    private static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        ListView lv = list(a);
        // getCount reflects the filtered adapter, so after a search only the matching rows are
        // read.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            // Country and city screens share this helper; any row that is not All_Codes is treated
            // as All_CityCodes.
            out.add(o instanceof All_Codes ? ((All_Codes) o).getCountry() : ((All_CityCodes) o).getCity());
        }
        return out;
    }

    private static List<String> search(Activity a, String text) {
        ((SearchView) a.findViewById(R.id.searchView)).setQuery(text, false);
        return names(a);
    }

    private static void tap(Activity a, int pos) {
        ListView lv = list(a);
        // getView builds a fresh row for the click because the list has no laid-out children in
        // this test; the position doubles as the id.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** Taps the country at pos (first tap of the screen) and opens the city screen it starts. */
    private static CodeOfCity openCities(int pos) {
        IDP_main countries = openCountries();
        tap(countries, pos);
        // The intent is read right after the tap. The tap test shows this works for a first tap,
        // while a second tap goes through showInterstitial.
        return Robolectric.buildActivity(CodeOfCity.class, shadowOf(countries).getNextStartedActivity()).setup().get();
    }

    /** Long-presses row pos and picks the menu item. */
    private static void menu(Activity a, int pos, int itemId) {
        ListView lv = list(a);
        // The long-click listener is called directly with a freshly built row view, instead of
        // through performLongClick.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(pos, null, lv), pos, pos);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        // Runs anything the menu handler posted, so toasts, the clipboard and popup windows are in
        // place before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String clip(Context c) {
        // If nothing was copied, getPrimaryClip returns null and this throws instead of returning
        // text.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Gives the device one text/plain share target and returns the shared text. */
    private static String share(Activity a, int pos) {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.share";
        target.activityInfo.name = "com.example.share.ShareActivity";
        // One resolvable text/plain target is registered. The assertions below expect the screen
        // to address the send intent to it, giving package "com.example.share".
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        menu(a, pos, R.id.share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.share", send.getPackage());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void countriesAreSortedByNameWithTheirFlags() {
        IDP_main a = openCountries();
        // Alphabetical order, for example Finland before Germany and United Kingdom before United
        // States.
        assertEquals(List.of("Finland", "Germany", "India", "Singapore", "United Kingdom", "United States"), names(a));
        int[] flags = {R.drawable.flag_fi, R.drawable.flag_de, R.drawable.flag_in, R.drawable.flag_sg, R.drawable.flag_gb, R.drawable.flag_us};
        ListView lv = list(a);
        for (int i = 0; i < flags.length; i++) {
            ImageView flag = lv.getAdapter().getView(i, null, lv).findViewById(R.id.iv_flag);
            // getCreatedFromResId gives the drawable's resource id, so each row's flag is checked
            // in the same order as the names.
            assertEquals(flags[i], shadowOf(flag.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void searchMatchesNamePrefixNameContainsCodeAndIsoPrefix() {
        IDP_main a = openCountries();
        // "ind" matches India by name prefix; Finland contains "inl", not "ind", so it is not
        // matched.
        assertEquals(List.of("India"), search(a, "ind"));
        assertEquals(List.of("Finland"), search(a, "land"));
        assertEquals(List.of("United Kingdom"), search(a, "kingdom"));
        // "9" matches India through its code 91 but not Germany through 49, so codes match only by
        // prefix.
        assertEquals(List.of("India"), search(a, "9"));
        // "gb" matches the United Kingdom only through its ISO code, since its name does not
        // contain those letters.
        assertEquals(List.of("United Kingdom"), search(a, "gb"));
        // An empty query restores all six rows.
        assertEquals(6, search(a, "").size());
    }

    @Test
    public void tapOpensCitiesOnlyForCountriesWithCitiesAlsoOnEverySecondTap() {
        IDP_main a = openCountries();
        // Singapore has no city rows, so the tap shows a toast and starts nothing.
        tap(a, 3); // Singapore: no cities
        assertEquals("City for this Country does not exists", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The Singapore tap counts, so this is the second tap. Its launch is still recorded, which
        // shows the showInterstitial path also ends in startActivity.
        tap(a, 2); // India, second tap: through showInterstitial
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CodeOfCity.class.getName(), i.getComponent().getClassName());
        assertEquals("India", i.getStringExtra("country"));
        assertEquals("IN", i.getStringExtra("countryiso"));
        assertEquals(R.drawable.flag_in, i.getIntExtra("countryflag", 0));
        assertEquals("91", i.getStringExtra("countrycode"));
        // countryid travels as a String extra, "1" for India, like the "4" the Singapore case
        // passes by hand.
        assertEquals("1", i.getStringExtra("countryid"));

        CodeOfCity c = Robolectric.buildActivity(CodeOfCity.class, i).setup().get();
        assertEquals("India", ((TextView) c.findViewById(R.id.tv_country_name)).getText().toString());
        assertEquals("IN", ((TextView) c.findViewById(R.id.tv_country_iso)).getText().toString());
        assertEquals("91", ((TextView) c.findViewById(R.id.tv_country_code)).getText().toString());
        assertEquals(R.drawable.flag_in, shadowOf(((ImageView) c.findViewById(R.id.iv_flag)).getDrawable()).getCreatedFromResId());
        // Cities keep their stored order, not alphabetical order: Mumbai comes before Delhi.
        assertEquals(List.of("Mumbai", "Delhi", "Bengaluru", "Kolkata"), names(c));

        // Germany is row 1. The third tap launches inline again, so its intent is available at
        // once.
        tap(a, 1); // Germany, third tap: inline again
        assertEquals("Germany", shadowOf(a).getNextStartedActivity().getStringExtra("country"));
    }

    @Test
    public void citySearchMatchesNameOrCodePrefix() {
        CodeOfCity c = openCities(5); // United States
        assertEquals(List.of("Chicago"), search(c, "chi"));
        // "21" matches both New York, whose code string "212,646" starts with it, and Los Angeles.
        // City codes therefore match by prefix of the whole code string.
        assertEquals(List.of("New York", "Los Angeles"), search(c, "21"));
        assertEquals(3, search(c, "").size());

        // A country without cities (Singapore) shows an empty list that can still be searched.
        CodeOfCity none = Robolectric.buildActivity(CodeOfCity.class,
                new Intent().putExtra("country", "Singapore").putExtra("countryid", "4")).setup().get();
        assertEquals(List.of(), search(none, "a"));
    }

    @Test
    public void helperQueriesReadTheExternalStorageCopyOnceOpened() throws Exception {
        // The database is copied from the assets before it is opened, and the queries then read
        // that copy, giving the same six countries as the list screen.
        SqlLiteDbHelper helper = new SqlLiteDbHelper(RuntimeEnvironment.getApplication());
        helper.CopyDataBaseFromAsset();
        helper.openDataBase();
        assertEquals(6, helper.getAllCountry().getCount());
    }

    @Test
    public void countryMenuCopiesDialsAndShares() {
        IDP_main a = openCountries();
        // Row 2 is India, so the copied text is just its code "91".
        menu(a, 2, R.id.copy);
        assertEquals("91", clip(a));
        assertEquals("Copied to clip board", ShadowToast.getTextOfLatestToast());

        menu(a, 4, R.id.dial);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Row 4 is the United Kingdom. The dial URI is "tel:" plus the bare code, giving "tel:44"
        // with no plus sign.
        assertEquals("tel:44", dial.getDataString());

        // Row 1 is Germany; only the start of the share text is fixed.
        assertTrue(share(a, 1).startsWith("Code of Germany is 49"));
    }

    @Test
    public void cityMenuCopiesSharesAndDialsAChosenCodeOfSeveral() {
        CodeOfCity c = openCities(5); // United States; New York is row 0 with "212,646"
        menu(c, 0, R.id.copy);
        assertEquals("212,646", clip(c));
        assertEquals("Copied to clip board", ShadowToast.getTextOfLatestToast());
        // Copy and share use the whole code string, comma included; only dial splits it into
        // separate codes.
        assertTrue(share(c, 0).startsWith("Code of New York is 212,646"));

        menu(c, 0, R.id.dial);
        ListView codes = null;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // The code chooser is a popup window, not a dialog or an activity, so it is found by
            // searching every window root for its list.
            if (root.findViewById(R.id.lv_city_code_multiple) != null) codes = root.findViewById(R.id.lv_city_code_multiple);
        }
        assertNotNull("code chooser popup shown", codes);
        int flags = ((WindowManager.LayoutParams) codes.getRootView().getLayoutParams()).flags;
        // The mask checks only these two flags: the popup must dim what is behind it and split
        // touches, whatever other flags are set.
        assertEquals(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
                flags & (WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH));
        // Nothing is dialed yet, because with two codes the user must choose one first.
        assertNull(shadowOf(c).getNextStartedActivity());
        assertEquals(2, codes.getAdapter().getCount());
        // Picking row 1 dials the second code of "212,646", so the URI is tel:646.
        codes.performItemClick(codes.getAdapter().getView(1, null, codes), 1, 1);
        Intent dial = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:646", dial.getDataString());
    }

    @Test
    public void fabOpensSuggestionThatLeavesNoWaitDialogAndRefusesOfflineSubmit() {
        IDP_main a = openCountries();
        a.findViewById(R.id.fab).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Name_Code_Suggestion.class.getName(), next.getComponent().getClassName());
        Name_Code_Suggestion s = Robolectric.buildActivity(Name_Code_Suggestion.class, next).setup().get();
        // The wait dialog must not stay showing after the screen starts, nor after a submit while
        // online.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        s.findViewById(R.id.btn_submit).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A null active network counts as offline, so the next submit must stop with the toast
        // instead of sending.
        shadowOf((ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        s.findViewById(R.id.btn_submit).performClick();
        assertEquals("No internet connection.Turn on internet to submit.", ShadowToast.getTextOfLatestToast());
    }
}
