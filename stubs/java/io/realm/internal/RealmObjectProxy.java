// Stand-in for Realm (io.realm): the proxy marker interface the app's model checks for; nothing here implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
