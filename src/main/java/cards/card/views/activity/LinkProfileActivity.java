/*
 * Signs a user in with a LinkedIn token handed over by the launching screen, using the register
 * presenter as the network layer. onCreate shows a progress dialog and, if the intent carries
 * extras, passes the "token" extra to the presenter's LinkedIn login call. The presenter answers
 * through onApiResponse. For the "v3/linkedin-auth2" reply, the JSON is mapped to ProfileResponse,
 * its message is shown, and, when a mobile number is present, the session fields are saved to
 * preferences before HomeActivity opens. The error and exception callbacks take no action, so the
 * dialog stays up on those paths.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.models.Response.ProfileResponse;
import cards.card.modules.Register.RegisterMvp;
import cards.card.modules.Register.RegisterPresenter;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkProfileActivity extends BaseActivity implements RegisterMvp {

    ConstraintLayout constraintLayout;
    RegisterPresenter registerPresenter;
    String from, token = "";
    ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_link_profile;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached to this view before any request is sent, so its reply can
        // reach onApiResponse.
        registerPresenter = new RegisterPresenter(this);
        registerPresenter.attachView(this);
        constraintLayout = findViewById(R.id.container);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Without extras no request is made, so nothing later dismisses the dialog opened above.
        if (getIntent().getExtras() != null) {
            from = getIntent().getStringExtra("from");
            token = getIntent().getStringExtra("token");
            registerPresenter.hitLinkedinLogin(token);
            showApiDialog();
        }
    }

    @Override
    public void showApiDialog() {

    }

    @Override
    public void showHideDialog() {

    }

    @Override
    public <T> void onApiResponse(T response, String url) throws JSONException {
        // Both the base progress and the local dialog are closed for every reply, before the url
        // is checked.
        hideApiProgress();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Gson gson;
        // Replies for any other url only close the dialogs.
        if (url.equalsIgnoreCase("v3/linkedin-auth2")) {
            // The cast and the Gson parse sit outside the try below, so a non-JSONObject response
            // or a parse failure propagates to the caller instead of showing the generic message.
            JSONObject obj = (JSONObject) response;
            gson = new Gson();
            ProfileResponse pojayRoot = gson.fromJson(obj.toString(), ProfileResponse.class);
            appUtils.displayMessage(pojayRoot.getMessage(), this, constraintLayout);
            try {
                // The mobile must be non-empty and not the literal text "null". For example, a
                // mobile of "null" stores nothing and leaves the user on this screen with only the
                // server message. A null mobile throws here and lands in the catch.
                if (!pojayRoot.getData().getMobile().isEmpty()
                        && !pojayRoot.getData().getMobile().equalsIgnoreCase("")
                        && !pojayRoot.getData().getMobile().equalsIgnoreCase("null")) {
                    if (!pojayRoot.getData().getMobile().isEmpty()
                            && !pojayRoot.getData().getMobile().equalsIgnoreCase("")
                            && !pojayRoot.getData().getMobile().equalsIgnoreCase("null")) {
                        // Verified (1) and unverified (0) accounts are stored and routed
                        // identically. Any other value skips both branches but still reaches the
                        // parent_id and quick_blox_id writes.
                        if (pojayRoot.getData().getPhone_verified() == 1) {
                            myPrefrences.setPrefrencesString("access_token", pojayRoot.getData().getAccess_token());
                            myPrefrences.setPrefrencesString("user_id", pojayRoot.getData().getId() + "");
                            myPrefrences.setPrefrencesString("business_profile_url", pojayRoot.getData().getProfile_url());
                            myPrefrences.setPrefrencesString("mobile", pojayRoot.getData().getMobile());
                            myPrefrences.setPrefrencesInt("phone_verified", pojayRoot.getData().getPhone_verified());
                            myPrefrences.setIsLoggedIn(true);
                            appUtils.startActivity(this, new Intent(this, HomeActivity.class), true, 0, false, -1);
                        } else if (pojayRoot.getData().getPhone_verified() == 0) {
                            myPrefrences.setPrefrencesString("access_token", pojayRoot.getData().getAccess_token());
                            myPrefrences.setPrefrencesString("user_id", pojayRoot.getData().getId() + "");
                            myPrefrences.setPrefrencesString("business_profile_url", pojayRoot.getData().getProfile_url());
                            myPrefrences.setPrefrencesString("mobile", pojayRoot.getData().getMobile());
                            myPrefrences.setPrefrencesInt("phone_verified", pojayRoot.getData().getPhone_verified());
                            myPrefrences.setIsLoggedIn(true);
                            appUtils.startActivity(this, new Intent(this, HomeActivity.class), true, 0, false, -1);
                        }

                        // These two values are written after HomeActivity has been started.
                        myPrefrences.setPrefrencesInt("parent_id", pojayRoot.getData().getParent_id());
                        // quickblox_id arrives as a string. A non-numeric value throws
                        // NumberFormatException, which is caught below, so the error message
                        // appears even though navigation has already been requested.
                        myPrefrences.setPrefrencesInt("quick_blox_id", Integer.parseInt(pojayRoot.getData().getQuickblox_id()));
                    }
                }
            } catch (Exception e) {
                // Failures are logged and the user is shown a message.
                try {
                    e.printStackTrace();
                    Log.e("ERROR", String.valueOf(e));
                    appUtils.displayMessage("Something went wrong, please try again.", this, constraintLayout);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        }
    }

    /**
     * API errors are ignored here, so the progress dialog is left showing.
     */
    @Override
    public <T> void onApiError(T error, String url) {

    }

    /**
     * Exceptions from the call are also ignored, with the same effect on the dialog.
     */
    @Override
    public void onException(Exception error, String url) {

    }
}
