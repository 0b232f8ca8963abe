// Stand-in for Realm (io.realm): an in-memory store with just the members this app calls; the real library is native-only.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    // One store for the whole process: objects kept per class in insertion order.
    static final Map<Class<?>, List<Object>> STORE = new HashMap<>();

    private boolean inTransaction;

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public void refresh() {
        // Nothing to do: writes go straight to the shared store and results are re-read on every access.
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(PrimaryKey.class)) {
                        f.setAccessible(true);
                        f.set(object, convert(primaryKeyValue, f.getType()));
                    }
                }
            }
            rows(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static List<Object> rows(Class<?> clazz) {
        List<Object> list = STORE.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            STORE.put(clazz, list);
        }
        return list;
    }

    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == String.class) return String.valueOf(value);
        return value;
    }
}
