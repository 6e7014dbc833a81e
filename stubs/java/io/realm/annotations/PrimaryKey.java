/*
 * Stand-in for io.realm.annotations.PrimaryKey of Realm Java (its native core does not load on the
 * JVM): marks the field that createObject fills and that no two objects of a class share.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
