/*
 * Robolectric tests of installation registration and its helpers. Mgr wraps InstallationManager's
 * register and refresh calls to record which one ran, and can force a failure or a replaced
 * status. store writes a persisted entry with a chosen age and an 86400-second lifetime, then
 * clears the records. sync runs a FocusOrRegisterTask with a fresh TaskCompletionSource as the
 * only result listener. Other tests cover the persisted file, the cross-process lock, generated
 * ids and response-code backoff.
 */
package com.velnolio.exams;

import static installations.RegistrationStatus.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.support.v4.media.MultiJob;
import app.retry.*;
import app.util.IdGenerator;
import com.google.android.gms.tasks.*;
import com.google.android.material.internal.FocusOrRegisterTask;
import core.ComponentRegistry;
import installations.*;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import util.*;

@RunWith(RobolectricTestRunner.class)
public class InstallationsTest {
    /**
     * out swaps the status of the real result, fail throws instead of returning, and call names
     * the last method reached.
     */
    static class Mgr extends InstallationManager {
        RegistrationStatus out;
        boolean fail;
        String call;

        Mgr(ComponentRegistry r) { super(r); }
        public InstallationEntry registerEntry(InstallationEntry e) throws InstallationException {
            return answer("register", super.registerEntry(e));
        }
        public InstallationEntry refreshEntry(InstallationEntry e) throws InstallationException {
            return answer("refresh", super.refreshEntry(e));
        }
        /**
         * call is set before the failure check, so a failed attempt still shows which path ran;
         * with out set, only fid, status and authToken survive.
         */
        private InstallationEntry answer(String c, InstallationEntry e) throws InstallationException {
            call = c;
            if (fail) throw new InstallationException();
            return out == null ? e : new InstallationEntry(e.fid, out, e.authToken, null, 0, 0, null);
        }
    }

