/*
 * Home screen: sets up a ViewPager of exam pages with a SmartTabLayout header, a help button and a
 * banner ad. It shows a tutorial dialog while the "doNotShow" preference is false. Each creation
 * also runs a rate-me check that counts launches in the "rate_me_maybe" preferences and adds a
 * RateMeDialogFragment once the thresholds are met. Back presses ask for confirmation before
 * leaving.
 */
package com.velnolio.exams.activities;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.media.MultiJob;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.exams.ui.ExamPagerAdapter;
import app.ui.ActivityDialogListener;
import app.ui.NavigationClickListener;

import com.velnolio.exams.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import exam.ui.DoNotShowDialogFragment;

import app.rating.RateMeConfig;
import app.rating.RateMeDialogFragment;

public class MainActivity extends BaseActivity {

    public ViewPager viewPager;
    public ImageView helpButton;

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. The positive button hands off to ActivityDialogListener with
        // code 0; the negative button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(MainActivity.this).setMessage(R.string.txt_exit_mag)
                .setPositiveButton(R.string.btn_insta_yes, new ActivityDialogListener(MainActivity.this, 0))
                .setNegativeButton(R.string.btn_insta_no, null).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setupToolbar();

        connectBilling(false);
        SharedPreferences prefs = (SharedPreferences) MultiJob.getInstance(this).primary;
        boolean doNotShowDialog = prefs.getBoolean("doNotShow", false);
        if (!doNotShowDialog) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            DoNotShowDialogFragment fragment = new DoNotShowDialogFragment();
            fragment.show(ft, "TUTORIAL");
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ExamPagerAdapter mRecyclerPagerAdapter = new ExamPagerAdapter(getSupportFragmentManager());
        // The adapter is set before setViewPager, since the tab strip builds its tabs from the
        // pager's adapter.
        viewPager.setAdapter(mRecyclerPagerAdapter);
        helpButton = (ImageView) findViewById(R.id.help_image);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.txt_title_course);

        helpButton.setOnClickListener(new NavigationClickListener(MainActivity.this, 0));
        loadBannerAd();
        // Wrapped so that any failure in the rate check is only printed and does not stop
        // onCreate.
        try {
            showRateDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRateDialog() {

        // Several fields are assigned twice and the later values apply: at least 2 launches, no
        // waiting days, 3 launches and 1 day between prompts, and no prompt without the Play
        // Store.
        final RateMeConfig mRateMeConfig = new RateMeConfig();
        mRateMeConfig.launchCount = 0;
        mRateMeConfig.daysUntilPrompt = 0;
        mRateMeConfig.sessionCount = 0;
        mRateMeConfig.promptIntervalDays = 0;
        mRateMeConfig.showWithoutStore = false;
        mRateMeConfig.activity = MainActivity.this;
        SharedPreferences mPreferences = getSharedPreferences("rate_me_maybe", MODE_PRIVATE);
        mRateMeConfig.prefs = mPreferences;
        mRateMeConfig.launchCount = 2;
        mRateMeConfig.daysUntilPrompt = 0;
        mRateMeConfig.sessionCount = 3;
        mRateMeConfig.promptIntervalDays = 1;
        getSharedPreferences("rate_me_maybe", MODE_PRIVATE);
        mRateMeConfig.showWithoutStore = false;
        mRateMeConfig.messageText = getString(R.string.txt_generic_rate_me_message);
        mRateMeConfig.titleText = getString(R.string.txt_title_course);
        mRateMeConfig.iconResId = R.mipmap.ic_launcher;
        mRateMeConfig.positiveText = "4-5 Stars";
        mRateMeConfig.negativeText = "1-3 Stars";


        // A stored dont-show-again flag ends the check before any counter changes.
        boolean dontShowAgain = mPreferences.getBoolean("PREF_DONT_SHOW_AGAIN", false);
        if (dontShowAgain) {
            return;
        }
        PackageManager pm = getPackageManager();
        Boolean hasGooglePlayStore = true;
        try {
            // Whether the Play Store package is installed decides hasGooglePlayStore;
            // getApplicationInfo throws NameNotFoundException when it is absent.
            pm.getApplicationInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("RateMeMaybeteasTestMaster", "No Play Store installed on device.");
            hasGooglePlayStore = false;
        }
        if (!hasGooglePlayStore && !mRateMeConfig.showWithoutStore) {
            return;
        }

        SharedPreferences.Editor mEditor = mPreferences.edit();
        long now = System.currentTimeMillis();

        // Both launch counters are bumped on every run that gets past the checks above, and they
        // wait in the editor until one of the commits below.
        int totalLaunchCount = mPreferences.getInt("PREF_TOTAL_LAUNCH_COUNT", 0) + 1;
        mEditor.putInt("PREF_TOTAL_LAUNCH_COUNT", totalLaunchCount);

        long timeOfFirstLaunch = mPreferences.getLong("PREF_TIME_OF_ABSOLUTE_FIRST_LAUNCH", 0L);
        // A stored 0 means no first launch has been recorded, so this run becomes the first.
        if (timeOfFirstLaunch == 0L) {
            timeOfFirstLaunch = now;
            mEditor.putLong("PREF_TIME_OF_ABSOLUTE_FIRST_LAUNCH", now);
        }

        long timeOfLastPrompt = mPreferences.getLong("PREF_TIME_OF_LAST_PROMPT", 0L);
        int launchesSinceLastPrompt = mPreferences.getInt("PREF_LAUNCHES_SINCE_LAST_PROMPT", 0) + 1;
        mEditor.putInt("PREF_LAUNCHES_SINCE_LAST_PROMPT", launchesSinceLastPrompt);

        // Example: on the first counted launch totalLaunchCount is 1, which is below 2, so the
        // counters are saved and no prompt appears; with daysUntilPrompt 0 the time test never
        // blocks.
        if (totalLaunchCount < mRateMeConfig.launchCount || now - timeOfFirstLaunch < mRateMeConfig.daysUntilPrompt * DateUtils.DAY_IN_MILLIS) {
            mEditor.commit();

            return;
        }

        // The spacing rules apply only after an earlier prompt: at least 3 launches and 1 day
        // since it. If the prompt came on launch 2, launches 3 and 4 reach counts 1 and 2 and
        // return. Launch 5 reaches 3 and prompts if a day has passed.
        if (timeOfLastPrompt != 0) {
            if (launchesSinceLastPrompt < mRateMeConfig.sessionCount || now - timeOfLastPrompt < mRateMeConfig.promptIntervalDays * DateUtils.DAY_IN_MILLIS) {
                mEditor.commit();
                return;
            }
        }

        // The prompt time and the reset launch counter are committed before the dialog is built,
        // so the spacing starts even if the dialog is never shown.
        mEditor.putLong("PREF_TIME_OF_LAST_PROMPT", now);
        mEditor.putInt("PREF_LAUNCHES_SINCE_LAST_PROMPT", 0);
        mEditor.commit();

        FragmentManager fragmentManager = getSupportFragmentManager();
        RateMeDialogFragment rateMeMaybeDialogFragment;
        Fragment previous = fragmentManager.findFragmentByTag("rmmFragment");
        // A fragment already present under the "rmmFragment" tag means no second one is added.
        if (previous == null) {
            rateMeMaybeDialogFragment = new RateMeDialogFragment();
        } else {
            return;
        }

        int resId = mRateMeConfig.iconResId;
        String title = mRateMeConfig.titleText;
        // The null fallbacks apply only to unset fields. Here titleText and messageText are set,
        // so the message only has its "%totalLaunchCount%" placeholder replaced with the stored
        // total.
        if (title == null) {
            title = "Rate " + mRateMeConfig.getAppName();
        }
        String message = mRateMeConfig.messageText;
        if (message == null) {
            message = "If you like using " + mRateMeConfig.getAppName() + ", it would be great if you took a moment to rate it in the Play Store. Thank you!";
        } else {
            message = message.replace("%totalLaunchCount%",String.valueOf(mPreferences.getInt("PREF_TOTAL_LAUNCH_COUNT", 0)));
        }

        String positive = mRateMeConfig.positiveText;
        if (positive == null) {
            positive = "Rate it";
        }

        String negative = mRateMeConfig.negativeText;
        if (negative == null) {
            negative = "Never";
        }

        rateMeMaybeDialogFragment.iconResId = resId;
        rateMeMaybeDialogFragment.title = title;
        rateMeMaybeDialogFragment.message = message;
        rateMeMaybeDialogFragment.positiveLabel = positive;
        rateMeMaybeDialogFragment.neutralLabel = "Not now";
        rateMeMaybeDialogFragment.negativeLabel = negative;
        rateMeMaybeDialogFragment.state = mRateMeConfig;
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost that it may be lost if the activity is restored.
        fragmentManager.beginTransaction().add(rateMeMaybeDialogFragment, "rmmFragment").commitAllowingStateLoss();
    }
}
