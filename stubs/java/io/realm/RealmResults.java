// Stand-in for Realm (io.realm): live query results that re-read the in-memory store on every access.
package io.realm;

import java.util.AbstractList;
import java.util.List;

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
        List<E> matches = query.evaluate();
        List<Object> rows = Realm.rows(query.type());
        for (E match : matches) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == match) {
                    rows.remove(i);
                    break;
                }
            }
        }
        return !matches.isEmpty();
    }
}
