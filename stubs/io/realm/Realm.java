// Stand-in for Realm: objects kept per class by primary key in memory, saved as JSON in the files folder.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static Context context;
    static Realm defaultInstance;

    private final File file;
    private final Map<Class<?>, Map<Object, RealmObject>> tables = new LinkedHashMap<>();
    private boolean inTransaction;
    // Run on the main looper after each commit, as Realm notifies live results.
    final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    private Realm(File file) {
        this.file = file;
    }

    public static synchronized void init(Context context) {
        Realm.context = context.getApplicationContext();
    }

    /** Reads the store from the files folder on first use, or when that folder has changed. */
    public static synchronized Realm getDefaultInstance() {
        File file = new File(context.getFilesDir(), "default.realm");
        if (defaultInstance == null || !defaultInstance.file.equals(file)) {
            defaultInstance = new Realm(file);
            defaultInstance.load();
        }
        return defaultInstance;
    }

    /** Drops this instance; the next getDefaultInstance reads the file again. */
    public void close() {
        synchronized (Realm.class) {
            // Realm counts opens and closes per thread; here one close makes the next
            // getDefaultInstance load a fresh instance, while older references keep working.
            if (defaultInstance == this) {
                defaultInstance = null;
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(() -> all(clazz));
    }

    /**
     * Only sets a flag: Realm takes the write lock and throws if this thread already has a
     * transaction open.
     */
    public synchronized void beginTransaction() {
        inTransaction = true;
    }

    public synchronized void commitTransaction() {
        // Clears the flag without checking it was set, where Realm throws; each commit rewrites
        // the whole file.
        inTransaction = false;
        save();
        for (Runnable listener : changeListeners) {
            // Posted to the main looper whatever thread committed; Realm notifies on the looper of
            // the thread that registered.
            new Handler(Looper.getMainLooper()).post(listener);
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // Commits even when the transaction throws, keeping its partial writes; Realm's
            // executeTransaction cancels instead.
            commitTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Returns the given object itself when its key is new; Realm always returns a managed copy
        // and leaves the argument unmanaged.
        return (E) register(object);
    }

    public void insertOrUpdate(RealmObject object) {
        register(object);
    }

    /** Unmanaged copies: new objects holding the same field values. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E o : objects) {
            E copy = (E) newInstance(o.getClass());
            for (Field f : fields(o.getClass())) {
                // Shallow: linked objects and lists stay shared with the stored ones, whereas
                // Realm also copies what they link to.
                write(copy, f, read(o, f));
            }
            copies.add(copy);
        }
        return copies;
    }

    @SuppressWarnings("unchecked")
    private synchronized <E> List<E> all(Class<E> clazz) {
        Map<Object, RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((java.util.Collection<E>) table.values());
    }

    /**
     * Stores the object and the objects it links to. A new key keeps the given instance; for a key
     * already held, the stored instance takes the given one's values and is the one returned, so
     * every reference to it stays valid.
     */
    @SuppressWarnings("unchecked")
    private synchronized RealmObject register(RealmObject object) {
        if (!inTransaction) {
            throw new IllegalStateException("Realm write outside a transaction");
        }
        for (Field f : fields(object.getClass())) {
            Object v = read(object, f);
            if (v instanceof RealmObject) {
                write(object, f, register((RealmObject) v));
            } else if (v instanceof RealmList) {
                List<Object> list = (List<Object>) v;
                for (int i = 0; i < list.size(); i++) {
                    list.set(i, register((RealmObject) list.get(i)));
                }
            }
        }
        Map<Object, RealmObject> table = tables.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>());
        RealmObject stored = table.putIfAbsent(read(object, primaryKey(object.getClass())), object);
        if (stored == null || stored == object) {
            return object;
        }
        for (Field f : fields(object.getClass())) {
            write(stored, f, read(object, f));
        }
        return stored;
    }

    private synchronized void save() {
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<Class<?>, Map<Object, RealmObject>> table : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                for (RealmObject o : table.getValue().values()) {
                    JSONObject row = new JSONObject();
                    for (Field f : fields(o.getClass())) {
                        row.put(f.getName(), toJson(read(o, f)));
                    }
                    rows.put(row);
                }
                root.put(table.getKey().getName(), rows);
            }
            Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot save " + file, e);
        }
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            // Values first; links once every object exists.
            Map<RealmObject, JSONObject> rows = new IdentityHashMap<>();
            for (Iterator<String> names = root.keys(); names.hasNext(); ) {
                String name = names.next();
                Class<?> c = Class.forName(name);
                Map<Object, RealmObject> table = new LinkedHashMap<>();
                tables.put(c, table);
                JSONArray array = root.getJSONArray(name);
                for (int i = 0; i < array.length(); i++) {
                    RealmObject o = (RealmObject) newInstance(c);
                    JSONObject row = array.getJSONObject(i);
                    for (Field f : fields(c)) {
                        if (!isLink(f)) {
                            write(o, f, fromJson(row.get(f.getName()), f.getType()));
                        }
                    }
                    table.put(read(o, primaryKey(c)), o);
                    rows.put(o, row);
                }
            }
            for (Map.Entry<RealmObject, JSONObject> entry : rows.entrySet()) {
                for (Field f : fields(entry.getKey().getClass())) {
                    Object v = entry.getValue().get(f.getName());
                    if (RealmObject.class.isAssignableFrom(f.getType())) {
                        write(entry.getKey(), f, lookup(f.getType(), v));
                    } else if (isLink(f) && v != JSONObject.NULL) {
                        Class<?> type = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                        RealmList<Object> list = new RealmList<>();
                        for (int i = 0; i < ((JSONArray) v).length(); i++) {
                            list.add(lookup(type, ((JSONArray) v).get(i)));
                        }
                        write(entry.getKey(), f, list);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static boolean isLink(Field f) {
        return RealmObject.class.isAssignableFrom(f.getType()) || List.class.isAssignableFrom(f.getType());
    }

    private RealmObject lookup(Class<?> c, Object key) {
        Map<Object, RealmObject> table = tables.get(c);
        return key == JSONObject.NULL || table == null ? null : table.get(fromJson(key, primaryKey(c).getType()));
    }

    private static Object toJson(Object v) {
        if (v == null) {
            return JSONObject.NULL;
        } else if (v instanceof Date) {
            return ((Date) v).getTime();
        } else if (v instanceof RealmObject) {
            return read(v, primaryKey(v.getClass()));
        } else if (v instanceof List) {
            JSONArray array = new JSONArray();
            for (Object e : (List<?>) v) {
                array.put(toJson(e));
            }
            return array;
        }
        return v;
    }

    private static Object fromJson(Object v, Class<?> type) {
        if (v == JSONObject.NULL) {
            return null;
        } else if (type == Date.class) {
            return new Date(((Number) v).longValue());
        } else if (type == int.class || type == Integer.class) {
            return ((Number) v).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) v).longValue();
        }
        return v;
    }

    /** Instance fields of the class and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> found = new ArrayList<>();
            for (Class<?> t = c; t != RealmObject.class && t != Object.class; t = t.getSuperclass()) {
                for (Field f : t.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        found.add(f);
                    }
                }
            }
            return found;
        });
    }

    static Object get(Object o, String fieldName) {
        for (Field f : fields(o.getClass())) {
            if (f.getName().equals(fieldName)) {
                return read(o, f);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + o.getClass().getName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey");
    }

    private static Object read(Object o, Field f) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Object o, Field f, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
