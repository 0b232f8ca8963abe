/*
 * Settings screen with three on/off switches stored in the "MyPrefs" file that
 * Start_ScreenActivity also opens, plus a caller ID position kept as three booleans through
 * colorcallprefrence. Each switch tap rereads its key, stores the opposite value, commits it and
 * swaps the icon. The position dialog writes all three position keys so that only the chosen one
 * is true, and it updates this screen's label. On entry the screen also shows ads and, when online
 * and the splash has built its helper, a native ad.
 */
package com.example.asp_win_6.phonetracker;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.asp_win_6.phonetracker.Model.colorcallprefrence;
import com.example.asp_win_6.phonetracker.ads.AdsClassnewOne;

public class settingActivity extends AppCompatActivity {
    /**
     * The images start as the layout draws them; onCreate only swaps in the on icon, so a key
     * stored as false keeps the layout's own image.
     */
    ImageView back,switch_notification, switch_callerid, switch_callblocker;
    RelativeLayout rel_calleridposition;


    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;


    /**
     * Cached copies of the three switch keys; each click listener rereads the stored value instead
     * of relying on these.
     */
    boolean incoming_service_block, notifi_service_on_off, callid_service_on_off;

    TextView position;


    /**
     * Position flags as last read from colorcallprefrence; they are read again each time the
     * dialog opens.
     */
    boolean bottom,middle,top;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        AdsClassnewOne.ShowADS(this);
        LinearLayout adsLayout_med = this.findViewById(R.id.adsLayout);

        if (AdsClassnewOne.isNetworkAvailable(this)) {
            // Null until Start_ScreenActivity.onCreate has run in this process, in which case the
            // native ad is skipped.
            if (Start_ScreenActivity.ads_newClass != null) {
                Start_ScreenActivity.ads_newClass.loadFacebookNativeAdWithMediadialog(adsLayout_med);
            }
        }


        rel_calleridposition = findViewById(R.id.rel_calleridposition);
        // Label that the dialog's click handlers also update.
        position = findViewById(R.id.position);

        switch_callerid = findViewById(R.id.switch_callerid);


        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        bottom=new colorcallprefrence(getApplicationContext()).get_BOOLEAN("bottom",false);
        middle=new colorcallprefrence(getApplicationContext()).get_BOOLEAN("middle",false);
        top=new colorcallprefrence(getApplicationContext()).get_BOOLEAN("top",false);


        // Checks run bottom, then top, then middle, so bottom wins if more than one flag is set,
        // and with none set, as on first run, the label reads top. Example: bottom false, top
        // true, middle true gives "At the top of Screen".
        if(bottom)
        {
            position.setText("At the bottom of Screen");
        }
        else if(top)
        {
            position.setText("At the top of Screen");

        }
        else if(middle)
        {
            position.setText("In the Middle of Screen");

        }else {
            position.setText("At the top of Screen");

        }

        switch_callblocker = findViewById(R.id.switch_callblocker);
        switch_notification = findViewById(R.id.switch_notification);

        // Defaults are true, so on first run all three switches read as on and show the on icon.
        incoming_service_block = sharedpreferences.getBoolean("blockserviece", true);
        notifi_service_on_off = sharedpreferences.getBoolean("Notifyserviece", true);


        callid_service_on_off = sharedpreferences.getBoolean("callerID", true);
        if (incoming_service_block) {
            switch_callblocker.setImageResource(R.drawable.ic_switch_on);
        }
        if (callid_service_on_off) {
            switch_callerid.setImageResource(R.drawable.ic_switch_on);
        }
        if (notifi_service_on_off) {
            switch_notification.setImageResource(R.drawable.ic_switch_on);
        }



        switch_callblocker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the stored value rather than the field, so the toggle follows what is
                // saved. Example: a stored true becomes false and the off icon shows.
                incoming_service_block = sharedpreferences.getBoolean("blockserviece", true);

