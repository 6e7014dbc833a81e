/*
 * Stand-in for io.realm.annotations.RealmModule of Realm Java (its native core does not load on the
 * JVM): names the model classes that a Realm built with this module keeps.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    Class<?>[] classes();
}
