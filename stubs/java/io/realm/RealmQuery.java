// Stand-in for Realm (io.realm): equality filters over the in-memory store, with just the members this app calls.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * Field names are not checked here, so an unknown field throws only when rows exist to
     * evaluate, while Realm rejects it as soon as equalTo is called.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value);
    }

    private RealmQuery<E> add(String fieldName, Object value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public E findFirst() {
        List<E> matches = evaluate();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    // Runs the filters against the current contents of the store.
    List<E> evaluate() {
        List<E> matches = new ArrayList<>();
        for (Object row : Realm.rows(clazz)) {
            boolean ok = true;
            for (int i = 0; i < fields.size() && ok; i++) {
                ok = Objects.equals(Realm.fieldValue(row, fields.get(i)), values.get(i));
            }
            if (ok) matches.add(clazz.cast(row));
        }
        return matches;
    }

    Class<E> type() {
        return clazz;
    }
}
