package com.google.android.material.internal;

import core.ComponentRegistry;

import android.support.v4.media.MultiJob;
import android.text.TextUtils;
import android.view.View;

import installations.InstallationEntry;
import installations.RegistrationStatus;

import util.InstallationException;
import util.InstallationManager;
import app.util.SettingsHolder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Mode 0 passes the view and flag to ViewUtils.a. Any other mode treats f as an
 * InstallationManager and e as a force-refresh flag.
 */
public final class b implements Runnable {
    public final boolean e;
    public final int d;
    public final Object f;

    public b(int d, Object f, boolean e) {
        this.d = d;
        this.f = f;
        this.e = e;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.d) {
            case 0:
                ViewUtils.a((View) this.f, this.e);
                return;
            default:
                InstallationManager manager = (InstallationManager) this.f;
                boolean forceRefresh = this.e;
                Object lockObject = InstallationManager.lock;
                manager.getClass();
                InstallationEntry entry;
                // The entry is read while holding both locks. The MultiJob object is released in
                // finally even if the read throws, and a null one needs no release.
                synchronized (InstallationManager.lock) {
                    ComponentRegistry componentRegistry = manager.registry;
                    componentRegistry.ensureNotDeleted();
                    MultiJob processLock = MultiJob.acquireProcessLock(componentRegistry.applicationContext);
                    try {
                        entry = manager.store.readEntry();
                    } finally {
                        if (processLock != null) {
                            processLock.releaseLock();
                        }
                    }
                }
                RegistrationStatus registrationStatus;
                InstallationEntry updated;
                try {
                    registrationStatus = RegistrationStatus.REGISTER_ERROR;
                    RegistrationStatus registrationStatus2 = entry.status;
                    // Errored or unregistered entries go through full registration. Any other
                    // entry is only refreshed, and only when forced or when its token is empty or
                    // inside the expiry buffer.
                    if (registrationStatus2 != registrationStatus && registrationStatus2 != RegistrationStatus.UNREGISTERED) {
                        if (!forceRefresh) {
                            SettingsHolder settingsHolder = manager.settings;
                            settingsHolder.getClass();
                            if (!TextUtils.isEmpty(entry.authToken)) {
                                long issuedAt = entry.tokenCreationEpochInSecs;
                                // Token is still valid past the expiry buffer, so nothing needs refreshing
                                if (issuedAt + entry.expiresInSecs >= TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + SettingsHolder.ONE_HOUR_SECONDS) {
                                    return;
                                }
                            }
                        }
                        updated = manager.refreshEntry(entry);
                    } else {
                        updated = manager.registerEntry(entry);
                    }
                } catch (InstallationException unused) {
                    manager.onRegistrationFailed();
                    return;
                }
                // The new entry is persisted before listeners hear about it, and they receive both
                // the old and new entries.
                manager.persistEntry(updated);
                manager.notifyEntryChanged(entry, updated);
                RegistrationStatus registrationStatus3 = updated.status;
                RegistrationStatus registrationStatus4 = RegistrationStatus.REGISTERED;
                // Only a registered entry's id is cached.
                if (registrationStatus3 == registrationStatus4) {
                    manager.cacheId(updated.fid);
                }
                RegistrationStatus registrationStatus5 = updated.status;
                if (registrationStatus5 == registrationStatus) {
                    new InstallationException();
                    manager.onRegistrationFailed();
                    return;
                }
                // NOT_GENERATED or ATTEMPT_MIGRATION after the update also counts as failure.
                // Every other status reports success.
                if (registrationStatus5 != RegistrationStatus.NOT_GENERATED && registrationStatus5 != RegistrationStatus.ATTEMPT_MIGRATION) {
                    manager.onRegistrationSucceeded(updated);
                    return;
                }
                new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.");
                manager.onRegistrationFailed();
                return;
        }
    }
}
