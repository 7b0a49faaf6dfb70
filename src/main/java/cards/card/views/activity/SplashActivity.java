/*
 * Splash screen that makes sure a Firebase device token is stored, then routes the user after a
 * 2-second delay. A signed-in user whose phone is verified goes to HomeActivity. A signed-in,
 * unverified user goes to phone verification with the stored mobile and email. Anyone else goes to
 * LoginActivity. The delay restarts on every resume and is cancelled on pause, so leaving the app
 * early means no navigation happens.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.utils.GlobalsVariables;

import com.google.firebase.iid.FirebaseInstanceId;

public class SplashActivity extends BaseActivity {
    /**
     * The delay in milliseconds before routing.
     */
    private static int SPLASH_TIME_OUT = 2000;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        start();
    }

    @Override
    protected void onPause() {
        // Drops the pending routing so it cannot fire while the screen is hidden.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void start() {
        // A token is fetched only when none is stored or the stored one is empty.
        if (myPrefrences.getPrefrencesString("firebase_token") == null ||
                myPrefrences.getPrefrencesString("firebase_token").equalsIgnoreCase("")) {
            String device_token = FirebaseInstanceId.getInstance().getToken();
            myPrefrences.setPrefrencesString("firebase_token", device_token);

            GlobalsVariables.DEVICE_TOKEN = myPrefrences.getPrefrencesString("firebase_token");
        }
        // Runs in both cases, so the global always matches the stored token.
        GlobalsVariables.DEVICE_TOKEN = myPrefrences.getPrefrencesString("firebase_token");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (myPrefrences.getIsLoggedIn()) {
                    // A verified phone is marked by the value 1, and then Home opens whatever the
                    // card flags hold.
                    if (myPrefrences.getPrefrencesInt("phone_verified") == 1) {
                        if (myPrefrences.getPrefrencesInt("business_card") != 1 && myPrefrences.getPrefrencesInt("social_card") != 1) {
                            appUtils.startActivity(SplashActivity.this, new Intent(SplashActivity.this, HomeActivity.class), true, 0, false, -1);
                        } else {
                            appUtils.startActivity(SplashActivity.this, new Intent(SplashActivity.this, HomeActivity.class), true, 0, false, -1);
                        }
                    } else {
                        Intent intent = new Intent(SplashActivity.this, VerifyMobileActivtiy.class);
                        intent.putExtra("phone", myPrefrences.getPrefrencesString("mobile"));
                        intent.putExtra("email", myPrefrences.getPrefrencesString("email"));
                        // An empty password is passed because only the phone and email are kept in
                        // preferences.
                        intent.putExtra("password", "");
                        appUtils.startActivity(SplashActivity.this, intent, true, 0, false, -1);
                    }
                } else {
                    // Not signed in leads to login; the 4 is passed to appUtils unchanged.
                    appUtils.startActivity(SplashActivity.this, new Intent(SplashActivity.this, LoginActivity.class), true, 4, false, -1);
                }
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.splash;
    }
}
