/*
 * Shows the blocked contacts stored in Realm as a single-column list, with BlockLstAdapter drawing
 * each BlockRelamData row and handling deletes. The Realm opened in onCreateView is shared with
 * the adapter and closed in onDestroyView. The query results and the adapter's transactions are
 * valid only between those two calls. It also derives a dialing country code from the SIM and
 * reads the img_contact preference into fields.
 */
package com.example.asp_win_6.phonetracker.block;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.asp_win_6.phonetracker.Model.BlockRelamData;
import com.example.asp_win_6.phonetracker.Model.colorcallprefrence;
import com.example.asp_win_6.phonetracker.R;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;

public class BlackListFragment extends Fragment {
    private static final String TAG = "BlackListFragment";
    RecyclerView recycle_blacklist;
    BlockRelamData relamData;
    BlockLstAdapter blocklistadapter;
    ArrayList<String> CallLog_numberList = new ArrayList<>();
    ArrayList<String> CallLog_namelist = new ArrayList<>();
    ArrayList<Date> CallLog_timelist = new ArrayList<>();
    ArrayList<String> CallLog_calltypelist = new ArrayList<>();
    Realm realm;
    RealmResults<BlockRelamData> blocklist;
    ImageView img_add_float;
    int countryCode;
    boolean contact_icon;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.black_list_fragment,container,false);

        // The adapter runs its delete transactions on this same instance, so it has to stay open
        // while the list is shown; onDestroyView closes it.
        realm= Realm.getDefaultInstance();
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Upper-casing matters because libphonenumber expects upper-case region codes; e.g. a SIM
        // ISO of "in" becomes "IN", which yields 91, while an unrecognised region yields 0.
        String simCountryIso = telephonyManager.getSimCountryIso().toUpperCase();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        countryCode = phoneNumberUtil.getCountryCodeForRegion(simCountryIso);
        contact_icon = (new colorcallprefrence(getActivity()).get_BOOLEAN("img_contact", false));

        recycle_blacklist=view.findViewById(R.id.recycle_blacklist);

        // findAll returns live results, so rows deleted through the adapter's transactions drop
        // out of this list without a new query.
        blocklist = realm.where(BlockRelamData.class).findAll();
        blocklistadapter = new BlockLstAdapter(getActivity(), blocklist, realm);
        // A grid with one span in vertical orientation lays rows out as a plain vertical list.
        recycle_blacklist.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));
        recycle_blacklist.setItemAnimator(new DefaultItemAnimator());
        recycle_blacklist.setAdapter(blocklistadapter);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }
}
