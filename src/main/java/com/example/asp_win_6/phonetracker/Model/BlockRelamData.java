package com.example.asp_win_6.phonetracker.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_example_asp_win_6_phonetracker_Model_BlockRelamDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model for one blocked contact. The public accessors go through realmGet$/realmSet$ so that
 * a managed proxy, which overrides them, reads and writes the database. The plain fields hold
 * values only while the object is unmanaged.
 */
public class BlockRelamData extends RealmObject
        implements com_example_asp_win_6_phonetracker_Model_BlockRelamDataRealmProxyInterface {
    /**
     * Primary key, so each stored row needs a distinct id.
     */
    @PrimaryKey
    private long id;
    private String contactnum;

    private String contactname;
    /**
     * Boxed Boolean that may be null, so unboxing it to boolean throws NullPointerException.
     */
    private Boolean blockcontactcheck;

    public BlockRelamData() {
        // Only a Realm proxy subclass passes this check; it binds its object context here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }




    public Boolean getBlockcontactcheck() {
        return realmGet$blockcontactcheck();
    }

    public void setBlockcontactcheck(Boolean blockcontactcheck) {
        realmSet$blockcontactcheck(blockcontactcheck);
    }

    public void setContactnum(String contactnum) {
        this.realmSet$contactnum( contactnum);
    }

    public String getContactnum() {
        return realmGet$contactnum();
    }


    public String getContactname() {
        return realmGet$contactname();
    }

    public void setContactname(String contactname) {
        realmSet$contactname(contactname);
    }

    @Override
    public Boolean realmGet$blockcontactcheck() {
        return blockcontactcheck;
    }

    @Override
    public String realmGet$contactname() {
        return contactname;
    }

    @Override
    public String realmGet$contactnum() {
        return contactnum;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$blockcontactcheck(Boolean blockcontactcheck) {
        this.blockcontactcheck = blockcontactcheck;
    }

    @Override
    public void realmSet$contactname(String contactname) {
        this.contactname = contactname;
    }

    @Override
    public void realmSet$contactnum(String contactnum) {
        this.contactnum = contactnum;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }
}
