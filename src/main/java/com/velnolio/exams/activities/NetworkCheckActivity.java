/*
 * Shows the network error layout. Its OK button closes the activity only when the active network
 * is Wi-Fi or mobile, and back asks for confirmation before exiting through
 * ActivityDialogListener.
 */
package com.velnolio.exams.activities;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui.ActivityDialogListener;

import com.velnolio.exams.R;

public class NetworkCheckActivity extends Activity implements View.OnClickListener {

    @Override
    public void onBackPressed() {
        // The positive button uses ActivityDialogListener with code 1, where MainActivity passes
        // 0; the negative button only dismisses the dialog.
        new AlertDialog.Builder(NetworkCheckActivity.this).setMessage(R.string.txt_exit_mag)
                .setPositiveButton(R.string.btn_insta_yes, new ActivityDialogListener(NetworkCheckActivity.this, 1))
                .setNegativeButton(R.string.btn_insta_no, null).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_ok) {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

            if (cm != null) {
                // With no active network, or a type other than Wi-Fi or mobile such as Ethernet,
                // the tap does nothing and the screen stays.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = false;
                if (activeNetwork != null) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        isConnected = true;
                    }else if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE ){
                        isConnected = true;
                    }
                    if (isConnected) {
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_network_error);

        findViewById(R.id.button_ok).setOnClickListener(this);
    }
}
