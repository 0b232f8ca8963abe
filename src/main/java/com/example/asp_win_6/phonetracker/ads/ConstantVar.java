package com.example.asp_win_6.phonetracker.ads;

import android.content.Context;

import com.example.asp_win_6.phonetracker.AreaCodes.DB.ConnectionDetector;
import com.example.asp_win_6.phonetracker.Model.Constant;

/**
 * Ad priority from the app server and the keys of the saved ad network.
 */
public class ConstantVar {
    public static int Priority;
    public static String type_ads = Constant.type_ads;
    public static String ADS_GOOGLE = Constant.ADS_GOOGLE;
    public static String ADS_FB = Constant.ADS_FB;

    public static boolean isNetworkAvailable(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }
}
