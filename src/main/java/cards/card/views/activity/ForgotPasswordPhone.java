/*
 * Screen that starts phone-based password recovery. The user picks a country dial code, enters a
 * number, and both are sent as a forgot-password request. A CountryPicker dialog writes the chosen
 * dial code into input_country. Submit checks that both fields are non-empty before calling the
 * presenter. On success the returned id is kept in user_id and an info dialog appears; its Ok
 * button closes this screen and opens ForgotVerifyOTP with the user id, dial code and phone
 * number. At most one AlertDialogs progress dialog is held at a time.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.AlertDialogs;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.views.customview.CustomEditText;
import cards.card.views.customview.CustomTextView;
import cards.card.views.mvp.intracter.ForgotPasswordIntracterImpl;
import cards.card.views.mvp.presenter.ForgotPasswordPresenterImpl;
import cards.card.views.mvp.view.ForgotPasswordView;

import com.google.gson.Gson;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordPhone extends BaseActivity implements ForgotPasswordView, View.OnClickListener, OnCountryPickerListener {

    private Button btnSubmit;
    private ImageView back_arrow;
    private CustomEditText input_phone;
    private CustomProgressDialog mCustomProgressDialog;
    private RelativeLayout relative_main;
    private ForgotPasswordPresenterImpl presenter;
    /**
     * Built in findViewById with this activity as its listener, so each selection arrives in
     * onSelectCountry.
     */
    private CountryPicker countryPicker;
    private CustomTextView input_country;
    /**
     * Set from the success response's id, and read when the Ok button starts ForgotVerifyOTP.
     */
    String user_id;
    /**
     * Non-null exactly while a progress dialog is showing. showProgress and hideProgress use it as
     * their on/off flag.
     */
    private AlertDialogs alertDialogs;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
        setOnClickListener();
        mCustomProgressDialog = new CustomProgressDialog(this);
        presenter = new ForgotPasswordPresenterImpl(this, new ForgotPasswordIntracterImpl());
        // Tapping the country field opens the picker dialog for choosing a dial code.
        input_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryPicker.showDialog(getSupportFragmentManager());
            }
        });

    }

    private void findViewById() {
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        back_arrow = findViewById(R.id.back_arrow);
        input_phone = findViewById(R.id.input_email);
        relative_main = findViewById(R.id.relative_main);
        input_country = findViewById(R.id.input_country);
        // Built here so it exists before the country field's click listener can call showDialog on
        // it.
        countryPicker = new CountryPicker.Builder().with(this).listener(this).build();
    }


    private void setOnClickListener() {
        btnSubmit.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The checks run in order. A missing number is reported before a missing country,
                // each message anchored to its own field, and the request is sent only when both
                // fields hold text. Comparing with "" means a field holding only spaces still
                // counts as filled.
                if (input_phone.getText().toString().equalsIgnoreCase("")) {
                    appUtils.displayMessage("Please enter your mobile number", getApplicationContext(), input_phone);
                } else if (input_country.getText().toString().equalsIgnoreCase("")) {
                    appUtils.displayMessage("Please select your country", getApplicationContext(), input_country);
                } else {
                    // Sends the number with type "phone" and the dial code as the last argument.
                    presenter.forgotPassword("android", input_phone.getText().toString(), "phone", input_country.getText().toString());
                }
                break;
            case R.id.back_arrow:
                finish();
                break;
        }
    }

    @Override
    public void showProgress() {
        // The null check makes repeated showProgress calls reuse the one dialog instead of
        // stacking new ones.
        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(this);
            alertDialogs.show();
        }
    }

    @Override
    public void hideProgress() {
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            // Reset to null so the next showProgress creates a fresh dialog.
            alertDialogs = null;
        }
    }

    @Override
    public void setSuccess(String msg, JSONObject response) {
        hideProgress();
        mCustomProgressDialog.dismissDialog("");
        // The dialog is shown before user_id is assigned below. Its Ok handler reads user_id only
        // when tapped, so by then the id is already stored.
        successPassword(msg);
        try {
            JSONObject jsonObject = new JSONObject();
            Log.e("RESPOSNE", new Gson().toJson(response));
            // getString throws JSONException if "id" is missing. The catch then logs it and
            // user_id stays null, and that null is passed on as the extra.
            Log.e("RESPONSE2", String.valueOf(response.getString("id")));
            user_id = response.getString("id");

        } catch (JSONException e) {
            Log.e("JSONE", String.valueOf(e));
            e.printStackTrace();
        }
    }

    private void successPassword(String msg) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("Forgot Password")
                .setMessage(msg)
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing here means going back from the OTP screen does not return to
                        // this form.
                        finish();
                        // The dial code and phone are read from the fields at tap time and passed
                        // on, so the OTP screen can resend the code to the same number.
                        startActivity(new Intent(getContext(), ForgotVerifyOTP.class).putExtra("user_id", user_id)
                                .putExtra("code", input_country.getText().toString()).putExtra("phone", input_phone.getText().toString()));

                    }
                })
                .show();

    }


    @Override
    public void setFailure(String msg) {
        hideProgress();
        appUtils.displayMessage(msg, this, relative_main);
    }

    @Override
    public void onNoNetwork(String msg) {
        hideProgress();
        appUtils.displayMessage(msg, this, relative_main);
    }

    @Override
    public void onSelectCountry(Country country) {
        // Only the dial code is stored, not the country name, so that value is what later gets
        // sent.
        input_country.setText(country.getDialCode());
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgot_password_phone;
    }

}
