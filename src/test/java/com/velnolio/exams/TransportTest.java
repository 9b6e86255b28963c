/*
 * Unit tests for transport and library-version helpers: backend lookup by name, component wiring,
 * JSON written through per-class encoders, field tag specs, library version summaries, runtime
 * info values and executor lookup by qualifier. Robolectric supplies a real Context and
 * PackageManager shadow, and each test builds its own objects and checks their results directly.
 */
package com.velnolio.exams;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.media.MultiJob;
import annotations.*;
import app.di.ExecutorFactory;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.firebase.encoders.ObjectEncoder;
import components.Component;
import container.ComponentContainer;
import dispatch.ExecutorDispatcher;
import encoders.FieldSpec;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.Executor;
import json.JsonConfig;
import library.version.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import qualifiers.*;
import transport.*;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void backendRegistryReadsManifestMetadata() {
        MultiJob registry = new MultiJob(ctx, 0);
        assertTrue(registry.getBackendFactory("cct") instanceof CctBackendFactory);
        // A backend name with no entry gives null.
        assertNull(registry.getBackendFactory("unknown"));
    }

    @Test
    public void componentWiresContextRegistryAndRuntime() {
        TransportComponent c = new AnswerTransaction(ctx).createComponent();
        // Each provider returns the same object on every get.
        assertSame(c.registry.get(), c.registry.get());
        assertSame(c.runtime.get(), c.runtime.get());
        try {
            // The (Object) cast picks that constructor overload; a null context makes
            // createComponent throw IllegalStateException.
            new AnswerTransaction((Object) null).createComponent();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void jsonWritingUsesConfiguredEncoders() {
        JsonConfig config = new JsonConfig();
        config.objectEncoders.put(LibraryVersion.class, (ObjectEncoder<LibraryVersion>) (v, out) -> {
            // The encoder writes a null field, then throws when version is empty, so both null
            // handling and a failure partway through are covered.
            out.add("name", v.libraryName).add("none", (Object) null);
            if (v.version.isEmpty()) throw new IOException("cut");
            out.add("version", v.version);
        });
        AnswerTransaction json = new AnswerTransaction(config);
        // By default a null value is written as null; with ignoreNullValues set the field is left
        // out.
        assertEquals("{\"name\":\"a\",\"none\":null,\"version\":\"1\"}", json.serialize(new LibraryVersion("a", "1")));
        config.ignoreNullValues = true;
        assertEquals("{\"name\":\"a\",\"version\":\"1\"}", json.serialize(new LibraryVersion("a", "1")));
        // When the encoder throws, serialize still returns the text written so far instead of
        // passing the IOException on.
        assertTrue(json.serialize(new LibraryVersion("b", "")).startsWith("{\"name\":\"b\""));
    }

    @Test
    public void fieldSpecKeepsOneTagAndIsCopied() {
        MultiJob builder = new MultiJob("id", 0);
        // With no tag set the spec has no properties.
        assertTrue(builder.buildFieldSpec().properties.isEmpty());
        builder.setTag(new TagValue(1));
        builder.setTag(new TagValue(2));
        // The second setTag replaces the first, and the built spec keeps its own properties, so
        // tag 3 set afterwards does not reach it.
        FieldSpec spec = builder.buildFieldSpec();
        builder.setTag(new TagValue(3));
        assertEquals(1, spec.properties.size());
        assertEquals(2, ((TagValue) spec.properties.get(Tag.class)).tag);
    }

    @Test
    public void libraryVersionsAndSummaryText() {
        LibraryVersion a = new LibraryVersion("fire-core", "20.1");
        Set<LibraryVersion> set = new LinkedHashSet<>(Arrays.asList(a, new LibraryVersion("kotlin", "1.9")));
        // Entries are joined as name/version, separated by spaces in set order; an empty set gives
        // an empty string.
        assertEquals("fire-core/20.1 kotlin/1.9", new LibrarySummary(set, null).librariesText);
        assertEquals("", LibrarySummary.formatLibraries(new HashSet()));
        AnswerTransaction registered = new AnswerTransaction(0);
        // The snapshot reflects later adds to target but rejects adds of its own.
        Set snapshot = registered.getSnapshot();
        ((Set) registered.target).add(a);
        assertEquals(Collections.singleton(a), snapshot);
        try {
            snapshot.add(a);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    private String info(int which) {
        // The container returns ctx for any requested type.
        ComponentContainer c = type -> ctx;
        return ((LibraryVersion) new RuntimeInfoProvider("n", new androidx.constraintlayout.core.state.VersionExtractor(which), 0).create(c)).version;
    }

    @Test
    public void runtimeInfoValues() {
        // Each extractor kind selects a value: 20 gives 32 and 21 gives 21 here, 22 gives watch
        // only once that feature is set, and 23 gives the installer name with the space and slash
        // replaced by underscores, or empty when none is set.
        assertEquals("32", info(20));
        assertEquals("21", info(21));
        assertEquals("", info(22));
        shadowOf(ctx.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", info(22));
        assertEquals("", info(23));
        ctx.getPackageManager().setInstallerPackageName(ctx.getPackageName(), "my store/x");
        assertEquals("my_store_x", info(23));
        ComponentContainer c = type -> ctx;
        // With a Component, create returns whatever its function yields.
        assertEquals("made", new RuntimeInfoProvider("comp", new Component(k -> "made"), 1).create(c));
    }

    @Test
    public void executorDispatcherPerQualifier() {
        Map<Class, Executor> bound = new HashMap<>();
        // A no-op executor bound to the UiExecutor qualifier; the container looks each key up by
        // its qualifier.
        bound.put(UiExecutor.class, r -> { });
        container.InstanceContainer c = key -> bound.get(key.qualifier);
        assertSame(bound.get(UiExecutor.class), ((ExecutorDispatcher) ExecutorFactory.uiFactory.create(c)).executor);
        bound.remove(UiExecutor.class);
        try {
            // With the binding gone the lookup gives null and the factory throws
            // NullPointerException.
            ExecutorFactory.uiFactory.create(c);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
