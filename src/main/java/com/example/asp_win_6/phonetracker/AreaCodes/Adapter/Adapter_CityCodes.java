/*
 * Backs a list view with rows that each show a code and a city name, and narrows those rows by
 * typed text. The constructor keeps the caller's list as the shown list and copies every item into
 * a separate snapshot. filter empties the shown list, refills it from the snapshot and then
 * notifies the view, so getCount, getItem and getView read the filtered list. The caller's own
 * list object is the one that filter empties and refills.
 */
package com.example.asp_win_6.phonetracker.AreaCodes.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.asp_win_6.phonetracker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Adapter_CityCodes extends BaseAdapter {

    Context context;
    public LayoutInflater inflater ;
    /**
     * list must be non-null because its items are copied into the snapshot here, and c must supply
     * the LayoutInflater system service.
     */
    public Adapter_CityCodes(Context c, List<All_CityCodes> list) {
        this.context = c;
        all_codes = list;
        arraylist_codes = new ArrayList<All_CityCodes>();
        arraylist_codes.addAll(all_codes);
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    /**
     * Field initializers run before the constructor body wherever they sit in the source, so the
     * constructor's list and snapshot replace these values.
     */
    private   List<All_CityCodes> all_codes = null;
    ArrayList<All_CityCodes> arraylist_codes = new ArrayList<All_CityCodes>();

    /**
     * These are shared across getView calls and each call overwrites them, so they hold only the
     * last row's holder and item.
     */
    ViewHolder_CityCodes viewHolder_codes;
    All_CityCodes all_code;
    @Override
    public int getCount() {
        if (all_codes == null) {
            return (0);
        } else {

            return (all_codes.size());
        }
    }

    @Override
    public Object getItem(int i) {
        return all_codes.get(i);
    }

    public All_CityCodes getCodes(int i) {
        return all_codes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so a row's id changes when filter reorders or drops
        // rows.
        return (i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View view = convertView;
        // On first use the default row layout is inflated and a holder is built for it. An
        // out-of-range position at this step is only logged.
        if (convertView == null) {
            try {
                view = inflater.inflate(R.layout.custom_idp_main, null);

            } catch (Exception e) {
                e.printStackTrace();
                return convertView;
            }
            try {
                viewHolder_codes = new ViewHolder_CityCodes(view);
                try {
                    all_code = getCodes(i);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return view;
            }
        }
        // Unlike the earlier lookup, this get is not caught, so an out-of-range position throws. A
        // non-null item always gets a freshly inflated city row that replaces any passed-in view.
        // A null item returns the earlier view unchanged.
        All_CityCodes all_codes_list = all_codes.get(i);
        if (all_codes_list == null) {
            return view;
        } else {
            view = inflater.inflate(R.layout.custom_citylayout, null);
            // fill data
            try {
                viewHolder_codes = new ViewHolder_CityCodes(view);

                String code = all_codes_list.getCode();
                String city_name = all_codes_list.getCity();

                viewHolder_codes.tv_code.setText(code);
                viewHolder_codes.tv_city_name.setText(city_name);

            } catch (Exception e) {
                e.printStackTrace();
                return view;
            }
        }

        return (view);
    }

    public void filter(String charText) {
        // The text is lowercased with the default locale so that matching ignores case. A null
        // argument throws at this point.
        charText = charText.toLowerCase(Locale.getDefault());
        all_codes.clear();
        // Empty text restores every snapshot item in its original order.
        if (charText.length() == 0) {
            all_codes.addAll(arraylist_codes);
        }
        else
        {
            for (All_CityCodes wp : arraylist_codes)
            {
                // An item is kept when its city or its code starts with the text. For example,
                // "Ber" becomes "ber" and keeps city "Berlin". Kept items stay in snapshot order.
                if (wp.getCity().toLowerCase(Locale.getDefault()).startsWith(charText) || wp.getCode().toLowerCase().startsWith(charText)) {
                    all_codes.add(wp);
                }
            }
        }
        // Makes the attached list view re-read the count and rebuild its rows.
        notifyDataSetChanged();
    }

}
