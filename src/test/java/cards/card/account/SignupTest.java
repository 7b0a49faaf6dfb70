/*
 * Walks the sign-up screen through OTP verification to Home against a fresh stub server, then
 * reads the server's store to check what the app sent. The photo tests feed the image picker's
 * result in by hand: either a made bitmap as the camera's data, or a content URI served by the
 * nested Gallery provider. They then compare the size of the uploaded picture with that of the
 * bitmap the photo view ended up showing. Other tests cover an invite code obtained through the
 * server's API, the terms page, the order of the form's own checks, and the OTP screen's checks.
 */
package cards.card.account;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.SignupWithEmailActivity;
import cards.card.views.activity.TermsActivity;
import cards.card.views.activity.VerifyMobileActivtiy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import server.Store;
import server.StubServer;

import static cards.card.account.Ui.fill;
import static cards.card.account.Ui.openSignup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up (with and without an invite code, with a photo), the terms, verify by OTP. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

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

    /** With a photo from the camera (through the image picker). */
    @Test
    public void signUpVerifyTheOtpAndLandOnHome() throws Exception {
        SignupWithEmailActivity signup = openSignup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Ui.tap(signup, R.id.img_capture_image);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "Camera"
        // The camera intent is taken from the for-result queue. It is also recorded in the plain
        // started queue, and draining it there keeps later checks for the next screen from finding
        // the camera instead.
        Intent camera = shadowOf(signup).getNextStartedActivityForResult().intent;
        shadowOf(signup).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        ImageView photoView = signup.findViewById(R.id.user_image);
        Drawable placeholder = photoView.getDrawable();
        // The width of the placeholder bitmap, decoded from resources; the wait below uses it to
        // tell the loading image from the loaded picture.
        int loading = BitmapFactory.decodeResource(signup.getResources(), R.drawable.ef_image_placeholder).getWidth();
        // The camera's 40 by 30 result comes back as a bitmap in the "data" extra.
        shadowOf(signup).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture(40, 30)));
        // Glide shows its placeholder, then the picture fitted to the view (Robolectric draws no
        // pixels, so what follows is that bitmap).
        AppDriver.waitUntil(() -> photoView.getDrawable() != placeholder
                && ((BitmapDrawable) photoView.getDrawable()).getBitmap().getWidth() != loading);
        // Kept so it can be compared with the upload once the account exists.
        Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        fill(signup, "cleo@mail.example", "7700900123");
        Ui.tap(signup, R.id.btnNext);
        Activity verify = Ui.next(signup);
        assertTrue(verify instanceof VerifyMobileActivtiy);
        assertTrue(AppDriver.visibleTexts(verify).contains("Enter the code we sent to +447700900123"));
        synchronized (server.store) {
            Store.User u = server.store.findByEmail("cleo@mail.example");
            // The record must carry the company from the form and a business profile, with
            // phone_verified still 0 until the OTP step.
            assertEquals("Wright Ltd", u.get("company"));
            assertEquals(1, u.business_profile);
            assertEquals(0, u.phone_verified);
            assertSentPicture(u, shown);
        }

        // The server's latest code for the number stands in for the SMS.
        Ui.enterPin(verify, server.lastOtp("+447700900123"));
        Ui.tap(verify, R.id.btnVerifyNow);
        assertTrue(Ui.next(verify) instanceof HomeActivity);
        assertTrue(AppDriver.prefs().getIsLoggedIn());
        assertEquals(1, AppDriver.prefs().getPrefrencesInt("phone_verified"));
        synchronized (server.store) {
            assertEquals(1, server.store.findByEmail("cleo@mail.example").phone_verified);
        }
    }

    /** Invited by an account, with a photo from the gallery: the new account is the inviter's employee. */
    @Test
    public void signUpWithAnInviteCodeAndAPhoto() throws Exception {
        // The inviter's access token is taken from the registration reply and used to ask for an
        // invitation.
        String token = AppDriver.newAccount(server, "Boss", "boss@mail.example", "+15550100", "secret1")
                .getJSONObject("data").getString("access_token");
        // The server returns the invite code under data.code.
        String code = invite(token).getJSONObject("data").getString("code");

        SignupWithEmailActivity signup = openSignup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Ui.tap(signup, R.id.img_capture_image);
        // Item 0 chooses the gallery, whose intent carries ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "All Photos"
        Intent pick = shadowOf(signup).getNextStartedActivityForResult().intent;
        shadowOf(signup).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ImageView photoView = signup.findViewById(R.id.user_image);
        Drawable placeholder = photoView.getDrawable();
        // The picked photo is a 64 by 48 PNG behind a content URI, served by Gallery.
        shadowOf(signup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(64, 48)));
        // Robolectric decodes a picked picture into a bitmap of a size of its own, so what follows
        // is the bitmap the photo view shows.
        assertNotSame(placeholder, photoView.getDrawable());
        Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();

        fill(signup, "cleo@mail.example", "7700900123");
        // With the invite code filled in, the new account is expected to get the inviter's id as
        // its parent_id.
        Ui.type(signup, R.id.referralCodeET, code);
        Ui.tap(signup, R.id.btnNext);
        assertTrue(Ui.next(signup) instanceof VerifyMobileActivtiy);
        synchronized (server.store) {
            Store.User u = server.store.findByEmail("cleo@mail.example");
            assertEquals(server.store.findByEmail("boss@mail.example").id, u.parent_id);
            assertSentPicture(u, shown);
        }
    }

    /** The server holds the picture the photo view showed, as a JPEG. */
    private void assertSentPicture(Store.User u, Bitmap shown) throws Exception {
        // The upload is found through the picture key in the user record and decoded with ImageIO.
        // Only width and height are compared with the bitmap that was shown.
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(server.store.files.get(u.picture).data));
        assertEquals(shown.getWidth(), sent.getWidth());
        assertEquals(shown.getHeight(), sent.getHeight());
    }

    /**
     * Fills every pixel with one colour value. setPixels with a stride equal to the width writes
     * the rows one after another, so a 40 by 30 picture takes 1200 entries.
     */
    private static Bitmap picture(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xFF3366CC);
        b.setPixels(pixels, 0, width, 0, 0, width, height);
        return b;
    }

    /** A picture in the gallery: a PNG the test makes, served under a content URI as a gallery serves it. */
    private static Uri photo(int width, int height) throws Exception {
        Bitmap b = picture(width, height);
        // Gallery's file() builds the same cache path, so the test and the provider agree on the
        // file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers Gallery under the "media" authority, so the URI below resolves to it. The
        // provider ignores the id at the end and serves its one file for any URI.
        Robolectric.setupContentProvider(Gallery.class, "media");
        return Uri.parse("content://media/external/images/media/7");
    }

    /** The gallery's provider: one picture, the file photo() wrote. */
    public static class Gallery extends ContentProvider {
        private File file() {
            return new File(getContext().getCacheDir(), "gallery.png");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single row holding only the DATA column, with the file's path, for code that reads
            // the path rather than the stream.
            MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            row.addRow(new Object[]{file().getPath()});
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Read-only access to the same file, whatever URI or mode is asked for.
            return ParcelFileDescriptor.open(file(), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The remaining methods write nothing and report nothing changed.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private JSONObject invite(String token) throws Exception {
        // Calls the invitation endpoint directly, sending the token as the Authorization header.
        // An error status makes getInputStream throw, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl()
                + "/api/v3/sendInvitation?first_name=Cleo&email=cleo@mail.example").openConnection();
        c.setRequestProperty("Authorization", token);
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void signUpWithAnUnknownInviteCodeShowsTheServersMessage() {
        SignupWithEmailActivity signup = openSignup();
        fill(signup, "cleo@mail.example", "7700900123");
        // A code the server does not know blocks sign-up with the server's message and starts no
        // screen.
        Ui.type(signup, R.id.referralCodeET, "NOPE42");
        Ui.tap(signup, R.id.btnNext);
        Ui.expectMessage(signup, "The invite code is not valid.");
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void readTheTerms() throws Exception {
        SignupWithEmailActivity signup = openSignup();
        Ui.tap(signup, R.id.terms_TV);
        Activity terms = AppDriver.follow(signup);
        assertTrue(terms instanceof TermsActivity);
        // The WebView's shadow records the last URL it loaded, which must be the terms path on the
        // stub server.
        String url = shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/terms", url);
        // The page is fetched here as well, to check that the server really serves it.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Terms and conditions"));
        }
        // The back arrow closes the terms screen.
        Ui.tap(terms, R.id.back_arrow);
        assertTrue(terms.isFinishing());
    }

    /** validation(): each check once, in its order; nothing is sent until all pass. */
    @Test
    public void signUpChecks() {
        SignupWithEmailActivity s = openSignup();
        // Both fields are checked for being empty before the e-mail's format, so "cleo" is only
        // refused once some phone has been typed.
        Ui.tap(s, R.id.btnNext);
        Ui.expectMessage(s, "Please enter an email");
        Ui.type(s, R.id.input_email, "cleo");
        Ui.tap(s, R.id.btnNext);
        Ui.expectMessage(s, "Please enter a phone number");
        Ui.type(s, R.id.input_phone, "77009");
        Ui.tap(s, R.id.btnNext);
        Ui.expectMessage(s, "Please enter a valid email");
        Ui.type(s, R.id.input_email, "cleo@mail.example");
        Ui.tap(s, R.id.btnNext);
        Ui.expectMessage(s, "Please select a country code");
        // "77009" only fails as a phone number once a country has been picked.
        Ui.pickCountry(s.findViewById(R.id.input_country), "United Kingdom");
        Ui.tap(s, R.id.btnNext);
        Ui.expectMessage(s, "Please enter a valid phone number");
        Ui.type(s, R.id.input_phone, "7700900123");
        Ui.tap(s, R.id.btnNext);
        Ui.expectMessage(s, "Please enter a password");
        Ui.type(s, R.id.input_password, "12345");
        Ui.tap(s, R.id.btnNext);
        Ui.expectMessage(s, "Password must be at least 6 characters");
        Ui.type(s, R.id.input_password, "secret1");
        Ui.type(s, R.id.input_confirm_password, "secret2");
        Ui.tap(s, R.id.btnNext);
        Ui.expectMessage(s, "Passwords do not match");
        Ui.type(s, R.id.input_confirm_password, "secret1");
        Ui.tap(s, R.id.btnNext);
        Ui.expectMessage(s, "Please select a card type");
        // socialRL selects the social card type, which later shows up as social_profile 1 on the
        // server.
        Ui.tap(s, R.id.socialRL);
        Ui.tap(s, R.id.btnNext);
        Ui.expectMessage(s, "Please accept the terms and conditions");
        // Checked before the terms are accepted, to show that no request was sent while any check
        // failed.
        synchronized (server.store) {
            assertNull(server.store.findByEmail("cleo@mail.example"));
        }
        Ui.tap(s, R.id.terms_checkbox);
        Ui.tap(s, R.id.btnNext);
        assertTrue(Ui.next(s) instanceof VerifyMobileActivtiy);
        synchronized (server.store) {
            assertNotNull(server.store.findByEmail("cleo@mail.example"));
            assertEquals(1, server.store.findByEmail("cleo@mail.example").social_profile);
        }
    }

    /** The OTP's checks: too short a code is refused on the phone, a wrong one by the server. */
    @Test
    public void otpChecks() throws Exception {
        // Registered directly, so the issued OTP can be read and the verify screen launched with
        // only the phone extra.
        AppDriver.post(server, "v3/register", new JSONObject().put("email", "bo@mail.example")
                .put("mobile", "+447700900123").put("password", "secret1").put("profile_type", "business"));
        String otp = server.lastOtp("+447700900123");
        Activity verify = AppDriver.launch(VerifyMobileActivtiy.class,
                new Intent(AppDriver.app(), VerifyMobileActivtiy.class).putExtra("phone", "+447700900123"));
        // Three digits are refused on the phone, before any request is made.
        Ui.enterPin(verify, "123");
        Ui.tap(verify, R.id.btnVerifyNow);
        Ui.expectMessage(verify, "Please enter 4 digits OTP!");
        // A four-digit code that always differs from the one issued, so the refusal comes from the
        // server.
        Ui.enterPin(verify, otp.equals("1234") ? "4321" : "1234");
        Ui.tap(verify, R.id.btnVerifyNow);
        Ui.expectMessage(verify, "Invalid OTP.");
        assertNull(shadowOf(verify).getNextStartedActivity());
        // The back arrow asks for confirmation: the negative answer keeps the screen open, and the
        // positive one closes it.
        Ui.tap(verify, R.id.back_arrow);
        Ui.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!verify.isFinishing());
        Ui.tap(verify, R.id.back_arrow);
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(verify.isFinishing());
    }
}
