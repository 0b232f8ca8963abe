// Stand-in for Realm (io.realm): live query results that re-read the in-memory store on every access.
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.evaluate().get(index);
    }

    @Override
    public int size() {
        return query.evaluate().size();
    }

    public boolean deleteAllFromRealm() {
        // Stored objects do not override equals, so rows are removed by identity.
        return Realm.rows(query.type()).removeAll(query.evaluate());
    }
}
