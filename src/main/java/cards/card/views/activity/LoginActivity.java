/*
 * Runs the login screen, with email-or-phone plus password, Facebook and LinkedIn options. Clicks
 * go to LoginPresenterImpl, which replies through the LoginView callbacks
 * (showProgress/hideProgress, setSuccess, onSocialLogin, setFailure, onNoNetwork). Successful
 * logins copy the server's session fields into MyPrefrences, mark the user as logged in, and then
 * route by phone_verified: 1 goes to HomeActivity, 0 goes to VerifyMobileActivtiy. isPhone decides
 * which credential field and country code go with a manual login. onActivityResult must forward
 * Facebook results to the presenter and all other results to the LinkedIn session manager, or the
 * social logins never complete.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.AlertDialogs;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.helper.utils.MyPrefrences;
import cards.card.linkedin_login.LinkedinLoginActivity;
import cards.card.views.customview.EnterMobileDialog;
import cards.card.views.mvp.intracter.LoginIntracterImpl;
import cards.card.views.mvp.presenter.LoginPresenterImpl;
import cards.card.views.mvp.view.LoginView;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.hbb20.CountryCodePicker;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;

import io.reactivex.disposables.CompositeDisposable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView, OnCountryPickerListener {
    private static final String TAG = "LoginActivity";
    private RelativeLayout rel_signup, rel_facebook_login, rel_linkiden_login;
    private Button btnLogin;
    private TextView btnForgotPassword;
    private EditText input_email, input_phone, input_password;
    private MyPrefrences myPrefrences;
    private CustomProgressDialog mCustomProgressDialog;
    /**
     * Created with the activity. None of the methods shown add anything to it.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private LoginPresenterImpl presenter;
    AlertDialogs alertDialogs;
    private LinearLayout signup_with_phone, signup_with_email;
    private TextView sinupWith, text_country;
    private CountryPicker countryPicker;
    /**
     * False means email mode. The sinupWith label toggles it, and changeView swaps the visible
     * inputs to match.
     */
    private boolean isPhone = false;
    /**
     * Supplies the dial code with a leading plus, which is sent only with phone logins.
     */
    @BindView(R.id.ccp)
    CountryCodePicker ccp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before listeners are attached, or setOnClickListener would
        // dereference null fields.
        findViewById();
        setOnClickListener();
        mCustomProgressDialog = new CustomProgressDialog(LoginActivity.this);
        presenter = new LoginPresenterImpl(new LoginIntracterImpl(), this);
        appUtils.printHashKey(LoginActivity.this);
        // Initialised with the application context before any click can read "firebase_token" from
        // it.
        myPrefrences = new MyPrefrences();
        myPrefrences.init(getApplicationContext());
        getBundle();
    }

    /**
     * Reads "from" whenever any extras are present; a "linkedin" value leads to no action. Extras
     * without "from" give null here, and the equalsIgnoreCase call would throw.
     */
    private void getBundle() {
        if (getIntent().getExtras() != null) {
            String from = getIntent().getStringExtra("from");
            if (from.equalsIgnoreCase("linkedin")) {
            }
        }
    }


    private void setOnClickListener() {
        rel_signup.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnForgotPassword.setOnClickListener(this);
        rel_facebook_login.setOnClickListener(this);
        rel_linkiden_login.setOnClickListener(this);
        sinupWith.setOnClickListener(this);
        text_country.setOnClickListener(this);
    }

    /**
     * Besides binding views, this clears any LinkedIn session and logs out of Facebook each time
     * the screen is created, so every social login starts without a previous account.
     */
    private void findViewById() {
        rel_signup = findViewById(R.id.rel_signup);
        rel_facebook_login = findViewById(R.id.rel_facebook_login);
        rel_linkiden_login = findViewById(R.id.rel_linkiden_login);
        btnLogin = findViewById(R.id.btnLogin);
        btnForgotPassword = findViewById(R.id.btnForgotPassword);
        input_email = findViewById(R.id.input_email);
        input_phone = findViewById(R.id.input_phone);
        input_password = findViewById(R.id.input_password);
        signup_with_phone = findViewById(R.id.signup_with_phone);
        signup_with_email = findViewById(R.id.signup_with_email);
        sinupWith = findViewById(R.id.sinupWith);
        text_country = findViewById(R.id.text_country);
        // The picker reports the chosen country back to onSelectCountry.
        countryPicker = new CountryPicker.Builder().with(this)
                .listener(this)
                .build();
        LISessionManager.getInstance(this).clearSession();
        LoginManager.getInstance().logOut();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_signup:
                appUtils.startActivity(LoginActivity.this, new Intent(LoginActivity.this, SignupWithEmailActivity.class), false, 0, false, -1);
                break;
            case R.id.btnLogin:
                // Phone mode sends the phone field with the picker's dial code. Email mode sends
                // the email field with an empty code. Both send the device id, the stored Firebase
                // token and the login type "manual".
                if (isPhone)
                    presenter.mannualLogin("android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"), input_phone.getText().toString(), input_password.getText().toString(), "manual", isPhone, ccp.getSelectedCountryCodeWithPlus());
                else
                    presenter.mannualLogin("android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"), input_email.getText().toString(), input_password.getText().toString(), "manual", isPhone, "");
                break;
            case R.id.btnForgotPassword:
                // The recovery screen follows the current mode and is told which mode launched it
                // through the "from" extra.
                if (isPhone)
                    appUtils.startActivity(this, new Intent(this, ForgotPasswordPhone.class).putExtra("from", "login_phone"), false, 0, false, -1);
                else
                    appUtils.startActivity(this, new Intent(this, ForgotPassword.class).putExtra("from", "login_email"), false, 0, false, -1);
                break;
            case R.id.rel_facebook_login:
                presenter.loginFacebook();
                presenter.loginFacebook();
                break;

            case R.id.rel_linkiden_login:
                // This screen is closed first, so backing out of the LinkedIn screen does not
                // return here.
                finish();
                appUtils.startActivity(this, new Intent(this, LinkedinLoginActivity.class).putExtra("from", "login"), false, 0, false, -1);
                break;

            case R.id.sinupWith:
                isPhone = !isPhone;
                changeView(isPhone);
                break;

            case R.id.text_country:
                countryPicker.showDialog(getSupportFragmentManager());
                break;
        }
    }

    /**
     * The label always offers the mode that is not showing. For example, in phone mode it reads
     * "Sign In with Email".
     */
    private void changeView(boolean phone) {
        if (phone) {
            signup_with_email.setVisibility(View.GONE);
            signup_with_phone.setVisibility(View.VISIBLE);
            sinupWith.setText("Sign In with Email");
        } else {
            signup_with_phone.setVisibility(View.GONE);
            signup_with_email.setVisibility(View.VISIBLE);
            sinupWith.setText("Sign In with Phone");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the Facebook login request code goes to the presenter, and a NullPointerException
        // raised there is swallowed. Every other request code is passed to the LinkedIn SDK.
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            try {
                presenter.onActivityResult(requestCode, resultCode, data);
            } catch (NullPointerException e) {

            }

        } else {
            LISessionManager.getInstance(getApplicationContext())
                    .onActivityResult(this, requestCode, resultCode, data);
        }
    }


    /**
     * When no valid LinkedIn session exists, one is requested with buildScope's permissions and
     * the profile is fetched after authentication succeeds. An existing valid session fetches the
     * profile straight away.
     */
    public void signInWithLinkedIn(View view) {
        if (!LISessionManager.getInstance(this).getSession().isValid()) {
            LISessionManager.getInstance(getApplicationContext()).init(this, buildScope(), new AuthListener() {

                @Override
                public void onAuthSuccess() {
                    Toast.makeText(LoginActivity.this, "Successfully authenticated with LinkedIn.", Toast.LENGTH_SHORT).show();
                    fetchBasicProfileData();
                }

                @Override
                public void onAuthError(LIAuthError error) {
                    Log.e(TAG, "Auth Error :" + error.toString());
                    Toast.makeText(LoginActivity.this, "Failed to authenticate with LinkedIn. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }, true);
        } else {
            Toast.makeText(this, "You are already authenticated.", Toast.LENGTH_SHORT).show();
            fetchBasicProfileData();
        }
    }

    /**
     * Requests basic profile, email address and share permissions.
     */
    private static Scope buildScope() {
        return Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS, Scope.W_SHARE);
    }

    /**
     * Requests the id, names, headline, profile URL, pictures and email from LinkedIn's v1 people
     * endpoint. On success the result goes to updateUI, and on failure only a toast is shown.
     */
    private void fetchBasicProfileData() {
        String url = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,headline,public-profile-url,picture-url,email-address,picture-urls::(original))";

        APIHelper apiHelper = APIHelper.getInstance(getApplicationContext());
        apiHelper.getRequest(this, url, new ApiListener() {
            @Override
            public void onApiSuccess(ApiResponse result) {
                Log.d(TAG, "API Res : " + result.getResponseDataAsString() + "\n" + result.getResponseDataAsJson().toString());
                updateUI(result);
            }

            @Override
            public void onApiError(LIApiError error) {
                Log.e(TAG, "Fetch profile Error   :" + error.getLocalizedMessage());
                Toast.makeText(LoginActivity.this, "Failed to fetch basic profile data. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Joins the first and last names with a space, so "Ana" and "Lee" become "Ana Lee", then logs
     * in with login type "linkedin". A missing key throws JSONException, which is printed, and no
     * login call is made.
     */
    private void updateUI(ApiResponse result) {
        if (result != null) {
            try {
                JSONObject res = result.getResponseDataAsJson();
                presenter.linkedInLogin(res.getString("firstName") + " " + res.getString("lastName"), res.getString("emailAddress"), res.getString("id"), "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"), "linkedin");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Settings.Secure ANDROID_ID, or a fixed placeholder text if reading it throws.
     */
    public String getUDID() {
        String udid;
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
        // The null check keeps repeated calls from stacking dialogs.
        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(LoginActivity.this);
            alertDialogs.show();
        }
    }


    @Override
    public void hideProgress() {
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            // Clearing the reference lets the next showProgress create a fresh dialog.
            alertDialogs = null;
        }
    }

    /**
     * Each getString and getInt throws JSONException when its key is missing. That jumps to the
     * final catch before the logged-in flag is set or any navigation happens, so all these keys
     * except ukey are required.
     */
    @Override
    public void setSuccess(String msg, JSONObject jsonObject) {
        try {
            myPrefrences.setPrefrencesString("access_token", jsonObject.getString("access_token"));
            myPrefrences.setPrefrencesString("user_id", jsonObject.getString("user_id"));
            myPrefrences.setPrefrencesString("business_profile_url", jsonObject.getString("business_profile_url"));
            myPrefrences.setPrefrencesString("social_profile_url", jsonObject.getString("social_profile_url"));
            myPrefrences.setPrefrencesString("mobile", jsonObject.getString("mobile"));
            myPrefrences.setPrefrencesString("email", jsonObject.getString("email"));
            myPrefrences.setPrefrencesInt("phone_verified", jsonObject.getInt("phone_verified"));
            myPrefrences.setPrefrencesInt("business_card", jsonObject.getInt("business_profile"));
            myPrefrences.setPrefrencesInt("social_card", jsonObject.getInt("social_profile"));
            myPrefrences.setPrefrencesString("card_image", jsonObject.getString("image"));
            myPrefrences.setPrefrencesString("text_color", jsonObject.getString("text_color"));
            myPrefrences.setPrefrencesString("view_color_1", jsonObject.getString("view_color_1"));
            myPrefrences.setPrefrencesString("view_color_2", jsonObject.getString("view_color_2"));
            myPrefrences.setPrefrencesString("view_color_3", jsonObject.getString("view_color_3"));
            myPrefrences.setPrefrencesString("view_color_4", jsonObject.getString("view_color_4"));
            if (jsonObject.has("ukey"))
                myPrefrences.setPrefrencesString("custom_url", jsonObject.getString("ukey"));
            try {
                // Has its own try, so bad chat ids never block the login. If quickblox_id parses
                // but parent_id is missing, only quick_blox_id is saved.
                if (jsonObject.has("quickblox_id")) {
                    int quickbloxId = jsonObject.getInt("quickblox_id");
                    myPrefrences.setPrefrencesInt("quick_blox_id", quickbloxId);
                    int parent_id = jsonObject.getInt("parent_id");
                    myPrefrences.setPrefrencesInt("parent_id", parent_id);
                    Log.e("Parent_id", String.valueOf(parent_id));
                }
            } catch (Exception e) {
                Log.e("JSONLOGINEXCEPTION", String.valueOf(e));
            }
            myPrefrences.setIsLoggedIn(true);
            // Both profile branches below open HomeActivity. Any phone_verified value other than 0
            // or 1 leaves the user marked as logged in but still on this screen.
            if (jsonObject.getInt("phone_verified") == 1) {
                appUtils.displayMessage(msg, this, rel_signup);
                if (jsonObject.getInt("business_profile") == 1 || jsonObject.getInt("social_profile") == 1) {
                    appUtils.startActivity(this, new Intent(this, HomeActivity.class), true, 0, false, -1);
                } else {
                    appUtils.startActivity(this, new Intent(this, HomeActivity.class), true, 0, false, -1);
                }
            } else if (jsonObject.getInt("phone_verified") == 0) {
                // The unverified user is sent on with the phone, token and email just saved.
                Intent intent = new Intent(this, VerifyMobileActivtiy.class);
                intent.putExtra("phone", myPrefrences.getPrefrencesString("mobile"));
                intent.putExtra("token", myPrefrences.getPrefrencesString("access_token"));
                intent.putExtra("email", myPrefrences.getPrefrencesString("email"));
                appUtils.startActivity(this, intent, true, 0, false, -1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucessLinkedLogin(String msg, JSONObject jsonObject) {


    }

    @Override
    public void onSocialLogin(String msg, JSONObject jsonObject) {
        try {
            // A mobile that is empty or the literal text "null" counts as missing. The user must
            // then enter one in a non-cancelable dialog that receives the access token.
            if (jsonObject.getString("mobile").isEmpty() || jsonObject.getString("mobile").equalsIgnoreCase("") || jsonObject.getString("mobile").equalsIgnoreCase("null")) {
                EnterMobileDialog dialog = new EnterMobileDialog(LoginActivity.this, this, jsonObject.getString("access_token"), getSupportFragmentManager());
                dialog.setCancelable(false);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Dismissing the dialog without completing a login wipes all preferences
                        // and both social sessions, so no partial account data remains.
                        if (!myPrefrences.getIsLoggedIn()) {
                            myPrefrences.clearAll();
                            LISessionManager.getInstance(LoginActivity.this).clearSession();
                            LoginManager.getInstance().logOut();
                        }

                    }
                });
            } else if (!jsonObject.getString("mobile").isEmpty() || !jsonObject.getString("mobile").equalsIgnoreCase("") || !jsonObject.getString("mobile").equalsIgnoreCase("null")) {
                myPrefrences.setPrefrencesString("access_token", jsonObject.getString("access_token"));
                if (jsonObject.has("user_id"))
                    myPrefrences.setPrefrencesString("user_id", jsonObject.getString("user_id"));
                // Both profile URL preferences take the value of "profile_url", and each is
                // written only when its own key and "profile_url" are both present.
                if (jsonObject.has("business_profile_url") && jsonObject.has("profile_url"))
                    myPrefrences.setPrefrencesString("business_profile_url", jsonObject.getString("profile_url"));
                if (jsonObject.has("social_profile_url") && jsonObject.has("profile_url"))
                    myPrefrences.setPrefrencesString("social_profile_url", jsonObject.getString("profile_url"));
                myPrefrences.setPrefrencesString("mobile", jsonObject.getString("mobile"));
                myPrefrences.setPrefrencesString("email", jsonObject.getString("email"));
                myPrefrences.setPrefrencesInt("phone_verified", jsonObject.getInt("phone_verified"));
                if (jsonObject.has("business_profile"))
                    myPrefrences.setPrefrencesInt("business_card", jsonObject.getInt("business_profile"));
                if (jsonObject.has("social_profile"))
                    myPrefrences.setPrefrencesInt("social_card", jsonObject.getInt("social_profile"));
                // optInt stores 0 when the id is absent or not numeric, instead of throwing.
                myPrefrences.setPrefrencesInt("quick_blox_id", jsonObject.optInt("quickblox_id"));
                myPrefrences.setPrefrencesInt("parent_id", jsonObject.optInt("parent_id"));

                myPrefrences.setIsLoggedIn(true);
                // A verified user is routed only when business_profile or social_profile is
                // present; both inner branches open HomeActivity. Without either key the user
                // stays here, already marked as logged in.
                if (jsonObject.getInt("phone_verified") == 1) {
                    appUtils.displayMessage(msg, this, rel_signup);
                    if (jsonObject.has("business_profile") || jsonObject.has("social_profile")) {
                        if (jsonObject.optInt("business_profile") == 1 || jsonObject.optInt("social_profile") == 1) {
                            appUtils.startActivity(this, new Intent(this, HomeActivity.class), true, 0, false, -1);
                        } else {
                            appUtils.startActivity(this, new Intent(this, HomeActivity.class), true, 0, false, -1);
                        }
                    }
                } else if (jsonObject.getInt("phone_verified") == 0) {
                    // Unlike setSuccess, only the phone and an empty password are passed on, with
                    // no token or email.
                    Intent intent = new Intent(this, VerifyMobileActivtiy.class);
                    intent.putExtra("phone", myPrefrences.getPrefrencesString("mobile"));
                    intent.putExtra("password", "");
                    appUtils.startActivity(this, intent, true, 0, false, -1);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFailure(String errorMsg) {
        // Messages are anchored to the rel_signup view.
        appUtils.displayMessage(errorMsg, this, rel_signup);
    }

    @Override
    public void onSucessFacebookLogin(String msg, JSONObject jsonObject) {
    }

    @Override
    public void onNoNetwork(String msg) {
        appUtils.displayMessage(msg, this, rel_signup);
    }

    /**
     * Only updates the label; the phone login sends the dial code from ccp.
     */
    @Override
    public void onSelectCountry(Country country) {
        text_country.setText(country.getDialCode());

    }
}
