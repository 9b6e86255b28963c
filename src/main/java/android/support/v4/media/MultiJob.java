/*
 * Each instance does one job picked by an integer kind fixed at construction. The jobs include
 * writing exam records inside Realm transactions, saving preference values, holding a
 * cross-process file lock, storing one installation record as JSON, finding transport backends in
 * service metadata, logging billing records, registering a purchase broadcast receiver, sending
 * messenger requests and acting as a task continuation. The job's state lives in the untyped
 * fields primary and secondary, and each method casts them to the types its job needs, so calling
 * a method on an instance built for another job fails with a ClassCastException. Three jobs
 * compute a value on first call and store it back into a field for later calls: the persisted
 * file, the backend map and the platform holder. The interface methods execute() and then(Object)
 * choose their branch by kind, and the other methods rely on the matching constructor having been
 * used.
 */
package android.support.v4.media;

import analytics.EventReceiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.media.session.ValueHolder;
import android.util.Log;

import annotations.Tag;
import annotations.TagValue;

import billing.BillingLogTransformer;
import gson.errors.ConnectionCallback;
import gson.errors.PurchaseListener;
import billing.PurchasesReceiver;

import builders.InstallationEntryBuilder;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.ExamActivity;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.domain.Question;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzhy;
import com.google.android.gms.internal.play_billing.zzic;
import com.google.android.gms.internal.play_billing.zzio;
import com.google.android.gms.internal.play_billing.zziu;
import com.google.android.gms.internal.play_billing.zziv;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import core.ComponentRegistry;

import crash.CrashHandler;
import crash.CrashTask;
import crash.ResourceLookup;

import destinations.BillingDestination;

import encoders.FieldSpec;

import encoding.EncodingType;

import files.FileRoot;

import exam.ui.TestFragment;

import installations.InstallationEntry;
import installations.RegistrationStatus;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

import org.json.JSONException;
import org.json.JSONObject;

import runtime.DeliveryRuntime;

import settings.AppSettings;

import transport.ContextConfig;
import transport.ContextFactory;

/**
 * Each instance does one of several unrelated jobs, chosen by kind. What primary and secondary
 * hold, and which methods may be called, depends on that choice.
 */
public final class MultiJob implements Realm.Transaction, Factory, Continuation, SuccessContinuation
{
    /**
     * Set on the first call to getInstance(Context) to a preferences-backed kind-7 instance, and
     * returned by every later call in the process.
     */
    public static MultiJob instance;
    // Selects which of the behaviours below this instance performs.
    public final int kind;
    /**
     * First payload. Its type depends on the job, for example a Context, a Messenger, a
     * FileChannel, a Callable, a preferences object or the cached persisted File.
     */
    public Object primary;
    /**
     * Second payload. For the lazily computed jobs, null here means the cached value has not been
     * built yet.
     */
    public Object secondary;

    /**
     * Kind 14 starts secondary as an empty map and kind 22 starts both fields as counters at zero.
     * Every other kind leaves both fields null.
     */
    public MultiJob(int kind)
    {
        this.kind = kind;
        if(kind != 14)
        {
            if(kind != 22)
            {
                return;
            } else
            {
                primary = new AtomicInteger(0);
                secondary = new AtomicInteger(0);
                return;
            }
        } else
        {
            secondary = new HashMap();
            return;
        }
    }

