/*
 * Lists blocked contacts from live Realm results, showing each name with a placeholder picture and
 * a delete icon. Tapping the icon opens a popup menu whose delete item opens a confirmation
 * dialog. Confirming runs a transaction on the Realm passed in, removing the record found by that
 * contact name and every record sharing its id. Because blocklist is a live RealmResults on the
 * same Realm, notifyDataSetChanged after the transaction redraws the list without the deleted
 * rows. The Realm must stay open while the adapter is in use.
 */
package com.example.asp_win_6.phonetracker.block;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.asp_win_6.phonetracker.Model.BlockRelamData;
import com.example.asp_win_6.phonetracker.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Random;

public class BlockLstAdapter extends RecyclerView.Adapter<BlockLstAdapter.MyViewHolder> {

    Context context;
    /**
     * Pool of placeholder pictures for getRandom; all five entries are the same drawable, so every
     * row shows that picture.
     */
    int[] array = new int[]{
            R.drawable.ic_default_user,
            R.drawable.ic_default_user,
            R.drawable.ic_default_user,
            R.drawable.ic_default_user,
            R.drawable.ic_default_user,
    };
    /**
     * Live query results owned by the caller; adapter positions index straight into it.
     */
    RealmResults<BlockRelamData> blocklist;
    Realm realm;

    public BlockLstAdapter(Context ctx, RealmResults<BlockRelamData> blocklist, Realm realm) {

        this.context = ctx;
        this.blocklist = blocklist;
        this.realm = realm;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        //Inflating the layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder contactViewHolder, final int pos) {
        final String contact = blocklist.get(pos).getContactname();
        //Populating data to UI
        contactViewHolder.contact_name.setText(blocklist.get(pos).getContactname());
        int defaultpic = getRandom(array);
        contactViewHolder.vRoundLetterView.setImageResource(defaultpic);

        contactViewHolder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is read at click time by the position captured at bind, so it names
                // whatever record sits at that position when the icon is tapped.
                final String contactname = blocklist.get(pos).getContactname();
                // Wrapping the context in the PopupMenu style themes the popup without changing
                // the activity theme.
                ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);

                PopupMenu popup = new PopupMenu(wrapper, contactViewHolder.img_del);

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_delete, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete_block:
                                RemoveblockcontactDialog(contactname);
                                return true;

                        }
                        // Returning false leaves any other menu item unhandled by this listener.
                        return false;
                    }
                });//closing the setOnMenuItemClickListener

                popup.show();
            }
        });


        contactViewHolder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return blocklist.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView contact_name;
        private View mView;
        ImageView vRoundLetterView, img_del;
        RelativeLayout itemlayout, rel;


        public MyViewHolder(View v) {
            super(v);
            mView = v;
            contact_name = mView.findViewById(R.id.contact_name);
            vRoundLetterView = mView.findViewById(R.id.vRoundLetterView);
            itemlayout = mView.findViewById(R.id.itemlayout);
            rel = mView.findViewById(R.id.rel);
            img_del = mView.findViewById(R.id.item_done1);

        }

    }

    /**
     * Picks a uniform index from 0 to length-1; an empty array makes nextInt throw
     * IllegalArgumentException.
     */
    public static int getRandom(int[] array) {
        int rnd = new Random().nextInt(array.length);
        return array[rnd];
    }


    public void RemoveblockcontactDialog(final String contactname) {
        final Dialog dialog = new Dialog(context);
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.blocklist_remove_dialog);
        // Not cancelable, so back or an outside tap cannot close it; one of the two buttons has to
        // be pressed.
        dialog.setCancelable(false);
        RelativeLayout rel_blk_no = dialog.findViewById(R.id.rel_no_blk);
        RelativeLayout rel_blk_yes = dialog.findViewById(R.id.rel_yes_blk);

        rel_blk_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        rel_blk_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                realm.beginTransaction();

                // Matches the exact contactname; if several records share it, findFirst picks one
                // and the id query then deletes every row with that record's id.
                BlockRelamData removeid = realm.where(BlockRelamData.class).equalTo("contactname", contactname)
                        .findFirst();
                Log.e("", "removeid: " + removeid);
                if (removeid != null) {
                    RealmResults<BlockRelamData> romoveresult = realm.where(BlockRelamData.class).equalTo("id", removeid.getId()).
                            findAll();
                    Log.e("", "removeresult: " + romoveresult);
                    romoveresult.deleteAllFromRealm();
                    realm.commitTransaction();
                    // refresh brings this Realm instance to the latest version, so the live
                    // blocklist already reflects the delete when the adapter redraws.
                    realm.refresh();
                }
                // Redraws every row, since the removed position is not tracked here.
                notifyDataSetChanged();
            }
        });
        dialog.show();

    }

}
