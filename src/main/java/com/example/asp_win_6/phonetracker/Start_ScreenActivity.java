/*
 * Runs the launch screen and fills the process-wide static state that later screens read: an ad
 * helper, a Random, ad settings in AdData and ConstantVar, and two app lists. When online,
 * onCreate sends two independent POST requests. The reply to getaddata, handled by getpriority,
 * sets the ad fields and preloads ads. The reply to getexitdata, handled by getdata, fills
 * exitmodelArrayList and popupdata and then opens MainActivity. Only the getdata handler
 * navigates, on success or failure, so the ad-settings reply may land before or after MainActivity
 * starts.
 */
package com.example.asp_win_6.phonetracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.example.asp_win_6.phonetracker.Model.Constant;
import com.example.asp_win_6.phonetracker.ads.AdData;
import com.example.asp_win_6.phonetracker.ads.AdsClassnewOne;
import com.example.asp_win_6.phonetracker.ads.AdsdClass;
import com.example.asp_win_6.phonetracker.ads.ConstantVar;
import com.example.asp_win_6.phonetracker.ads.Exit.Exitmodel;
import com.example.asp_win_6.phonetracker.ads.Exit.Popupmodel;
import com.example.asp_win_6.phonetracker.ads.PrefrenceADS;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Splash screen: starts the ad-settings and app-list requests, preloads ads, and opens
 * MainActivity once the app-list request finishes, or at once when there is no network.
 */
public class Start_ScreenActivity extends AppCompatActivity {

    /**
     * Log tag for the ad-settings responses.
     */
    private static final String TAG = "Start_ScreenActivity";
    Handler handler;
    String URL;

    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    /**
     * Reset to false on each onCreate; nothing in this class sets it true.
     */
    public static boolean isComplete = false;
    SharedPreferences tinyDB;

    /**
     * Filled by getdata in ascending sort order; being static, it outlives this activity and stays
     * readable after finish().
     */
    public static ArrayList<Exitmodel> exitmodelArrayList = new ArrayList<>();
    /**
     * The entries of exitmodelArrayList whose is_popup_app is 1, kept in the same order.
     */
    public static ArrayList<Popupmodel> popupdata=new ArrayList<>();

    /**
     * Replaced on each onCreate and null until this screen has run in the current process, which
     * is why settingActivity checks it before use.
     */
    public static AdsdClass ads_newClass;
    public static Random randomGenerator;
    /**
     * Long presses on the area-code lists, counted for the interstitial popup.
     */
    public static int interstial_popop_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ads_newClass = new AdsdClass(this);
        randomGenerator = new Random();

        // Per-app list address built from the package name; getexitdata posts to it.
        URL = "http://appserver.example/App/Trending_Apps/json/" + getPackageName() + ".json";
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        // Saved before the network check, so it is stored both online and offline.
        new PrefrenceADS(getApplicationContext()).save_STRING(Constant.type_ads,Constant.ADS_FB);

        isComplete = false;

        // Online, the getdata callbacks start MainActivity; offline, the else branch starts it.
        if (ConstantVar.isNetworkAvailable(getApplicationContext())) {
            // Both requests are asynchronous, so the extraparameter check just below reads
            // whatever AdData already held, not these replies; getpriority repeats the same choice
            // once its reply lands.
            getaddata();
            getexitdata();

            // extraparameter selects which ad networks get preloaded
            if (AdData.extraparameter == 0) {
                new PrefrenceADS(getApplicationContext()).save_STRING(ConstantVar.type_ads, ConstantVar.ADS_GOOGLE);

                AdsClassnewOne.loadgoogle(getApplicationContext());
                AdsClassnewOne.loadfb(getApplicationContext());
            } else if (AdData.extraparameter == 1) {
                AdsClassnewOne.loadgoogle(getApplicationContext());

            } else if (AdData.extraparameter == 2) {
                AdsClassnewOne.loadfb(getApplicationContext());
            }



        } else {
            // Offline, no request is sent, so AdData keeps its current values and the lists keep
            // whatever they already hold.
            Intent intent = new Intent(Start_ScreenActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    public void getexitdata() {

        // A new client per call, with a 30000 ms timeout; the null argument sends no request
        // parameters.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.post(URL, null, new getdata());

    }

    public class getdata extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Cleared first, so a repeat success replaces the lists instead of appending to them.
            exitmodelArrayList.clear();
            popupdata.clear();

            try {
                String json_string = new String(responseBody);
                JSONObject jsonObject = new JSONObject(json_string);


                // A missing "apps" key, or any missing or mistyped field below, throws, and the
                // catch then hands the same response to onFailure.
                JSONArray jsonArray1 = jsonObject.getJSONArray("apps");

                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                    Exitmodel exitmodel = new Exitmodel();


                    exitmodel.setTitle(jsonObject1.getString("title"));
                    exitmodel.setFree_tag(jsonObject1.getString("free_tag"));
                    exitmodel.setThumbnail(jsonObject1.getString("thumbnail"));
                    exitmodel.setPackage_name(jsonObject1.getString("package_name"));
                    exitmodel.setSort(jsonObject1.getInt("sort"));


                    exitmodel.setMessage(jsonObject1.getString("message"));

                    exitmodel.setIs_popup_app(jsonObject1.getInt("is_popup_app"));


                    exitmodelArrayList.add(exitmodel);
                    // Re-sorted after each add, so the finished list runs in ascending sort;
                    // Collections.sort is stable, so equal values keep response order. Example:
                    // sorts 3, 1, 2 arrive and end as 1, 2, 3.
                    Collections.sort(exitmodelArrayList, new Comparator<Exitmodel>() {
                        @Override
                        public int compare(Exitmodel o1, Exitmodel o2) {

                            return o1.sort - o2.sort;
                        }
                    });
                }

                // Walks the already sorted list, so popupdata comes out sorted too; is_popup_app
                // itself is not copied.
                for(int i=0;i<exitmodelArrayList.size();i++)
                {
                    if(exitmodelArrayList.get(i).getIs_popup_app()==1)
                    {
                        Popupmodel popupdatas=new Popupmodel();
                        popupdatas.setTitle(exitmodelArrayList.get(i).getTitle());
                        popupdatas.setFree_tag(exitmodelArrayList.get(i).getFree_tag());
                        popupdatas.setThumbnail(exitmodelArrayList.get(i).getThumbnail());
                        popupdatas.setPackage_name(exitmodelArrayList.get(i).getPackage_name());
                        popupdatas.setSort(exitmodelArrayList.get(i).getSort());
                        popupdatas.setMessage(exitmodelArrayList.get(i).getMessage());

                        popupdata.add(popupdatas);
                        }
                }

                // This sits inside the try, so it runs only when the whole response parses; a
                // response that does not parse goes to onFailure from the catch below.
                Intent intent = new Intent(Start_ScreenActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);


            } catch (Exception w) {
                w.printStackTrace();
                // Handing on to onFailure means MainActivity opens on both paths, so a body that
                // does not parse still leaves the splash.
                onFailure(statusCode, headers, responseBody, w);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // The lists are not cleared here, so they keep whatever an earlier success left in
            // them (or, after a response that did not parse, the entries read before the fault).
            Intent intent = new Intent(Start_ScreenActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);


        }
    }