    /**
     * The argument order is crossed: the second argument goes to secondary and the third to primary.
     * The (Object, Object, int) constructor below stores them straight.
     */
    public MultiJob(int kind, Object secondary, Object primary)
    {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 1 serves logBillingEvent() and logBillingResponse(). primary keeps the client info
     * added to each logged record, and secondary keeps the callback that sends the records.
     */
    public MultiJob(final Context context, final zzio clientInfo)
    {
        kind = 1;
        final ConnectionCallback connectionCallback = new ConnectionCallback();
        try
        {
            // Any failure while setting up the transport, including an Error, is caught and only
            // marks the callback as failed, so this constructor still finishes and stores both
            // fields.
            DeliveryRuntime.initialize(context);
            connectionCallback.transport = DeliveryRuntime.getInstance().newFactory(BillingDestination.DEFAULT).getTransport("PLAY_BILLING_LIBRARY", new EncodingType("proto"), BillingLogTransformer.INSTANCE);
        }
        catch (Throwable t)
        {
            connectionCallback.failed = true;
        }
        secondary = connectionCallback;
        primary = clientInfo;
    }

    /**
     * Kind 3. primary keeps the context used for broadcast registration, and secondary is a
     * receiver built around this instance, the listener and the owner. registerPurchasesReceiver()
     * later reads the owner's fields through that receiver.
     */
    public MultiJob(final Context context, final PurchaseListener purchaseListener, final MultiJob owner) {
        kind = 3;
        primary = context;
        secondary = new PurchasesReceiver(this, purchaseListener, owner);
    }

    /**
     * Kind 26 backs the installation-record jobs. primary stays null until getPersistedFile()
     * fills it with the file location.
     */
    public MultiJob(ComponentRegistry componentRegistry){
        kind = 26;
        secondary = componentRegistry;
    }

    public MultiJob(final Object primary, final Object secondary, final int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Every setter below writes through the one editor kept in secondary, and primary keeps the
     * preferences it came from.
     */
    public MultiJob(final Context context) {
        this.kind = 7;
        // The fixed file name and MODE_PRIVATE mean every kind-7 instance in the app reads and
        // writes the same private preferences file.
        final SharedPreferences preferences = context.getSharedPreferences("teasTestMaster", Context.MODE_PRIVATE);
        this.primary = preferences;
        this.secondary = preferences.edit();
    }

    /**
     * secondary starts null so that the state built lazily from primary is computed on first use.
     */
    public MultiJob(Object backend, int kind){
        this.kind = kind;
        secondary = null;
        primary = backend;
    }

    /**
     * Kind 0 wraps the binder in a Messenger so that sendRequest() can post messages to whatever
     * is behind it. The bundle is kept in secondary.
     */
    public MultiJob(IBinder binder, Bundle bundle){
        kind = 0;
        primary = new Messenger(binder);
        secondary = bundle;
    }

    /**
     * Opens or creates a lock file in the app's files directory. lock() blocks until this process
     * holds an exclusive lock on it, so work between this call and releaseLock() runs in one
     * process at a time. On failure the error is logged, anything already opened is undone, and
     * null is returned, so callers must check for null.
     */
    public static MultiJob acquireProcessLock(Context context)
    {
        FileChannel channel = null;
        FileLock filelock = null;
        try
        {
            channel = (new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw")).getChannel();
            // OverlappingFileLockException is thrown here when this process already holds a lock
            // on the same file, for example from an earlier call that has not been released yet.
            filelock = channel.lock();
            // primary receives the channel and secondary the lock, which is the order releaseLock()
            // casts them in.
            return new MultiJob(channel, filelock, 25);
        }
        catch(IOException | Error | OverlappingFileLockException e)
        {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
        }
        // Reached only after a failure. Whatever was opened is undone in reverse order, the lock
        // first and then the channel, and errors during this cleanup are ignored.
        if(filelock != null)
            try
            {
                filelock.release();
            }
            catch(IOException _ex) { }
        if(channel != null)
            try
            {
                channel.close();
            }
            catch(IOException _ex) { }
        return null;
    }

    /**
     * The map is copied, so later setTag() calls do not change a spec already built. A null map gives
     * an empty one.
     */
    public final FieldSpec buildFieldSpec()
    {
        return new FieldSpec((String)primary, secondary != null ? Collections.unmodifiableMap(new HashMap((Map)secondary)) : Collections.emptyMap());
    }

    /**
     * Creates an empty file named by primary inside the directory held by the FileRoot in
     * secondary. createNewFile() returns false without error when the file already exists, so a
     * repeat call leaves the marker as it is and only I/O failures are logged.
     */
    public final void createMarker()
    {
        try
        {
            FileRoot fileRoot = (FileRoot)secondary;
            String name = (String)primary;
            new File((File)fileRoot.directory, name).createNewFile();
        }
        catch(IOException e)
        {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + (String)primary, e);
        }
    }

    /**
     * On the first call, the backend map is built from the discovery service's metadata and cached
     * in secondary. It stays cached even when empty, so the metadata is never read again for this
     * instance.
     */
    public final CctBackendFactory getBackendFactory(String name) {
        if (secondary == null) {
            final Context context = (Context) primary;
            Bundle metaData;
            try {
                final PackageManager packageManager = context.getPackageManager();
                // A missing PackageManager, a missing service entry and an unknown component all
                // end as null metadata, which becomes an empty map below.
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    metaData = null;
                } else {
                    final ComponentName componentName = new ComponentName(context, TransportBackendDiscovery.class);
                    // Without GET_META_DATA, serviceInfo.metaData would be null.
                    final ServiceInfo serviceInfo = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
                    if (serviceInfo != null) {
                        metaData = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        metaData = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                Log.w("BackendRegistry", "Application info not found.");
                metaData = null;
            }
            Map backends;
            if (metaData == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                backends = Collections.emptyMap();
            } else {
                backends = new HashMap();
                // Entries look like "backend:<class name>" -> "<name>,<name>,..."
                for (final String s : metaData.keySet()) {
                    final Object value = metaData.get(s);
                    // Values that are not strings, and keys without the backend prefix, are
                    // skipped.
                    if (value instanceof String && s.startsWith("backend:")) {
                        // The -1 limit keeps trailing empty pieces, and the isEmpty check drops
                        // them after trimming. For example, "cct, ,x," gives the names cct and x,
                        // both mapped to the same class name.
                        for (final String str : ((String) value).split(",", -1)) {
                            final String trim = str.trim();
                            // substring(8) removes the 8-character "backend:" prefix and leaves
                            // the class name. If two keys list the same name, the key iterated
                            // later overwrites the earlier mapping.
                            if (!trim.isEmpty()) {
                                ((Map<String, String>) backends).put(trim, s.substring(8));
                            }
                        }
                    }
                }
            }
            this.secondary = backends;
        }
        // A name with no mapping returns null before any reflection is attempted.
        final String className = ((Map<Object, String>) secondary).get(name);
        if (className == null) {
            return null;
        }
        try {
            // The class must be loadable and have a public no-argument constructor. Each
            // reflective failure caught below is logged and turned into a null result.
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (InvocationTargetException ex3) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", className), ex3);
            return null;
        } catch (NoSuchMethodException ex4) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", className), ex4);
            return null;
        } catch (InstantiationException ex5) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", className), ex5);
            return null;
        } catch (IllegalAccessException ex6) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", className), ex6);
            return null;
        } catch (ClassNotFoundException ex2) {
            Log.w("BackendRegistry", String.format("Class %s is not found.", className), ex2);
            return null;
        }
    }

