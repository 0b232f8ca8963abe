/*
 * Shows the area codes of the cities of one country, whose details arrive as intent extras, by
 * reading the rows of the city table for that country id into a searchable list. Long-pressing a
 * city stores it in all_citycode and opens a popup menu. The chosen menu item sets type,
 * popup_code and popup_city, and showInterstitial then copies, dials or shares that code. A code
 * holding several comma-separated values goes through call into a centred, dimmed popup list, and
 * the entry picked there is the one dialled. These fields are set in that order by the handlers,
 * so each step reads what the step before it wrote.
 */
package com.example.asp_win_6.phonetracker.AreaCodes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asp_win_6.phonetracker.AreaCodes.Adapter.Adapter_CityCodes;
import com.example.asp_win_6.phonetracker.AreaCodes.Adapter.All_CityCodes;
import com.example.asp_win_6.phonetracker.AreaCodes.DB.DatabaseHelpernew;
import com.example.asp_win_6.phonetracker.AreaCodes.DB.SharedPref;
import com.example.asp_win_6.phonetracker.AreaCodes.DB.SqlLiteDbHelper;
import com.example.asp_win_6.phonetracker.R;
import com.example.asp_win_6.phonetracker.Start_ScreenActivity;
import com.example.asp_win_6.phonetracker.ads.AdsClassnewOne;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Holds the views, the loaded city rows and the selection state shared by the list, menu and popup
 * handlers.
 */
public class CodeOfCity extends AppCompatActivity {
    ImageView iv_flag, iv_arrow_back;
    LinearLayout ll_country;
    TextView toolbar_title, tv_country_name, tv_country_iso, tv_country_code;
    ListView lv_city;

    Adapter_CityCodes adapter_codes;
    /**
     * Backs both the adapter and the long-click lookup by position. It is filled once in onCreate.
     */
    ArrayList<All_CityCodes> arrayList_codes = new ArrayList<>();
    /**
     * The city last long-pressed. The menu handler reads its code and name, so it must be set
     * before the menu opens.
     */
    All_CityCodes all_citycode;

    DatabaseHelpernew db;
    SqlLiteDbHelper dbHelper;

