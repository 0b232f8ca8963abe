/*
 * Shows call log entries from two parallel lists, names and numbers, where the same index refers
 * to the same call. Each row shows the name, or the number again when the name is null, above the
 * number.
 */
package com.example.asp_win_6.phonetracker.block;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.asp_win_6.phonetracker.R;

import java.util.ArrayList;
import java.util.Date;

public class BlockhistoryAdapter extends RecyclerView.Adapter<BlockhistoryAdapter.MyViewHolder> {

    Context context;
    ArrayList<String> callLog_numberList;
    ArrayList<String> callLog_namelist;
    ArrayList<Date> callLog_timelist;

    /**
     * Arguments come in name-then-number order, and the lists are kept by reference, so later
     * changes by the caller show when rows are rebound.
     */
    public BlockhistoryAdapter(Context ctx, ArrayList<String> CallLog_namelist, ArrayList<String> CallLog_numberList) {

        this.context = ctx;
        this.callLog_namelist = CallLog_namelist;
        this.callLog_numberList = CallLog_numberList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        //Inflating the layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.calllogblock_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder contactViewHolder, final int pos) {
        String Name = callLog_namelist.get(pos);

        // A call with no cached contact name, e.g. name null and number 12345, shows 12345 on both
        // lines.
        if (Name == null){
            contactViewHolder.contact_name.setText(callLog_numberList.get(pos));
        }else {
            contactViewHolder.contact_name.setText(Name);
        }
        contactViewHolder.contact_num.setText(callLog_numberList.get(pos));
    }


    @Override
    public int getItemCount() {
        // The count comes from the number list, so the name list must be at least as long or get
        // throws IndexOutOfBoundsException.
        return callLog_numberList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView contact_name, contact_num;
        private View mView;
        ImageView vRoundLetterView;
        RelativeLayout itemlayout, rel;


        public MyViewHolder(View v) {
            super(v);
            mView = v;
            contact_num = mView.findViewById(R.id.calllog_contactnum);
            contact_name = mView.findViewById(R.id.Calllogcontact_name);
            vRoundLetterView = mView.findViewById(R.id.vRoundLetterView);
            itemlayout = mView.findViewById(R.id.itemlayout);
            rel = mView.findViewById(R.id.rel);
        }
    }



}