    /**
     * Builds the shared kind-7 instance from the given context on the first call. Later calls
     * return that same instance and ignore their context argument.
     */
    public static MultiJob getInstance(Context context){
        MultiJob ins = instance;
        if(ins == null){
            ins = new MultiJob(context);
            instance = ins;
        }
        return ins;
    }

    /**
     * Double-checked initialisation: the outer test skips the lock once primary is set, and the
     * inner test keeps two threads from both building the File. For example, a persistence key of
     * "abc" gives PersistedInstallation.abc.json in the files directory.
     */
    public final File getPersistedFile(){
        if(primary == null){
            synchronized(this){
                if(primary == null){
                    ComponentRegistry componentRegistry = (ComponentRegistry)secondary;
                    componentRegistry.ensureNotDeleted();
                    File filesDir = componentRegistry.applicationContext.getFilesDir();
                    final String fileName = "PersistedInstallation." + ((ComponentRegistry)secondary).getPersistenceKey() + ".json";
                    primary = new File(filesDir, fileName);
                }
            }
        }
        return (File)primary;
    }

    @Override
    public final void execute(final Realm realm) {
        // Kind 5 copies an exam and kind 4 saves the time taken. Every other kind builds a new
        // exam from the question list in primary and the selections in the fragment held in
        // secondary.
        switch (kind) {
            default: {
                // The new id is the stored maximum plus one. An empty table has no maximum and
                // gives 1; for example, stored ids up to 7 give 8.
                final Number maxExamId = realm.where(CustomExam.class).max("examId");
                int examId;
                if (maxExamId == null) {
                    examId = 1;
                } else {
                    examId = maxExamId.intValue() + 1;
                }
                final CustomExam newExam = new CustomExam();
                newExam.setExamId(examId);
                newExam.setDate(new Date());
                // Topics and filters are saved as the toString() text of the fragment's current
                // selections, not as structured values.
                newExam.setTopics((((TestFragment) secondary).topicAdapter.selectedTopics).toString());
                newExam.setFilters((((TestFragment) secondary).getSelectedStates()).toString());
                newExam.setQuestions(new RealmList<AnsweredQuestion>());
                // Question ids come from the maximum in the same way and then grow by one per
                // question. For example, three questions after a maximum of 10 get ids 11, 12 and
                // 13.
                final Number maxQuestionId = realm.where(AnsweredQuestion.class).max("id");
                int questionId;
                if (maxQuestionId == null) {
                    questionId = 1;
                } else {
                    questionId = 1 + maxQuestionId.intValue();
                }
                for (int i = 0; i < ((List) primary).size(); ++i) {
                    final AnsweredQuestion answeredQuestion = new AnsweredQuestion();
                    answeredQuestion.setId(questionId);
                    answeredQuestion.setQuestion((Question) ((List) primary).get(i));
                    // Each new question starts with answer 0.
                    answeredQuestion.setAnswer(0);
                    newExam.getQuestions().add(answeredQuestion);
                    ++questionId;
                }
                // insertOrUpdate writes the exam together with its question list inside the
                // transaction that called execute().
                realm.insertOrUpdate(newExam);
                return;
            }
            // The new exam's id is the table maximum plus one, so no stored exam is replaced.
            // Questions get fresh ids from the answered-question maximum. Answers are left unset
            // and the time taken is cleared.
            case 5: {
                // Copies an existing exam's questions into a new, unanswered exam
                final int examId = ((Number) primary).intValue();
                // primary carries the source exam id as any Number. findFirst() returns the first
                // stored exam with that id.
                final CustomExam original = realm.where(CustomExam.class).equalTo("examId", examId).findFirst();
                final CustomExam copy = new CustomExam();
                copy.setExamId(realm.where(CustomExam.class).max("examId").longValue() + 1L);
                copy.setTimeTaken("");
                copy.setFilters(original.getFilters());
                copy.setTopics(original.getTopics());
                copy.setDate(new Date());
                final RealmList<AnsweredQuestion> questions = new RealmList<AnsweredQuestion>();
                final Number maxQuestionId = realm.where(AnsweredQuestion.class).max("id");
                int questionId;
                if (maxQuestionId == null) {
                    questionId = 1;
                } else {
                    questionId = maxQuestionId.intValue() + 1;
                }
                final Iterator<AnsweredQuestion> iterator = original.getQuestions().iterator();
                while (iterator.hasNext()) {
                    final AnsweredQuestion answered = iterator.next();
                    final AnsweredQuestion answeredCopy = new AnsweredQuestion();
                    // The copy links to the same Question object as the source question, so no
                    // question rows are duplicated. Only the answered-question wrapper is new.
                    answeredCopy.setQuestion(answered.getQuestion());
                    answeredCopy.setId(questionId);
                    ++questionId;
                    questions.add(answeredCopy);
                }
                copy.setQuestions(questions);
                realm.insertOrUpdate(copy);
                return;
            }
            // primary holds the time-taken text. The exam is written through BaseActivity.realm, not
            // the realm passed to execute.
            case 4: {
                ((ExamActivity) secondary).exam.setTimeTaken((String) primary);
                BaseActivity.realm.copyToRealmOrUpdate(((ExamActivity) secondary).exam);
                return;
            }
        }
    }

