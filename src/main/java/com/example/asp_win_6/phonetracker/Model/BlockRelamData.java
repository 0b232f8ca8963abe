/*
 * Realm stores each blocked contact as one record holding a numeric primary key, the phone number,
 * the display name and a boxed flag for whether blocking is switched on.
 */
package com.example.asp_win_6.phonetracker.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model for one blocked contact.
 */
public class BlockRelamData extends RealmObject {
    /**
     * The id must be unique among stored records, since Realm enforces the primary key.
     */
    @PrimaryKey
    private long id;
    private String contactnum;

    private String contactname;
    /**
     * This is a boxed Boolean, so it stays null until it is set, and any caller that unboxes it
     * must allow for that.
     */
    private Boolean blockcontactcheck;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }




    public Boolean getBlockcontactcheck() {
        return blockcontactcheck;
    }

    public void setBlockcontactcheck(Boolean blockcontactcheck) {
        this.blockcontactcheck = blockcontactcheck;
    }

    public void setContactnum(String contactnum) {
        this.contactnum = contactnum;
    }

    public String getContactnum() {
        return contactnum;
    }


    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }
}
