// Stand-in for FirebaseApp: the app context, the key naming its persisted files, and components looked up by class.
package core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ComponentRegistry {
    private static ComponentRegistry instance;
    public final Context applicationContext;
    public final Map<Class<?>, Object> components = new HashMap<>();
    public boolean deleted;
    private final String persistenceKey;

    public ComponentRegistry(Context applicationContext, String persistenceKey) {
        this.applicationContext = applicationContext;
        this.persistenceKey = persistenceKey;
    }

    // The app never initialises Firebase, so the default registry holds no components.
    public static synchronized ComponentRegistry getInstance() {
        // FirebaseApp.getInstance() throws when Firebase is not initialised; this stub creates one
        // with a null context.
        if (instance == null) {
            instance = new ComponentRegistry(null, "[DEFAULT]");
        }
        return instance;
    }

    public Object get(Class<?> type) {
        return components.get(type);
    }

    public String getPersistenceKey() {
        return persistenceKey;
    }

    public void ensureNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