    /**
     * The platform is detected once and cached in secondary, including the case where neither
     * platform is found. A Unity version string takes precedence over the Flutter check. A resource
     * id of 0 means the string is absent.
     */
    public final ValueHolder getDevelopmentPlatform()
    {
        if(secondary == null)
        {
            ValueHolder developmentplatformprovider = new ValueHolder();
            developmentplatformprovider.owner = this;
            int i = ResourceLookup.getResourceId((Context)primary, "com.google.firebase.crashlytics.unity_version", "string");
            boolean flag;
            if(i != 0)
            {
                developmentplatformprovider.name = "Unity";
                developmentplatformprovider.value = ((Context)primary).getResources().getString(i);
                String message = (new StringBuilder()).append("Unity Editor version is: ").append((String)developmentplatformprovider.value).toString();
                if(Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE))
                    Log.v("FirebaseCrashlytics", message, null);
            } else
            {
                // Flutter apps ship this asset
label0:
                {
                    // flag records whether the marker asset can be opened. It is true only when
                    // the asset manager exists and open() succeeds, and the stream is closed at
                    // once because only the asset's existence matters.
                    if(((Context)primary).getAssets() != null)
                    {
                        try
                        {
                            InputStream inputstream = ((Context)primary).getAssets().open("flutter_assets/NOTICES.Z");
                            if(inputstream != null)
                                inputstream.close();
                        }
                        catch(IOException e)
                        {
                            // A missing asset shows up as an IOException and leaves flag false, so
                            // no platform name is set.
                            flag = false;
                            break label0;
                        }
                        flag = true;
                    } else
                    {
                        flag = false;
                    }
                }
                if(flag)
                {
                    developmentplatformprovider.name = "Flutter";
                    developmentplatformprovider.value = null;
                    if(Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE))
                        Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null);
                } else
                {
                    developmentplatformprovider.name = null;
                    developmentplatformprovider.value = null;
                }
            }
            secondary = developmentplatformprovider;
        }
        return (ValueHolder)secondary;
    }

    /**
     * Builds a new ContextFactory on every call from whatever the two providers in primary and
     * secondary return at that moment. This method caches nothing itself.
     */
    @Override
    public final Object get() {
        final Context context = (Context)((Provider)primary).get();
        final Object value = ((Provider) secondary).get();
        return new ContextFactory(context, (ContextConfig)value);
    }

    /**
     * Serialises the entry as JSON, writes it to a temp file in the files directory and renames
     * that file onto the persisted file. The persisted file is therefore replaced only after the
     * whole text has been written. A JSON or I/O failure is caught and dropped, so the caller gets
     * no signal and the previous file stays in place.
     */
    public final void writeEntry(final InstallationEntry entry) {
        try {
            final JSONObject jsonObject = new JSONObject();
            // put() with a null value leaves the key out, and readEntry() uses optString with a
            // null fallback, so null fields come back as null after a round trip.
            jsonObject.put("Fid", entry.fid);
            // The stored ordinal is read back in readEntry() as an index into
            // RegistrationStatus.values(), so reordering that enum changes what stored files mean.
            jsonObject.put("Status", entry.status.ordinal());
            jsonObject.put("AuthToken", entry.authToken);
            jsonObject.put("RefreshToken", entry.refreshToken);
            jsonObject.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs);
            jsonObject.put("ExpiresInSecs", entry.expiresInSecs);
            jsonObject.put("FisError", entry.fisError);
            ComponentRegistry componentRegistry = (ComponentRegistry) secondary;
            componentRegistry.ensureNotDeleted();
            File tempFile = File.createTempFile("PersistedInstallation", "tmp", componentRegistry.applicationContext.getFilesDir());
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            fileOutputStream.write(jsonObject.toString().getBytes("UTF-8"));
            fileOutputStream.close();
            if (!tempFile.renameTo(getPersistedFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException ex) {}
    }

    /**
     * Routes an analytics message to one of two receivers. A message without a name is dropped,
     * and a missing params bundle is replaced by an empty one so the receiver always gets non-null
     * params.
     */
    public final void onMessage(final int i, final Bundle bundle) {
        final String format = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(i), bundle);
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", format, null);
        }
        final String name = bundle.getString("name");
        if (name == null) {
            return;
        }
        Bundle params;
        if ((params = bundle.getBundle("params")) == null) {
            params = new Bundle();
        }
        final String origin = params.getString("_o");
        // Events whose origin is "clx" go to the first receiver, all others to the second
        EventReceiver receiver;
        if ("clx".equals(origin)) {
            receiver = (EventReceiver)this.primary;
        } else {
            receiver = (EventReceiver)this.secondary;
        }
        // If the chosen route has no receiver, the event is dropped without any log.
        if (receiver != null) {
            receiver.onEvent(name, params);
        }
    }

    /**
     * Reads the whole persisted file in 16 KB chunks and then parses it. A missing file, a read
     * error or malformed JSON gives an empty object, so every field below falls back to its
     * default.
     */
    public final InstallationEntry readEntry() {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final byte[] array = new byte[16384];
        JSONObject jsonObject;
        try {
            try (FileInputStream fileInputStream = new FileInputStream(this.getPersistedFile())) {
                while (true) {
                    final int read = fileInputStream.read(array, 0, 16384);
                    if (read < 0) {
                        jsonObject = new JSONObject(byteArrayOutputStream.toString());
                        break;
                    }
                    byteArrayOutputStream.write(array, 0, read);
                }
            }
        } catch (IOException | JSONException ex) {
            jsonObject = new JSONObject();
        }
        final InstallationEntryBuilder builder = new InstallationEntryBuilder();
        // The defaults are no fid and no tokens, status ATTEMPT_MIGRATION and both times 0. An
        // empty or unreadable file yields an entry with only those values.
        builder.tokenCreationEpochInSecs = 0L;
        builder.setStatus(RegistrationStatus.ATTEMPT_MIGRATION);
        builder.expiresInSecs = 0L;
        builder.fid = jsonObject.optString("Fid", null);
        // The fallback ordinal is ATTEMPT_MIGRATION's own, so a file without a Status key keeps
        // the default set just above.
        builder.setStatus(RegistrationStatus.values()[jsonObject.optInt("Status", RegistrationStatus.ATTEMPT_MIGRATION.ordinal())]);
        builder.authToken = jsonObject.optString("AuthToken", null);
        builder.refreshToken = jsonObject.optString("RefreshToken", null);
        builder.tokenCreationEpochInSecs = jsonObject.optLong("TokenCreationEpochInSecs", 0L);
        builder.expiresInSecs = jsonObject.optLong("ExpiresInSecs", 0L);
        builder.fisError = jsonObject.optString("FisError", null);
        return builder.build();
    }

    /**
     * Releases the lock before closing its channel, which undoes acquireProcessLock() in reverse
     * order. If release() throws, close() is skipped and the error is only logged.
     */
    public final void releaseLock()
    {
        try
        {
            ((FileLock)secondary).release();
            ((FileChannel)primary).close();
        }
        catch(IOException e)
        {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Sends one message to the Messenger built by the kind-0 constructor. what is set to the
     * request code, arg1 is fixed at 1 and the bundle becomes the data. A RemoteException from the
     * send is passed on to the caller.
     */
    public final void sendRequest(int i, Bundle bundle, Messenger replyMessenger)
        throws RemoteException
    {
        // Message.obtain() takes a Message from the shared pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = i;
        message.arg1 = 1;
        message.setData(bundle);
        // Replies from the other side are addressed to replyMessenger.
        message.replyTo = replyMessenger;
        ((Messenger)primary).send(message);
    }

    /**
     * commit() writes synchronously, so the value is on disk when the call returns, and a call on
     * the UI thread waits for that write.
     */
    public final void setExamCompleted(boolean flag)
    {
        ((android.content.SharedPreferences.Editor)secondary).putBoolean("isExamCompleted", flag);
        ((android.content.SharedPreferences.Editor)secondary).commit();
    }

    public final void setShouldShowAd(boolean flag)
    {
        ((android.content.SharedPreferences.Editor)secondary).putBoolean("shouldShowAd", flag);
        ((android.content.SharedPreferences.Editor)secondary).commit();
    }

    /**
     * The timer is stored as a long under timerValue and committed at once, like the two setters
     * above.
     */
    public final void setTimerValue(long i)
    {
        ((android.content.SharedPreferences.Editor)secondary).putLong("timerValue", i);
        ((android.content.SharedPreferences.Editor)secondary).commit();
    }

    /**
     * The map is created on first use. The key is always the Tag class, so a later call replaces
     * the earlier value and this method adds at most one entry.
     */
    public final void setTag(TagValue tagValue)
    {
        if(secondary == null)
            secondary = new HashMap();
        ((Map)secondary).put(Tag.class, tagValue);
    }

    /**
     * The task's result is ignored. Only the callable held in primary runs.
     */
    @Override
    public final Object then(Task task) throws Exception {
        // An exception from call() propagates and fails the task that this continuation produces.
        return ((Callable)this.primary).call();
    }

    /**
     * Combines the event with the stored client info, when there is any, into one record and
     * passes it to the callback from the kind-1 constructor. A null event is ignored, and any
     * Throwable while building or sending becomes a log line, so logging never throws to the
     * caller.
     */
    public final void logBillingEvent(zzhy billingevent)
    {
        if(billingevent == null)
            return;
        try
        {
            zziu zziuProto= zziv.zzv();
            zzio billingclientinfo = (zzio)primary;
            if(billingclientinfo != null)
                zziuProto.zzk(billingclientinfo);
            zziuProto.zzi(billingevent);
            ((ConnectionCallback)secondary).log((zziv)zziuProto.zzc());
            return;
        }
        catch(Throwable _ex)
        {
            zzb.zzk("BillingLogger", "Unable to log.");
            return;
        }

    }

    /**
     * This follows the same rules as logBillingEvent(), but for a response instead of an event.
     */
    public final void logBillingResponse(zzic billingresponse)
    {
        if(billingresponse == null)
            return;
        try
        {
            zziu zziuProto= zziv.zzv();
            zzio billingclientinfo = (zzio)primary;
            if(billingclientinfo != null)
                zziuProto.zzk(billingclientinfo);
            zziuProto.zzj(billingresponse);
            ((ConnectionCallback)secondary).log((zziv)zziuProto.zzc());
            return;
        }
        catch(Throwable _ex)
        {
            zzb.zzk("BillingLogger", "Unable to log.");
        }
        return;

    }

    /**
     * Kind 19 reacts to loaded settings by sending cached reports. Every other kind submits a
     * CrashTask carrying the boolean result to the handler's worker and returns that submitted
     * task.
     */
    @Override
    public final Task then(Object obj) {
        switch (this.kind) {
            case 19: {
                // Null settings finish with a null result and send nothing.
                if ((AppSettings)obj == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
                    return Tasks.forResult((Object)null);
                }
                // The handler is reached through the CrashTask in secondary, whose target is
                // another MultiJob that holds the handler in its own secondary. The handler is
                // prepared first, then reports are sent on the executor in primary, and
                // reportsHandled is completed last.
                CrashHandler.prepare((CrashHandler) ((MultiJob) ((CrashTask)this.secondary).target).secondary);
                ((CrashHandler) ((MultiJob) ((CrashTask)this.secondary).target).secondary).reports.send(null, (Executor)this.primary);
                ((CrashHandler) ((MultiJob) ((CrashTask)this.secondary).target).secondary).reportsHandled.trySetResult((Object)null);
                return Tasks.forResult((Object)null);
            }
            default: {
                final Boolean b = (Boolean) obj;
                // The default branch casts the incoming result to Boolean and builds the CrashTask
                // with this instance and that flag.
                return ((CrashHandler) this.secondary).worker.submit(new CrashTask(1, this, b));
            }
        }
    }

    /**
     * Registers a receiver for the purchase-update and alternative-billing actions. The registered
     * flag is checked and set under the receiver's lock, so a repeated call does nothing. The
     * object actually registered is read from the owner instance's secondary field.
     */
    public final void registerPurchasesReceiver()
    {
        IntentFilter intentfilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        ((Context)primary).getApplicationContext().getPackageName();
        intentfilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
        PurchasesReceiver receiver = (PurchasesReceiver)secondary;
        Context context = (Context)primary;
        synchronized(receiver)
        {
            if(!receiver.registered)
            {
                // From Android 13 (TIRAMISU) the registration goes through a helper that registers
                // the receiver as exported. Older versions use the plain registerReceiver call.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    com.google.android.gms.ads.internal.util.ReceiverRegistration.registerExported(context, (PurchasesReceiver)receiver.owner.secondary, intentfilter);
                } else
                {
                    ((Context)receiver.owner.primary).getApplicationContext().getPackageName();
                    context.registerReceiver((PurchasesReceiver)receiver.owner.secondary, intentfilter);
                }
                receiver.registered = true;
            }
        }
        return;

    }

}
