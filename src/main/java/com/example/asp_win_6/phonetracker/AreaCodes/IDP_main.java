/*
 * Shows country dialing codes read from a bundled SQLite database in a list, filtered live by a
 * search box. A tap opens the city-code screen for that country when the database holds any city
 * rows for it; every second tap goes through showInterstitial instead, which runs the same check.
 * A long press opens a popup menu whose item id sets the shared type field, and showInterstitial
 * then acts on it: copy to clipboard, open the dialer, share as text, or open the suggestion form.
 * The fields all_code, popup_code, popup_country and type carry the chosen row and action from the
 * listeners to showInterstitial, so they must be set before it runs.
 */
package com.example.asp_win_6.phonetracker.AreaCodes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asp_win_6.phonetracker.AreaCodes.Adapter.Adapter_Codes;
import com.example.asp_win_6.phonetracker.AreaCodes.Adapter.All_Codes;
import com.example.asp_win_6.phonetracker.AreaCodes.DB.DatabaseHelpernew;
import com.example.asp_win_6.phonetracker.AreaCodes.DB.SharedPref;
import com.example.asp_win_6.phonetracker.R;
import com.example.asp_win_6.phonetracker.Start_ScreenActivity;
import com.example.asp_win_6.phonetracker.ads.AdsClassnewOne;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IDP_main extends AppCompatActivity
{
    DatabaseHelpernew db;
    TextView toolbar_title;
    ListView lv_country_code;
    /**
     * Country rows in country_name order as loaded in onCreate; the click listeners index it by
     * the tapped position.
     */
    ArrayList<All_Codes> arrayList_codes = new ArrayList<All_Codes>();
    Adapter_Codes adapter_codes;
    /**
     * Row picked by the last tap or long press; the popup menu listener and showInterstitial read
     * it, so it must be set before either runs.
     */
    All_Codes all_code;
    /**
     * Counts taps since the last time the tap went through showInterstitial; it goes back to 0
     * when it reaches 2.
     */
    int count = 0;
    private PopupWindow popupWindowMenu;
    String deviceId;
    String android_id;
    SharedPref pref;
    boolean doubleBackToExitPressedOnce = false;
    ListView listViewMenu;
    ArrayAdapter<String> adapter_menu;
    ArrayList<String> arrayList_menu;
    /**
     * popup_code and popup_country are copied from all_code when a popup menu item is picked; the
     * copy, dial and share actions read them.
     */
    String popup_code = "";
    String popup_country = "";
    /**
     * Code picked from the multi-code popup; it is written when a row there is tapped.
     */
    String selected_code = "";
    int image;
    /**
     * Action key read by showInterstitial: "copy", "dial", "share", "fab" or "click". Any other
     * value, including this empty start, leads to no action.
     */
    String type = "";
    ImageView back;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idp_main_layout);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pref = new SharedPref(this);
        back = findViewById(R.id.iv_back_arrow);
        back.setVisibility(View.VISIBLE);

        AdsClassnewOne.ShowADS(this);

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sets the action so showInterstitial opens the name/code suggestion form.
                type = "fab";
                showInterstitial();
            }
        });

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                IDP_main.this.onBackPressed();
            }
        });

        // Same dispatch on type as showInterstitial, using whatever value type holds at this point
        // in onCreate.
        if (type.equals("copy"))
        {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("code", popup_code);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Copied to clip board", Toast.LENGTH_SHORT).show();
        } else if (type.equals("dial"))
        {
            call(popup_code, IDP_main.this);
        } else if (type.equals("share"))
        {
            // One ACTION_SEND intent per app that accepts plain text, each pinned to its package,
            // so the chooser offers exactly those apps.
            final List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            for (ResolveInfo resInfo : resInfos)
            {
                String packageName = resInfo.activityInfo.packageName;

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "International Dialing Code");

                if (TextUtils.equals(packageName, "com.facebook.katana"))
                {
                    intent.putExtra(Intent.EXTRA_TEXT, "Code of " + popup_country + " is " + popup_code + "\nSource : International Dialing Code\nPlay Store : https://play.example/store/apps/details?id=com.example.codes&hl=en \nApp Store : https://appstore.example/us/app/codes/id0000000000?mt=8");

                } else
                {
                    intent.putExtra(Intent.EXTRA_TEXT, "Code of " + popup_country + " is " + popup_code + "\nSource : International Dialing Code\nPlay Store : https://play.example/store/apps/details?id=com.example.codes&hl=en \nApp Store : https://appstore.example/us/app/codes/id0000000000?mt=8");
                }

                intent.setPackage(packageName);
                targetShareIntents.add(intent);
            }
            // The first pinned intent becomes the chooser's main target and the rest go in as
            // initial intents; remove(0) throws IndexOutOfBoundsException when no app matched.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share Via");
            // A Parcelable[] of Intent or LabeledIntent objects as set with putExtra(String, Parcelable[]) of additional activities to place a the front of the list of choices.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
            startActivity(chooserIntent);
        } else if (type.equals("fab"))
        {
            startActivity(new Intent(IDP_main.this, Name_Code_Suggestion.class));
        }

        if (type.equals("click"))
        {
            String check_city_count = "notexists";
            // The city cursor is walked only to learn whether it has at least one row for this
            // country id.
            Cursor cities = db.getCityData(all_code.getCountryid());
            while (cities.moveToNext())
            {
                check_city_count = "exists";
            }
            cities.close();

            if (check_city_count.equals("exists"))
            {
                // The country row's fields go to the city screen under these extra keys.
                Intent i = new Intent(IDP_main.this, CodeOfCity.class);
                i.putExtra("country", all_code.getCountry());
                i.putExtra("countryiso", all_code.getIso());
                i.putExtra("countryflag", all_code.getFlag());
                i.putExtra("countrycode", all_code.getCode());
                i.putExtra("countryid", all_code.getCountryid());
                startActivity(i);
            } else
            {
                Toast.makeText(getApplicationContext(), "City for this Country does not exists", Toast.LENGTH_LONG).show();
            }
        }

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.app_name));

        SearchView searchView = findViewById(R.id.searchView);
        lv_country_code = findViewById(R.id.lv_country_code);

        // Hides the soft keyboard if a view already holds focus.
        View view = IDP_main.this.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        // Links the search box to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Filters the adapter on every keystroke. A type-ahead here depends on
                // adapter_codes, which is only set once the load below has added at least one row.
                adapter_codes.filter(newText);

                return false;
            }
        });

        lv_country_code.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            // First visible position from the previous callback; comparing against it tells
            // whether the list moved down or up, and the result is only logged.
            private int mLastFirstVisibleItem;

            @SuppressLint("RestrictedApi")
            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
            {
                if (mLastFirstVisibleItem < firstVisibleItem)
                {
                    Log.i("SCROLLING DOWN", "TRUE");

                }
                if (mLastFirstVisibleItem > firstVisibleItem)
                {
                    Log.i("SCROLLING UP", "TRUE");

                }
                mLastFirstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }
        });

        lv_country_code.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Stores the row before the menu opens, because the menu listener reads all_code
                // later.
                all_code = arrayList_codes.get(position);

                // Bumps a static counter shared through Start_ScreenActivity.
                Start_ScreenActivity.interstial_popop_count++;
                showPopupWindow_page(view);
                return true;
            }
        });

        lv_country_code.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                type = "click";
                // Taps alternate: with count at 1 the city check runs here, at 2 it runs through
                // showInterstitial and count resets. Taps 1, 2, 3 thus take direct,
                // showInterstitial, direct.
                count++;
                all_code = arrayList_codes.get(position);
                if (count == 2)
                {
                    showInterstitial();
                    count = 0;
                    return;
                }
                String check_city_count = "notexists";
                Cursor cities = db.getCityData(all_code.getCountryid());
                while (cities.moveToNext())
                {
                    check_city_count = "exists";
                }
                cities.close();

                if (check_city_count.equals("exists"))
                {
                    Intent i = new Intent(IDP_main.this, CodeOfCity.class);
                    i.putExtra("country", all_code.getCountry());
                    i.putExtra("countryiso", all_code.getIso());
                    i.putExtra("countryflag", all_code.getFlag());
                    i.putExtra("countrycode", all_code.getCode());
                    i.putExtra("countryid", all_code.getCountryid());
                    startActivity(i);
                } else
                {
                    Toast.makeText(getApplicationContext(), "City for this Country does not exists", Toast.LENGTH_LONG).show();
                }

            }
        });

        // The database is opened after the listeners are set; they only touch db when tapped,
        // which is after onCreate has finished.
        db = new DatabaseHelpernew(IDP_main.this);
        try
        {
            try
            {
                // createDataBase must run before openDataBase; a failure in either is printed and
                // loading still goes on to getReadableDatabase.
                db.createDataBase();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                db.openDataBase();
            } catch (SQLException e)
            {
                e.printStackTrace();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        // The reads below take columns by index from SELECT *: 0 id, 1 name, 2 ISO, 3 drawable
        // name, 4 code, so they rely on the table's column order.
        String query = "SELECT * FROM country ORDER BY country_name ASC";
        Cursor c = sqLiteDatabase.rawQuery(query, null);
        arrayList_codes.clear();
        while (c.moveToNext())
        {
            try
            {
                int id = c.getInt(0);
                String countries = c.getString(1);
                String countrie_ios = c.getString(2);
                String image_names = c.getString(3);
                String code = c.getString(4);
                // getIdentifier returns 0 when no drawable has that name, so a row with a missing
                // flag keeps image 0.
                int resID = getResources().getIdentifier(image_names, "drawable", getPackageName());
                if (resID != 0)
                {
                    image = resID;
                } else
                {
                    image = 0;
                }
                arrayList_codes.add(new All_Codes(image, countries, countrie_ios, code, String.valueOf(id)));
                // A new adapter is built and set after each row, so once the loop ends the list
                // shows every loaded row.
                adapter_codes = new Adapter_Codes(IDP_main.this, arrayList_codes);
                lv_country_code.setAdapter(adapter_codes);
            } catch (Exception e)
            {
                // A row that fails to read is skipped and the loop moves on.
                e.printStackTrace();
            }
        }
        c.close();
    }

    /**
     * Carries out the action named by type, using all_code, popup_code and popup_country as set by
     * the listeners; for "click" it repeats the city check and opens the city screen or shows a
     * toast.
     */
    public void showInterstitial()
    {
        if (type.equals("copy"))
        {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("code", popup_code);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Copied to clip board", Toast.LENGTH_SHORT).show();
        } else if (type.equals("dial"))
        {
            call(popup_code, IDP_main.this);
        } else if (type.equals("share"))
        {
            final List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            for (ResolveInfo resInfo : resInfos)
            {
                String packageName = resInfo.activityInfo.packageName;

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "International Dialing Code");

                if (TextUtils.equals(packageName, "com.facebook.katana"))
                {
                    intent.putExtra(Intent.EXTRA_TEXT, "Code of " + popup_country + " is " + popup_code + "\nSource : International Dialing Code\nPlay Store : https://play.example/store/apps/details?id=com.example.codes&hl=en \nApp Store : https://appstore.example/us/app/codes/id0000000000?mt=8");

                } else
                {
                    intent.putExtra(Intent.EXTRA_TEXT, "Code of " + popup_country + " is " + popup_code + "\nSource : International Dialing Code\nPlay Store : https://play.example/store/apps/details?id=com.example.codes&hl=en \nApp Store : https://appstore.example/us/app/codes/id0000000000?mt=8");
                }

                intent.setPackage(packageName);
                targetShareIntents.add(intent);
            }
            // With no matching share target, remove(0) throws IndexOutOfBoundsException here.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share Via");
            // A Parcelable[] of Intent or LabeledIntent objects as set with putExtra(String, Parcelable[]) of additional activities to place a the front of the list of choices.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
            startActivity(chooserIntent);
        } else if (type.equals("fab"))
        {
            startActivity(new Intent(IDP_main.this, Name_Code_Suggestion.class));
        }


        if (type.equals("click"))
        {
            String check_city_count = "notexists";
            Cursor cities = db.getCityData(all_code.getCountryid());
            while (cities.moveToNext())
            {
                check_city_count = "exists";
            }
            cities.close();

            if (check_city_count.equals("exists"))
            {
                Intent i = new Intent(IDP_main.this, CodeOfCity.class);
                i.putExtra("country", all_code.getCountry());
                i.putExtra("countryiso", all_code.getIso());
                i.putExtra("countryflag", all_code.getFlag());
                i.putExtra("countrycode", all_code.getCode());
                i.putExtra("countryid", all_code.getCountryid());
                startActivity(i);
            } else
            {
                Toast.makeText(getApplicationContext(), "City for this Country does not exists", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Clears the search text without submitting and drops focus, then does the default back
     * handling.
     */
    @Override
    public void onBackPressed()
    {
        SearchView searchView = findViewById(R.id.searchView);
        searchView.setQuery("", false);
        searchView.clearFocus();
        super.onBackPressed();
    }

    /**
     * Long-press menu anchored to the tapped row. Each item id's resource entry name becomes type,
     * so the popup_codes menu ids must match the keys in showInterstitial.
     */
    public void showPopupWindow_page(View view)
    {
        PopupMenu popup = new PopupMenu(IDP_main.this, view);
        popup.getMenuInflater().inflate(R.menu.popup_codes, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // The item ids copy, dial and share name the type to carry out.
                type = getResources().getResourceEntryName(item.getItemId());
                // Copies the row's code and country so copy, dial and share use the row that was
                // long-pressed.
                popup_code = all_code.getCode();
                popup_country = all_code.getCountry();
                showInterstitial();
                return true;
            }
        });
        popup.show();
        // Runs after show(). It finds the private field mPopup by name and calls
        // setForceShowIcon(true) on it; if the field or method is missing, the exception is
        // printed and the menu keeps its default look.
        try
        {
            // Force the popup menu to show icons through its internal helper
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields)
            {
                if ("mPopup".equals(field.getName()))
                {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    // Resolves the same class that getClass() already returned, through its name.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A code with commas is split and offered in a chooser popup; for example "1,1-242" becomes
     * the choices "1" and "1-242". A single code opens the dialer pre-filled with "tel:" plus the
     * code. ACTION_DIAL only fills the dialer and does not place the call.
     */
    public void call(String number, final Activity activity)
    {
        if (number.contains(","))
        {
            String[] multiple_code = number.split(",");
            // The dial for a multi-code entry happens in the popup's item listener, not through
            // this assignment.
            selected_code = show_popup_choose_code(IDP_main.this, multiple_code);
        } else
        {
            System.out.println("number" + number);

            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            try
            {
                startActivity(intent);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a centred, dimmed popup listing each code and dials the one tapped. It returns
     * selected_code as it stands when the popup opens, before any tap.
     */
    @SuppressLint("ResourceType")
    private String show_popup_choose_code(final Activity context, String[] multiple_code)
    {
        ListView lv_city_code_multiple;
        final PopupWindow popupWindow;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.popup_code,
                context.findViewById(R.id.ll_code));

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        // Width is the screen width minus 200 pixels; for example, a 1080-pixel screen gives an
        // 880-pixel popup.
        int width = metrics.widthPixels - 200;

        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The later BitmapDrawable call replaces this white background.
        popupWindow.setBackgroundDrawable(ContextCompat
                .getDrawable(getApplicationContext(),
                        android.R.color.white));

        // Set focusable
        popupWindow.setFocusable(true);

        // Set background drawable
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        // Above API 22 the code treats the content view's grandparent as the popup's window root;
        // on 22 and below it uses the parent. That view's layout params are then changed.
        if (Build.VERSION.SDK_INT > 22)
        {
            View container1 = (View) popupWindow.getContentView().getParent().getParent();
            WindowManager wm1 = (WindowManager) context.getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams p1 = (WindowManager.LayoutParams) container1.getLayoutParams();
            // Assigning flags replaces all the window's existing flags with FLAG_DIM_BEHIND alone;
            // dimAmount 0.6 darkens what lies behind the popup.
            p1.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p1.dimAmount = 0.6f;
            wm1.updateViewLayout(container1, p1);

        } else
        {
            // API 22 and below
            View container = (View) popupWindow.getContentView().getParent();
            WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.6f;
            wm.updateViewLayout(container, p);
        }

        lv_city_code_multiple = popupView.findViewById(R.id.lv_city_code_multiple);
        // Each code string fills the tv_code text view of one row.
        lv_city_code_multiple.setAdapter(new ArrayAdapter<String>(IDP_main.this, R.layout.custom_multiple_city_listview, R.id.tv_code, multiple_code));
        lv_city_code_multiple.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The popup closes before the dialer opens with the chosen code.
                selected_code = (String) parent.getItemAtPosition(position);
                popupWindow.dismiss();
                System.out.println("number" + selected_code);

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + selected_code));
                try
                {
                    startActivity(intent);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        return selected_code;
    }
}
