/*
 * Home screen with five buttons that each start one feature screen; onClick picks the screen by
 * view id. On creation it reads the saved rate flag into a static field and shows any preloaded
 * interstitial. Back does not leave at once. It opens a dialog listing the server's apps from
 * Start_ScreenActivity.exitmodelArrayList, with one button that closes the app's activities and
 * one that only dismisses the dialog.
 */
package com.example.asp_win_6.phonetracker;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.example.asp_win_6.phonetracker.AreaCodes.IDP_main;
import com.example.asp_win_6.phonetracker.Model.Constant;
import com.example.asp_win_6.phonetracker.Model.Preferencrate;
import com.example.asp_win_6.phonetracker.Model.colorcallprefrence;
import com.example.asp_win_6.phonetracker.ads.AdsClassnewOne;
import com.example.asp_win_6.phonetracker.ads.Exit.ExitAdapter;
import com.example.asp_win_6.phonetracker.block.BlockActivity;
import com.example.asp_win_6.phonetracker.block.ContactListforblockActivity;
import com.example.asp_win_6.phonetracker.callerlocation.SearchUserActivity;

/**
 * Home screen: opens each feature; back asks before leaving and lists the server's apps.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The saved Constant.isRated value: 0 while the app is unrated.
     */
    public static int isRated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Defaults to 0 when nothing was saved, so a fresh install reads as unrated.
        isRated = new Preferencrate(this).getInt(Constant.isRated, 0);
        // Shows an interstitial only if a load for the saved network has already completed;
        // otherwise nothing visible happens here.
        AdsClassnewOne.ShowADS(this);

        // All five buttons share this activity as their listener, so every id registered here
        // needs a matching case in onClick or the click does nothing.
        findViewById(R.id.btn_search_number).setOnClickListener(this);
        findViewById(R.id.btn_area_codes).setOnClickListener(this);
        findViewById(R.id.btn_call_blocker).setOnClickListener(this);
        findViewById(R.id.btn_contacts).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search_number:
                startActivity(new Intent(this, SearchUserActivity.class));
                break;
            case R.id.btn_area_codes:
                startActivity(new Intent(this, IDP_main.class));
                break;
            case R.id.btn_call_blocker:
                startActivity(new Intent(this, BlockActivity.class));
                break;
            case R.id.btn_contacts:
                // false: a tapped contact is shown, not blocked
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("img_contact", false);
                // The flag is saved before the start, so the contacts screen reads "show details"
                // mode when it handles a tap.
                startActivity(new Intent(this, ContactListforblockActivity.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, settingActivity.class));
                break;
        }
    }

    /**
     * Replaces the default back action: the activity stays unless the exit button is pressed. A
     * new dialog is built on each back press.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_dialog);
        RecyclerView exitList = dialog.findViewById(R.id.exit_list);
        exitList.setLayoutManager(new LinearLayoutManager(this));
        // Uses the splash screen's static list as it is at this moment, so the dialog shows
        // whatever that list currently holds.
        exitList.setAdapter(new ExitAdapter(this, Start_ScreenActivity.exitmodelArrayList));
        dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity, so leaving does not fall back to an earlier screen.
                finishAffinity();
            }
        });
        dialog.findViewById(R.id.btn_stay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
