/*
 * Screen where the user enters the one-time code for phone password recovery. It is opened with
 * user_id, phone and code extras. Verify sends the user id and the Pinview value through
 * RegisterPresenter, and results arrive in onApiResponse keyed by URL. A status_code of 200 from
 * the forgot-password OTP check closes this screen and opens GeneratePasswordActivity with the
 * same user id. Resend reuses ForgotPasswordPresenterImpl, whose success only shows a toast. Back
 * asks for confirmation before closing. Both presenters share one progress-dialog slot through
 * showProgress and hideProgress.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.AlertDialogs;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.models.Response.SendOtpResponse;
import cards.card.modules.Register.RegisterMvp;
import cards.card.modules.Register.RegisterPresenter;
import cards.card.views.mvp.intracter.ForgotPasswordIntracterImpl;
import cards.card.views.mvp.intracter.VerifyMobileActivtiyIntracterImpl;
import cards.card.views.mvp.presenter.ForgotPasswordPresenterImpl;
import cards.card.views.mvp.presenter.VerifyMobileActivtiyPresenterImpl;
import cards.card.views.mvp.view.ForgotPasswordView;
import cards.card.views.mvp.view.VerifyMobileActivtiyView;

import com.goodiebag.pinview.Pinview;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ForgotVerifyOTP extends BaseActivity implements View.OnClickListener, VerifyMobileActivtiyView, RegisterMvp, ForgotPasswordView {
    private Button btnVerifyNow;
    private ImageView back_arrow;
    private TextView text_resend_otp, waiting_to_detect;
    private RelativeLayout rel_main;
    private Pinview pinview1;
    private String phone = "";
    private String accessToken = "";
    private VerifyMobileActivtiyPresenterImpl presenter;
    private CustomProgressDialog mCustomProgressDialog;
    private AlertDialogs alertDialogs;

    private Intent intent;
    /**
     * Filled from the launching intent's extras. user_id goes into verify, and phone and
     * country_code go into resend.
     */
    String user_id, otp, country_code;
    RegisterPresenter registerPresenter;
    ForgotPasswordPresenterImpl forgotPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
        setOnClickListener();
        mCustomProgressDialog = new CustomProgressDialog(this);
        presenter = new VerifyMobileActivtiyPresenterImpl(this, new VerifyMobileActivtiyIntracterImpl());

        registerPresenter = new RegisterPresenter(this);
        // attachView registers this activity so the presenter's RegisterMvp callbacks reach it.
        registerPresenter.attachView(this);
        forgotPresenter = new ForgotPasswordPresenterImpl(this, new ForgotPasswordIntracterImpl());

    }


    private void setOnClickListener() {
        btnVerifyNow.setOnClickListener(this);
        text_resend_otp.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
    }

    private void findViewById() {
        // The extras are read before the views because the waiting text below needs phone.
        intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        phone = intent.getStringExtra("phone");
        country_code = intent.getStringExtra("code");

        btnVerifyNow = findViewById(R.id.btnVerifyNow);
        back_arrow = findViewById(R.id.back_arrow);
        text_resend_otp = findViewById(R.id.text_resend_otp);
        waiting_to_detect = findViewById(R.id.waiting_to_detect);
        rel_main = findViewById(R.id.rel_main);
        pinview1 = (Pinview) findViewById(R.id.pinview1);
        // The listener does nothing on entry; verification starts only from the button.
        pinview1.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
            }
        });
        // Shows the stored string followed by the phone number. A missing extra would print as
        // "null".
        waiting_to_detect.setText(getResources().getString(R.string.waiting_to_automatic) + " " + phone);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnVerifyNow:
                // Sends the Pinview value as it stands, together with user_id from the extras.
                registerPresenter.verify_Otp(user_id, pinview1.getValue());
                break;
            case R.id.text_resend_otp:
                // the same request as ForgotPasswordPhone's, which sends a new OTP
                forgotPresenter.forgotPassword("android", phone, "phone", country_code);
                break;
            case R.id.back_arrow:
                // Back asks before leaving instead of closing at once.
                openAlert();
                break;
        }
    }


    private void openAlert() {
        // Uses the framework AlertDialog. Because setCancelable is false, only Yes or No dismisses
        // it.
        new android.app.AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'Yes' Button
                        ForgotVerifyOTP.this.getContext().finish();

                    }
                })
                .setNegativeButton("No", null)
                .show();
    }


    @Override
    public void setSuccess(String msg, JSONObject jsonObject) {
        // A resend success only shows the server message as a toast. The user stays here to enter
        // the new code.
        showToast(msg);
    }

    @Override
    public <T> void onApiResponse(T response, String URL) {
        hideProgress();
        // Two-step dispatch: the URL is mapped to an index, and any URL not listed leaves -1,
        // which the second switch ignores.
        int i = -1;
        switch (URL) {
            case "v3/forgot-passwordOTP-verify":
                i = 0;
                break;
        }
        switch (i) {
            case 0:
                // A response that is not a JSONObject is ignored.
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    Log.e("Test", jsonObject.toString());
                    // Parsed into SendOtpResponse only to read the message and the status code.
                    SendOtpResponse resendOtp = new Gson().fromJson(jsonObject.toString(), SendOtpResponse.class);
                    showToast(resendOtp.getMessage());
                    hideProgress();
                    // Only 200 moves on. With any other code the user stays here after the toast.
                    if (resendOtp.getStatus_code() == 200) {
                        // Finishing first means going back from the new-password screen skips the
                        // OTP step. user_id is carried forward.
                        finish();
                        startActivity(new Intent(getApplicationContext(), GeneratePasswordActivity.class).putExtra("user_id", user_id));
                    }
                }
                break;
        }

    }

    @Override
    public <T> void onApiError(T error, String URL) {
        hideProgress();
        try {
            // Only String errors are shown; other error types are dropped after the progress is
            // hidden.
            if (error instanceof String) {
                showToast((String) error);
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
    public void showProgress() {
        // Same single-dialog rule as the other screens: a second call while one is showing does
        // nothing.
        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(this);
            alertDialogs.show();
        }
    }

    @Override
    public void hideProgress() {
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            alertDialogs = null;
        }
    }

    @Override
    public void setFailure(String msg) {
        hideProgress();
        // Failures from the resend path land here and appear over rel_main.
        appUtils.displayMessage(msg, this, rel_main);
    }

    @Override
    public void onNoNetwork(String msg) {
        hideProgress();
        appUtils.displayMessage(msg, this, rel_main);
    }

    @Override
    public void onException(Exception e, String URL) {

    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgot_otp;
    }


}
