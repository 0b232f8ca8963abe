/*
 * Shows a form for suggesting a name and code. Pressing submit first checks connectivity through
 * ConnectionDetector: when offline it shows a toast, and when online it reads both text fields
 * into name and code behind a progress dialog. onCreate and showInterstitial read the fields the
 * same way. Each dialog is shown and dismissed within the same call.
 */
package com.example.asp_win_6.phonetracker.AreaCodes;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asp_win_6.phonetracker.AreaCodes.DB.ConnectionDetector;
import com.example.asp_win_6.phonetracker.AreaCodes.DB.SharedPref;
import com.example.asp_win_6.phonetracker.R;

public class Name_Code_Suggestion extends AppCompatActivity implements View.OnClickListener {
    public static final String NAME = "name";
 
    TextView toolbar_title;
    ImageView iv_arrow_back;
    String deviceId;
    String android_id;
    /**
     * Connectivity checker that gates the submit button.
     */
    ConnectionDetector cd;

    private TextView tvInfotag;
    private TextView tvNote;
    String name;
    String code;
    SharedPref pref;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        cd = new ConnectionDetector(Name_Code_Suggestion.this);
        toolbar_title = findViewById(R.id.toolbar_title);
        iv_arrow_back = findViewById(R.id.iv_back_arrow);
        toolbar_title.setText("Name/Code Search");


        iv_arrow_back.setVisibility(View.VISIBLE);


        tvInfotag = findViewById(R.id.tv_infotag);
        // Submit clicks go to this activity's onClick.
        findViewById(R.id.btn_submit).setOnClickListener(this);

        tvNote = findViewById(R.id.tv_note);

        pref = new SharedPref(Name_Code_Suggestion.this);

        iv_arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Name_Code_Suggestion.this.finish();
            }
        });

        // Shown while the fields are read at creation, before any submit.
        final ProgressDialog progressDialog1 = new ProgressDialog(Name_Code_Suggestion.this);
        progressDialog1.setMessage("Please wait..");
        progressDialog1.show();

        // Reads whatever the fields hold at creation.
        name = getEtName().getText().toString();
        code = getEtCode().getText().toString();
        progressDialog1.dismiss();

    }

    /**
     * Reads both fields behind a progress dialog, in the same way as the submit branch.
     */
    private void showInterstitial()
    {

        final ProgressDialog progressDialog1 = new ProgressDialog(Name_Code_Suggestion.this);
        progressDialog1.setMessage("Please wait..");
        progressDialog1.show();



        name = getEtName().getText().toString();
        code = getEtCode().getText().toString();
        progressDialog1.dismiss();

    }



    /**
     * Both getters look the view up again on every call rather than keeping a reference.
     */
    public EditText getEtName() {
        return findViewById(R.id.et_name);
    }

    public EditText getEtCode() {
        return findViewById(R.id.et_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // When offline only a toast is shown, and name and code keep their earlier values.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "No internet connection.Turn on internet to submit.", Toast.LENGTH_SHORT).show();
                } else {

                    final ProgressDialog progressDialog = new ProgressDialog(Name_Code_Suggestion.this);
                    progressDialog.setMessage("Please wait..");
                    progressDialog.show();
                    name = getEtName().getText().toString();
                    code = getEtCode().getText().toString();
                    progressDialog.dismiss();
                }
                break;


            default:
                break;

        }
    }



}
