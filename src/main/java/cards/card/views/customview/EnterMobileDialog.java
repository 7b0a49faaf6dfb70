/*
 * Dialog that collects a country dial code and a phone number, checks them, and posts them with
 * device details to the backend's sendotp endpoint. The dial code comes from a country picker
 * shown through the supplied FragmentManager, whose callback writes it into the country field;
 * submitting joins that field with the typed number. On success the returned account fields are
 * saved to preferences and the user is sent to the home screen or to mobile verification,
 * depending on phone_verified. The network callbacks and the view-interface methods share the
 * progress bar and report through the Util message helper.
 */
package cards.card.views.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cards.card.R;
import cards.card.app.MyApplication;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.Util;
import cards.card.helper.utils.VolleyListner;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.VerifyMobileActivtiy;
import cards.card.views.mvp.view.EnterMobileView;

import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both buttons and as the country picker's listener;
 * onSelectCountry is the only place the dial code enters the form.
 */
public class EnterMobileDialog extends Dialog implements
        android.view.View.OnClickListener, EnterMobileView, OnCountryPickerListener{

    public Activity activity;
    public Dialog dialog;
    public Context context;
    public MyPrefrences myPrefrences;
    public Util appUtils;

    private EditText input_phone;
    private TextView input_country;
    private Button btnSubmit,btnCancel;
    private ProgressBar progress;
    private String phone = "";
    private CountryPicker countryPicker;

    /**
     * Holds validation messages for the current submit; cleared before each check so only the
     * latest failure is shown.
     */
    ArrayList<String> validationToast = new ArrayList<>();
    private String accessToken;

    private FragmentManager supportFragmentManager;


    /**
     * activity is later used to open the home screen and context to open verification; accessToken
     * is sent unchanged as the Authorization header. Preferences are initialised here so the
     * response handler can write to them.
     */
    public EnterMobileDialog(Context context, Activity activity, String accessToken,FragmentManager supportFragmentManager) {
        super(context);
        this.activity = activity;
        this.context=context;
        this.accessToken = accessToken;
        this.supportFragmentManager = supportFragmentManager;
        myPrefrences=new MyPrefrences();
        myPrefrences.init(context);
        appUtils=new Util();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enter_mobile_dialog);
        btnCancel = (Button) findViewById(R.id.cancel);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        input_country = (TextView) findViewById(R.id.input_country);
        input_phone = (EditText) findViewById(R.id.input_phone);
        progress = (ProgressBar) findViewById(R.id.progress);

        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Built after setContentView so the views exist; the picker is shown only when the country
        // field is tapped.
        countryPicker = new CountryPicker.Builder().with(context).listener(this).build();

        input_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                countryPicker.showDialog(supportFragmentManager);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.btnSubmit:
                validationToast.clear();
                // Country text and phone are joined with no separator, so a country field showing
                // +44 and phone 7700900123 are sent as +447700900123. The Invalid Input text is
                // used only if validation failed without adding a message.
                if(validate(input_country.getText().toString(),
                        input_phone.getText().toString()))
                    submitMobileNumber(accessToken,input_country.getText().toString()+input_phone.getText().toString());
                else
                    appUtils.displayMessage(validationToast.size()>0?validationToast.get(0):"Invalid Input",context,btnCancel);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the phone before the country, so when both are empty the phone message wins; any
     * non-empty phone with a non-empty country passes, with no check of digits or length.
     */
    private boolean validate(String country, String phone1) {
        validationToast.clear();
        if (phone1.length() == 0) {
            validationToast.add("Please enter Phone");
            return false;
        }
        else if (phone1.length() > 0 && country.length() == 0) {
            validationToast.add("Please select Country code!");
            return false;
        }
        return true;
    }

    private void submitMobileNumber(String authorization, String mobile) {
        // The progress bar is shown before the network check, and both branches end by hiding it.
        progress.setVisibility(View.VISIBLE);
        if(MyApplication.getInstance().haveNetworkConnection())
        {
            JSONObject js=new JSONObject();
            try {
                // The body carries a fixed device type and token, the device ID from getUDID and
                // the joined number.
                js.put("device_type","android");
                js.put("device_token","abcd");
                js.put("device_id",getUDID());
                js.put("mobile",mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String,String> headers=new HashMap<>();
            headers.put("X-Requested-With","XMLHttpRequest");
            headers.put("Authorization",authorization);

            // The success handler below runs on a response, and the error handler receives the
            // failure message.
            MyApplication.getInstance().postRequestWithObjects("https://www.backend.example/api/sendotp"
                    , headers,js, new VolleyListner<String>() {
                        @Override
                        public void notifySuccess(JSONObject response) {
                            progress.setVisibility(View.GONE);
                            try {
                                // A missing key other than user_id throws JSONException and lands
                                // in the catch with the generic message; preferences written
                                // before that key stay written.
                                JSONObject dd=response.getJSONObject("data");
                                myPrefrences.setPrefrencesString("access_token",dd.getString("access_token"));
                                if(dd.has("user_id"))
                                    myPrefrences.setPrefrencesString("user_id",dd.getString("user_id"));
                                myPrefrences.setPrefrencesString("mobile",dd.getString("mobile"));
                                myPrefrences.setPrefrencesString("email",dd.getString("email"));
                                myPrefrences.setPrefrencesInt("phone_verified",dd.getInt("phone_verified"));
                                myPrefrences.setPrefrencesInt("business_card",dd.getInt("business_profile"));
                                myPrefrences.setPrefrencesInt("social_card",dd.getInt("social_profile"));
                                // The user is marked logged in before the phone_verified branch,
                                // so the flag holds even while verification is pending.
                                myPrefrences.setIsLoggedIn(true);
                                // Only 1 and 0 are handled; any other phone_verified value stores
                                // the data but launches nothing and leaves the dialog open.
                                if(dd.getInt("phone_verified")==1)
                                {
                                    appUtils.startActivity(activity,new Intent(activity,HomeActivity.class),true,0,false,-1);
                                    dismiss();
                                }
                                else if(dd.getInt("phone_verified")==0)
                                {
                                    // The verification screen gets the mobile just stored in
                                    // preferences and an empty password extra.
                                    Intent ii=new Intent(context,VerifyMobileActivtiy.class);
                                    ii.putExtra("phone",myPrefrences.getPrefrencesString("mobile"));
                                    ii.putExtra("password","");
                                    appUtils.startActivity(context,ii,true,0,false,-1);
                                    dismiss();
                                }
                            }
                            catch (JSONException e)
                            {
                                progress.setVisibility(View.GONE);
                                appUtils.displayMessage(context.getResources().getString(R.string.something),context,btnCancel);
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void notifyError(String errormessage) {
                            progress.setVisibility(View.GONE);
                            appUtils.displayMessage(errormessage,context,btnCancel);
                        } });
        }
        else {
            progress.setVisibility(View.GONE);
            appUtils.displayMessage("No Internet Connection!",context,btnCancel);
        }
    }

    /**
     * Returns the platform ANDROID_ID; if the lookup throws, the fixed fallback string is sent as
     * device_id instead.
     */
    public String getUDID() {
        String myAndroidDeviceId = "";
        try {
            myAndroidDeviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            myAndroidDeviceId = "COULD NOT GET UDID";
            e.printStackTrace();
        }
        return myAndroidDeviceId;
    }

    /**
     * The view-interface methods below only hide or show the progress bar and display the given
     * message; none of them changes navigation or preferences.
     */
    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void setSuccess(String successmessage, JSONObject response) {
        progress.setVisibility(View.GONE);
        appUtils.displayMessage(successmessage,context,btnCancel);
    }

    @Override
    public void setFailure(String errormessage) {
        progress.setVisibility(View.GONE);
        appUtils.displayMessage(errormessage,context,btnCancel);
    }

    @Override
    public void onNoNetwork(String message) {
        progress.setVisibility(View.GONE);
        appUtils.displayMessage(message,context,btnCancel);
    }

    /**
     * Stores only the dial code in the country field, which validate then requires to be
     * non-empty.
     */
    @Override
    public void onSelectCountry(Country country) {
        input_country.setText(country.getDialCode());
    }
}
