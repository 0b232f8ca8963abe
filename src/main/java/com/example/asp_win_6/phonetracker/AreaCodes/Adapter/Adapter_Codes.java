/*
 * Backs a list view with country rows that each show a dialing code, country name, ISO text and
 * flag image, and narrows them by typed text. The constructor keeps the caller's list as the shown
 * list and copies it into a snapshot. filter clears the shown list, refills it from the snapshot
 * and notifies the view, so getCount, getItem and getView read the filtered result. Because the
 * shown list is the caller's own object, filtering changes that list too.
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

public class Adapter_Codes extends BaseAdapter {

    Context context;
    public LayoutInflater inflater ;
    /**
     * list must be non-null because addAll copies its items into the snapshot, and c must supply
     * the LayoutInflater system service.
     */
    public Adapter_Codes(Context c, List<All_Codes> list) {
        this.context = c;
        all_codes = list;
        arraylist_codes = new ArrayList<All_Codes>();
        arraylist_codes.addAll(all_codes);
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    /**
     * These initializers run before the constructor body regardless of their position, so the
     * constructor's list and snapshot replace them.
     */
    private   List<All_Codes> all_codes = null;
    ArrayList<All_Codes> arraylist_codes = new ArrayList<All_Codes>();

    /**
     * These are overwritten on every getView call and keep only the most recent row's holder and
     * item.
     */
    ViewHolder_Codes viewHolder_codes;
    All_Codes all_code;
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

    public  All_Codes getCodes(int i) {
        return all_codes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they shift whenever filter changes the shown list.
        return (i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View view = convertView;
        // On first use the country row layout is inflated and a holder is built. A failed item
        // lookup here is logged and skipped.
        if (convertView == null) {
            try {
                view = inflater.inflate(R.layout.custom_idp_main, null);

            } catch (Exception e) {
                e.printStackTrace();
                return convertView;
            }
            try {
                viewHolder_codes = new ViewHolder_Codes(view);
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
        // This lookup is not caught, so an out-of-range position throws. For a non-null item the
        // row layout is inflated again, so a passed-in view is never refilled.
        All_Codes all_codes_list = all_codes.get(i);
        if (all_codes_list == null) {
            return view;
        } else {
            view = inflater.inflate(R.layout.custom_idp_main, null);
            // fill data
            try {
                viewHolder_codes = new ViewHolder_Codes(view);

                // All four views are filled from the item, and the flag value is applied as an
                // image resource id. Any failure is logged and returns the partly filled row.
                viewHolder_codes.tv_code.setText(all_codes_list.getCode());
                viewHolder_codes.tv_country_name.setText(all_codes_list.getCountry());
                viewHolder_codes.iv_flag.setImageResource(all_codes_list.getFlag());
                viewHolder_codes.tv_iso.setText(all_codes_list.getIso());

            } catch (Exception e) {
                e.printStackTrace();
                return view;
            }
        }

        return (view);
    }

    /**
     * Country name matches by lowercased prefix or contains, code and ISO by prefix, all ignoring
     * case. "ind" keeps "India"; "kingdom" keeps "United Kingdom" through contains.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        all_codes.clear();
        // Empty text restores the full snapshot in its original order.
        if (charText.length() == 0) {
            all_codes.addAll(arraylist_codes);
        }
        else
        {
            for (All_Codes wp : arraylist_codes)
            {
                if (wp.getCountry().toLowerCase(Locale.getDefault()).startsWith(charText) || wp.getCountry().toLowerCase(Locale.getDefault()).contains(charText) || wp.getCode().toLowerCase(Locale.getDefault()).startsWith(charText) || wp.getIso().toLowerCase(Locale.getDefault()).startsWith(charText)) {
                    all_codes.add(wp);
                }
            }
        }
        // Makes the list view re-read the count and redraw the rows.
        notifyDataSetChanged();
    }


}
