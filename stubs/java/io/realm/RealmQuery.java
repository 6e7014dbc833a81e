/*
 * Stand-in for io.realm.RealmQuery of Realm Java (its native core does not load on the JVM): the
 * objects of one class whose fields equal the given values.
 */
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmQuery<E extends RealmObject> {

    private final Realm.Store store;
    private final Class<E> clazz;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        equalTo.put(fieldName, value);
        return this;
    }

    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null);
    }

    /** The matching objects now, in the order they were created. */
    List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (E object : store.objects(clazz)) {
            boolean match = true;
            for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
                Object value = Realm.Store.valueOf(object, condition.getKey());
                match &= condition.getValue() == null ? value == null : condition.getValue().equals(value);
            }
            if (match) {
                matches.add(object);
            }
        }
        return matches;
    }
}
