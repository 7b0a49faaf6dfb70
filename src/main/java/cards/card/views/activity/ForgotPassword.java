/*
 * Screen that takes an email address and submits a forgot-password request for it. onCreate looks
 * up the views and wires the submit and back buttons to this activity. It then builds a
 * ForgotPasswordPresenterImpl, which reports back through the ForgotPasswordView methods here. On
 * success the email field is cleared and an info dialog appears, and its Ok button closes the
 * screen. On failure or with no network, progress is hidden and the message is shown over the main
 * layout.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.views.mvp.intracter.ForgotPasswordIntracterImpl;
import cards.card.views.mvp.presenter.ForgotPasswordPresenterImpl;
import cards.card.views.mvp.view.ForgotPasswordView;

import org.json.JSONObject;

public class ForgotPassword extends BaseActivity implements View.OnClickListener, ForgotPasswordView {

    private Button btnSubmit;
    private ImageView back_arrow;
    private EditText input_email;
    private CustomProgressDialog mCustomProgressDialog;
    private RelativeLayout relative_main;
    /**
     * Created in onCreate with this activity as its view. Every submit goes through it.
     */
    private ForgotPasswordPresenterImpl presenter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setOnClickListener, which dereferences the buttons assigned here.
        findViewById();
        setOnClickListener();
        mCustomProgressDialog = new CustomProgressDialog(this);
        presenter = new ForgotPasswordPresenterImpl(this, new ForgotPasswordIntracterImpl());
        getBundleNow();
    }


    private void getBundleNow() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String from = bundle.getString("from");
        }
    }

    private void setOnClickListener() {
        btnSubmit.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
    }

    private void findViewById() {
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        back_arrow = findViewById(R.id.back_arrow);
        input_email = findViewById(R.id.input_email);
        relative_main = findViewById(R.id.relative_main);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Sends the email text as entered, with type "email". The trailing empty string
                // fills the slot that the phone flow uses for the dial code.
                presenter.forgotPassword("android", input_email.getText().toString(), "email","");
                break;
            case R.id.back_arrow:
                finish();
                break;
        }
    }

    /**
     * Progress display is handed to the BaseActivity helpers rather than to mCustomProgressDialog.
     */
    @Override
    public void showProgress() {
        showApiProgress();
    }

    @Override
    public void hideProgress() {
        hideApiProgress();
    }

    @Override
    public void setSuccess(String msg, JSONObject jsonObject) {
        // The field is cleared before the dialog appears, so it is already empty behind the
        // message.
        input_email.setText("");
        successPassword(msg);
    }

    private void successPassword(String msg) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("Forgot Password")
                .setMessage(msg)
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The screen closes only after the user acknowledges the message.
                        finish();
                        appUtils.anim(1, ForgotPassword.this);
                    }
                })
                .show();

    }


    @Override
    public void setFailure(String msg) {
        // Progress is hidden first, so the message over relative_main is not covered by the
        // progress display.
        hideProgress();
        appUtils.displayMessage(msg, this, relative_main);
    }

    @Override
    public void onNoNetwork(String msg) {
        hideProgress();
        appUtils.displayMessage(msg, this, relative_main);
    }

    @Override
    public Activity getContext() {
        // Exposes this activity as the view's Activity.
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgot_password;
    }
}
