/*
 * Gathers many unrelated callbacks in one class whose single target field each method casts to its
 * own type: a breadcrumb handler, an event logger, a reflective Constructor, a Context, a JSON
 * config, a Set, an exam activity or a billing proxy activity. An instance therefore serves only
 * the methods that match its target, and a method that casts a non-null target of another type
 * throws ClassCastException. registerBreadcrumbHandler replaces the target, after which onEvent
 * forwards analytics events as breadcrumbs.
 */
package library.version;

import crash.BreadcrumbHandler;
import crash.CrashCore;
import crash.CrashHandler;
import crash.LogWriteTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MultiJob;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import breadcrumbs.BreadcrumbSource;
import analytics.EventReceiver;

import com.android.billingclient.api.ProxyBillingActivity;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.ExamActivity;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.reflect.ReflectionHelper;

import eventlog.OriginEventLogger;

import events.AppExceptionListener;

import factories.ContextFactory;

import filters.EventFilter;

import inject.AsyncCallback;

import io.realm.Realm;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Provider;

import json.JsonConfig;
import json.JsonEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import persistence.StoreModule;

import scheduling.ConfigFactory;
import scheduling.SchedulerFactory;

import time.Clocks;

import transport.CompositeFactory;
import transport.ExecutorModule;
import transport.TransportComponent;

import uploader.UploaderFactory;

public final class AnswerTransaction implements ActivityResultCallback, Realm.Transaction, BreadcrumbSource, AppExceptionListener, EventReceiver, Continuation, ObjectConstructor, AsyncCallback {

    public static volatile AnswerTransaction instance;

    public Object target;

    public AnswerTransaction(Object target) {
        this.target = target;
    }

    /**
     * Copies every extra into a parameters object and wraps it together with the event name; for
     * example, name "x" with extras a=1 gives an object with name "x" and parameters {"a":1}. A
     * non-finite double value makes put throw JSONException.
     */
    public static String eventToJson(
            String eventName, Bundle eventExtras) throws JSONException {
        JSONObject params = new JSONObject();
        for (String key : eventExtras.keySet()) {
            params.put(key, eventExtras.get(key));
        }
        JSONObject ret = new JSONObject();
        ret.put("name", eventName);
        ret.put("parameters", params);
        return ret.toString();
    }

