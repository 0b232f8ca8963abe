/*
 * Hosts the call-blocking screen: two tabs, Block List and Block Log, served by
 * BlockViewPagerAdapter in a ViewPager linked both ways to a TabLayout. On creation it asks for
 * any of a fixed set of runtime permissions not yet granted, shows a rate-us dialog while the
 * stored isRated value is 0, and shows ads. A floating button sets the img_contact preference to
 * true before opening the contact picker for blocking. Back, from the system or the header button,
 * clears the checkrate preference and starts MainActivity before finishing.
 */
package com.example.asp_win_6.phonetracker.block;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_6.phonetracker.MainActivity;
import com.example.asp_win_6.phonetracker.Model.Constant;
import com.example.asp_win_6.phonetracker.Model.Preferencrate;
import com.example.asp_win_6.phonetracker.Model.colorcallprefrence;
import com.example.asp_win_6.phonetracker.R;
import com.example.asp_win_6.phonetracker.ads.AdsClassnewOne;

public class BlockActivity extends AppCompatActivity {

    ViewPager viewPager;
    ImageView back ,img_add_float;
    TextView title;
    BlockViewPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    LinearLayout head_lay, head_lay2;
    Preferencrate preferenrate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);
        //Status bar full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //permission for marshmallow
        String[] PERMISSIONS = {
                Manifest.permission.INTERNET,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.MODIFY_PHONE_STATE,
                Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
        };

        // The permissions are requested as one batch under request code 1, the code
        // onRequestPermissionsResult switches on.
        if (!hasPermissions(getApplicationContext(), PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        //Rate Dailog
        preferenrate = new Preferencrate(this);
        // 0 is the default when nothing is stored, so the dialog keeps appearing until a non-zero
        // value is saved under Constant.isRated.
        int isRated = preferenrate.getInt(Constant.isRated, 0);
        Log.e("CallRecordactivity", "isRated: " + isRated);
        if (isRated == 0)
            Constant.showRateUsDailog(this);

        AdsClassnewOne.ShowADS(this);

        img_add_float = findViewById(R.id.img_add_float);
        img_add_float.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the picker starts so it is already set when that
                // screen opens; BlackListFragment reads the same key into contact_icon.
                new colorcallprefrence(getApplicationContext()).save_BOOLEAN("img_contact", true);
                Intent intent = new Intent(BlockActivity.this, ContactListforblockActivity.class);
                startActivity(intent);
            }
        });

        viewPager=findViewById(R.id.viewpager_callblk);
        pagerAdapter=new BlockViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout=findViewById(R.id.tablayout_callblk);
        tabLayout.setupWithViewPager(viewPager);

        head_lay=findViewById(R.id.head_lay);
        head_lay2=findViewById(R.id.head_lay2);

        back=findViewById(R.id.back);
        title=findViewById(R.id.title);

        // This listener moves the tab indicator when the page is swiped, and the tab listener
        // below moves the page when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {

        // MainActivity is started before super.onBackPressed finishes this activity, so back leads
        // to MainActivity rather than to whatever was below.
        new colorcallprefrence(getApplicationContext()).save_BOOLEAN("checkrate", false);
        startActivity(new Intent(BlockActivity.this, MainActivity.class));
        super.onBackPressed();

    }

    /**
     * Returns true below Android 6.0, where permissions are granted at install, and when context
     * or permissions is null; otherwise returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                } else {
                }
            }
        }

    }
}
