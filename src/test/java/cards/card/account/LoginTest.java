/*
 * Drives the login screen against a stub server that is started before each test and stopped after
 * it, so accounts never carry over between tests. Tests create accounts through AppDriver, type
 * into the screen's fields by id and tap, then check the screen that follows, the app's
 * preferences and the server's store. Reads of the store are made while holding its lock. Failing
 * cases expect a message, no started screen, and the session flag left off.
 */
package cards.card.account;

import android.app.Activity;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.helper.utils.MyPrefrences;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.LoginActivity;
import cards.card.views.activity.VerifyMobileActivtiy;

import com.hbb20.CountryCodePicker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in by e-mail or by phone with a password; the OTP resend for an account not yet verified. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Replaced in setUp and stopped in tearDown, once per test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logInByEmailStoresTheSessionAndOpensHome() {
        // The id comes from the data object of the registration reply, so it can be compared with
        // what login stores.
        String id = AppDriver.newAccount(server, "Ann", "ann@mail.example", "+15550100", "secret1")
                .optJSONObject("data").optString("user_id");
        // Set before login so the test can later find this push token saved against the account on
        // the server.
        AppDriver.prefs().setPrefrencesString("firebase_token", "push-token-1");
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        Ui.type(login, R.id.input_email, "ann@mail.example");
        Ui.type(login, R.id.input_password, "secret1");
        Ui.tap(login, R.id.btnLogin);
        Activity home = Ui.next(login);
        assertTrue(home instanceof HomeActivity);
        MyPrefrences prefs = AppDriver.prefs();
        assertTrue(prefs.getIsLoggedIn());
        assertEquals(id, prefs.getPrefrencesString("user_id"));
        assertEquals("+15550100", prefs.getPrefrencesString("mobile"));
        // Login is expected to store the business_card flag as 1 for this account.
        assertEquals(1, prefs.getPrefrencesInt("business_card"));
        synchronized (server.store) {
            // The access token saved by the app must map, in the server's token table, to the
            // numeric form of the registered id; for example, an id of "7" must map to 7.
            assertEquals(Integer.parseInt(id), server.store.tokens.get(prefs.getPrefrencesString("access_token")).intValue());
            // The push token stored before login must have reached the server with the login
            // request.
            assertEquals("push-token-1", server.store.findByEmail("ann@mail.example").device_token);
        }
    }

    @Test
    public void logInByPhoneWithTheCountryOfTheCodePicker() {
        AppDriver.newAccount(server, "Raj", "raj@mail.example", "+919876543210", "secret1");
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        // sinupWith switches the form to phone mode, and its label then offers the way back to
        // e-mail.
        Ui.tap(login, R.id.sinupWith);
        assertTrue(AppDriver.visibleTexts(login).contains("Sign In with Email"));
        ((CountryCodePicker) login.findViewById(R.id.ccp)).setCountryForNameCode("IN");
        Ui.type(login, R.id.input_phone, "9876543210");
        Ui.type(login, R.id.input_password, "secret1");
        Ui.tap(login, R.id.btnLogin);
        assertTrue(Ui.next(login) instanceof HomeActivity);
        // Only the phone was typed, so the e-mail in the preferences can only have come from the
        // server's reply.
        assertEquals("raj@mail.example", AppDriver.prefs().getPrefrencesString("email"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        AppDriver.newAccount(server, "Ann", "ann@mail.example", "+15550100", "secret1");
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        Ui.type(login, R.id.input_email, "ann@mail.example");
        Ui.type(login, R.id.input_password, "secret2");
        Ui.tap(login, R.id.btnLogin);
        // The text shown is the server's own error message.
        Ui.expectMessage(login, "Wrong password.");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!AppDriver.prefs().getIsLoggedIn());
    }

    @Test
    public void checksBeforeSending() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        Ui.type(login, R.id.input_email, "abc");
        Ui.type(login, R.id.input_password, "secret1");
        Ui.tap(login, R.id.btnLogin);
        Ui.expectMessage(login, "Invalid Email");
        Ui.type(login, R.id.input_email, "ann@mail.example");
        Ui.type(login, R.id.input_password, "12345");
        Ui.tap(login, R.id.btnLogin);
        Ui.expectMessage(login, "Password length must be 6 or more characters");
        // Switching to phone mode means the e-mail typed earlier no longer counts, so the empty
        // phone field is what gets reported.
        Ui.tap(login, R.id.sinupWith);
        Ui.type(login, R.id.input_password, "secret1");
        Ui.tap(login, R.id.btnLogin);
        Ui.expectMessage(login, "Please enter Phone");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** An account that never verified its mobile: log in, get a new OTP, verify, land on Home. */
    @Test
    public void unverifiedAccountVerifiesWithAResentOtp() throws Exception {
        // Registered through the API, so the account exists but its phone is never verified.
        AppDriver.post(server, "v3/register", new JSONObject().put("first_name", "Bo").put("email", "bo@mail.example")
                .put("code", "+44").put("phone", "7700900123").put("mobile", "+447700900123")
                .put("password", "secret1").put("profile_type", "business"));
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        Ui.type(login, R.id.input_email, "bo@mail.example");
        Ui.type(login, R.id.input_password, "secret1");
        Ui.tap(login, R.id.btnLogin);
        Activity verify = Ui.next(login);
        assertTrue(verify instanceof VerifyMobileActivtiy);
        // The verify screen shows the full mobile stored with the account.
        assertTrue(AppDriver.visibleTexts(verify).contains("Enter the code we sent to +447700900123"));

        Ui.tap(verify, R.id.text_resend_otp);
        Ui.expectMessage(verify, "An OTP has been sent to +447700900123.");
        // The stub server's latest code for this number stands in for the SMS, so it is read after
        // the resend.
        String resent = server.lastOtp("+447700900123");
        Ui.enterPin(verify, resent);
        Ui.tap(verify, R.id.btnVerifyNow);
        assertTrue(Ui.next(verify) instanceof HomeActivity);
        // A successful verification stores phone_verified as 1 in the preferences.
        assertEquals(1, AppDriver.prefs().getPrefrencesInt("phone_verified"));
    }
}
