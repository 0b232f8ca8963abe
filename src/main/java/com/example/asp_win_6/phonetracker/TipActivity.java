/*
 * Shows a full-screen layout with a full-screen transparent dialog over it. Tapping the main
 * layout or the dialog's img_turnonoverlay dismisses the dialog and finishes, and leaving the
 * screen does the same because onPause dismisses and finishes.
 */
package com.example.asp_win_6.phonetracker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class TipActivity extends AppCompatActivity {

    /**
     * Created in onCreate before the click listener that dismisses it, so it is set whenever that
     * listener runs.
     */
    Dialog dialog;
    RelativeLayout mainlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missedcall);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog = new Dialog(this);
        mainlayout=findViewById(R.id.mainlayout);
        mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TipActivity.this, "hello", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                finish();
            }
        });

        permissiondiagwirtesetting();
    }

    public void permissiondiagwirtesetting() {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.turnonwritesettingper);
        // Sized to fill the screen after the content view is set.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Back cancels only the dialog; the activity stays until a tap or a pause.
        dialog.setCancelable(true);


        LinearLayout img_turnonoverlay = dialog.findViewById(R.id.img_turnonoverlay);



        img_turnonoverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as a switch to another app, ends this screen, so it never resumes.
        dialog.dismiss();
        finish();
    }
}