    private Context ctx;
    private Mgr mgr;
    private final List<InstallationEntry[]> changes = new ArrayList<>();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        mgr = new Mgr(new ComponentRegistry(ctx, "test"));
        // Records each old and new entry pair the manager reports.
        mgr.entryListeners.add((o, n) -> changes.add(new InstallationEntry[]{o, n}));
    }

    private void store(RegistrationStatus s, String token, long ageSecs) {
        // Creation time is now minus ageSecs in epoch seconds with 86400 seconds to expiry, so an
        // age of 86400 - 60 leaves sixty seconds.
        mgr.store.writeEntry(new InstallationEntry("fid1", s, token, "rt1", System.currentTimeMillis() / 1000 - ageSecs, 86400, null));
        mgr.call = null;
        changes.clear();
    }

    private Task<InstallationEntry> sync(boolean force) {
        TaskCompletionSource<InstallationEntry> t = new TaskCompletionSource<>();
        // Clearing first makes this source the only listener, so no earlier sync's source receives
        // this result.
        mgr.resultListeners.clear();
        mgr.resultListeners.add(t);
        // The assertions read state straight after run, so the task must finish its work on this
        // thread.
        new FocusOrRegisterTask(1, mgr, force).run();
        return t.getTask();
    }

    @Test
    public void unregisteredEntryIsRegisteredPersistedAndReported() {
        store(UNREGISTERED, null, 0);
        Task<InstallationEntry> task = sync(false);
        // The registered entry is persisted and its fid cached, and the listener sees the old
        // UNREGISTERED entry paired with the very entry the task returns.
        InstallationEntry saved = mgr.store.readEntry();
        assertEquals("register", mgr.call);
        assertEquals(REGISTERED, saved.status);
        assertEquals("fid1", mgr.cachedId);
        assertEquals(UNREGISTERED, changes.get(0)[0].status);
        assertSame(changes.get(0)[1], task.getResult());
        assertEquals(saved.authToken, task.getResult().authToken);
    }

    @Test
    public void registerOrRefreshDecision() {
        // REGISTER_ERROR leads to register even with a token present.
        store(REGISTER_ERROR, "tok", 0);
        sync(false);
        assertEquals("register", mgr.call);
        store(REGISTERED, "tok", 0);
        // A fresh REGISTERED entry without force leaves the task incomplete and calls neither
        // method; force makes it refresh to a new token.
        assertFalse(sync(false).isComplete());
        assertNull(mgr.call);
        assertTrue(sync(true).isSuccessful());
        assertEquals("refresh", mgr.call);
        assertNotEquals("tok", mgr.store.readEntry().authToken);

        // Sixty seconds from expiry is close enough to refresh without force.
        store(REGISTERED, "tok", 86400 - 60);
        sync(false);
        assertEquals("refresh", mgr.call);
    }

    @Test
    public void failuresAreReportedAsFailure() {
        store(UNREGISTERED, null, 0);
        // A thrown exception fails the task, leaves the stored entry as it was and fires no
        // change.
        mgr.fail = true;
        assertNotNull(sync(false).getException());
        assertEquals(UNREGISTERED, mgr.store.readEntry().status);
        assertTrue(changes.isEmpty());
        mgr.fail = false;
        store(UNREGISTERED, null, 0);
        // A returned REGISTER_ERROR is persisted and reported once as a change, but the task still
        // fails and no id is cached.
        mgr.out = REGISTER_ERROR;
        assertNotNull(sync(false).getException());
        assertEquals(REGISTER_ERROR, mgr.store.readEntry().status);
        assertEquals(1, changes.size());
        assertNull(mgr.cachedId);
    }

    @Test
    public void persistedEntryReadsBackWholeOrDefaults() throws Exception {
        MultiJob store = new MultiJob(new ComponentRegistry(ctx, "k"));
        // The file sits in the files directory and carries the registry key "k" in its name.
        assertEquals(new File(ctx.getFilesDir(), "PersistedInstallation.k.json"), store.getPersistedFile());
        String defaults = "null ATTEMPT_MIGRATION null null 0 0 null";
        // A missing file reads back as this default entry: ATTEMPT_MIGRATION, with null or zero
        // elsewhere.
        assertEquals(defaults, text(store.readEntry()));
        store.writeEntry(new InstallationEntry("f", REGISTER_ERROR, "a", "r", 11, 22, "err"));
        assertEquals("f REGISTER_ERROR a r 11 22 err", text(store.readEntry()));
        // Unparsable JSON reads back as the same defaults rather than throwing.
        try (FileWriter w = new FileWriter(store.getPersistedFile())) {
            w.write("{broken");
        }
        assertEquals(defaults, text(store.readEntry()));
    }

    private static String text(InstallationEntry e) {
        return e.fid + " " + e.status + " " + e.authToken + " " + e.refreshToken + " "
                + e.tokenCreationEpochInSecs + " " + e.expiresInSecs + " " + e.fisError;
    }

    @Test
    public void crossProcessLockIsExclusiveUntilReleased() {
        MultiJob lock = MultiJob.acquireProcessLock(ctx);
        // While the lock is held a second acquire returns null; after release it can be taken
        // again.
        assertNull(MultiJob.acquireProcessLock(ctx));
        lock.releaseLock();
        MultiJob.acquireProcessLock(ctx).releaseLock();
    }

    @Test
    public void idsAreTaggedUrlSafeAndUnique() {
        Set<String> ids = new HashSet<>();
        // All 200 ids must differ; each has 22 characters of letters, digits, underscore or
        // hyphen, and the first is c to f.
        for (int i = 0; i < 200; i++) ids.add(IdGenerator.generateId());
        assertEquals(200, ids.size());
        for (String id : ids) assertTrue(id, id.matches("[c-f][\\w-]{21}"));
    }

    @Test
    public void backoffByResponseCode() {
        RetryBackoff r = new RetryBackoff();
        assertTrue(r.canRequest());
        // A 400 blocks requests until a later 2xx, 401 or 404 clears the block.
        for (int ok : new int[]{200, 299, 401, 404}) {
            r.recordResponse(400);
            assertFalse(r.canRequest());
            r.recordResponse(ok);
            assertTrue(ok + "", r.canRequest());
        }
        // 429 to 599 set a wait from 2 to under 5000 ms; codes outside that range, here 400 and
        // 600, wait at least defaultDelay.
        for (int code : new int[]{429, 500, 599, 400, 600}) {
            long t = System.currentTimeMillis();
            r.recordResponse(code);
            long wait = r.blockedUntil - t;
            assertTrue(code + "", code < 429 || code > 599 ? wait >= RetryBackoff.defaultDelay : wait >= 2 && wait < 5000);
        }
    }
}
