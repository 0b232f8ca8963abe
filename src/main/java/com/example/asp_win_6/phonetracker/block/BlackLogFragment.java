/*
 * Builds the Block Log tab. It reads the whole system call log and collects into this fragment's
 * lists the calls whose type is none of outgoing, incoming or blocked. The list shown is drawn by
 * BlockhistoryAdapter from the name and number lists held in Constant, not from the lists filled
 * here. getCallDetails runs before the adapter is created, on each view creation. It needs
 * call-log read permission; without it the query throws inside its try block.
 */
package com.example.asp_win_6.phonetracker.block;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.asp_win_6.phonetracker.Model.Constant;
import com.example.asp_win_6.phonetracker.R;

import java.util.ArrayList;
import java.util.Date;

public class BlackLogFragment extends Fragment {

    private static final String TAG = "BlackLogFragment";
    RecyclerView block_call_history;
    BlockhistoryAdapter blockhistoryAdapter;
    /**
     * Parallel lists where index i of name, number and date describes the same call log row; as
     * fields, they keep entries from earlier passes when the view is created again.
     */
    ArrayList<String> callhistory_name = new ArrayList<>();
    ArrayList<String> callhistory_num = new ArrayList<>();
    ArrayList<Date> callhistory_date = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.black_log_fragment,container,false);

        block_call_history=view.findViewById(R.id.block_call_history);

        getCallDetails();
        blockhistoryAdapter=new BlockhistoryAdapter(getActivity(), Constant.blockhistroyarrylist_name ,Constant.blockhistroyarrylist );
        block_call_history.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));
        block_call_history.setItemAnimator(new DefaultItemAnimator());
        block_call_history.setAdapter(blockhistoryAdapter);


        return view;
    }

    private String getCallDetails() {

        // Builds a readable text dump of every call row while filling the lists as a side effect.
        StringBuffer sb = new StringBuffer();
        try {
            // Null projection, selection and sort order return every column of every call log row
            // in the provider's default order.
            Cursor managedCursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
            Log.e(TAG, "getCallnum: "+number);
            sb.append("Call Details :");
            while (managedCursor.moveToNext()) {
                String phNumber = managedCursor.getString(number);
                // CACHED_NAME is null when the call log has no contact name stored for the number.
                String name = managedCursor.getString(managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                String callType = managedCursor.getString(type);
                String callDate = managedCursor.getString(date);
                // DATE holds milliseconds since the epoch, read here as text, so it is parsed back
                // to a long first.
                Date callDayTime = new Date(Long.valueOf(callDate));
                String callDuration = managedCursor.getString(duration);
                Log.e(TAG, "getCallDetailsname: "+name);
                String dir = null;
                // Integer.parseInt throws on a non-numeric type, which ends the loop through the
                // outer catch.
                int dircode = Integer.parseInt(callType);
                switch (dircode) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        dir = "OUTGOING";
                        break;

                    case CallLog.Calls.INCOMING_TYPE:
                        dir = "INCOMING";
                        Log.e(TAG, "getCallDetails: "+"INCOMING");
                        break;


                    // Types not matched here, such as missed or rejected calls, leave dir null.
                    case CallLog.Calls.BLOCKED_TYPE:
                        dir = "blocked";
                        break;
                }

                // Only rows whose type matched none of the three cases are recorded in the lists.
                if (dir == null){
                    callhistory_name.add(name);
                    callhistory_num.add(phNumber);
                    callhistory_date.add(callDayTime);
                    Log.e(TAG, "getCallDetailsblockfragggg: "+phNumber );
                }


                sb.append( "\nPhone Number:--- "+phNumber + " \nCall Type:--- "+dir + " \nCall Date:--- "+ callDayTime +" \nCall duration in sec :--- "+callDuration );
                sb.append("\n----------------------------------");
            }
            managedCursor.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return sb.toString();
    }
}
