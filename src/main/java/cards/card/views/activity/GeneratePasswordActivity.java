/*
 * Final step of phone password recovery. The user types a new password twice, and it is sent for
 * user_id, the id passed on from the OTP screen. Submit runs validation and then
 * RegisterPresenter.create_Password. The result comes back through onApiResponse under the
 * create-new-password URL, and a status_code of 200 closes the screen and opens LoginActivity.
 * Errors and exceptions hide the progress dialog and show a toast. Failure and no-network messages
 * appear over main_lin.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.AlertDialogs;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.models.Response.SendOtpResponse;
import cards.card.modules.Register.RegisterMvp;
import cards.card.modules.Register.RegisterPresenter;
import cards.card.views.mvp.presenter.ChangePasswordPresenterImpl;
import cards.card.views.mvp.view.ChangePasswordView;

import com.google.gson.Gson;

import org.json.JSONObject;

public class GeneratePasswordActivity extends BaseActivity implements View.OnClickListener, ChangePasswordView, RegisterMvp {
    private Button btnSubmit, btnCancel;
    private EditText ed_old_pass, ed_new_pass, ed_con_pass;
    private ImageView back_arrow;
    /**
     * Taken from the intent extra; it is null if the launcher did not supply one.
     */
    String user_id;
    private ChangePasswordPresenterImpl presenter;
    private CustomProgressDialog mCustomProgressDialog;
    private LinearLayout main_lin;
    private Intent intent;
    private AlertDialogs alertDialogs;
    RegisterPresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_password);
        findViewById();
        setOnClickListener();
        mCustomProgressDialog = new CustomProgressDialog(this);


        registerPresenter = new RegisterPresenter(this);
        // attachView registers this activity so the presenter's RegisterMvp callbacks reach it.
        registerPresenter.attachView(this);

    }


    private void findViewById() {
        // The extra is read along with the views, so user_id is ready before any click.
        intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        ed_new_pass = findViewById(R.id.ed_new_pass);
        ed_con_pass = findViewById(R.id.ed_con_pass);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        back_arrow = findViewById(R.id.back_arrow);
        main_lin = findViewById(R.id.main_lin);
    }


    private void setOnClickListener() {
        btnSubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (validation()) {
                    // Sends the confirmation field. validation has already made it equal to the
                    // new password.
                    registerPresenter.create_Password(user_id, ed_con_pass.getText().toString());
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, with a toast: empty new password,
     * then empty confirmation, then a mismatch. For example "abc1" and "abc1 " fail the last
     * check, because equals compares exactly, spaces included.
     */
    private boolean validation() {
        // TextUtils.isEmpty is true only for length zero, so a password of spaces passes this
        // check.
        if (TextUtils.isEmpty(ed_new_pass.getText().toString())) {
            Toast.makeText(this, "Please enter new passowrd", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(ed_con_pass.getText().toString())) {
            Toast.makeText(this, "Please enter confirm password", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!ed_new_pass.getText().toString().equals(ed_con_pass.getText().toString())) {
            Toast.makeText(this, "Confirm password not match", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void showProgress() {
        // At most one progress dialog at a time: a second call while one is showing does nothing.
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
    public void setSuccess(String msg, JSONObject jsonObject) {
    }

    @Override
    public void setFailure(String msg) {
        hideProgress();
        appUtils.displayMessage(msg, this, main_lin);
    }

    @Override
    public void onNoNetwork(String msg) {
        hideProgress();
        appUtils.displayMessage(msg, this, main_lin);
    }

    @Override
    public <T> void onApiResponse(T response, String URL) {
        hideProgress();
        // The URL is mapped to an index first, so any other URL leaves -1 and is ignored.
        int i = -1;
        switch (URL) {
            case "v3/create-new-password":
                i = 0;
                break;
        }
        switch (i) {
            case 0:
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    Log.e("Test", jsonObject.toString());
                    // Parsed into SendOtpResponse only for its message and status code.
                    SendOtpResponse sendOtpResponse = new Gson().fromJson(jsonObject.toString(), SendOtpResponse.class);
                    showToast(sendOtpResponse.getMessage());
                    hideProgress();
                    // Only 200 leads to login. With any other code the user stays to try again
                    // after seeing the server's message.
                    if (sendOtpResponse.getStatus_code() == 200) {
                        // Finishing first means going back from login does not return to this
                        // form.
                        finish();
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    }
                }
                break;
        }
    }

    @Override
    public <T> void onApiError(T error, String URL) {
        // Only String errors are shown; other error types are dropped after the progress is
        // hidden.
        hideProgress();
        try {
            if (error instanceof String) {
                showToast((String) error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onException(Exception e, String URL) {
        // Request exceptions show a generic toast rather than the exception text, after the stack
        // trace is printed.
        hideProgress();
        e.printStackTrace();
        showToast("Something went wrong, please try again");
    }

    @Override
    public void showApiDialog() {
        // The presenter's dialog hooks map onto the same single progress slot.
        showProgress();
    }

    @Override
    public void showHideDialog() {
        hideProgress();
    }

    @Override
    public void onInputNotValidate(String msg) {

    }


    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_generate_password;
    }


}
