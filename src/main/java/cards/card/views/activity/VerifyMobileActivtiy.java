/*
 * Screen where the user enters the one-time code sent to a phone number or e-mail and submits it.
 * findViewById reads the phone, token and e-mail extras from the launching Intent and binds the
 * views, then onCreate wires the clicks and builds two presenters: one verifies the code and calls
 * setSuccess or setFailure, the other resends the code and reports back through onApiResponse and
 * onApiError. A successful verify stores the session in preferences and opens the home or
 * card-creation screen. Both exits, the back arrow and the system back key, go through one confirm
 * dialog.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.AlertDialogs;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.models.Response.SendOtpResponse;
import cards.card.modules.Register.RegisterMvp;
import cards.card.modules.Register.RegisterPresenter;
import cards.card.views.mvp.intracter.VerifyMobileActivtiyIntracterImpl;
import cards.card.views.mvp.presenter.VerifyMobileActivtiyPresenterImpl;
import cards.card.views.mvp.view.VerifyMobileActivtiyView;

import com.goodiebag.pinview.Pinview;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyMobileActivtiy extends BaseActivity implements View.OnClickListener, VerifyMobileActivtiyView, RegisterMvp {

    /**
     * getStringExtra returns null for an absent extra, so these "" defaults are replaced by null
     * when the Intent lacks the key.
     */
    private String phone = "", email = "";
    private VerifyMobileActivtiyPresenterImpl presenter;
    private Button btnVerifyNow;
    private Pinview pinview1;
    private ImageView back_arrow;
    private TextView text_resend_otp, waiting_to_detect;
    /**
     * Sent with every verify request; read once from the Intent and never refreshed here.
     */
    private String accessToken = "";

    /**
     * Used only for resending the code; the verify call goes through presenter instead.
     */
    RegisterPresenter registerPresenter;
    private CustomProgressDialog mCustomProgressDialog;
    /**
     * Non-null exactly while a progress dialog is showing, so it doubles as the "already showing"
     * flag.
     */
    private AlertDialogs alertDialogs;
    private RelativeLayout rel_main;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must run before setOnClickListener, which attaches listeners to the fields this call
        // assigns; reversed, the buttons would still be null.
        findViewById();
        setOnClickListener();

        mCustomProgressDialog = new CustomProgressDialog(this);
        presenter = new VerifyMobileActivtiyPresenterImpl(this, new VerifyMobileActivtiyIntracterImpl());
        registerPresenter = new RegisterPresenter(this);
        // Registers this activity with the resend presenter so that its RegisterMvp callbacks
        // below receive the results.
        registerPresenter.attachView(this);
    }

    private void setOnClickListener() {

        btnVerifyNow.setOnClickListener(this);
        text_resend_otp.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
    }

    /**
     * Zero-argument helper, distinct from the framework's findViewById(int) that it calls; it also
     * reads the Intent extras that later clicks rely on.
     */
    private void findViewById() {
        intent = getIntent();
        phone = intent.getStringExtra("phone");
        accessToken = intent.getStringExtra("token");
        email = intent.getStringExtra("email");
        btnVerifyNow = (Button) findViewById(R.id.btnVerifyNow);
        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        text_resend_otp = (TextView) findViewById(R.id.text_resend_otp);
        waiting_to_detect = (TextView) findViewById(R.id.waiting_to_detect);
        rel_main = (RelativeLayout) findViewById(R.id.rel_main);
        pinview1 = (Pinview) findViewById(R.id.pinview1);


        // The listener is empty, so filling every box does not submit; verification starts only
        // from the button.
        pinview1.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
            }
        });
        // Show the phone number the code was sent to, or the e-mail if there is no phone
        if (phone != null && !phone.equalsIgnoreCase("")) {
            waiting_to_detect.setText(getResources().getString(R.string.waiting_to_automatic) + " " + phone);
        } else {
            // If both extras were missing, string concatenation puts the text "null" after the
            // label.
            waiting_to_detect.setText(getResources().getString(R.string.waiting_to_automatic) + " " + email);

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVerifyNow: {

                // Submits whatever pinview1 holds, even a partly filled code; any length check is
                // left to the presenter.
                presenter.verify("android", phone, pinview1.getValue(), accessToken);
            }
            break;
            case R.id.text_resend_otp: {

                // The response comes back in onApiResponse under the name "v2/sendotp".
                registerPresenter.sendotp();


            }
            break;
            case R.id.back_arrow: {
                exit();
            }
            break;
        }
    }


    /**
     * Only the positive button finishes the screen; cancel just closes the dialog and leaves the
     * user on the code entry.
     */
    private void exit() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VerifyMobileActivtiy.this);

        String titletext = getResources().getString(R.string.exit);
        final ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.app_color_text));
        final SpannableStringBuilder sbt = new SpannableStringBuilder(titletext);
        // The span runs from 0 to the full length, so the whole title takes the app text colour.
        sbt.setSpan(fcs, 0, titletext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setTitle(sbt);

        String message = getResources().getString(R.string.areyousuretoexit);
        final ForegroundColorSpan fcsm = new ForegroundColorSpan(getResources().getColor(R.color.app_color_text));
        final SpannableStringBuilder sm = new SpannableStringBuilder(message);
        sm.setSpan(fcsm, 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setMessage(sm);

        alertDialog.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        alertDialog.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitScreen();

                    }
                });


        AlertDialog alert11 = alertDialog.create();
        alert11.show();

        // getButton is only called after show(), because the dialog's buttons exist only once it
        // is shown; before that the lookup returns null.
        Button nbutton = alert11
                .getButton(alert11.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.light_grey));
        Button pbutton = alert11
                .getButton(alert11.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.app_color_text));

    }

    private void exitScreen() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key to the same confirm dialog instead of finishing at once.
        exit();
    }

    @Override
    public void showProgress() {
        // A second call while a dialog is already open does nothing, so nested requests never
        // stack two dialogs.
        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(this);
            alertDialogs.show();
        }
    }

    @Override
    public void hideProgress() {
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            // Clearing the field lets the next showProgress create a new dialog.
            alertDialogs = null;
        }
    }

    /**
     * Stores the session from the verify response. Every getString/getInt throws JSONException on
     * a missing key (the chat ids are optional, as at log-in). Keys stored before the missing one
     * stay saved, while later ones, the logged-in flag and the navigation are skipped.
     */
    @Override
    public void setSuccess(String message, JSONObject data) {
        // Shown first, before any key is read, so the user sees the message even if the parsing
        // below stops early.
        appUtils.displayMessage(message, this, rel_main);

        try {
            myPrefrences.setPrefrencesString("access_token", data.getString("access_token"));
            myPrefrences.setPrefrencesString("business_profile_url", data.getString("business_profile_url"));
            myPrefrences.setPrefrencesString("social_profile_url", data.getString("social_profile_url"));

            myPrefrences.setPrefrencesString("mobile", data.getString("mobile"));
            myPrefrences.setPrefrencesInt("phone_verified", data.getInt("phone_verified"));
            myPrefrences.setPrefrencesInt("business_card", data.getInt("business_profile"));
            myPrefrences.setPrefrencesInt("social_card", data.getInt("social_profile"));
            // optInt yields 0 when the key is absent, so these two never end the try block.
            myPrefrences.setPrefrencesInt("quick_blox_id", data.optInt("quickblox_id"));
            myPrefrences.setPrefrencesInt("parent_id", data.optInt("parent_id"));

            myPrefrences.setIsLoggedIn(true);
            int phone_verified = data.getInt("phone_verified");

            if (phone_verified == 1) {
                // The same message appears a second time, this time anchored on the verify button.
                appUtils.displayMessage(message, this, btnVerifyNow);
                // Reads back the flags just saved. For example, business_profile 0 and
                // social_profile 1 opens Home, while 0 and 0 opens the card-creation screen.
                if (myPrefrences.getPrefrencesInt("business_card") == 1 || myPrefrences.getPrefrencesInt("social_card") == 1) {
                    appUtils.startActivity(this, new Intent(this, HomeActivity.class), true, 0, false, -1);
                } else {
                    appUtils.startActivity(this, new Intent(this, ChooseCreateCardActivity.class), true, 0, false, -1);
                }


            } else {

                // Re-reads the value and does nothing more; the screen stays open, although
                // setIsLoggedIn(true) has already run.
                phone_verified = data.getInt("phone_verified");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();

        }


    }

    @Override
    public void setFailure(String message) {
        appUtils.displayMessage(message, this, rel_main);
    }

    @Override
    public void onNoNetwork(String message) {
        appUtils.displayMessage(message, this, rel_main);
    }

    @Override
    public void onException(Exception e, String apiName) {

    }

    @Override
    public <T> void onApiResponse(T ressponse, String apiName) {
        // Only the resend call is handled; any other apiName, or a response that is not a
        // JSONObject, is dropped silently.
        switch (apiName) {
            case "v2/sendotp": {
                if (ressponse instanceof JSONObject) {

                    JSONObject jsonObject = (JSONObject) ressponse;
                    Log.e("Test", jsonObject.toString());


                    Gson gson = new Gson();
                    // The JSONObject is turned back into text so that Gson can map it onto
                    // SendOtpResponse; only its message is used.
                    SendOtpResponse sendOtpResponse = gson.fromJson(jsonObject.toString(), SendOtpResponse.class);
                    showToast(sendOtpResponse.getMessage());

                }
            }
            break;

        }
    }

    @Override
    public <T> void onApiError(T object, String apiName) {
        try {
            // Only String errors reach the user; errors of any other type are dropped.
            if (object instanceof String) {
                showToast((String) object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void showApiDialog() {
        showProgress();
    }

    @Override
    public void showHideDialog() {

        hideProgress();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_mobile;
    }
}
