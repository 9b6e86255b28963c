/*
 * Robolectric tests of the premium purchase flow: the premium buttons on tabs and lists, the
 * stored premiumUser flag, banner and interstitial state, and a relaunch that fails. Each test
 * fakes ownership of the product id with BillingClient.setOwnedForTest before it launches through
 * AppHost. The helpers click a button, idle the main looper so posted work runs, and then inspect
 * the newest AlertDialog. Because the reset method clears the static realm, the MultiJob singleton
 * and the component registry, each launch rebuilds its state from scratch and sees the ownership
 * value that was set last.
 */
package com.velnolio.exams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.media.MultiJob;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.progress.model.StudyMode;

import com.android.billingclient.api.BillingClient;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.LearnActivity;
import com.velnolio.exams.activities.ReadActivity;
import com.velnolio.exams.activities.ResultExamActivity;
import com.velnolio.exams.activities.SplashActivity;
import com.velnolio.exams.domain.TopicLevel;

import core.ComponentRegistry;
import crash.CrashCore;
import crash.CrashHandler;
import fragments.AdSettingsDialog;
import fragments.ConfirmDialogFragment;
import fragments.ExitDialogFragment;
import fragments.RatingDialogFragment;
import reporting.CrashlyticsComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * Application context, fetched in the reset method and used for string lookups and for the
     * MultiJob singleton.
     */
    private Context app;
    /**
     * Resolved from R.string.product_id, so the faked ownership always targets the id the app asks
     * about.
     */
    private String product;

    /**
     * Runs before each test. Nulling the two statics forces the next launch to rebuild them,
     * ownership 0 means no test starts as premium, and clearing the registry drops any
     * CrashlyticsComponent that a previous test added.
     */
    @Before
    public void reset() {
        BaseActivity.realm = null;
        MultiJob.instance = null;
        app = RuntimeEnvironment.getApplication();
        product = app.getString(R.string.product_id);
        BillingClient.setOwnedForTest(product, 0);
        ComponentRegistry.getInstance().components.clear();
    }

    /**
     * Reads the flag the app stored in MultiJob's primary preferences. It defaults to false, so a
     * missing key counts as not premium.
     */
    private boolean premium() {
        return ((SharedPreferences) MultiJob.getInstance(app).primary).getBoolean("premiumUser", false);
    }

    /**
     * Returns the first fragment of the given type that the activity's support fragment manager
     * holds. If there is none, it fails the test with an AssertionError that names the type.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<? extends T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Clicks the fragment's premium button and idles the looper so the dialog gets shown. It
     * asserts that the newest dialog's message equals the given string resource and returns the
     * dialog, which the caller can confirm with ok.
     */
    private AlertDialog buy(Fragment f, int message) {
        f.getView().findViewById(R.id.premium_button).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /**
     * Clicks the positive button and idles the looper so that whatever the click posts (toast,
     * flag write, relaunch) has happened before the caller asserts.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Visibility of the banner view: VISIBLE for non-premium users and GONE for premium users in
     * these tests.
     */
    private static int banner(Activity a) {
        return a.findViewById(R.id.adView).getVisibility();
    }

    @Test
    public void readTabPremiumButtonBuysAndRelaunches() {
        // Ownership is still 0 from the reset method, so the first purchase ends in
        // purchase_failed and leaves the flag false.
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        ExitDialogFragment readTab = fragment(main, ExitDialogFragment.class);
        ok(buy(readTab, R.string.purchase_failed));
        assertEquals(app.getString(R.string.finish_dialog), ShadowToast.getTextOfLatestToast());
        assertFalse(premium());

        // With ownership 1 the same button succeeds. Confirming stores premium, shows
        // credits_success, starts SplashActivity and finishes the current activity.
        BillingClient.setOwnedForTest(product, 1);
        ok(buy(readTab, R.string.purchase_success));
        assertTrue(premium());
        assertEquals(app.getString(R.string.credits_success), ShadowToast.getTextOfLatestToast());
        Intent relaunch = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void startStoresPremiumOnlyForAnOwnedPurchase() {
        // Each launch re-reads ownership and overwrites the flag: 0 gives false, 1 gives true, and
        // 4 clears it again. A true value from an earlier launch therefore does not stick, and the
        // banner follows the flag every time.
        Activity main = AppHost.launch();
        assertFalse(premium());
        assertEquals(View.VISIBLE, banner(main));

        BillingClient.setOwnedForTest(product, 1);
        main = AppHost.launch();
        assertTrue(premium());
        assertEquals(View.GONE, banner(main));

        BillingClient.setOwnedForTest(product, 4);
        main = AppHost.launch();
        assertFalse(premium());
        assertEquals(View.VISIBLE, banner(main));
    }

    @Test
    public void everyTabAndListPremiumButtonStartsThePurchase() {
        // Covers the premium button on the AdSettingsDialog tab and then on both LearnActivity
        // lists. StudyMode.READ shows a RatingDialogFragment and PRACTICE shows a
        // ConfirmDialogFragment. Ownership is 0 throughout, so every attempt ends in
        // purchase_failed.
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        buy(fragment(main, AdSettingsDialog.class), R.string.purchase_failed);
        // The realm is populated by the launch above, and the first TopicLevel supplies a topic
        // that really exists.
        String topic = BaseActivity.realm.where(TopicLevel.class).findFirst().getTopic();
        for (StudyMode mode : new StudyMode[] {StudyMode.READ, StudyMode.PRACTICE}) {
            Intent intent = new Intent(main, LearnActivity.class)
                    .putExtra("learn_topic", topic).putExtra("intent_exam_mode", mode);
            FragmentActivity learn = Robolectric.buildActivity(LearnActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            Class<? extends Fragment> list = mode == StudyMode.READ ? RatingDialogFragment.class : ConfirmDialogFragment.class;
            buy(fragment(learn, list), R.string.purchase_failed);
        }
    }

    @Test
    public void interstitialsShowOnlyForNonPremium() {
        // Non-premium case. ReadActivity sets interstitialAd on creation and it is null after back
        // is pressed. ResultExamActivity, started with shouldShowAd set to true, ends with a null
        // field and writes the flag back to false.
        AppHost.launch();
        long level = BaseActivity.realm.where(TopicLevel.class).findFirst().getId();
        Intent readIntent = new Intent(app, ReadActivity.class).putExtra("practice_level", level);
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, readIntent).setup().get();
        assertNotNull(read.interstitialAd);
        assertEquals(View.VISIBLE, banner(read));
        read.onBackPressed();
        assertNull(read.interstitialAd);
        MultiJob.getInstance(app).setShouldShowAd(true);
        ResultExamActivity result = Robolectric.buildActivity(ResultExamActivity.class).setup().get();
        assertNull(result.interstitialAd);
        assertFalse(((SharedPreferences) MultiJob.getInstance(app).primary).getBoolean("shouldShowAd", true));

        // Premium case. The banner is hidden, and interstitialAd stays non-null after back on
        // ReadActivity and on ResultExamActivity.
        BillingClient.setOwnedForTest(product, 1);
        AppHost.launch();
        read = Robolectric.buildActivity(ReadActivity.class, readIntent).setup().get();
        assertEquals(View.GONE, banner(read));
        read.onBackPressed();
        assertNotNull(read.interstitialAd);
        MultiJob.getInstance(app).setShouldShowAd(true);
        result = Robolectric.buildActivity(ResultExamActivity.class).setup().get();
        assertNotNull(result.interstitialAd);
    }

    @Test
    public void failedRelaunchGoesToCrashlyticsAsNonFatal() {
        // Registers a CrashlyticsComponent backed by a local CrashHandler so that reports can be
        // read from handler.reports.cached.
        CrashHandler handler = new CrashHandler();
        ComponentRegistry.getInstance().components.put(CrashlyticsComponent.class,
                new CrashlyticsComponent(new CrashCore(handler)));
        BillingClient.setOwnedForTest(product, 1);
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        AlertDialog dialog = buy(fragment(main, AdSettingsDialog.class), R.string.purchase_success);
        // Setting the interrupt flag makes the relaunch after OK fail with InterruptedException.
        // Thread.interrupted() then clears the flag so that it does not leak into later code on
        // the test thread.
        Thread.currentThread().interrupt();
        ok(dialog);
        Thread.interrupted();
        // Exactly one report is cached, it wraps the InterruptedException, and no activity is
        // started.
        assertEquals(1, handler.reports.cached.size());
        assertTrue(handler.reports.cached.get(0).error instanceof InterruptedException);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
