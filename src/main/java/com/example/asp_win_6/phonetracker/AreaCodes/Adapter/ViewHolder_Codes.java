/*
 * Looks up a country row's code, country name and ISO text views and its flag image by id, giving
 * the adapter direct references to fill each row.
 */
package com.example.asp_win_6.phonetracker.AreaCodes.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.asp_win_6.phonetracker.R;

public class ViewHolder_Codes {
    TextView tv_code;
    TextView tv_country_name;
    TextView tv_iso;
    ImageView iv_flag;

    public ViewHolder_Codes(View view) {
        tv_code = view.findViewById(R.id.tv_code);
        tv_country_name = view.findViewById(R.id.tv_country_name);
        tv_iso = view.findViewById(R.id.tv_iso);
        iv_flag = view.findViewById(R.id.iv_flag);
    }
}
