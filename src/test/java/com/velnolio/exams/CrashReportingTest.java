/*
 * Robolectric tests of crash-reporting plumbing. A MultiJob listener routes analytics events
 * either into breadcrumb entries on a CrashHandler or to an event receiver. An OriginEventLogger
 * logs app exceptions unless the static EventFilter block sets stop them. Other tests cover
 * development-platform detection from resources and packaged assets, marker-file creation, and
 * sending cached crash reports once settings or a decision arrive. setUp empties the three
 * EventFilter sets before each test, and seen gathers whatever the lambdas receive.
 */
package com.velnolio.exams;

import static org.junit.Assert.*;

import android.content.*;
import android.content.res.*;
import android.os.Bundle;
import android.support.v4.media.MultiJob;
import android.support.v4.media.session.ValueHolder;
import crash.*;
import eventlog.OriginEventLogger;
import files.FileRoot;
import filters.EventFilter;
import java.io.*;
import java.util.*;
import java.util.zip.*;
import library.version.AnswerTransaction;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {
    private Context ctx;
    /**
     * Filled by the receiver and logger lambdas; JUnit builds a new test instance per test, so it
     * starts empty each time.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        // The block sets are static and appExceptionLoggedUnlessBlocked adds to them, so they are
        // cleared here to keep one test's entries out of the next.
        EventFilter.blockedOrigins.clear();
        EventFilter.blockedEvents.clear();
        EventFilter.blockedParams.clear();
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the bundle shape the listener reads: a "name" string plus a "params" bundle holding
     * a=1, with "_o" set only for a non-null origin, so null means no origin key at all.
     */
    private static Bundle event(String name, String origin) {
        Bundle b = new Bundle(), params = new Bundle();
        params.putInt("a", 1);
        if (origin != null) params.putString("_o", origin);
        b.putString("name", name);
        b.putBundle("params", params);
        return b;
    }

    @Test
    public void analyticsEventsBecomeBreadcrumbsOrGoToClx() {
        CrashHandler handler = new CrashHandler();
        AnswerTransaction breadcrumbs = new AnswerTransaction();
        MultiJob listener = new MultiJob((Object) (analytics.EventReceiver) (n, p) -> seen.add(n), breadcrumbs, 0);
        // Sent before any breadcrumb handler is registered; the assertions below show it lands in
        // neither handler.log nor seen.
        listener.onMessage(1, event("early", null));
        breadcrumbs.registerBreadcrumbHandler(new BreadcrumbHandler(new CrashCore(handler)));
        listener.onMessage(1, event("screen", null));
        // Origin "clx" sends the event to the receiver lambda instead of the breadcrumb log, which
        // is why seen ends as just ["crash"].
        listener.onMessage(1, event("crash", "clx"));
        // A bundle with no name adds nothing to either list, while the bare event below, with a
        // name but no params bundle, is still logged with an empty parameters object.
        listener.onMessage(1, new Bundle());
        Bundle bare = new Bundle();
        bare.putString("name", "bare");
        listener.onMessage(1, bare);
        // Each breadcrumb is the "$A$:" prefix plus a JSON object of name and parameters, so
        // "screen" with a=1 becomes {"name":"screen","parameters":{"a":1}}.
        assertEquals(List.of("$A$:{\"name\":\"screen\",\"parameters\":{\"a\":1}}",
                "$A$:{\"name\":\"bare\",\"parameters\":{}}"), handler.log);
        assertEquals(List.of("crash"), seen);
        // With a null receiver and null breadcrumbs the call must simply return; any exception
        // fails the test.
        new MultiJob((Object) null, null, 0).onMessage(1, event("dropped", "clx"));
    }

    @Test
    public void appExceptionLoggedUnlessBlocked() {
        // The logger lambda joins origin, name, the "_r" long and the "k" string, so the first
        // call must yield "clx" + "_ae" + 1 + "v" = "clx_ae1v".
        AnswerTransaction l = new AnswerTransaction(new OriginEventLogger((o, n, p) -> seen.add(o + n + p.getLong("_r") + p.getString("k"))));
        Bundle b = new Bundle();
        b.putString("k", "v");
        l.onAppException(b);
        assertEquals(List.of("clx_ae1v"), seen);
        // Each block set is tried alone: origin "clx", then event "_ae", then param "k". Of the
        // four calls after the first, exactly one more entry is expected, per the size check.
        EventFilter.blockedOrigins.add("clx");
        l.onAppException(new Bundle());
        EventFilter.blockedOrigins.clear();
        EventFilter.blockedEvents.add("_ae");
        l.onAppException(new Bundle());
        EventFilter.blockedEvents.clear();
        EventFilter.blockedParams.add("k");
        l.onAppException(b);
        l.onAppException(new Bundle());
        assertEquals(2, seen.size());
    }

    @Test
    public void developmentPlatformIsUnityFlutterOrNeither() throws Exception {
        // Over the plain context neither platform is found: both fields are null and a second call
        // returns the same ValueHolder instance.
        MultiJob none = new MultiJob((Object) ctx, 0);
        ValueHolder p = none.getDevelopmentPlatform();
        assertTrue(p.name == null && p.value == null && p == none.getDevelopmentPlatform());
        Resources r = ctx.getResources();
        // The wrapped Resources reports id 42 only for a string resource whose name ends in
        // ".unity_version" and returns "2022.3" for any id, so detection yields that name and
        // value.
        Resources unityRes = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            public int getIdentifier(String name, String type, String pkg) {
                return name.endsWith(".unity_version") && type.equals("string") ? 42 : 0;
            }
            public String getString(int id) { return "2022.3"; }
        };
        p = new MultiJob((Object) new ContextWrapper(ctx) {
            public Resources getResources() { return unityRes; }
        }, 0).getDevelopmentPlatform();
        assertEquals("Unity 2022.3", p.name + " " + p.value);
        // A one-byte zip entry at assets/flutter_assets/NOTICES.Z, added as an asset path, is
        // enough for detection; the value stays null, giving "Flutter null".
        File apk = new File(ctx.getCacheDir(), "flutter.apk");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apk))) {
            z.putNextEntry(new ZipEntry("assets/flutter_assets/NOTICES.Z"));
            z.write(1);
        }
        AssetManager flutterAssets = new AssetManager();
        flutterAssets.addAssetPath(apk.getPath());
        p = new MultiJob((Object) new ContextWrapper(ctx) {
            public AssetManager getAssets() { return flutterAssets; }
        }, 0).getDevelopmentPlatform();
        assertEquals("Flutter null", p.name + " " + p.value);
    }

    @Test
    public void crashMarkerFileIsCreatedOnce() {
        File dir = ctx.getFilesDir();
        // createMarker must create a file named by the first argument inside the FileRoot
        // directory.
        new MultiJob("crash_marker", new FileRoot(dir), 0).createMarker();
        assertTrue(new File(dir, "crash_marker").isFile());
    }

    @Test
    public void cachedReportsSentOnSettingsOrDecision() {
        CrashHandler handler = new CrashHandler();
        ReportSender s = handler.reports;
        CrashReport report = new CrashReport(handler, 0, new RuntimeException(), null);
        MultiJob owner = new MultiJob(null, handler, 0);
        // onSettings wraps handler.executor and a CrashTask bound to owner; a null result sends
        // nothing, while an AppSettings value sends the report cached in s.
        MultiJob onSettings = new MultiJob(handler.executor, new CrashTask(1, owner, true), 19);
        s.cached.add(report);
        onSettings.then((Object) null);
        assertTrue(s.sent.isEmpty());
        onSettings.then(new AppSettings());
        assertEquals(List.of(report), s.sent);
        s.cached.add(report);
        // A FALSE decision on owner leaves sent unchanged and empties cached, so cached reports
        // are dropped rather than sent.
        owner.then(Boolean.FALSE);
        assertEquals(List.of(report), s.sent);
        assertTrue(s.cached.isEmpty());
    }
}