    /**
     * Keeps the handler as the target so later onEvent calls reach it; the debug line is written
     * only when the tag is loggable at DEBUG.
     */
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler envelope) {
        this.target = envelope;
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    @Override
    public void onEvent(String name, Bundle extras) {
        // A null target, as before registration, drops the event without any message.
        BreadcrumbHandler envelope = (BreadcrumbHandler) this.target;
        if (envelope != null) {
            try {
                String eventJson = eventToJson(name, extras);
                String event = "$A$:" + eventJson;
                CrashCore controller = envelope.core;
                // The timestamp is milliseconds since the core's startTime, not wall-clock time;
                // for example, a startTime of 1000 and a current time of 4500 give 3500.
                long timestamp = System.currentTimeMillis() - controller.startTime;
                CrashHandler logger = controller.handler;
                LogWriteTask task = new LogWriteTask(logger, timestamp, event);
                logger.worker.submit(task);
            } catch (JSONException e) {
                // A serialization failure only logs a warning, and the event is dropped.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public void onAppException(Bundle bundle) {
        OriginEventLogger logger = (OriginEventLogger) this.target;
        // The event is sent only when neither the clx origin nor the _ae event is blocked, and any
        // bundle key listed in blockedParams drops it entirely.
        if (!EventFilter.blockedOrigins.contains("clx") && !EventFilter.blockedEvents.contains("_ae")) {
            for (Object param : EventFilter.blockedParams) {
                if (bundle.containsKey((String) param)) {
                    return;
                }
            }
            // The _r key is added to the caller's bundle in place, before logging.
            bundle.putLong("_r", 1L);
            logger.connector.logEvent("clx", "_ae", bundle);
        }
    }

    /**
     * The target must be a no-argument Constructor. An exception thrown inside the constructor is
     * rethrown with its own cause rather than the InvocationTargetException wrapper, and illegal
     * access is turned into an exception by ReflectionHelper.
     */
    @Override
    public Object construct() {
        try {
            return ((Constructor) this.target).newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString((Constructor) this.target) + "' with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString((Constructor) this.target) + "' with no args",
                    e.getCause());
        } catch (IllegalAccessException e) {
            throw ReflectionHelper.createExceptionForUnexpectedIllegalAccess(e);
        }
    }

    /**
     * Builds a TransportComponent from the Context target, wiring providers in dependency order:
     * executor and context, then registry and schema, then store, then the scheduler and uploader
     * that use them, and runtime last. DoubleCheck.provider makes each wrapped provider create its
     * value once and reuse it, so one store instance also serves as the guard and the health
     * store.
     */
    public TransportComponent createComponent() {
        Context context = (Context) this.target;
        // A null target fails here, before any provider is built.
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        TransportComponent component = new TransportComponent();

        component.executor = DoubleCheck.provider(ExecutorModule.DEFAULT);

        if (context == null) {
            throw new NullPointerException("instance cannot be null");
        }
        // The context is wrapped in a new instance whose get() returns it; the factories below
        // receive this wrapper, not the bare Context.
        component.context = new AnswerTransaction(context);
        ContextFactory f = new ContextFactory(component.context, Clocks.wall, Clocks.uptime, 0);
        component.registry = DoubleCheck.provider(new MultiJob(component.context, f, 13));

        component.schema = new ContextFactory(component.context, StoreModule.version, StoreModule.name, 1);

        Provider performanceCollectorProvider = DoubleCheck.provider(new ConfigFactory(component.context, 1));
        component.store = DoubleCheck.provider(new CompositeFactory(Clocks.wall, Clocks.uptime, StoreModule.config, component.schema, performanceCollectorProvider, 2));
        ConfigFactory configFactory = new ConfigFactory(Clocks.wall, 0);
        SchedulerFactory scheduler = new SchedulerFactory(component.context, component.store, configFactory, Clocks.uptime, 0);

        CompositeFactory uploadFactory = new CompositeFactory(component.executor, component.registry, scheduler, component.store, component.store, 1);
        UploaderFactory uploader = new UploaderFactory();
        uploader.context = component.context;
        uploader.registry = component.registry;
        uploader.store = component.store;
        uploader.scheduler = scheduler;
        uploader.executor = component.executor;
        uploader.guard = component.store;
        uploader.wallClock = Clocks.wall;
        uploader.uptimeClock = Clocks.uptime;
        uploader.healthStore = component.store;
        // runtime consumes the upload factory, the uploader and a second scheduler factory, so it
        // has to be wired after all of them.
        component.runtime = DoubleCheck.provider(new CompositeFactory(Clocks.wall, Clocks.uptime, uploadFactory, uploader, new SchedulerFactory(component.executor, component.store, scheduler, component.store, 1), 0));
        return component;
    }

    /**
     * Treats the target as a JsonConfig through writeJson; an IOException is swallowed, and
     * whatever was written before it is returned.
     */
    public String serialize(Object src) {
        StringWriter writer = new StringWriter();
        try {
            this.writeJson(writer, src);
        } catch (IOException e) {
        }
        return writer.toString();
    }

    @Override
    public void execute(Realm realm) {
        // The target must be the ExamActivity whose currentQuestion and selectedAnswer are read
        // inside the Realm transaction.
        ExamActivity mActivity = (ExamActivity) this.target;
        AnsweredQuestion answeredQuestion = realm.where(AnsweredQuestion.class)
                .equalTo("id", mActivity.currentQuestion.getId()).findFirst();
        answeredQuestion.setAnswer(mActivity.selectedAnswer);
        BaseActivity.realm.copyToRealmOrUpdate(answeredQuestion);
    }

    /**
     * Encodes one element with the config's object, value and fallback encoders, then flushes the
     * encoder's writer after close so that a buffered sink receives everything.
     */
    public void writeJson(Writer sink, Object element) throws IOException {
        JsonConfig config = (JsonConfig) this.target;
        JsonEncoder jsonWriter = new JsonEncoder(sink, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
        jsonWriter.add(element);
        jsonWriter.close();
        jsonWriter.writer.flush();
    }

    /**
     * Returns a read-only view of the target set, taken under the set's lock; later changes to the
     * set still show through the view.
     */
    public Set getSnapshot() {
        synchronized ((Set) this.target) {
            return Collections.unmodifiableSet((Set) this.target);
        }
    }

    /**
     * Returns the target unchanged, so a wrapper built in createComponent yields its Context.
     */
    @Override
    public Object get() {
        return this.target;
    }

    @Override
    public void onActivityResult(Object o) {
        // The target must be the ProxyBillingActivity that is reported to and then finished.
        ProxyBillingActivity proxyBillingActivity = (ProxyBillingActivity)this.target;
        ActivityResult result = (ActivityResult)o;
        Intent data = result.getData();
        int internalResponseCode = zzb.zzc(data, "ProxyBillingActivity");
        ResultReceiver resultReceiver = proxyBillingActivity.resultReceiver;
        // The code and the result extras go to the receiver only if one is set; the extras are
        // null when the result has no data intent.
        if (resultReceiver != null)
            resultReceiver.send(internalResponseCode,
                    data == null ? null : data.getExtras());

        // Log any outcome other than an OK result code with a zero billing response code.
        if (result.getResultCode() != Activity.RESULT_OK || internalResponseCode != 0){
            zzb.zzk("ProxyBillingActivity", "Alternative billing only dialog finished with resultCode " + result.getResultCode() + " and billing's responseCode: " + internalResponseCode);
        }

        proxyBillingActivity.finish();
    }

    /**
     * Ignores the task and completes with a null result.
     */
    @Override
    public Object then(final Task task) {
        return null;
    }

    /**
     * Picks the target by code: 14 and 6 both leave it null, and any other value starts it as an
     * empty HashSet for getSnapshot.
     */
    public AnswerTransaction(int i) {
        switch (i) {
            case 14:
                break;
            case 6:
                this.target = null;
                break;
            default:
                this.target = new HashSet();
                break;
        }
    }

    public AnswerTransaction() {
    }
}