    public void getaddata() {

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        // Ad-settings request keyed by package name; the app-list request neither waits for it nor
        // depends on it.
        client.post("http://appserver.example/MoreApp/ManageAds/Services/ManageAds.php?appid=" + getPackageName(), null, new getpriority());

    }

    public class getpriority extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            try {
                String json_string = new String(responseBody);
                // The body must be a top-level JSON array. Each element overwrites the same static
                // fields, so the last element's values stay, but the preload below runs once per
                // element. Example: elements with extraparameter 1 then 2 leave it at 2, after
                // loadgoogle and then loadfb have both been called.
                JSONArray jsonArray = new JSONArray(json_string);
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);


                    String priority = jsonObject.getString("adspriority");
                    Log.e(TAG, "onSuccess: " + priority);

                    // A non-numeric adspriority throws NumberFormatException, which ends the loop;
                    // fields set from earlier elements stay.
                    ConstantVar.Priority = Integer.parseInt(priority);


                    AdData.showpopup = jsonObject.getInt("showpopup");
                    Log.e(TAG, "onSuccess: " + AdData.showpopup);

                    AdData.forcetotap = jsonObject.getInt("forcetotap");
                    AdData.extraparameter = jsonObject.getInt("extraparameter");
                    AdData.showrate = jsonObject.getInt("showrate");
                    Log.e(TAG, "onSuccessextra: " + AdData.extraparameter);


                    // A value of 0 also saves the ad type and loads both networks, 1 and 2 load
                    // one each, and any other value loads nothing.
                    if (AdData.extraparameter == 0) {
                        new PrefrenceADS(getApplicationContext()).save_STRING(ConstantVar.type_ads, ConstantVar.ADS_GOOGLE);


                        AdsClassnewOne.loadgoogle(getApplicationContext());
                        AdsClassnewOne.loadfb(getApplicationContext());
                    } else if (AdData.extraparameter == 1) {
                        AdsClassnewOne.loadgoogle(getApplicationContext());

                    } else if (AdData.extraparameter == 2) {
                        AdsClassnewOne.loadfb(getApplicationContext());
                    }

                }
            } catch (Exception w) {
                // Errors here are only logged; whether MainActivity opens depends on the getdata
                // handler alone.
                w.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


            // Falls back on whatever extraparameter already holds; unlike the success path, a
            // value of 0 calls only loadgoogle here.
            if (AdData.extraparameter == 0) {
                new PrefrenceADS(getApplicationContext()).save_STRING(ConstantVar.type_ads, ConstantVar.ADS_GOOGLE);



                AdsClassnewOne.loadgoogle(getApplicationContext());
            } else if (AdData.extraparameter == 1) {
                AdsClassnewOne.loadgoogle(getApplicationContext());

            } else if (AdData.extraparameter == 2) {
                AdsClassnewOne.loadfb(getApplicationContext());
            }
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, the home intent then brings up the launcher,
        // and System.exit(0) ends the process, which drops all the static state above.
        super.onBackPressed();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        System.exit(0);
    }
}
