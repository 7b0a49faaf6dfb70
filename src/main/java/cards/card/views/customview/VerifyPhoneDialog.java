/*
 * Shows a dialog where the user types a code for a phone number and can then either verify it or
 * log out. Verification goes through the presenter built in the constructor. onClick passes a
 * fixed platform string, the phone, the entered pin and the token to verify. The presenter
 * receives this dialog as its view, so results come back through showProgress, hideProgress,
 * setSuccess, setFailure and onNoNetwork, and each of these changes the shared progress bar.
 * Logout skips the presenter and posts to the server itself. On success or on error it clears
 * stored preferences and moves the host activity to LoginActivity.
 */
package cards.card.views.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cards.card.R;
import cards.card.app.MyApplication;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.Util;
import cards.card.helper.utils.VolleyListner;
import cards.card.views.activity.LoginActivity;
import cards.card.views.mvp.intracter.VerifyMobileActivtiyIntracterImpl;
import cards.card.views.mvp.presenter.VerifyMobileActivtiyPresenterImpl;
import cards.card.views.mvp.view.VerifyMobileActivtiyView;

import com.facebook.login.LoginManager;
import com.goodiebag.pinview.Pinview;
import com.linkedin.platform.LISessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneDialog extends Dialog implements android.view.View.OnClickListener, VerifyMobileActivtiyView {


    public Activity activity;
    public Context context;
    public Dialog dialog;
    public MyPrefrences myPrefrences;
    public Util appUtils;
    private TextView text_logout, text_resend_otp, waiting_to_detect;
    private RelativeLayout rel_main;
    private ProgressBar progress;
    /**
     * The constructor overwrites this default. A null phone would show as the text "null" in the
     * waiting message.
     */
    private String phone = "";
    private Button btnVerifyNow;
    private String accessToken;
    private Pinview pinview1;
    private VerifyMobileActivtiyPresenterImpl presenter;

    public VerifyPhoneDialog(Context context, Activity activity, String phone, String accessToken) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.phone = phone;
        this.accessToken = accessToken;

        // The presenter is created once per dialog, with this dialog passed in as the view it
        // reports to.
        presenter = new VerifyMobileActivtiyPresenterImpl(this, new VerifyMobileActivtiyIntracterImpl());
        myPrefrences = new MyPrefrences();
        // init must run before the callbacks below read or clear preferences.
        myPrefrences.init(context);
        appUtils = new Util();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.verify_phone);
        text_logout = findViewById(R.id.text_logout);
        btnVerifyNow = findViewById(R.id.btnVerifyNow);
        text_resend_otp = findViewById(R.id.text_resend_otp);
        waiting_to_detect = findViewById(R.id.waiting_to_detect);
        rel_main = findViewById(R.id.rel_main);
        pinview1 = findViewById(R.id.pinview1);
        progress = findViewById(R.id.progress);


        pinview1.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
            }
        });


        // Shows the waiting message, then one space, then the phone number.
        waiting_to_detect.setText(context.getResources().getString(R.string.waiting_to_automatic) + " " + phone);
        text_logout.setOnClickListener(this);
        btnVerifyNow.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnVerifyNow:


                // The pin is sent exactly as entered in the Pinview; its length is not checked
                // here.
                presenter.verify("android", phone, pinview1.getValue(), accessToken);


                break;


            case R.id.text_logout:
                logout(accessToken);
                break;


            default:
                break;
        }

    }


    private void logout(final String token) {
        // The progress bar is shown before the connectivity check, so the offline branch hides it
        // again.
        progress.setVisibility(View.VISIBLE);
        if (MyApplication.getInstance().haveNetworkConnection()) {
            // The request body is an empty JSON object; the headers carry what the call needs.
            JSONObject jsonObject = new JSONObject();
            Map<String, String> map = new HashMap<>();
            map.put("X-Requested-With", "XMLHttpRequest");
            // The token is sent as the full Authorization value, with nothing prepended.
            map.put("Authorization", token);

            MyApplication.getInstance().postRequestWithObjects("https://www.sample-app.example/api/logout", map, jsonObject,
                    new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            progress.setVisibility(View.GONE);
                            try {

                                // The message is shown, the dialog is dismissed, preferences are
                                // cleared, and the host activity is replaced by LoginActivity.
                                // Finishing the activity keeps Back from returning to the
                                // verification screen.
                                appUtils.displayMessage(response.getString("message"), context, btnVerifyNow);
                                dismiss();
                                myPrefrences.clearAll();
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                                activity.finish();


                            } catch (JSONException e) {
                                // If the response has no "message" key, only a generic text is
                                // shown, and the dialog and stored session stay as they were.
                                appUtils.displayMessage(context.getResources().getString(
                                        R.string.something)
                                        , context, btnVerifyNow);
                            }
                        }

                        @Override
                        public void notifyError(String error) {

                            // Even when the server call fails, the user is still logged out
                            // locally. This path also clears the LinkedIn and Facebook SDK
                            // sessions, which the success path leaves alone.
                            dismiss();
                            LISessionManager.getInstance(context).clearSession();
                            LoginManager.getInstance().logOut();
                            myPrefrences.clearAll();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });
        } else {
            progress.setVisibility(View.GONE);
            appUtils.displayMessage("No Internet Connection!", context, btnVerifyNow);
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void setSuccess(String token, JSONObject jsonObject) {
        progress.setVisibility(View.GONE);
        try {
            // Only phone_verified equal to 1 stores the flag and closes the dialog. Any other
            // value leaves the dialog open with no message. A missing key throws, and the
            // exception is only printed.
            if (jsonObject.getInt("phone_verified") == 1) {
                myPrefrences.setPrefrencesInt("phone_verified", 1);
                dismiss();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setFailure(String result) {
        progress.setVisibility(View.GONE);
        // The failure text from the presenter is shown as is, anchored to the verify button.
        appUtils.displayMessage(result, context, btnVerifyNow);
    }

    @Override
    public void onNoNetwork(String message) {
        progress.setVisibility(View.GONE);
        appUtils.displayMessage(message, context, btnVerifyNow);
    }
}
