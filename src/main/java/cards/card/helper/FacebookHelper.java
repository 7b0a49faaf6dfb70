package cards.card.helper;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Facebook login for one activity: login starts it, and the activity hands its results back
 * through onActivityResult so the callback gets the outcome.
 */
public class FacebookHelper {

    private Activity activity;
    private CallbackManager callbackManager;

    public FacebookHelper(Activity activity) {
        this.activity = activity;
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Asks for the public profile and the e-mail address, the fields the caller reads from the
     * Graph API afterwards.
     */
    public void login(FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
