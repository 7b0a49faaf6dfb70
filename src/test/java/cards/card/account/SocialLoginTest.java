/*
 * Drives the login screen's Facebook and LinkedIn buttons against a per-test stub server and
 * checks what each path leaves behind: the next screen, the saved preferences, the server's store
 * and the social SDK sessions. Each test sets system properties before tapping a button, and
 * tearDown clears them. The helpers tapFacebook, tapLinkedIn and mobileDialog walk the common
 * opening steps; logOut runs the drawer's logout and checks that both sign-ins and the server
 * token are gone. Every read of server.store holds its monitor.
 */
package cards.card.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.linkedin_login.LinkedinLoginActivity;
import cards.card.profile.Me;
import cards.card.views.activity.AddCardActivtiy;
import cards.card.views.activity.ChooseCreateCardActivity;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.LinkProfileActivity;
import cards.card.views.activity.LoginActivity;
import cards.card.views.activity.VerifyMobileActivtiy;
import cards.card.views.customview.EnterMobileDialog;

import com.facebook.AccessToken;
import com.linkedin.platform.LISessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Facebook and LinkedIn log in through the sign-in stand-ins and the stub server; logging out. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    /**
     * The system property keys the tests may set; tearDown clears each one, so a value set by one
     * test never carries into the next.
     */
    private static final String[] SETTINGS = {"facebook.name", "facebook.email", "facebook.id",
            "linkedin.name", "linkedin.email", "linkedin.id", "linkedin.mobile"};

    private StubServer server;

    @Before
    public void setUp() {
        // A fresh server per test, so accounts, tokens and OTPs from one test are not seen by
        // another.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // The server is stopped before the properties are cleared; both run even when the test
        // failed.
        server.stop();
        for (String s : SETTINGS) System.clearProperty(s);
    }

    /**
     * Launches a new LoginActivity each call, so a test can tap Facebook again after an earlier
     * attempt, as facebookChecks does.
     */
    private static LoginActivity tapFacebook() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        Ui.tap(login, R.id.rel_facebook_login);
        return login;
    }

    /** The Facebook account's e-mail is that of a verified account: its session, then Home. */
    @Test
    public void facebookLogInOfAnAccountWithAMobile() {
        String id = AppDriver.newAccount(server, "Ann", "ann@mail.example", "+15550100", "secret1")
                .optJSONObject("data").optString("user_id");
        System.setProperty("facebook.email", "ann@mail.example");
        LoginActivity login = tapFacebook();
        assertTrue(Ui.next(login) instanceof HomeActivity);
        assertEquals(id, AppDriver.prefs().getPrefrencesString("user_id"));
        assertEquals("+15550100", AppDriver.prefs().getPrefrencesString("mobile"));
        assertTrue(AppDriver.prefs().getIsLoggedIn());
        // The store is read under its own lock, as everywhere in this class, so the checks do not
        // interleave with other code that locks it.
        synchronized (server.store) {
            assertEquals("100000000000001", server.store.findByEmail("ann@mail.example").social_id);
        }
    }

    /**
     * The dialog may appear only after asynchronous work, so this polls until the latest dialog is
     * the mobile dialog before casting it.
     */
    private static EnterMobileDialog mobileDialog() {
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof EnterMobileDialog);
        return (EnterMobileDialog) ShadowDialog.getLatestDialog();
    }

    /** A new Facebook account has no mobile: give one, verify it, choose the first card, Home. */
    @Test
    public void facebookLogInOfANewAccountGivesAMobileFirst() {
        System.setProperty("facebook.name", "Dan Field");
        System.setProperty("facebook.email", "dan@mail.example");
        LoginActivity login = tapFacebook();
        EnterMobileDialog dialog = mobileDialog();
        Ui.pickCountry(dialog.findViewById(R.id.input_country), "United Kingdom");
        ((EditText) dialog.findViewById(R.id.input_phone)).setText("7700900777");
        dialog.findViewById(R.id.btnSubmit).performClick();

        Activity verify = Ui.next(login);
        assertTrue(verify instanceof VerifyMobileActivtiy);
        assertFalse(dialog.isShowing());
        synchronized (server.store) {
            Store.User dan = server.store.findByEmail("dan@mail.example");
            assertEquals("Dan", dan.get("first_name"));
            assertEquals("+447700900777", dan.get("mobile"));
        }
        // The pin is the last OTP the server issued for that exact full number, so the number must
        // match the one stored above.
        Ui.enterPin(verify, server.lastOtp("+447700900777"));
        Ui.tap(verify, R.id.btnVerifyNow);
        Activity choose = Ui.next(verify);
        assertTrue(choose instanceof ChooseCreateCardActivity);

        Ui.tap(choose, R.id.businessCardBTN);
        Activity card = AppDriver.follow(choose);
        assertTrue(card instanceof AddCardActivtiy);
        assertTrue(AppDriver.visibleTexts(card).contains("Add Business Card"));
        Ui.type(card, R.id.ed_firstName, "Dan");
        Ui.type(card, R.id.ed_lastName, "Field");
        Ui.type(card, R.id.ed_user_mail, "dan@mail.example");
        Ui.type(card, R.id.ed_user_company, "Field & Co");
        Ui.pickCountry(card.findViewById(R.id.input_country), "United Kingdom");
        Ui.type(card, R.id.ed_user_phone, "7700900777");
        Ui.tap(card, R.id.btnSubmit);
        AppDriver.waitUntil(card::isFinishing);
        // Hands AddCardActivtiy's result code and intent back to the chooser, matched to the
        // intent it started for result, so the chooser can react to it and open Home.
        shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivityForResult().intent,
                shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertTrue(AppDriver.follow(choose) instanceof HomeActivity);
        synchronized (server.store) {
            Store.User dan = server.store.findByEmail("dan@mail.example");
            assertEquals(1, dan.business_profile);
            assertEquals("Field & Co", dan.get("company"));
        }
    }

    /** A Facebook profile without an e-mail; the mobile dialog's checks; leaving it signs out. */
    @Test
    public void facebookChecks() {
        // An empty e-mail is rejected with "Invalid Email", and no account is created for the
        // social id.
        System.setProperty("facebook.email", "");
        LoginActivity login = tapFacebook();
        Ui.expectMessage(login, "Invalid Email");
        synchronized (server.store) {
            assertNull(server.store.findBySocialId("facebook", "100000000000001"));
        }

        System.setProperty("facebook.email", "dan@mail.example");
        login = tapFacebook();
        EnterMobileDialog dialog = mobileDialog();
        View root = dialog.getWindow().getDecorView();
        dialog.findViewById(R.id.btnSubmit).performClick();
        Ui.expectMessage(root, "Please enter Phone");
        ((EditText) dialog.findViewById(R.id.input_phone)).setText("7700900777");
        dialog.findViewById(R.id.btnSubmit).performClick();
        Ui.expectMessage(root, "Please select Country code!");
        // While the dialog's checks fail, no screen is started and the Facebook token is kept.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNotNull(AccessToken.getCurrentAccessToken());

        // Cancelling the dialog signs out: the Facebook token, the logged-in flag and the saved
        // access token are all cleared.
        dialog.findViewById(R.id.cancel).performClick();
        Ui.idle();
        assertFalse(dialog.isShowing());
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(AppDriver.prefs().getIsLoggedIn());
        assertEquals("", AppDriver.prefs().getPrefrencesString("access_token"));
    }

    /**
     * The LinkedIn tap finishes LoginActivity and opens LinkedinLoginActivity, which in turn
     * starts LinkProfileActivity; this returns that last screen for the caller to check.
     */
    private static Activity tapLinkedIn() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        Ui.tap(login, R.id.rel_linkiden_login);
        assertTrue(login.isFinishing());
        Activity signIn = AppDriver.follow(login);
        assertTrue(signIn instanceof LinkedinLoginActivity);
        Activity link = Ui.next(signIn);
        assertTrue(link instanceof LinkProfileActivity);
        return link;
    }

    /** The stand-in LinkedIn account carries a mobile (linkedin.mobile): LinkProfileActivity opens Home. */
    @Test
    public void linkedInLogIn() throws Exception {
        System.setProperty("linkedin.name", "Eve Stone");
        System.setProperty("linkedin.email", "eve@mail.example");
        System.setProperty("linkedin.mobile", "+15550104444");
        Activity link = tapLinkedIn();
        HomeActivity home = (HomeActivity) Ui.next(link);
        assertTrue(AppDriver.prefs().getIsLoggedIn());
        assertEquals("+15550104444", AppDriver.prefs().getPrefrencesString("mobile"));
        Store.User eve;
        synchronized (server.store) {
            eve = server.store.findByEmail("eve@mail.example");
            assertEquals("linkedin", eve.login_by);
            assertEquals(String.valueOf(eve.id), AppDriver.prefs().getPrefrencesString("user_id"));
            // The access token saved on the device must map to Eve's id in the server's token
            // table.
            assertEquals(eve.id, server.store.tokens.get(AppDriver.prefs().getPrefrencesString("access_token")).intValue());
        }
        // My QR (the drawer's) shows the profile's address
        Ui.tap(home, R.id.qrCodeLL);
        // The QR dialog's image is filled asynchronously, so the test waits for a bitmap, decodes
        // it and expects PROFILE_BASE followed by the user's ukey.
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.image_my_code);
        AppDriver.waitUntil(() -> Me.bitmap(code) != null);
        assertEquals(StubServer.PROFILE_BASE + eve.ukey, Me.qr(Me.bitmap(code)));
    }

    /** Without a mobile LinkProfileActivity shows the server's message and signs nobody in. */
    @Test
    public void linkedInAccountWithoutAMobileIsNotSignedIn() {
        // An empty mobile makes the LinkedIn account arrive without one.
        System.setProperty("linkedin.mobile", "");
        Activity link = tapLinkedIn();
        // The message reads as a success, yet no screen is started and the logged-in flag stays
        // false.
        Ui.expectMessage(link, "Logged in with LinkedIn.");
        assertNull(shadowOf(link).getNextStartedActivity());
        assertFalse(AppDriver.prefs().getIsLoggedIn());
    }

    /** Logging out from Home's drawer ends the server session and the sign-in used, Facebook or LinkedIn. */
    @Test
    public void loggingOutClearsBothSignIns() {
        AppDriver.newAccount(server, "Ann", "ann@mail.example", "+15550100", "secret1");
        System.setProperty("facebook.email", "ann@mail.example");
        // Facebook first, then LinkedIn from a fresh login screen; each logout must leave no
        // session for the next sign-in to inherit.
        logOut((HomeActivity) Ui.next(tapFacebook()));
        logOut((HomeActivity) Ui.next(tapLinkedIn()));
    }

    /**
     * The token is read before logging out so the server's removal of it can be checked
     * afterwards; the first assertion requires at least one SDK session to be active.
     */
    private void logOut(HomeActivity home) {
        String token = AppDriver.prefs().getPrefrencesString("access_token");
        assertTrue(AccessToken.getCurrentAccessToken() != null || LISessionManager.getInstance(home).getSession().isValid());
        Ui.tap(home, R.id.btnProfile);
        Ui.tap(home, R.id.logoutLL);
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Ui.next(home) instanceof LoginActivity);
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(LISessionManager.getInstance(home).getSession().isValid());
        assertFalse(AppDriver.prefs().getIsLoggedIn());
        // Removal on the server is polled for, since it may complete after the app has already
        // shown LoginActivity.
        AppDriver.waitUntil(() -> {
            synchronized (server.store) {
                return !server.store.tokens.containsKey(token);
            }
        });
    }
}