    SharedPref pref;
    Bundle extras;
    String deviceId, android_id;
    String selected_code;
    String popup_city = "";
    String popup_code = "";
    /**
     * Action name taken from the clicked menu item's resource entry name. It stays empty until a
     * menu item is chosen.
     */
    String type = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idc_city_layout);
        // Hides the status bar so the activity fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.dbHelper = new SqlLiteDbHelper(this);
        AdsClassnewOne.ShowADS(this);
        this.pref = new SharedPref(this);
        this.toolbar_title = findViewById(R.id.toolbar_title);
        this.iv_arrow_back = findViewById(R.id.iv_back_arrow);
        this.toolbar_title.setText(getResources().getString(R.string.app_name));
        this.iv_arrow_back.setVisibility(View.VISIBLE);
        this.ll_country = findViewById(R.id.ll_country);

        // The starting intent must carry these extras. countryflag is a drawable resource id given
        // to setImageResource, and countryid selects which city rows are loaded.
        this.extras = getIntent().getExtras();
        String country = this.extras.getString("country");
        String countryIso = this.extras.getString("countryiso");
        int countryFlag = this.extras.getInt("countryflag");
        String countryCode = this.extras.getString("countrycode");
        String countryId = this.extras.getString("countryid");

        this.lv_city = findViewById(R.id.lv_country_code);
        this.iv_flag = findViewById(R.id.iv_flag);
        this.tv_country_name = findViewById(R.id.tv_country_name);
        this.tv_country_iso = findViewById(R.id.tv_country_iso);
        this.tv_country_code = findViewById(R.id.tv_country_code);
        this.tv_country_name.setText(country);
        this.tv_country_iso.setText(countryIso);
        this.tv_country_code.setText(countryCode);
        this.iv_flag.setImageResource(countryFlag);
        this.db = new DatabaseHelpernew(this);
        // Empties the list before the query refills it, so rows are never added twice.
        this.arrayList_codes.clear();
        String selectQuery = "SELECT  * FROM city where city_country_id = ?";
        // The country id is bound as a selection argument, not joined into the SQL text.
        Cursor cursor = this.db.getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(countryId)});
        while (cursor.moveToNext()) {
            try {
                // Column positions are fixed: name at index 2 and code at index 3.
                String cityName = cursor.getString(2);
                String cityCode = cursor.getString(3);
                // A row that throws while being read is logged and skipped, and the loop goes on
                // to the next row.
                this.arrayList_codes.add(new All_CityCodes(cityName, cityCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cursor is closed once all rows are read, before the list is shown.
        cursor.close();
        // Built once after the rows are read, so a country without cities still gets an empty list.
        this.adapter_codes = new Adapter_CityCodes(this, this.arrayList_codes);
        this.lv_city.setAdapter(this.adapter_codes);
        final SearchView searchView = findViewById(R.id.searchView);
        // Links the search field to this activity's searchable configuration from the search
        // service.
        searchView.setSearchableInfo(((SearchManager) getSystemService(Context.SEARCH_SERVICE))
                .getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Every change to the text, including clearing it, is passed to the adapter's
                // filter. Returning false leaves the SearchView's default handling in place.
                adapter_codes.filter(query);
                if (query.equals("")) {
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }


        });
        this.lv_city.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at 0 and holds the first visible index from the previous scroll callback.
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Logs only when the first visible row index grows, for example from 3 to 5 as the
                // list moves down. When it stays the same or shrinks, nothing is logged.
                if (this.mLastFirstVisibleItem < firstVisibleItem) {

                    Log.i("SCROLLING DOWN", "TRUE");

                }
                this.mLastFirstVisibleItem = firstVisibleItem;

            }
        });
        this.lv_city.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, final View view, int position, long id) {
                CodeOfCity.this.type = "longclick";
                // Stores the pressed row so the menu handler can read its code and name after the
                // menu closes.
                CodeOfCity.this.all_citycode = CodeOfCity.this.arrayList_codes.get(position);
                // Raises a counter kept in a static field of Start_ScreenActivity, so its value is
                // shared beyond this activity.
                Start_ScreenActivity.interstial_popop_count++;
                showPopupWindow_page(view);

                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });

        this.iv_arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CodeOfCity.this.finish();
            }
        });
        this.ll_country.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns false, so the long press on the country header is not consumed and has
                // no action here.
                return false;
            }
        });

        if (type.equals("copy")) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("code", popup_code));
            Toast.makeText(getApplicationContext(), "Copied to clip board", Toast.LENGTH_SHORT).show();
        } else if (type.equals("dial")) {
            call(popup_code, this);
        } else if (type.equals("share")) {
            ArrayList<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            for (ResolveInfo resInfo : getPackageManager().queryIntentActivities(shareIntent, 0)) {
                String packageName = resInfo.activityInfo.packageName;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "International Dialing Code");
                if (TextUtils.equals(packageName, "com.facebook.katana")) {
                    intent.putExtra(Intent.EXTRA_TEXT, "Code of " + this.popup_city + " is " + this.popup_code + "\nSource : International Dialing Code\nPlay Store : https://play.google.com/store/apps/details?id=com.example.dialingcode&hl=en \nApp Store : https://itunes.apple.com/us/app/dialing-code/id0000000000?mt=8");
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, "Code of " + this.popup_city + " is " + this.popup_code + "\nSource : International Dialing Code\nPlay Store : https://play.google.com/store/apps/details?id=com.example.dialingcode&hl=en \nApp Store : https://itunes.apple.com/us/app/dialing-code/id0000000000?mt=8");
                }
                intent.setPackage(packageName);
                targetShareIntents.add(intent);
            }
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share Via");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
            startActivity(chooserIntent);
        } else if (type.equals("fab")) {
            startActivity(new Intent(this, Name_Code_Suggestion.class));
        }
    }

    /**
     * Carries out the action named by type on popup_code and popup_city. copy puts the code on the
     * clipboard and shows a toast. dial goes through call. share offers one send intent per app.
     * fab opens Name_Code_Suggestion. Any other value does nothing.
     */
    public void showInterstitial() {

        if (type.equals("copy")) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("code", popup_code));
            Toast.makeText(getApplicationContext(), "Copied to clip board", Toast.LENGTH_SHORT).show();
        } else if (type.equals("dial")) {
            call(popup_code, this);
        } else if (type.equals("share")) {
            // One ACTION_SEND intent is built for each activity that accepts plain text, and each
            // is pinned to that app's package with setPackage.
            ArrayList<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            for (ResolveInfo resInfo : getPackageManager().queryIntentActivities(shareIntent, 0)) {
                String packageName = resInfo.activityInfo.packageName;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "International Dialing Code");
                if (TextUtils.equals(packageName, "com.facebook.katana")) {
                    intent.putExtra(Intent.EXTRA_TEXT, "Code of " + this.popup_city + " is " + this.popup_code + "\nSource : International Dialing Code\nPlay Store : https://play.google.com/store/apps/details?id=com.example.dialingcode&hl=en \nApp Store : https://itunes.apple.com/us/app/dialing-code/id0000000000?mt=8");
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, "Code of " + this.popup_city + " is " + this.popup_code + "\nSource : International Dialing Code\nPlay Store : https://play.google.com/store/apps/details?id=com.example.dialingcode&hl=en \nApp Store : https://itunes.apple.com/us/app/dialing-code/id0000000000?mt=8");
                }
                intent.setPackage(packageName);
                targetShareIntents.add(intent);
            }
            // The first targeted intent becomes the chooser's main intent, and the remaining ones
            // are added as extra initial choices. All of them show under the "Share Via" title.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share Via");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
            startActivity(chooserIntent);
        } else if (type.equals("fab")) {
            startActivity(new Intent(this, Name_Code_Suggestion.class));
        }
    }

    /**
     * Builds the long-press menu over the pressed row. Choosing an item records the action and the
     * city and then runs showInterstitial at once.
     */
    public void showPopupWindow_page(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_codes, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item ids copy, dial and share name the type to carry out.
                type = getResources().getResourceEntryName(item.getItemId());
                // Reads from all_citycode, which the long-click handler set just before the menu
                // was opened.
                popup_code = all_citycode.getCode();
                popup_city = all_citycode.getCity();
                showInterstitial();
                return true;
            }
        });
        // The menu is shown first, then the icon change is applied to its internal helper.
        popupMenu.show();
        // Force the menu's internal popup helper to show icons
        try {
            // Looks through PopupMenu's declared fields for mPopup and calls
            // setForceShowIcon(true) on it through reflection, then returns after the first match.
            // If any exception occurs it is printed and the menu stays open without icons.
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class.forName(menuPopupHelper.getClass().getName()).getMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A code containing commas holds several values and is split into choices for the popup list.
     * For example, "91,92" becomes ["91","92"]. A single code opens the dialer directly.
     */
    public void call(String number, Activity activity) {
        if (number.contains(",")) {
            selected_code = show_popup_choose_code(this, number.split(","));
        } else {
            System.out.println("number" + number);
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
            // place the call. If no app can handle it, startActivity throws, and that exception is
            // caught and printed.
            intent.setData(Uri.parse("tel:" + number));
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shows the split codes in a centred popup over the activity and dims everything behind it.
     * Dialling happens inside the item click listener when the user picks an entry.
     */
    private String show_popup_choose_code(Activity context, String[] multiple_code) {
        // The layout is inflated with the activity's ll_code view as its parent.
        View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_code,context.findViewById(R.id.ll_code));
        // Creating the PopupWindow
        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Leaves 200 pixels of screen width outside the popup. For example, a 1080-pixel-wide
        // display gives an 880-pixel popup. The height follows the content.
        popup.setWidth(width-200);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), android.R.color.white));
        // Focusable lets the popup take touch and key input, including back, while it is shown.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());



                /* Displaying the popup at the specified location, + offsets. */
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // Dim the window behind the popup
        if(Build.VERSION.SDK_INT > 22) {

            // From API 23 the content view sits two levels below the popup's root view, and
            // earlier only one level. Each branch climbs to that root, whose layout params are
            // WindowManager.LayoutParams.
            View container = (View) popup.getContentView().getParent().getParent();
            WindowManager wm = (WindowManager)context.getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams)container.getLayoutParams();
            // Adds the dim flag to those already set on the popup window.
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // Dims the window behind the popup to 60 percent.
            p.dimAmount = 0.6f;
            // Pushes the changed flags to the window manager so the dim takes effect while the
            // popup is open.
            wm.updateViewLayout(container, p);

        }else {
            View container = (View) popup.getContentView().getParent();
            WindowManager wm = (WindowManager)context.getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams)container.getLayoutParams();
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(container, p);
        }
        ListView lv_city=layout.findViewById(R.id.lv_city_code_multiple);
        // Each code string becomes one row, drawn by the tv_code text view inside
        // custom_multiple_city_listview.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_multiple_city_listview, R.id.tv_code, multiple_code);
        lv_city.setAdapter(adapter);
        lv_city.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped code is stored in selected_code, and the popup is closed before the
                // dialer opens.
                selected_code= (String) parent.getItemAtPosition(position);
                popup.dismiss();
                System.out.println("number" + selected_code);


                Intent intent = new Intent(Intent.ACTION_DIAL);


                // Opens the dialer with the chosen code filled in, and any exception from
                // startActivity is caught and printed, as in call.
                intent.setData(Uri.parse("tel:" + selected_code));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return selected_code;
    }

}
