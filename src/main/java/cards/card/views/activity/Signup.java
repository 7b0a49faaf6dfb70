/*
 * Collects the fields of a phone sign-up form and passes them to a presenter along with the
 * device's ID and the stored Firebase token. The presenter reports back through the SignupView
 * methods. On success it opens mobile verification with the phone and password; on failure or no
 * network it shows a message next to the Next button. A country picker fills the country field
 * with the chosen dial code, and a link leads to email sign-up.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.views.mvp.intracter.SignupIntracterImpl;
import cards.card.views.mvp.presenter.SignupPresenterImpl;
import cards.card.views.mvp.view.SignupView;

import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;

import org.json.JSONObject;

public class Signup extends BaseActivity implements View.OnClickListener, SignupView, OnCountryPickerListener {

    private CustomProgressDialog mCustomProgressDialog;
    private Button btnNext;
    /**
     * Read as raw text when Next is pressed; nothing is checked on this screen.
     */
    private EditText input_email, input_confirmPassword, input_phone, input_password;
    private TextView signup_with_email, input_country;
    private SignupPresenterImpl presenter;
    private CountryPicker countryPicker;

    /**
     * The views must be looked up before the listeners are set, and both steps rely on the layout
     * from getLayoutId already being in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
        setOnClickListener();
        mCustomProgressDialog = new CustomProgressDialog(this);
        presenter = new SignupPresenterImpl(this, new SignupIntracterImpl());
    }


    /**
     * The country field opens the picker dialog through the support fragment manager; the choice
     * comes back to onSelectCountry.
     */
    private void setOnClickListener() {
        btnNext.setOnClickListener(this);
        signup_with_email.setOnClickListener(this);
        input_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryPicker.showDialog(getSupportFragmentManager());
            }
        });
    }

    /**
     * A no-argument overload of the framework method, so the calls inside resolve to
     * Activity.findViewById(int).
     */
    private void findViewById() {
        btnNext             = (Button) findViewById(R.id.btnNext);
        signup_with_email   = (TextView) findViewById(R.id.signup_with_email);
        input_email         = (EditText) findViewById(R.id.input_email);
        input_confirmPassword = (EditText) findViewById(R.id.input_confirmpassword);
        input_phone         = (EditText) findViewById(R.id.input_phone);
        input_password      = (EditText) findViewById(R.id.input_password);
        input_country       = (TextView) findViewById(R.id.input_country);
        // This activity is the listener, so onSelectCountry receives the choice.
        countryPicker       = new CountryPicker.Builder()
                .with(this)
                .listener(this)
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // Arguments go in this order: platform, device ID, stored Firebase token, email,
                // phone, country dial code, password and confirmation.
                presenter.signUp("android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"), input_email.getText().toString(), input_phone.getText().toString(), input_country.getText().toString(), input_password.getText().toString(), input_confirmPassword.getText().toString());
                break;
            case R.id.signup_with_email:
                // Opens email sign-up while keeping this screen in the back stack.
                appUtils.startActivity(this, new Intent(this, SignupWithEmailActivity.class), false, 0, false, -1);
                break;
        }
    }

    /**
     * Returns the secure ANDROID_ID. If the lookup throws, a fixed placeholder string is sent in
     * its place.
     */
    public String getUDID() {
        String udid = "";
        try {
            udid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            udid = "COULD NOT GET UDID";
        }
        return udid;
    }


    @Override
    public void showProgress() {
        showApiProgress();
    }

    @Override
    public void hideProgress() {
        hideApiProgress();
    }

    @Override
    public void setSuccess(String message, JSONObject response, String phone, String password) {
        appUtils.displayMessage(message, this, btnNext);
        Intent intent = new Intent(this, VerifyMobileActivtiy.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        // The true flag, unlike the email-link call, appears to replace this screen.
        appUtils.startActivity(this, intent, true, 0, false, -1);
    }

    @Override
    public void setFailure(String message) {
        appUtils.displayMessage(message, this, btnNext);
    }

    @Override
    public void onNoNetwork(String message) {
        appUtils.displayMessage(message, this, btnNext);
    }

    @Override
    public void onSelectCountry(Country country) {
        input_country.setText(country.getDialCode());
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signup;
    }
}
