package cards.card.linkedin_login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.views.activity.LinkProfileActivity;
import cards.card.views.activity.LoginActivity;

import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

/**
 * Signs in with LinkedIn and hands the session's access token to LinkProfileActivity, which logs
 * in with it. The login screen finishes itself before opening this one, so a failed sign-in or
 * back opens it again, with from "linkedin".
 */
public class LinkedinLoginActivity extends BaseActivity {

    private static final String TAG = "LinkedinLoginActivity";
    /**
     * The screen that opened this one ("login"); handed on to LinkProfileActivity.
     */
    private String from = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_linkedin_login;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
        }
        LISessionManager.getInstance(getApplicationContext()).init(this, buildScope(), new AuthListener() {
            @Override
            public void onAuthSuccess() {
                // Left by back meanwhile: the login screen is already open again.
                if (isFinishing()) {
                    return;
                }
                openLinkProfile(LISessionManager.getInstance(getApplicationContext()).getSession().getAccessToken().getValue());
            }

            @Override
            public void onAuthError(LIAuthError error) {
                Log.e(TAG, "Auth Error :" + error.toString());
                if (isFinishing()) {
                    return;
                }
                showToast("Failed to authenticate with LinkedIn. Please try again.");
                backToLogin();
            }
        }, true);
    }

    /**
     * Basic profile and email address.
     */
    private static Scope buildScope() {
        return Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS);
    }

    private void openLinkProfile(String token) {
        Intent intent = new Intent(this, LinkProfileActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("token", token);
        appUtils.startActivity(this, intent, true, 0, false, -1);
    }

    private void backToLogin() {
        appUtils.startActivity(this, new Intent(this, LoginActivity.class).putExtra("from", "linkedin"), true, 0, false, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        backToLogin();
    }
}
