/*
 * Stand-in for io.realm.RealmResults of Realm Java (its native core does not load on the JVM): the
 * results of a query, live as in Realm: each read sees the objects as they are now, so a deleted
 * object drops out at once.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;

    RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query, fieldName, sortOrder);
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    private List<E> current() {
        List<E> objects = query.matches();
        if (sortField != null) {
            Collections.sort(objects, new Comparator<E>() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(E lhs, E rhs) {
                    int result = ((Comparable) Realm.Store.valueOf(lhs, sortField)).compareTo(Realm.Store.valueOf(rhs, sortField));
                    return sortOrder == Sort.DESCENDING ? -result : result;
                }
            });
        }
        return objects;
    }
}
