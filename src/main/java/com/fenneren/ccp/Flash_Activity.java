/*
 * Splash screen that reads the saved login flag, records a version number, then after 1.5 seconds
 * opens MainActivity for a logged-in user or LoginActivity otherwise. onCreate starts that delay
 * straight away. GetPermission is a second path that first asks for the draw-over-other-apps
 * permission on Android 6.0 and later, and starts the same delay once it is granted.
 */
package com.fenneren.ccp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;

public class Flash_Activity extends Activity {

    /**
     * Delay in milliseconds before leaving the splash.
     */
    private static final long SPLASH_DISPLAY_LENGTH = 1500;
    /**
     * Request code matched in onActivityResult to recognise the return from the overlay-permission
     * screen.
     */
    private static final int PERMISSION_REQUEST = 100;
    SharedPreferences myshare;
    SharedPreferences.Editor editor;
    Boolean isregister;
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    @Override
    /** Called when the activity is first created. */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);

        // "islogin" decides where the splash leads.
        myshare = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        editor = myshare.edit();
        // A missing key reads as false, so a first launch goes to login.
        isregister = myshare.getBoolean("islogin", false);
        // commit() writes synchronously, and VERSION is overwritten with 15 on every launch.
        editor.putInt("VERSION", 15).commit();

        Handler();

    }

    public void GetPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 the permission is granted at install, so the splash proceeds at once.
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, PERMISSION_REQUEST);
            } else
                Handler();
        } else
            Handler();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PERMISSION_REQUEST) {
            // The permission is checked again instead of reading resultCode. When it is denied,
            // the splash stays open and only a Snackbar is shown.
            if (!Settings.canDrawOverlays(this)) {
                Snackbar.make(findViewById(R.id.activity_flash), "Permission denied", Snackbar.LENGTH_LONG).show();
            } else {
                Handler();

            }
        }
    }

    void Handler() {
        // The Handler is created on the calling UI thread, so the Runnable runs there after the
        // delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isregister) {
                    Intent mainIntent = new Intent(Flash_Activity.this, MainActivity.class);
                    startActivity(mainIntent);
                    // finish() removes the splash so Back does not return to it.
                    finish();
                } else {
                    // login
                    Intent mainIntent = new Intent(Flash_Activity.this, LoginActivity.class);
                    // NO_HISTORY keeps LoginActivity off the back stack once the user leaves it.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(mainIntent);
                    finish();

                }

            }
        }, SPLASH_DISPLAY_LENGTH);
    }

}
