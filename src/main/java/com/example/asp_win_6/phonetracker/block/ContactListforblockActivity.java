/*
 * Lists every phone-number row of the contacts provider, sorted by display name. A tap is handled
 * according to the "img_contact" flag, which is read when the tap happens. When the flag is set,
 * the contact is added to the Realm block list unless its number is already there, and the Block
 * List screen is brought back. Otherwise the number and name are saved under "edittextval" and
 * "contactname_val", and SingleMaploatorActivity is started. A preloaded interstitial may show on
 * creation.
 */
package com.example.asp_win_6.phonetracker.block;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.example.asp_win_6.phonetracker.Model.BlockRelamData;
import com.example.asp_win_6.phonetracker.Model.colorcallprefrence;
import com.example.asp_win_6.phonetracker.R;
import com.example.asp_win_6.phonetracker.ads.AdsClassnewOne;
import com.example.asp_win_6.phonetracker.callerlocation.SingleMaploatorActivity;

import io.realm.Realm;

/**
 * Lists the phone's contacts. With "img_contact" true (opened by BlockActivity) a tapped contact is
 * blocked; otherwise its details open in SingleMaploatorActivity.
 */
public class ContactListforblockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdsClassnewOne.ShowADS(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Phone.CONTENT_URI has one row per number, so a contact with two numbers appears twice.
        // The _ID column is included because SimpleCursorAdapter needs an _id column.
        Cursor contacts = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME + " ASC");
        ListView contactList = findViewById(R.id.contact_list);
        // Flag 0 turns off auto-requery, so the list keeps showing the cursor loaded here.
        contactList.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, contacts,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the adapter's cursor moved to the tapped row, so name and number are
                // read at once, before anything moves it again.
                Cursor contact = (Cursor) parent.getItemAtPosition(position);
                String name = contact.getString(contact.getColumnIndex(Phone.DISPLAY_NAME));
                String number = contact.getString(contact.getColumnIndex(Phone.NUMBER));
                // Read on each tap rather than once in onCreate, so the mode saved by the opening
                // screen just before the start is the one used.
                if (new colorcallprefrence(getApplicationContext()).get_BOOLEAN("img_contact", false)) {
                    block(name, number);
                } else {
                    new colorcallprefrence(getApplicationContext()).save_STRING("edittextval", number);
                    new colorcallprefrence(getApplicationContext()).save_STRING("contactname_val", name);
                    startActivity(new Intent(ContactListforblockActivity.this, SingleMaploatorActivity.class));
                }
            }
        });
    }

    /**
     * Adds the contact to the block list, then brings the Block List back, rebuilt to show it.
     */
    private void block(String name, String number) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The duplicate check runs inside the transaction, so the check and the insert see the
        // same data. The match is on number only, so the same number under another name is still
        // refused.
        if (realm.where(BlockRelamData.class).equalTo("contactnum", number).findFirst() != null) {
            Toast.makeText(getApplicationContext(), "Number already exists in blocklist.", Toast.LENGTH_SHORT).show();
        } else {
            BlockRelamData relamData = realm.createObject(BlockRelamData.class, System.currentTimeMillis());
            relamData.setContactname(name);
            relamData.setContactnum(number);
            relamData.setBlockcontactcheck(true);
            Toast.makeText(getApplicationContext(), "user is blocked", Toast.LENGTH_SHORT).show();
        }
        // The commit runs in both branches, so for an existing number the transaction simply ends
        // with no change.
        realm.commitTransaction();
        realm.close();
        // With CLEAR_TOP and BlockActivity already in the task, the activities above it close and,
        // without SINGLE_TOP, it is recreated, so its list reloads. finish also removes this
        // screen.
        startActivity(new Intent(this, BlockActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