                if (incoming_service_block) {
                    editor.putBoolean("blockserviece", false);
                    switch_callblocker.setImageResource(R.drawable.ic_switch_off);
                } else {
                    editor.putBoolean("blockserviece", true);
                    switch_callblocker.setImageResource(R.drawable.ic_switch_on);
                }
                // commit writes synchronously, so the new value is saved before the click handler
                // returns.
                editor.commit();

            }
        });
        switch_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                notifi_service_on_off = sharedpreferences.getBoolean("Notifyserviece", true);

                if (notifi_service_on_off) {
                    editor.putBoolean("Notifyserviece", false);
                    switch_notification.setImageResource(R.drawable.ic_switch_off);
                } else {
                    editor.putBoolean("Notifyserviece", true);
                    switch_notification.setImageResource(R.drawable.ic_switch_on);
                }
                editor.commit();

            }
        });
        switch_callerid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callid_service_on_off = sharedpreferences.getBoolean("callerID", true);
                if (callid_service_on_off) {
                    editor.putBoolean("callerID", false);
                    switch_callerid.setImageResource(R.drawable.ic_switch_off);
                } else {
                    editor.putBoolean("callerID", true);
                    switch_callerid.setImageResource(R.drawable.ic_switch_on);
                }
                editor.commit();
            }
        });

        rel_calleridposition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissiondia();
            }
        });

    }

    /**
     * Builds a new dialog on every tap of the position row, so its images reflect the stored flags
     * at that moment.
     */
    public void permissiondia() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.calleridpositiondia);
        dialog.setCancelable(true);

        final ImageView img_topscreen = dialog.findViewById(R.id.img_topscreen);
        final ImageView img_middlescreen = dialog.findViewById(R.id.img_middlescreen);
        final ImageView img_bottomscreen = dialog.findViewById(R.id.img_bottomscreen);

        bottom=new colorcallprefrence(getApplicationContext()).get_BOOLEAN("bottom",false);
        middle=new colorcallprefrence(getApplicationContext()).get_BOOLEAN("middle",false);
        top=new colorcallprefrence(getApplicationContext()).get_BOOLEAN("top",false);

        // Same precedence as the label in onCreate, bottom then top then middle, with top lit when
        // none is set.
        if(bottom)
        {

            img_bottomscreen.setImageResource(R.drawable.ic_pos_on);
            img_topscreen.setImageResource(R.drawable.ic_pos_of);
            img_middlescreen.setImageResource(R.drawable.ic_pos_of);
        }
        else if(top)
        {

            img_topscreen.setImageResource(R.drawable.ic_pos_on);
            img_bottomscreen.setImageResource(R.drawable.ic_pos_of);
            img_middlescreen.setImageResource(R.drawable.ic_pos_of);
        }
        else if(middle)
        {

            img_middlescreen.setImageResource(R.drawable.ic_pos_on);
            img_topscreen.setImageResource(R.drawable.ic_pos_of);
            img_bottomscreen.setImageResource(R.drawable.ic_pos_of);
        }else {
            img_bottomscreen.setImageResource(R.drawable.ic_pos_of);
            img_topscreen.setImageResource(R.drawable.ic_pos_on);
            img_middlescreen.setImageResource(R.drawable.ic_pos_of);

        }

        img_bottomscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the tapped image is switched on. The dialog closes right after, so the
                // others are not redrawn; the screen's position label is.
                img_bottomscreen.setImageResource(R.drawable.ic_pos_on);
                position.setText("At the bottom of Screen");

                // All three keys are written, leaving only bottom true whatever was stored before.
                // Example: with top stored true, tapping bottom stores bottom true, middle false
                // and top false.
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("bottom",true);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("middle",false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("top",false);

                dialog.dismiss();

            }
        });
        img_middlescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_middlescreen.setImageResource(R.drawable.ic_pos_on);
                position.setText("In the Middle of Screen");

                // Same three-key write as the bottom choice, with only middle true.
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("bottom",false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("middle",true);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("top",false);

                dialog.dismiss();
            }
        });
        img_topscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_topscreen.setImageResource(R.drawable.ic_pos_on);
                position.setText("At the top of Screen");

                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("bottom",false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("middle",false);
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("top",true);

                dialog.dismiss();
            }
        });

        dialog.show();

    }

}
