/*
 * Stand-in for io.realm.Realm of Realm Java, which is served but whose native core does not load
 * on the JVM. The objects of each model class are kept in memory, shared by every Realm of one
 * configuration, and written as JSON (Gson) to the configuration's file at each commit, so they
 * outlive a restart of the app. As in Realm, objects are created and deleted only inside a write
 * transaction; a managed object changed outside one makes the next call on its Realm throw.
 * Only the members that the app calls.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * This stub only keeps the context. Realm's own init also sets a default configuration, but
     * here none is set, so getDefaultInstance throws until setDefaultConfiguration is called.
     */
    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and `Realm.setDefaultConfiguration` first");
        }
        if (defaultConfiguration.store == null) {
            defaultConfiguration.store = new Store(defaultConfiguration);
        }
        // Each call gives a new Realm over the configuration's one shared store, unlike Realm,
        // which hands back the thread's cached, reference-counted instance.
        return new Realm(defaultConfiguration.store);
    }

    public void beginTransaction() {
        store.checkUnchanged();
        if (store.inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.inTransaction = true;
    }

    public void commitTransaction() {
        store.requireTransaction();
        store.inTransaction = false;
        store.save();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        store.requireTransaction();
        List<E> objects = store.objects(clazz);
        Field primaryKey = null;
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                primaryKey = field;
            }
        }
        for (E object : objects) {
            if (primaryKeyValue.equals(Store.valueOf(object, primaryKey.getName()))) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            primaryKey.setAccessible(true);
            primaryKey.set(object, primaryKeyValue);
            object.store = store;
            objects.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an object of " + clazz.getName(), e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        store.checkUnchanged();
        return new RealmQuery<>(store, clazz);
    }

    /**
     * In this stub, close frees nothing and the Realm stays usable; in Realm, close ends the
     * instance and later calls on it throw IllegalStateException.
     */
    public void close() {
        store.checkUnchanged();
    }

    /** The objects of one configuration, as all its Realms see them. */
    static class Store {
        private final RealmConfiguration configuration;
        private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();
        private final Gson gson = new Gson();
        boolean inTransaction;
        /** The objects as last read or committed, in JSON. */
        private String committed;

        Store(RealmConfiguration configuration) {
            this.configuration = configuration;
            JsonObject saved = new JsonObject();
            if (configuration.file.exists()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(configuration.file), "UTF-8")) {
                    saved = JsonParser.parseReader(reader).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + configuration.file, e);
                }
            }
            for (Class<?> clazz : configuration.classes) {
                List<RealmObject> list = new ArrayList<>();
                objects.put(clazz, list);
                JsonArray array = saved.getAsJsonArray(clazz.getName());
                if (array != null) {
                    for (JsonElement element : array) {
                        RealmObject object = (RealmObject) gson.fromJson(element, clazz);
                        object.store = this;
                        list.add(object);
                    }
                }
            }
            committed = toJson();
        }

        @SuppressWarnings("unchecked")
        <E> List<E> objects(Class<E> clazz) {
            List<RealmObject> list = objects.get(clazz);
            if (list == null) {
                throw new IllegalArgumentException(clazz.getName() + " is not part of the schema for this Realm");
            }
            return (List<E>) list;
        }

        void requireTransaction() {
            if (!inTransaction) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        void checkUnchanged() {
            if (!inTransaction && !toJson().equals(committed)) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        void save() {
            String json = toJson();
            File temp = new File(configuration.file.getPath() + ".tmp");
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), "UTF-8")) {
                writer.write(json);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + temp, e);
            }
            if (!temp.renameTo(configuration.file)) {
                throw new IllegalStateException("Cannot replace " + configuration.file);
            }
            committed = json;
        }

        private String toJson() {
            JsonObject json = new JsonObject();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                json.add(entry.getKey().getName(), gson.toJsonTree(entry.getValue()));
            }
            return json.toString();
        }

        static Object valueOf(Object object, String fieldName) {
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return field.get(object);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
        }
    }
}
