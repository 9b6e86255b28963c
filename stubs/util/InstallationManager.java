// Stand-in for Firebase Installations' manager: registers or refreshes entries locally (no server), persists them and tells listeners.
package util;

import android.support.v4.media.MultiJob;

import app.util.IdGenerator;
import app.util.SettingsHolder;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.ComponentRegistry;

import installations.InstallationEntry;
import installations.RegistrationStatus;

import builders.InstallationEntryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * Issues entries locally, where Firebase Installations calls its server: registering makes a new
 * refresh token and refreshing keeps the old one. Both return a registered entry with its fid, or
 * a new one, and a new auth token valid a day from now. Listeners are called in list order.
 */
public class InstallationManager {
    public static final Object lock = new Object();
    public final ComponentRegistry registry;
    public final MultiJob store;
    public final SettingsHolder settings = SettingsHolder.getInstance();
    public final List<BiConsumer<InstallationEntry, InstallationEntry>> entryListeners = new ArrayList<>();
    public final List<TaskCompletionSource<InstallationEntry>> resultListeners = new ArrayList<>();
    public String cachedId;

    public InstallationManager(ComponentRegistry registry) {
        this.registry = registry;
        this.store = new MultiJob(registry);
    }

    public InstallationEntry registerEntry(InstallationEntry entry) throws InstallationException {
        return issue(entry, IdGenerator.generateId());
    }

    public InstallationEntry refreshEntry(InstallationEntry entry) throws InstallationException {
        return issue(entry, entry.refreshToken);
    }

    // A registered entry (its id, or a new one) with a fresh auth token issued now for a day.
    private static InstallationEntry issue(InstallationEntry entry, String refreshToken) {
        InstallationEntryBuilder builder = new InstallationEntryBuilder().setStatus(RegistrationStatus.REGISTERED);
        builder.fid = entry.fid != null ? entry.fid : IdGenerator.generateId();
        builder.refreshToken = refreshToken;
        builder.authToken = IdGenerator.generateId();
        builder.tokenCreationEpochInSecs = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        builder.expiresInSecs = TimeUnit.DAYS.toSeconds(1);
        return builder.build();
    }

    public void persistEntry(InstallationEntry entry) {
        store.writeEntry(entry);
    }

    public void notifyEntryChanged(InstallationEntry old, InstallationEntry updated) {
        for (BiConsumer<InstallationEntry, InstallationEntry> listener : entryListeners) {
            listener.accept(old, updated);
        }
    }

    public void cacheId(String id) {
        cachedId = id;
    }

    public void onRegistrationFailed() {
        for (TaskCompletionSource<InstallationEntry> listener : resultListeners) {
            listener.trySetException(new InstallationException());
        }
    }

    public void onRegistrationSucceeded(InstallationEntry entry) {
        for (TaskCompletionSource<InstallationEntry> listener : resultListeners) {
            listener.trySetResult(entry);
        }
    }
}
