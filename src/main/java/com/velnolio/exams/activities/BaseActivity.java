/*
 * Gives every screen one static Realm, opened by the first onCreate, plus helpers each screen
 * calls as it needs them: toolbar and Up setup, a banner and a one-shot interstitial that a
 * premium flag in shared preferences suppresses, and Play Billing. Billing runs in order:
 * connectBilling builds the client and can sync owned purchases into the premium flag,
 * launchPurchase starts the flow, and the result comes back to onPurchasesUpdated. That method
 * re-reads the flag and shows a dialog whose OK button runs DelayedRestartListener. Static helpers
 * check connectivity and render question HTML with images.
 */
package com.velnolio.exams.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.media.MultiJob;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.AnswerClickListener;
import app.ui.BannerAdListener;
import app.ui.DelayedRestartListener;
import app.ui.HtmlImageGetter;
import app.ui.PremiumStatusUpdater;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.velnolio.exams.R;

import common.PurchaseRecord;

import io.realm.Realm;

import java.util.List;

/**
 * Shared base of the screens: the Realm, the toolbar, ads (skipped for a premium user) and billing.
 */
public class BaseActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Being static, this is shared by every screen and by the fragments and LaunchTask that read
     * BaseActivity.realm. It belongs to the thread that opened it, which is the main thread here.
     */
    public static Realm realm;
    public Toolbar toolbar;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check means only the first activity created in the process initialises Realm;
        // later activities reuse the same instance.
        if (realm == null) {
            Realm.init(this);
            realm = Realm.getDefaultInstance();
        }
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    public void setupActionBar() {
        setupToolbar();
        // Without the guard, a layout or theme that leaves no support action bar would throw here.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Up goes through onBackPressed, so the screens' own back handling runs for it too.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A missing key reads as false, so ads show until a purchase has been recorded under
     * premiumUser.
     */
    private boolean isPremiumUser() {
        return ((SharedPreferences) MultiJob.getInstance(this).primary).getBoolean("premiumUser", false);
    }

    /**
     * The layout must contain R.id.adView. For a premium user the view is set to GONE so it takes
     * no space, and no request is made.
     */
    public void loadBannerAd() {
        adView = (AdView) findViewById(R.id.adView);
        if (isPremiumUser()) {
            adView.setVisibility(View.GONE);
            return;
        }
        adView.setAdListener(new BannerAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());
    }

    // An interstitial shows once; the screen loads another if it wants more.
    public void showInterstitial() {
        // Does nothing when no interstitial has been assigned, when the last one was already
        // shown, or when the user is premium.
        if (interstitialAd != null && !isPremiumUser()) {
            interstitialAd.show(this);
            interstitialAd = null;
        }
    }

    /**
     * Each call builds a new client and replaces the field. launchPurchase relies on an earlier
     * call here, and setListener(this) routes purchase results to onPurchasesUpdated. With
     * checkPurchases false it only connects.
     */
    public void connectBilling(final boolean checkPurchases) {
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (checkPurchases && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Owned purchases are queried only after a successful setup. If the query
                    // fails, the premium state is left untouched.
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                            new PremiumStatusUpdater(BaseActivity.this).updatePremiumStatus(purchases);
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Precondition: connectBilling has run; otherwise billingClient is still null. The product id
     * comes from a string resource.
     */
    public void launchPurchase() {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(getString(R.string.product_id)).build();
        billingClient.launchBillingFlow(this, params);
    }

    // Success means the product is now stored as purchased (not pending).
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<PurchaseRecord> purchases) {
        // The flag is re-read after the updater runs, so the dialog shows what was actually
        // stored. An error, a cancel or a null list skips the update and reports failure.
        boolean owned = false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            new PremiumStatusUpdater(this).updatePremiumStatus(purchases);
            owned = isPremiumUser();
        }
        // The dialog cannot be dismissed by back or by an outside tap, so its OK button runs
        // DelayedRestartListener, given 1 after success and 0 otherwise.
        new AlertDialog.Builder(this)
                .setMessage(owned ? R.string.purchase_success : R.string.purchase_failed)
                .setPositiveButton(android.R.string.ok, new DelayedRestartListener(this, owned ? 1 : 0))
                .setCancelable(false)
                .show();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, and the method then reports offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Puts each <img> in its own centred block, so Html.fromHtml shows it on a line of its own.
    public static String wrapImgTags(String html) {
        // The match ignores case and stops at the first '>'. For example, "a<IMG src=x>b" becomes
        // "a<div style="text-align:center"><IMG src=x></div>b".
        return html.replaceAll("(?i)(<img[^>]*>)", "<div style=\"text-align:center\">$1</div>");
    }

    // Shows the question with its images in a dialog.
    public void showImageDialog(String html) {
        // The null root is used because the dialog, not a parent view, hosts this layout.
        View view = getLayoutInflater().inflate(R.layout.dialog_image, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        TextView text = (TextView) view.findViewById(R.id.image_text);
        text.setText(Html.fromHtml(wrapImgTags(html), new HtmlImageGetter(this), null));
        // The close button gets the dialog itself, with kind 0.
        view.findViewById(R.id.btn_close).setOnClickListener(new AnswerClickListener(this, dialog, 0));
        dialog.show();
    }
}
