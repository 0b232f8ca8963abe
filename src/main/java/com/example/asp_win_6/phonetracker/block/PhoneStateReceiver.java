package com.example.asp_win_6.phonetracker.block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.example.asp_win_6.phonetracker.Model.BlockRelamData;
import com.example.asp_win_6.phonetracker.Model.Constant;
import com.example.asp_win_6.phonetracker.Model.colorcallprefrence;
import com.example.asp_win_6.phonetracker.callerlocation.database.SingleShowCallerActivity;

import io.realm.Realm;

/**
 * On an incoming call: ends it when the number is in the block list and blocking is on, logging it
 * for the Block Log and notifying when "Notifyserviece" is on; otherwise, with "callerID" on, shows
 * the caller's details.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (!TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)) || number == null) {
            return;
        }
        // The switches of settingActivity, with its defaults.
        SharedPreferences sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Realm realm = Realm.getDefaultInstance();
        boolean inBlockList = realm.where(BlockRelamData.class)
                .equalTo("contactnum", number).findFirst() != null;
        realm.close();

        if (inBlockList && sharedpreferences.getBoolean("blockserviece", true)) {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
            Constant.blockhistroyarrylist.add(number);
            Constant.blockhistroyarrylist_name.add(Constant.getContactName(context, number));
            if (sharedpreferences.getBoolean("Notifyserviece", true)) {
                Constant.sendnotification(context, number);
            }
        } else if (sharedpreferences.getBoolean("callerID", true)) {
            new colorcallprefrence(context).save_STRING("edittextval_service", number);
            new colorcallprefrence(context).save_STRING("contactname_service", Constant.getContactName(context, number));
            context.startActivity(new Intent(context, SingleShowCallerActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
