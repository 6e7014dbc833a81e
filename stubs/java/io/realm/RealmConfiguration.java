/*
 * Stand-in for io.realm.RealmConfiguration of Realm Java (its native core does not load on the
 * JVM): the file of a Realm, default.realm in the app's files dir, and the model classes of its
 * module. A configuration holds the Realm's store, read from the file when first opened.
 */
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;

public class RealmConfiguration {

    final File file;
    final Class<?>[] classes;
    Realm.Store store;

    private RealmConfiguration(File file, Class<?>[] classes) {
        this.file = file;
        this.classes = classes;
    }

    public static class Builder {
        private Class<?>[] classes = new Class<?>[0];

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder modules(Object module) {
            classes = module.getClass().getAnnotation(RealmModule.class).classes();
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.applicationContext.getFilesDir(), "default.realm"), classes);
        }
    }
}
