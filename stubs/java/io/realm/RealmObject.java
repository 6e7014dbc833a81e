/*
 * Stand-in for io.realm.RealmObject of Realm Java (its native core does not load on the JVM): base
 * of the model classes. An object made by createObject or read from a Realm is managed: it belongs
 * to the Realm's store until deleteFromRealm.
 */
package io.realm;

public abstract class RealmObject {

    /** The store that manages this object; null while unmanaged. Not saved with the object. */
    transient Realm.Store store;

    public void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        store.requireTransaction();
        store.objects(getClass()).remove(this);
        store = null;
    }
}
