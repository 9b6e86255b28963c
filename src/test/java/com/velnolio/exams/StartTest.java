/*
 * Robolectric tests for start-up and the main screen: the path from launch to MainActivity with
 * its tabs and question bank, the tutorial dialog and its do-not-show setting, the exit prompt,
 * the network check screen shown when offline, and the rate prompt with its store, launch-count
 * and day rules. Network state is faked through the ConnectivityManager shadow, dialogs are read
 * through ShadowDialog, and the rate prompt's counters sit in the rate_me_maybe preferences file,
 * which the tests read and edit directly. main() builds a new MainActivity on every call, and the
 * tests treat each call as one more launch.
 */
package com.velnolio.exams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.media.MultiJob;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.MainActivity;
import com.velnolio.exams.activities.NetworkCheckActivity;
import com.velnolio.exams.activities.SettingActivity;
import com.velnolio.exams.activities.SplashActivity;
import com.velnolio.exams.domain.TopicLevel;

import exam.ui.DoNotShowDialogFragment;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Nulls the static Realm handle and MultiJob instance so the next launch does not reuse what
     * an earlier test in the same JVM left.
     */
    @Before
    public void reset() {
        BaseActivity.realm = null;
        MultiJob.instance = null;
    }

    private static MainActivity main() {
        // setup() brings the activity to resumed; idling the main looper then lets posted work,
        // such as fragment transactions that show dialogs, finish before the test looks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void setNetwork(int type) {
        // A negative type means no network and sets the active network info to null; any other
        // value becomes a connected network of that ConnectivityManager type.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Sets the network, presses OK and reports whether the check screen began finishing, which
     * means it accepted the connection.
     */
    private static boolean okCloses(Activity check, int type) {
        setNetwork(type);
        check.findViewById(R.id.button_ok).performClick();
        return check.isFinishing();
    }

    @Test
    public void launchReachesMainWithTabsAndQuestionBank() {
        Activity activity = AppHost.launch();
        assertTrue(activity instanceof MainActivity);
        String screen = AppHost.describe(activity);
        // The text from AppHost.describe must name all three tabs, and the Realm must already hold
        // topic levels once main is shown.
        assertTrue(screen, screen.contains("READ") && screen.contains("PRACTICE") && screen.contains("TEST"));
        assertFalse(BaseActivity.realm.where(TopicLevel.class).findAll().isEmpty());
    }

    @Test
    public void mainShowsTutorialHelpOpensSettingsBackAsksToExit() {
        MainActivity main = (MainActivity) AppHost.launch();
        DialogFragment tutorial = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TUTORIAL");
        // On a first launch the tutorial dialog is showing.
        assertTrue(tutorial.getDialog().isShowing());

        main.helpButton.performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back asks for confirmation: button2, the negative button, keeps the activity and
        // button1, the positive one, finishes it.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.txt_exit_mag), text(exit, android.R.id.message));
        click(exit, android.R.id.button2);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineStartShowsNetworkCheckUntilWifiOrMobile() {
        setNetwork(-1);
        Activity check = AppHost.launch();
        // With no network the launch ends on the check screen and no topic level is loaded.
        assertTrue(check instanceof NetworkCheckActivity);
        assertNull(BaseActivity.realm.where(TopicLevel.class).findFirst());
        assertFalse(okCloses(check, -1));
        // Ethernet is refused, while Wi-Fi and mobile are accepted.
        assertFalse(okCloses(check, ConnectivityManager.TYPE_ETHERNET));
        assertTrue(okCloses(check, ConnectivityManager.TYPE_WIFI));
        // A new check screen is built because the first is already finishing.
        assertTrue(okCloses(Robolectric.buildActivity(NetworkCheckActivity.class).setup().get(),
                ConnectivityManager.TYPE_MOBILE));

        Activity third = Robolectric.buildActivity(NetworkCheckActivity.class).setup().get();
        third.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(third.getString(R.string.txt_exit_mag), text(exit, android.R.id.message));
        // Confirming exit on this screen calls System.exit(0); a SecurityManager whose checkExit
        // throws turns that into an exception the test can catch, and checkPermission is
        // overridden to allow everything else. The previous manager is put back in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int code) { throw new SecurityException("exit " + code); }
        });
        String exited = null;
        try {
            click(exit, android.R.id.button1);
        } catch (SecurityException e) {
            exited = e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
        // The exception message carries the exit code, 0.
        assertEquals("exit 0", exited);
        assertTrue(third.isFinishing());
    }

    @Test
    public void offlineStartGoesOnToMainOnceOkFindsNetwork() {
        setNetwork(-1);
        // Running AsyncTasks inline on the calling thread makes any background work the splash
        // starts finish before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The splash starts the check screen; the test builds that screen from the recorded
        // intent, has OK accept Wi-Fi, and hands the result code back to the splash itself, since
        // Robolectric does not pass results between activities.
        Activity splash = AppHost.start(SplashActivity.class.getName(), new Intent());
        Intent checkIntent = shadowOf(splash).getNextStartedActivity();
        Activity check = AppHost.start(checkIntent.getComponent().getClassName(), checkIntent);
        assertTrue(okCloses(check, ConnectivityManager.TYPE_WIFI));
        shadowOf(splash).receiveResult(checkIntent, shadowOf(check).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNotNull(BaseActivity.realm.where(TopicLevel.class).findFirst());
    }

    @Test
    public void tutorialComesBackUntilDoNotShowTickedAndOk() {
        // The doNotShow key read from these preferences is the one the tutorial writes.
        SharedPreferences prefs = (SharedPreferences) MultiJob.getInstance(RuntimeEnvironment.getApplication()).primary;
        DoNotShowDialogFragment tutorial = (DoNotShowDialogFragment) main().getSupportFragmentManager()
                .findFragmentByTag("TUTORIAL");
        // OK with the box unticked closes the dialog but stores doNotShow false, so the next
        // launch shows the tutorial again.
        tutorial.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(tutorial.getDialog());
        assertFalse(prefs.getBoolean("doNotShow", true));

        tutorial = (DoNotShowDialogFragment) main().getSupportFragmentManager().findFragmentByTag("TUTORIAL");
        // Ticking the box before OK stores true, and the next launch adds no TUTORIAL fragment.
        tutorial.doNotShowCheckBox.setChecked(true);
        tutorial.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("doNotShow", false));
        assertNull(main().getSupportFragmentManager().findFragmentByTag("TUTORIAL"));
    }

    private static SharedPreferences rating() {
        // Mode 0 is MODE_PRIVATE; the rate prompt keeps its counters and flags in this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("rate_me_maybe", 0);
    }

    private static AlertDialog prompt(MainActivity main) {
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("rmmFragment");
        // Null when no rate prompt fragment was added on this launch.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private static void dayPassed() {
        // Moves the stored last-prompt time back by a day (86400000 ms) plus one second, e.g.
        // 1,000,000,000,000 becomes 999,913,599,000, so the next launch sees more than a day since
        // the last prompt.
        rating().edit().putLong("PREF_TIME_OF_LAST_PROMPT",
                rating().getLong("PREF_TIME_OF_LAST_PROMPT", 0) - 86400000L - 1000).commit();
    }

    private static void installStore() {
        // A bare PackageInfo for the Play Store package; the test below shows no prompt before it
        // is installed.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }

    @Test
    public void ratePromptFollowsStoreLaunchAndDayRules() {
        // Without the store two launches bring no prompt, and PREF_TOTAL_LAUNCH_COUNT stays 0.
        assertNull(prompt(main()));
        assertNull(prompt(main()));
        assertEquals(0, rating().getInt("PREF_TOTAL_LAUNCH_COUNT", 0));

        installStore();
        // After installing, the first launch shows nothing and the second shows the prompt.
        assertNull(prompt(main()));
        MainActivity second = main();
        AlertDialog dialog = prompt(second);
        assertTrue(dialog.isShowing());
        assertEquals(second.getString(R.string.txt_title_course), shadowOf(dialog).getTitle().toString());
        assertEquals(second.getString(R.string.txt_generic_rate_me_message), text(dialog, android.R.id.message));
        // button1 is the positive button, button3 the neutral one and button2 the negative one.
        assertEquals("4-5 Stars", text(dialog, android.R.id.button1));
        assertEquals("Not now", text(dialog, android.R.id.button3));
        assertEquals("1-3 Stars", text(dialog, android.R.id.button2));
        ImageView icon = (ImageView) dialog.findViewById(android.R.id.icon);
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Not now closes the dialog without setting PREF_DONT_SHOW_AGAIN or starting anything.
        click(dialog, android.R.id.button3);
        assertFalse(dialog.isShowing());
        assertFalse(rating().contains("PREF_DONT_SHOW_AGAIN"));
        assertNull(shadowOf(second).getNextStartedActivity());

        // After a prompt, both a day and some launches are needed: three launches within the day
        // bring nothing and the next one after dayPassed shows it; after the next dayPassed the
        // third launch shows it.
        assertNull(prompt(main()));
        assertNull(prompt(main()));
        assertNull(prompt(main()));
        dayPassed();
        assertNotNull(prompt(main()));
        dayPassed();
        assertNull(prompt(main()));
        assertNull(prompt(main()));
        assertNotNull(prompt(main()));
    }

    private static MainActivity promptAgain() {
        // Clearing rate_me_maybe restarts the counters; with the store installed the first launch
        // shows nothing and the second, which is returned, shows the prompt.
        rating().edit().clear().commit();
        main();
        return main();
    }

    @Test
    public void ratePromptButtonsStoreNeverAgainAndOpenStoreOrMail() {
        installStore();
        MainActivity main = promptAgain();
        // 4-5 Stars stores PREF_DONT_SHOW_AGAIN and opens the app's Play Store page.
        click(prompt(main), android.R.id.button1);
        assertTrue(rating().getBoolean("PREF_DONT_SHOW_AGAIN", false));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.velnolio.exams", store.getDataString());
        // Even with launches and a day past, PREF_DONT_SHOW_AGAIN keeps the prompt away.
        rating().edit().putInt("PREF_LAUNCHES_SINCE_LAST_PROMPT", 5).commit();
        dayPassed();
        assertNull(prompt(main()));

        main = promptAgain();
        // checkActivities(true) makes the store intent fail to start; the prompt reports this in a
        // toast and still stores PREF_DONT_SHOW_AGAIN. It is switched back off so the next part
        // can record the started chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(prompt(main), android.R.id.button1);
        assertEquals("Could not launch Play Store!", ShadowToast.getTextOfLatestToast());
        assertTrue(rating().getBoolean("PREF_DONT_SHOW_AGAIN", false));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        main = promptAgain();
        // 1-3 Stars also stops further prompts and opens a chooser for a mail whose subject names
        // the app.
        click(prompt(main), android.R.id.button2);
        assertTrue(rating().getBoolean("PREF_DONT_SHOW_AGAIN", false));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Exam Practice"));
    }
}
