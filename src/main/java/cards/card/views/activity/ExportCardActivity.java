/*
 * Collects a first name, last name, email and phone number, then sends them as an invitation
 * through ProfilePresenter. The Done button validates the form, shows a progress dialog and calls
 * sendInvitation. The presenter reports back through the ProfileMvp callbacks, and each callback
 * dismisses that dialog. A successful "v3/sendInvitation" response shows the server's message and
 * leaves the screen. The dial code comes from a country picker and is joined to the number with no
 * separator.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.models.Response.InvitationResponse;
import cards.card.modules.Profile.ProfileMvp;
import cards.card.modules.Profile.ProfilePresenter;
import cards.card.views.customview.CustomEditText;
import cards.card.views.customview.CustomTextView;

import com.google.gson.Gson;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;

import org.json.JSONObject;

public class ExportCardActivity extends BaseActivity implements ProfileMvp {
    String from = "";
    @BindView(R.id.fnameET)
    CustomEditText fnameET;
    @BindView(R.id.lnameET)
    CustomEditText lnameET;
    @BindView(R.id.emailET)
    CustomEditText emailET;
    @BindView(R.id.phoneCodeTV)
    CustomTextView phoneCodeTV;
    @BindView(R.id.phoneET)
    CustomEditText phoneET;
    /**
     * Created only when Done passes validation. The callbacks call dialog.isShowing(), so they
     * depend on Done having created it first.
     */
    private ProgressDialog dialog;
    private CountryPicker countryPicker;
    private ProfilePresenter profilePresenter;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ExportCardActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachView registers this activity as the ProfileMvp that receives the presenter's
        // results.
        profilePresenter = new ProfilePresenter(this);
        profilePresenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_export_card;
    }

    /**
     * backIV and backView fall through to the same case, so both simply go back.
     */
    @OnClick({R.id.backView, R.id.doneBTN, R.id.backIV, R.id.phoneCodeTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backIV:
            case R.id.backView:
                onBackPressed();
                break;
            case R.id.doneBTN:
                if (validation()) {
                    dialog = new ProgressDialog(this);
                    dialog.setMessage("Please wait...");
                    dialog.show();
                    // The dial code and number are concatenated: "+91" and "9876543210" become
                    // "+919876543210". When a valid email is given, the phone is never checked, so
                    // the code may be sent alone.
                    profilePresenter.sendInvitation(fnameET.getText().toString().trim(), lnameET.getText().toString().trim(), emailET.getText().toString().trim(), phoneCodeTV.getText().toString().trim() + phoneET.getText().toString().trim());
                }

                break;
            case R.id.phoneCodeTV:
                // Each tap builds a new picker. A selection replaces the text in phoneCodeTV with
                // the country's dial code.
                countryPicker = new CountryPicker.Builder().with(ExportCardActivity.this)
                        .listener(new OnCountryPickerListener() {
                            @Override
                            public void onSelectCountry(Country country) {
                                phoneCodeTV.setText(country.getDialCode());
                            }
                        })
                        .build();
                countryPicker.showDialog(getSupportFragmentManager());
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast. If the email is
     * non-empty, only its format is checked and the phone fields are ignored. If the email is
     * empty, both the code and the number are required. For example, email "", code "+1" and phone
     * "" give error_phone.
     */
    private boolean validation() {
        if (TextUtils.isEmpty(fnameET.getText().toString().trim())) {
            showToast(getString(R.string.error_first_name));
            return false;
        } else if (TextUtils.isEmpty(lnameET.getText().toString().trim())) {
            showToast(getString(R.string.error_last_name));
            return false;
        } else if (TextUtils.isEmpty(emailET.getText().toString().trim()) && TextUtils.isEmpty(phoneCodeTV.getText().toString().trim()) && TextUtils.isEmpty(phoneET.getText().toString().trim())) {
            showToast(getString(R.string.error_email_phone));
            return false;
        } else if (!TextUtils.isEmpty(emailET.getText().toString().trim())) {
            if (!isValidEmail(emailET.getText().toString().trim())) {
                showToast(getString(R.string.error_valid_email));
                return false;
            }
        } else if (TextUtils.isEmpty(phoneCodeTV.getText().toString().trim())) {
            showToast(getString(R.string.error_phone_code));
            return false;
        } else if (TextUtils.isEmpty(phoneET.getText().toString().trim())) {
            showToast(getString(R.string.error_phone));
            return false;
        }
        return true;
    }

    /**
     * The dialog is dismissed first. After that, only JSONObject responses tagged
     * "v3/sendInvitation" are handled, and other responses are ignored.
     */
    @Override
    public <T> void onApiResponse(T response, String TAG) {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        if (response instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) response;
            switch (TAG) {
                case "v3/sendInvitation":
                    // The JSON is turned back into a string so that Gson can map it onto
                    // InvitationResponse.
                    InvitationResponse invitationResponse = new Gson().fromJson(jsonObject.toString(), InvitationResponse.class);
                    showToast(invitationResponse.getMessage());
                    Log.e("RESPONSE", new Gson().toJson(invitationResponse));
                    onBackPressed();
                    break;
            }
        }
    }

    /**
     * Only String errors are shown to the user. Errors of any other type just close the dialog.
     */
    @Override
    public <T> void onApiError(T error, String TAG) {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        if (error instanceof String) {
            showToast((String)error);
        }
    }

    /**
     * Closes the progress dialog without telling the user anything.
     */
    @Override
    public void onException(Exception exception, String TAG)
    {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Uses BaseActivity's own progress indicator, which is separate from the dialog field.
     */
    @Override
    public void showApiDialog() {
        showApiProgress();
    }

    @Override
    public void showHideDialog() {
        hideApiProgress();
    }

    @Override
    public Activity getContext() {
        return this;
    }

}
