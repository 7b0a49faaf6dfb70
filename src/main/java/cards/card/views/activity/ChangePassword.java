/*
 * Change-password screen that sends the three entered passwords, together with the platform, a
 * device id and two stored tokens, to ChangePasswordPresenterImpl, then shows whatever message the
 * presenter reports. The presenter calls back through ChangePasswordView: showProgress and
 * hideProgress toggle a single AlertDialogs, setSuccess shows its message and closes the screen,
 * and the failure, no-network and onInputNotValidate messages leave it open. Cancel and back both
 * just finish.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.AlertDialogs;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.views.mvp.intracter.ChangePasswordIntracterImpl;
import cards.card.views.mvp.presenter.ChangePasswordPresenterImpl;
import cards.card.views.mvp.view.ChangePasswordView;

import org.json.JSONObject;

public class ChangePassword extends BaseActivity implements View.OnClickListener, ChangePasswordView {


    private Button btnCancel, btnSubmit;
    private EditText ed_old_pass, ed_new_pass, ed_con_pass;
    private ImageView back_arrow;
    private LinearLayout main_lin;

    private ChangePasswordPresenterImpl presenter;
    private CustomProgressDialog mCustomProgressDialog;
    private AlertDialogs alertDialogs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
        setOnClickListener();
        mCustomProgressDialog = new CustomProgressDialog(this);
        // The presenter gets this activity as its view and a new interactor for the request.
        presenter = new ChangePasswordPresenterImpl(this, new ChangePasswordIntracterImpl());
    }


    /**
     * Method containing all view definitions
     */
    private void findViewById() {
        ed_old_pass = findViewById(R.id.ed_old_pass);
        ed_new_pass = findViewById(R.id.ed_new_pass);
        ed_con_pass = findViewById(R.id.ed_con_pass);
        btnSubmit = findViewById(R.id.submitBTN);
        btnCancel = findViewById(R.id.cancelBTN);
        back_arrow = findViewById(R.id.back_arrow);
        main_lin = findViewById(R.id.main_lin);

    }

    /**
     * Method containing all button On click
     */
    private void setOnClickListener() {


        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        back_arrow.setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.submitBTN:
                // The fields are passed untrimmed; the tokens come from myPrefrences under the
                // keys "firebase_token" and "access_token".
                presenter.changePassword("android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"),
                        myPrefrences.getPrefrencesString("access_token"), ed_old_pass.getText().toString(), ed_new_pass.getText().toString(), ed_con_pass.getText().toString());
                break;

            case R.id.cancelBTN:
                finish();
                break;
            case R.id.back_arrow:
                finish();
                break;
        }


    }

    /**
     * Returns the ANDROID_ID setting; if reading it throws, the fixed text "COULD NOT GET UDID" is
     * sent in its place.
     */
    public String getUDID() {
        // getting device UDID from android id.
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
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.change_pass;
    }

    @Override
    public void showProgress() {
        // The null check keeps repeated calls from opening a second dialog; hideProgress resets
        // the field so the next call can show one again.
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
    public void setSuccess(String message, JSONObject response) {
        // The message is shown on main_lin and the screen finishes right after.
        appUtils.displayMessage(message, ChangePassword.this, main_lin);
        finish();
    }

    @Override
    public void setFailure(String message) {
        appUtils.displayMessage(message, ChangePassword.this, main_lin);
    }

    @Override
    public void onNoNetwork(String message) {
        appUtils.displayMessage(message, ChangePassword.this, main_lin);
    }

    @Override
    public void onInputNotValidate(String message) {
        appUtils.displayMessage(message, ChangePassword.this, main_lin);
    }
}
