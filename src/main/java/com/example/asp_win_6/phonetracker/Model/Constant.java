/*
 * Static helpers and shared key strings for the app: posting the rejected-call notification,
 * opening the tip screen after a short delay, showing the rate-us dialog and opening the app's
 * store listing. sendnotification resolves the caller's name through getContactName and shows the
 * raw number when no name comes back. The rate dialog records the user's choice through
 * Preferencrate and colorcallprefrence, and draws its native ad from the shared helper held by
 * Start_ScreenActivity. The two static lists are mutable state shared by the whole process and are
 * not persisted.
 */
package com.example.asp_win_6.phonetracker.Model;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.asp_win_6.phonetracker.MainActivity;
import com.example.asp_win_6.phonetracker.R;
import com.example.asp_win_6.phonetracker.Start_ScreenActivity;
import com.example.asp_win_6.phonetracker.TipActivity;
import com.example.asp_win_6.phonetracker.ads.AdsClassnewOne;

import java.util.ArrayList;
import java.util.List;

public class Constant {


    /**
     * These lists live only as long as the process, and every caller reads and changes the same
     * instances.
     */
    public static ArrayList<String> blockhistroyarrylist = new ArrayList<>();
    public static ArrayList<String> blockhistroyarrylist_name = new ArrayList<>();

    public static String contactforblock = "contactforblock";
    public static String type_ads = "type_ads";
    public static String ADS_FB = "facebook";
    public static String ADS_GOOGLE = "google";

    /**
     * isRated is the key under which the rate dialog stores 1 through Preferencrate.
     */
    public static String Priority = "Priority";
    public static String isRated ="isRated";

    public static void sendnotification(Context mContext, String number) {


        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

        builder.setContentTitle("Reject Call  from  blocklist");

        // A null name, whether from no match or a failed lookup, makes the notification show the
        // number instead.
        String name = getContactName(mContext, number);
        if (name != null) {
            builder.setContentText(name);
        } else {
            builder.setContentText(number);
        }
        // Any exception from setting the icon is ignored, and building continues.
        try {
            builder.setSmallIcon(R.drawable.applogo);
        } catch (Exception e) {

        }
        Intent resultIntent = new Intent(mContext, MainActivity.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent and
        // update it rather than creating a new one.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is fixed at 0, each new rejected-call notification replaces the previous
        // one instead of stacking.
        manager.notify(0, builder.build());

    }

    public static void showTips(final Activity activity) {

        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the UI thread. TipActivity then starts 300 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, TipActivity.class));
            }
        }, 300);

    }

    public static void showRateUsDailog(final Activity activity) {

        final Preferencrate preferencrate = new Preferencrate(activity);

        final Dialog dialog = new Dialog(activity);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rateapp_dialog);


        RelativeLayout rel_notnow = dialog.findViewById(R.id.rel_notnow);

        RelativeLayout rel_rateit = dialog.findViewById(R.id.rel_rateit);

        rel_rateit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.toGooglePlay(activity);
                // This stores 1 under isRated, so later code can read it with
                // Preferencrate.getInt.
                preferencrate.putInt(Constant.isRated, 1);
                dialog.dismiss();

            }
        });
        rel_notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only writes checkrate=false through colorcallprefrence and leaves
                // isRated unchanged.
                new colorcallprefrence(activity
                        .getApplicationContext()).save_BOOLEAN("checkrate", false);
                dialog.dismiss();

            }
        });
        LinearLayout adsLayout = dialog.findViewById(R.id.adsLayout);
        // The native ad loads only when the network is available and the shared ad helper exists;
        // otherwise adsLayout stays empty.
        if (AdsClassnewOne.isNetworkAvailable(activity) && Start_ScreenActivity.ads_newClass!= null) {
            Start_ScreenActivity.ads_newClass.loadFacebookNativeAdWithMediadialog(adsLayout);
        }
        dialog.show();
    }


    public static void toGooglePlay(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
        final PackageManager pm = activity.getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Check if there are any market apps
        if (apps.size() >= 1) {
            activity.startActivity(intent);
        }
    }

    public static String getContactName(Context context, String phoneNumber) {
        try {
            ContentResolver cr = context.getContentResolver();
            // The number is URL-encoded and appended to PhoneLookup's filter URI, so the contacts
            // provider matches it against stored numbers.
            Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursor = cr.query(uri,
                    new String[]{PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor == null) {
                return null;
            }
            String contactName = null;
            // When several contacts share the number, only the display name from the first row is
            // returned.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                contactName = cursor.getString(cursor
                        .getColumnIndex(PhoneLookup.DISPLAY_NAME));
            } else {
                cursor.close();
                return null;
            }
            cursor.close();

            return contactName;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }


    }
}
