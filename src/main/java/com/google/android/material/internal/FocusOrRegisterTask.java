/*
 * Runs one of two deferred jobs chosen by kind: putting focus and the keyboard on a view, or
 * bringing a stored installation entry up to date. For the second job, it reads the entry while
 * holding a class-wide lock and a process lock. It registers the entry if it is unregistered or in
 * error. It refreshes it when forced or when its token is empty or close to expiry, and otherwise
 * stops. After a register or refresh, it saves the result, reports the old and new entries, caches
 * the id when registered, and ends with one success or failure callback.
 */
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

import java.util.concurrent.TimeUnit;

/**
 * Kind 0 passes the view and flag to ViewUtils.requestFocusAndShowKeyboard. Any other kind treats
 * target as an InstallationManager and flag as a force-refresh flag.
 */
public final class FocusOrRegisterTask implements Runnable {
    public final boolean flag;
    public final int kind;
    public final Object target;

    public FocusOrRegisterTask(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ViewUtils.requestFocusAndShowKeyboard((View) this.target, this.flag);
                return;
            default:
                InstallationManager manager = (InstallationManager) this.target;
                boolean forceRefresh = this.flag;
                InstallationEntry entry;
                // The entry is read while holding both locks. The process lock is released in
                // finally even if the read throws, and a null one needs no release.
                synchronized (InstallationManager.lock) {
                    ComponentRegistry componentRegistry = manager.registry;
                    // This runs before the process lock is taken, so if it throws, there is no
                    // lock to release.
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
                InstallationEntry updated;
                try {
                    // Entries in REGISTER_ERROR or UNREGISTERED go straight to registerEntry. Any
                    // other status is refreshed unless the early return below applies.
                    if (entry.status != RegistrationStatus.REGISTER_ERROR && entry.status != RegistrationStatus.UNREGISTERED) {
                        if (!forceRefresh) {
                            if (!TextUtils.isEmpty(entry.authToken)) {
                                // Example: a token issued at 1000 with expiresInSecs 7200 ends at
                                // 8200. The task returns only if the current time in seconds plus
                                // ONE_HOUR_SECONDS is at most 8200. A forced refresh or an empty
                                // token skips this check.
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
                // The result is saved before notifyEntryChanged receives both the entry as read
                // and the updated one.
                manager.persistEntry(updated);
                manager.notifyEntryChanged(entry, updated);
                if (updated.status == RegistrationStatus.REGISTERED) {
                    manager.cacheId(updated.fid);
                }
                // A register or refresh that returns REGISTER_ERROR without throwing has already
                // been saved, yet is still reported as a failure.
                if (updated.status == RegistrationStatus.REGISTER_ERROR) {
                    manager.onRegistrationFailed();
                    return;
                }
                // NOT_GENERATED and ATTEMPT_MIGRATION fall through to the failure callback. Every
                // other remaining status, such as REGISTERED, counts as success.
                if (updated.status != RegistrationStatus.NOT_GENERATED && updated.status != RegistrationStatus.ATTEMPT_MIGRATION) {
                    manager.onRegistrationSucceeded(updated);
                    return;
                }
                manager.onRegistrationFailed();
                return;
        }
    }
}
