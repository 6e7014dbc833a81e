/*
 * Stand-in for io.realm.Sort of Realm Java (its native core does not load on the JVM): the order
 * of RealmResults.sort.
 */
package io.realm;

public enum Sort {
    DESCENDING
}
