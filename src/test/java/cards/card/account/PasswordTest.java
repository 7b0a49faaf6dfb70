/*
 * Exercises the forgotten-password paths by e-mail and by phone, and the password change from
 * Home, each against a fresh stub server holding one account made in setUp. The helper logsIn
 * shows which password currently works by driving the real login screen. The helper confirmInfo
 * answers the info dialog that the forgot screens show after a request succeeds. Tests of the
 * checks expect a message from each refusal and end by proving that the original password still
 * logs in.
 */
package cards.card.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.ChangePassword;
import cards.card.views.activity.ForgotPassword;
import cards.card.views.activity.ForgotPasswordPhone;
import cards.card.views.activity.ForgotVerifyOTP;
import cards.card.views.activity.GeneratePasswordActivity;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password by e-mail and by phone, change password from Home's drawer. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Replaced in setUp and stopped in tearDown, once per test.
     */
    private StubServer server;
    /**
     * The registered account's id, passed as the user_id extra to screens that tests launch
     * directly.
     */
    private String annId;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
        annId = AppDriver.newAccount(server, "Ann", "ann@mail.example", "+447700900123", "secret1")
                .optJSONObject("data").optString("user_id");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Launches a fresh login screen, submits the pair and waits for either a started screen or the
     * wrong-password message. It returns true only when a screen was started. The peek leaves the
     * intent in place.
     */
    private static boolean logsIn(String email, String password) {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        Ui.type(login, R.id.input_email, email);
        Ui.type(login, R.id.input_password, password);
        Ui.tap(login, R.id.btnLogin);
        AppDriver.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                || Ui.shown(login.getWindow().getDecorView()).contains("Wrong password."));
        return shadowOf(login).peekNextStartedActivity() != null;
    }

    /** The info dialog with the server's message; OK closes the screen. */
    private static void confirmInfo(Activity screen, String message) {
        // The dialog only appears once the request has been handled, so the helper waits for an
        // AlertDialog, checks its text and answers with the neutral button.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Ui.expectMessage(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message);
        Ui.answer(DialogInterface.BUTTON_NEUTRAL);
        // Answering the dialog must also close the screen that showed it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordByEmailSetsANewOne() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        Ui.tap(login, R.id.btnForgotPassword);
        Activity forgot = AppDriver.follow(login);
        assertTrue(forgot instanceof ForgotPassword);
        Ui.type(forgot, R.id.input_email, "ann@mail.example");
        Ui.tap(forgot, R.id.btnSubmit);
        confirmInfo(forgot, "A new password has been sent to your e-mail address.");
        // The stub server keeps the new password in the account record, so the test reads it there
        // instead of from an e-mail.
        String mailed;
        synchronized (server.store) {
            mailed = server.store.findByEmail("ann@mail.example").password;
        }
        // The old password must stop working, and the one the server set must work.
        assertFalse(logsIn("ann@mail.example", "secret1"));
        assertTrue(logsIn("ann@mail.example", mailed));
    }

    @Test
    public void forgotPasswordByPhoneWithTheOtpThenLogIn() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        // In phone mode, Forgot password opens the phone variant of the screen.
        Ui.tap(login, R.id.sinupWith);
        Ui.tap(login, R.id.btnForgotPassword);
        Activity phone = AppDriver.follow(login);
        assertTrue(phone instanceof ForgotPasswordPhone);
        // The country is picked by name; on this screen the number goes into the field with the
        // input_email id.
        Ui.pickCountry(phone.findViewById(R.id.input_country), "United Kingdom");
        Ui.type(phone, R.id.input_email, "7700900123");
        Ui.tap(phone, R.id.btnSubmit);
        // The message shows the number with the country's code in front, while the OTP screen
        // below shows the number as it was typed.
        confirmInfo(phone, "An OTP has been sent to +447700900123.");

        Activity otp = AppDriver.follow(phone);
        assertTrue(otp instanceof ForgotVerifyOTP);
        assertTrue(AppDriver.visibleTexts(otp).contains("Enter the code we sent to 7700900123"));
        Ui.tap(otp, R.id.text_resend_otp);
        // On the OTP screen, a resend is confirmed with a toast, not a dialog.
        AppDriver.waitUntil(() -> ShadowToast.showedToast("An OTP has been sent to +447700900123."));
        // Read after the resend, so the latest code issued for the number is the one entered.
        Ui.enterPin(otp, server.lastOtp("+447700900123"));
        Ui.tap(otp, R.id.btnVerifyNow);
        Activity generate = Ui.next(otp);
        assertTrue(generate instanceof GeneratePasswordActivity);
        Ui.type(generate, R.id.ed_new_pass, "better1");
        Ui.type(generate, R.id.ed_con_pass, "better1");
        Ui.tap(generate, R.id.btnSubmit);
        // Saving the new password returns the user to login, where the new password is then tried.
        assertTrue(Ui.next(generate) instanceof LoginActivity);
        assertTrue(logsIn("ann@mail.example", "better1"));
    }

    /**
     * Runs the refusals of the four screens in turn: first local checks, then the server's, and
     * finally confirms the password is unchanged.
     */
    @Test
    public void forgotPasswordChecks() {
        ForgotPassword forgot = AppDriver.launch(ForgotPassword.class);
        Ui.type(forgot, R.id.input_email, "abc");
        Ui.tap(forgot, R.id.btnSubmit);
        Ui.expectMessage(forgot, "Invalid Email");
        Ui.type(forgot, R.id.input_email, "nobody@mail.example");
        Ui.tap(forgot, R.id.btnSubmit);
        // A well-formed address that the server does not know gets the server's message.
        Ui.expectMessage(forgot, "We can't find an account with that e-mail address.");

        ForgotPasswordPhone phone = AppDriver.launch(ForgotPasswordPhone.class);
        // The checks run in order: an empty number first, then a missing country.
        Ui.tap(phone, R.id.btnSubmit);
        Ui.expectMessage(phone, "Please enter your mobile number");
        Ui.type(phone, R.id.input_email, "7700900123");
        Ui.tap(phone, R.id.btnSubmit);
        Ui.expectMessage(phone, "Please select your country");
        // Neither check sends a request, so the success dialog never appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Launched directly with extras, skipping the request screen.
        ForgotVerifyOTP otp = AppDriver.launch(ForgotVerifyOTP.class, new Intent(AppDriver.app(), ForgotVerifyOTP.class)
                .putExtra("user_id", annId).putExtra("phone", "7700900123"));
        // Picks a code that differs from the server's latest one for this number: "1111" if that
        // code is "0000", otherwise "0000". The equals call on the literal also copes with no code
        // having been issued.
        Ui.enterPin(otp, "0000".equals(server.lastOtp("+447700900123")) ? "1111" : "0000");
        Ui.tap(otp, R.id.btnVerifyNow);
        Ui.expectMessage(otp, "Invalid OTP.");
        assertNull(shadowOf(otp).getNextStartedActivity());

        // Launched with only user_id and no verified OTP, so once the local checks pass, the
        // server refuses the request.
        GeneratePasswordActivity generate = AppDriver.launch(GeneratePasswordActivity.class,
                new Intent(AppDriver.app(), GeneratePasswordActivity.class).putExtra("user_id", annId));
        Ui.tap(generate, R.id.btnSubmit);
        Ui.expectMessage(generate, "Please enter new passowrd");
        Ui.type(generate, R.id.ed_new_pass, "better1");
        Ui.tap(generate, R.id.btnSubmit);
        Ui.expectMessage(generate, "Please enter confirm password");
        Ui.type(generate, R.id.ed_con_pass, "better2");
        Ui.tap(generate, R.id.btnSubmit);
        Ui.expectMessage(generate, "Confirm password not match");
        Ui.type(generate, R.id.ed_con_pass, "better1");
        Ui.tap(generate, R.id.btnSubmit);
        Ui.expectMessage(generate, "Please verify the OTP first.");
        // None of the refused requests changed the password.
        assertTrue(logsIn("ann@mail.example", "secret1"));
    }

    /**
     * Logs in, opens the drawer with btnProfile, taps the change-password row and returns the
     * screen that was started.
     */
    private ChangePassword openChangePassword() {
        HomeActivity home = AppDriver.logIn("ann@mail.example", "secret1");
        Ui.tap(home, R.id.btnProfile);
        Ui.tap(home, R.id.changePassLL);
        return (ChangePassword) AppDriver.follow(home);
    }

    @Test
    public void changePasswordFromTheDrawer() {
        ChangePassword change = openChangePassword();
        Ui.type(change, R.id.ed_old_pass, "secret1");
        Ui.type(change, R.id.ed_new_pass, "better1");
        Ui.type(change, R.id.ed_con_pass, "better1");
        Ui.tap(change, R.id.submitBTN);
        // The screen closes only after a successful reply, so waiting for it comes before the
        // login checks.
        AppDriver.waitUntil(change::isFinishing);
        assertFalse(logsIn("ann@mail.example", "secret1"));
        assertTrue(logsIn("ann@mail.example", "better1"));
    }

    /** The new password pair is checked on the phone, the old password by the server. */
    @Test
    public void changePasswordChecks() {
        ChangePassword change = openChangePassword();
        // The local checks, in the order shown: both fields empty, confirm empty, new empty, then
        // the two not matching.
        Ui.tap(change, R.id.submitBTN);
        Ui.expectMessage(change, "Password and Confirm Password length must be greater than 0");
        Ui.type(change, R.id.ed_new_pass, "better1");
        Ui.tap(change, R.id.submitBTN);
        Ui.expectMessage(change, "Confirm Password length must be greater than 0");
        Ui.type(change, R.id.ed_new_pass, "");
        Ui.type(change, R.id.ed_con_pass, "better1");
        Ui.tap(change, R.id.submitBTN);
        Ui.expectMessage(change, "Password length must be greater than 0");
        Ui.type(change, R.id.ed_new_pass, "better2");
        Ui.tap(change, R.id.submitBTN);
        Ui.expectMessage(change, "Password and Confirm Password must be same");
        // The pair now matches and the old password is wrong, so the request reaches the server,
        // which refuses it and leaves the screen open.
        Ui.type(change, R.id.ed_old_pass, "wrong12");
        Ui.type(change, R.id.ed_new_pass, "better1");
        Ui.tap(change, R.id.submitBTN);
        Ui.expectMessage(change, "The old password is wrong.");
        assertFalse(change.isFinishing());
        assertTrue(logsIn("ann@mail.example", "secret1"));
    }
}
