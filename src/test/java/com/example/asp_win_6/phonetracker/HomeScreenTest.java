/*
 * Drives the launcher, home screen, exit dialog, settings screen and rate dialog under
 * Robolectric, then checks which screens they open, which dialogs they show, and which preferences
 * and static fields they write. Splash tests either call the splash screen's inner callback
 * classes directly with a response, or wait for a real server process to answer, and then read the
 * next started intent. Static lists and fields on Start_ScreenActivity, AdData, ConstantVar and
 * MainActivity carry results from the code under test to the assertions, so several tests seed or
 * reset them first.
 */
package com.example.asp_win_6.phonetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.asp_win_6.phonetracker.AreaCodes.IDP_main;
import com.example.asp_win_6.phonetracker.Model.Constant;
import com.example.asp_win_6.phonetracker.Model.Preferencrate;
import com.example.asp_win_6.phonetracker.Model.colorcallprefrence;
import com.example.asp_win_6.phonetracker.ads.AdData;
import com.example.asp_win_6.phonetracker.ads.ConstantVar;
import com.example.asp_win_6.phonetracker.ads.Exit.ExitAdapter;
import com.example.asp_win_6.phonetracker.ads.Exit.Exitmodel;
import com.example.asp_win_6.phonetracker.block.BlockActivity;
import com.example.asp_win_6.phonetracker.block.ContactListforblockActivity;
import com.example.asp_win_6.phonetracker.callerlocation.SearchUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Start, home screen, exit dialog, settings and the rate dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The Robolectric application, used by every helper and preference lookup here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resolves the package's launcher intent and asserts that it targets the splash screen. It
     * then runs that screen through create, start and resume, so each splash test begins the way a
     * tap on the app icon would.
     */
    private Start_ScreenActivity launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Start_ScreenActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Start_ScreenActivity.class, launch).setup().get();
    }

    /**
     * Pops the oldest intent the activity started. Each call consumes one, so a second call
     * returns the following intent or null.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensHomeScreenWhenTheServerFails() {
        Start_ScreenActivity splash = launch();
        // Calls the response callback's failure path directly with status 500 and an I/O error, as
        // an unreachable server would. The splash screen must still go on to home and finish
        // itself.
        splash.new getdata().onFailure(500, null, null, new IOException("refused"));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensHomeScreenOfflineAndOnAnAppListThatDoesNotParse() {
        // With no active network, the splash screen is expected to skip the server and open home
        // at once.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Start_ScreenActivity splash = launch();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // A list whose entries carry only a title, and then a body that is not JSON at all, must
        // each still end in home.
        splash.new getdata().onSuccess(200, null, "{\"apps\":[{\"title\":\"Compass\"}]}".getBytes());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        splash.new getdata().onSuccess(200, null, "<html>".getBytes());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashReadsTheServersAdSettingsAndAppList() throws Exception {
        AppServerProcess.start();
        AdData.showrate = 0;
        ConstantVar.Priority = 0;
        Start_ScreenActivity splash = launch();
        Intent next = null;
        // Polls up to 300 times at 100 ms each, about 30 seconds, idling the main looper every
        // round so the server's reply callbacks run. It stops once home has started and Priority
        // has left its reset value of 0, since the two can arrive in either order. The first
        // started intent is kept once seen, because nextStarted consumes it.
        for (int i = 0; i < 300 && (next == null || ConstantVar.Priority == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = next != null ? next : nextStarted(splash);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ConstantVar.Priority);
        assertEquals(1, AdData.showrate);
        assertEquals(1, AdData.extraparameter);
        StringBuilder titles = new StringBuilder();
        for (Exitmodel app : Start_ScreenActivity.exitmodelArrayList) {
            titles.append(app.getTitle()).append(';');
        }
        // Titles are joined in list order with a trailing separator, so the expected string also
        // checks the order of the app list.
        assertEquals("Flashlight;QR Scanner;Compass;", titles.toString());
        assertEquals(1, Start_ScreenActivity.popupdata.size());
        assertEquals("com.example.flashlight", Start_ScreenActivity.popupdata.get(0).getPackage_name());
    }

    @Test
    public void nonNumericPriorityStopsTheAdSettingsLoop() {
        Start_ScreenActivity splash = launch();
        // There are two settings entries: the first is numeric throughout, and the second has
        // "high" as its priority. The expected 2, 1 and 5 all come from the first entry, so
        // reading stops at the second before its showpopup of 7 or extraparameter of 2 is applied.
        splash.new getpriority().onSuccess(200, null, ("[{\"adspriority\":\"2\",\"showpopup\":1,\"forcetotap\":0,"
                + "\"extraparameter\":5,\"showrate\":1},{\"adspriority\":\"high\",\"showpopup\":7,\"forcetotap\":1,"
                + "\"extraparameter\":2,\"showrate\":0}]").getBytes());
        assertEquals(2, ConstantVar.Priority);
        assertEquals(1, AdData.showpopup);
        assertEquals(5, AdData.extraparameter);
    }

    @Test
    public void eachHomeEntryOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays are parallel: the button at index i must open the screen at the same
        // index.
        int[] entries = {R.id.btn_search_number, R.id.btn_area_codes, R.id.btn_call_blocker, R.id.btn_contacts, R.id.btn_settings};
        Class<?>[] screens = {SearchUserActivity.class, IDP_main.class, BlockActivity.class,
                ContactListforblockActivity.class, settingActivity.class};
        // Setting the flag true first means the false read after the clicks proves one of the
        // clicks wrote it.
        new colorcallprefrence(context).save_BOOLEAN("img_contact", true);
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
        assertFalse(new colorcallprefrence(context).get_BOOLEAN("img_contact", true));
    }

    @Test
    public void exitDialogListsTheAppsAndOpensTheirStorePage() {
        Start_ScreenActivity.exitmodelArrayList.clear();
        Exitmodel app = new Exitmodel();
        app.setTitle("Compass");
        app.setPackage_name("com.example.compass");
        Start_ScreenActivity.exitmodelArrayList.add(app);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        RecyclerView list = exit.findViewById(R.id.exit_list);
        // A RecyclerView creates child rows only during layout. The list is therefore measured at
        // 800 pixels wide and at most 800 tall, then laid out, before its children are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 800);
        assertEquals(1, list.getChildCount());
        assertEquals("Compass", ((TextView) list.getChildAt(0).findViewById(R.id.appname)).getText().toString());
        // The store intent is read from the application's shadow, which is where the row's click
        // is expected to record it.
        list.getChildAt(0).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.compass"), store.getData());

        // "Stay" dismisses the dialog and keeps home alive; a second back press opens a new dialog
        // whose exit button finishes home.
        exit.findViewById(R.id.btn_stay).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void recycledExitRowWithoutThumbnailDropsTheBlink() {
        Exitmodel withIcon = new Exitmodel();
        withIcon.setThumbnail("compass.png");
        // Row 0 has a thumbnail and row 1 does not. Both are bound into the same view holder, as
        // RecyclerView does when it reuses a row.
        RecyclerView.Adapter adapter = new ExitAdapter(context, new ArrayList<>(Arrays.asList(withIcon, new Exitmodel())));
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(row, 0);
        assertNotNull(row.itemView.findViewById(R.id.appicon).getAnimation());
        adapter.bindViewHolder(row, 1);
        // Rebinding the reused row to the entry without a thumbnail must clear the animation left
        // by the first bind.
        assertNull(row.itemView.findViewById(R.id.appicon).getAnimation());
    }

    @Test
    public void settingsSwitchesFlipAndPersistAndThePositionIsSaved() {
        settingActivity settings = Robolectric.buildActivity(settingActivity.class).setup().get();
        ImageView blocker = settings.findViewById(R.id.switch_callblocker);
        // getCreatedFromResId gives the drawable resource the switch image came from, which is how
        // the on and off states are told apart.
        assertEquals(R.drawable.ic_switch_on, shadowOf(blocker.getDrawable()).getCreatedFromResId());
        blocker.performClick();
        assertEquals(R.drawable.ic_switch_off, shadowOf(blocker.getDrawable()).getCreatedFromResId());
        // Each read passes the opposite of the expected value as its default, so the assertion
        // fails if the key was never written.
        assertFalse(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("blockserviece", true));
        blocker.performClick();
        assertTrue(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("blockserviece", false));

        settings.findViewById(R.id.rel_calleridposition).performClick();
        Dialog position = ShadowDialog.getLatestDialog();
        position.findViewById(R.id.img_bottomscreen).performClick();
        assertFalse(position.isShowing());
        assertEquals("At the bottom of Screen", ((TextView) settings.findViewById(R.id.position)).getText().toString());
        colorcallprefrence saved = new colorcallprefrence(context);
        assertTrue(saved.get_BOOLEAN("bottom", false));
        assertFalse(saved.get_BOOLEAN("top", true));
        // A newly built settings screen must show the same label, which proves it reads the saved
        // position on create.
        assertEquals("At the bottom of Screen", ((TextView) Robolectric.buildActivity(settingActivity.class).setup().get()
                .findViewById(R.id.position)).getText().toString());
    }

    @Test
    public void rateDialogNotNowThenRateIt() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Constant.showRateUsDailog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_notnow).performClick();
        // The default of true means a false result proves "not now" wrote the flag; the rating
        // stays 0.
        assertFalse(new colorcallprefrence(context).get_BOOLEAN("checkrate", true));
        assertEquals(0, Preferencrate.getInt(Constant.isRated, 0));

        // No store app resolves here: rating is stored, nothing is opened.
        Constant.showRateUsDailog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_rateit).performClick();
        assertNull(nextStarted(activity));
        assertEquals(1, Preferencrate.getInt(Constant.isRated, 0));

        // Registers a store activity for the market URI of this app's own package, so rate-it now
        // finds something to open.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(market, store);
        Constant.showRateUsDailog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_rateit).performClick();
        assertEquals(market.getData(), nextStarted(activity).getData());
        // Building another home screen is expected to copy the stored rating into the static
        // MainActivity.isRated.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, MainActivity.isRated);
    }
}
