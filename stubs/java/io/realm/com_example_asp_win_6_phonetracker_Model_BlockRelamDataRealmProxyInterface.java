// Stand-in for Realm (io.realm): the generated accessor interface for BlockRelamData, with the accessors that model overrides.
package io.realm;

public interface com_example_asp_win_6_phonetracker_Model_BlockRelamDataRealmProxyInterface {
    long realmGet$id();

    void realmSet$id(long id);

    String realmGet$contactnum();

    void realmSet$contactnum(String contactnum);

    String realmGet$contactname();

    void realmSet$contactname(String contactname);

    Boolean realmGet$blockcontactcheck();

    void realmSet$blockcontactcheck(Boolean blockcontactcheck);
}
