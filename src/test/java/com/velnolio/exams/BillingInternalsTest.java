/*
 * Robolectric tests that drive app classes from the billing, Gson and animation code directly and
 * check their observable effects: log lines, registered receivers, delivered results and messages,
 * constructor errors and view properties. Each test builds its own objects on the application
 * context set up in setUp.
 */
package com.velnolio.exams;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.*;
import android.os.*;
import android.support.v4.media.MultiJob;
import android.view.View;
import androidx.activity.result.ActivityResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.*;
import com.google.android.material.internal.AnimationUpdateRoutine;
import com.google.gson.JsonIOException;
import gson.errors.*;
import java.util.*;
import library.version.AnswerTransaction;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BillingInternalsTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Four calls, two of them with null, are made after the transport has been cleared; none may
     * throw, and exactly two BillingLogger lines must appear.
     */
    @Test
    public void billingLoggerSendsEntriesAndNeverThrows() {
        MultiJob logger = new MultiJob(ctx, new zzio());
        ((ConnectionCallback) logger.secondary).transport = null;
        logger.logBillingEvent(null);
        logger.logBillingResponse(null);
        logger.logBillingEvent(new zzhy());
        logger.logBillingResponse(new zzic());
        assertEquals(2, ShadowLog.getLogsForTag("BillingLogger").size());
    }

    /**
     * Registering twice must leave a single receiver, the one held as secondary, listening for
     * both billing broadcast actions.
     */
    @Test
    public void purchasesReceiverRegisteredOnce() {
        MultiJob owner = new MultiJob(ctx, (PurchaseListener) null, null);
        owner.registerPurchasesReceiver();
        owner.registerPurchasesReceiver();
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf((android.app.Application) ctx).getRegisteredReceivers()) {
            if (w.broadcastReceiver == owner.secondary) {
                n++;
                assertTrue(w.intentFilter.hasAction("com.android.vending.billing.PURCHASES_UPDATED"));
                assertTrue(w.intentFilter.hasAction("com.android.vending.billing.ALTERNATIVE_BILLING"));
            }
        }
        assertEquals(1, n);
    }

    /**
     * Runs twice, once with data carrying RESPONSE_CODE 0 and an extra k, and once with null data,
     * each time with RESULT_OK (-1).
     */
    @Test
    public void proxyActivityHandsResultOnAndFinishes() {
        List<Object> got = new ArrayList<>();
        for (Intent data : new Intent[]{new Intent().putExtra("RESPONSE_CODE", 0).putExtra("k", "v"), null}) {
            got.clear();
            ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class).setup().get();
            proxy.resultReceiver = new ResultReceiver(null) {
                @Override protected void onReceiveResult(int code, Bundle extras) {
                    got.add(code);
                    got.add(extras == null ? null : extras.getString("k"));
                }
            };
            new AnswerTransaction(proxy).onActivityResult(new ActivityResult(-1, data));
            // With data, the receiver gets code 0 and the extra carried over; with null data it
            // gets 6 and no extras. The proxy must be finishing in both cases.
            assertEquals(data == null ? Arrays.asList(6, null) : Arrays.asList(0, "v"), got);
            assertTrue(proxy.isFinishing());
        }
    }

    @Test
    public void messengerMessageCarriesDataAndReplyTo() throws Exception {
        List<Message> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message m) {
                // The message is copied because Android recycles the original once handleMessage
                // returns.
                got.add(Message.obtain(m));
            }
        };
        Bundle data = new Bundle();
        data.putString("k", "v");
        Messenger reply = new Messenger(new Handler(Looper.getMainLooper()));
        // Expected trace: what is 7, arg1 is 1, the bundle is attached and replyTo is the given
        // messenger. Idling the looper then delivers the message.
        new MultiJob(new Messenger(h).getBinder(), new Bundle()).sendRequest(7, data, reply);
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        assertEquals(7, got.get(0).what);
        assertEquals(1, got.get(0).arg1);
        assertEquals("v", got.get(0).getData().getString("k"));
        assertEquals(reply, got.get(0).replyTo);
    }

    public static class Made {
        public Made() {
        }
    }

    /**
     * Its constructor always throws, to test how construct wraps the failure.
     */
    public static class Broken {
        public Broken() {
            throw new IllegalStateException("boom");
        }
    }

    @Test
    public void gsonConstructors() throws Exception {
        // A failure must become a RuntimeException whose message names Broken() and whose cause is
        // the original exception.
        assertTrue(new AnswerTransaction(Made.class.getConstructor()).construct() instanceof Made);
        try {
            new AnswerTransaction(Broken.class.getConstructor()).construct();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Broken()"));
            assertEquals("boom", e.getCause().getMessage());
        }
        try {
            // Built with "no way" and 5, construct throws a JsonIOException carrying that message;
            // built with "x" and 7, toString gives "<x>".
            new AcknowledgeParams("no way", 5).construct();
            fail();
        } catch (JsonIOException e) {
            assertEquals("no way", e.getMessage());
        }
        assertEquals("<x>", new AcknowledgeParams("x", 7).toString());
    }

    @Test
    public void animatorUpdateDispatch() {
        // Animating from 0 to 0.5 at fraction 1 gives an animated value of 0.5.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 0.5f);
        anim.setCurrentFraction(1f);
        View v = new View(ctx);
        // Indices 4, 1 and 0 set alpha, scale and X translation. Y translation is checked to be
        // still 0 before index 5 sets it.
        new AnimationUpdateRoutine(4).onAnimationUpdate(anim, v);
        new AnimationUpdateRoutine(1).onAnimationUpdate(anim, v);
        new AnimationUpdateRoutine(0).onAnimationUpdate(anim, v);
        assertEquals(0.5f, v.getAlpha(), 0);
        assertEquals(0.5f, v.getScaleY(), 0);
        assertEquals(0.5f, v.getTranslationX(), 0);
        assertEquals(0f, v.getTranslationY(), 0);
        new AnimationUpdateRoutine(5).onAnimationUpdate(anim, v);
        assertEquals(0.5f, v.getTranslationY(), 0);
    }
}
