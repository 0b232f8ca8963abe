/*
 * Looks up a city row's code, city name and ISO text views by id once, so the adapter can set
 * their text directly.
 */
package com.example.asp_win_6.phonetracker.AreaCodes.Adapter;

import android.view.View;
import android.widget.TextView;

import com.example.asp_win_6.phonetracker.R;

public class ViewHolder_CityCodes {
    TextView tv_code;
    TextView tv_city_name;
    TextView tv_iso;

    public ViewHolder_CityCodes(View view) {

        tv_code = view.findViewById(R.id.tv_code);
        tv_city_name = view.findViewById(R.id.tv_city_name);
        tv_iso = view.findViewById(R.id.tv_iso);
    }
}
