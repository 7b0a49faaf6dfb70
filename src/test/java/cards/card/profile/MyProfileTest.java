/*
 * Robolectric tests of the profile screens reached from the home drawer: viewing and editing the
 * profile, the edit form's checks, the QR dialog and its share targets, and the tutorial. Each
 * test starts its own stub server, and Me registers and logs in the account. Profile data is set
 * by writing to the server store under its lock, and the saved result is read back the same way.
 * The screens are reached in a chain: the drawer starts the profile, and the profile starts the
 * edit screen. Each step follows the started activity and waits for its data to load before
 * acting.
 */
package cards.card.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.account.Ui;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.ProfileActivity;
import cards.card.views.activity.TutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View my profile, edit it, show and share my QR, the tutorial; then their checks. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /**
     * Email of the account most tests log in with.
     */
    private static final String ANN = "ann@mail.example";
    /**
     * A new server for each test, stopped in stop().
     */
    private StubServer server;

    @Before
    public void start() {
        server = AppDriver.startServer();
    }

    @After
    public void stop() {
        // Runs what is still due on the main looper before the server stops.
        Me.idle();
        server.stop();
    }

    private Store.User user(String email) {
        // Reads under the store's lock, as the tests' writes to the store are also synchronized.
        synchronized (server.store) {
            return server.store.findByEmail(email);
        }
    }

    private Activity openProfile(HomeActivity home, String shown) {
        Me.drawer(home, R.id.profileLL);
        // Follows the activity the drawer tap started and waits for a text from the loaded
        // profile.
        Activity profile = AppDriver.follow(home);
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(profile).contains(shown));
        return profile;
    }

    private Activity openEdit(Activity profile) {
        profile.findViewById(R.id.img_edit).performClick();
        Activity edit = AppDriver.follow(profile);
        // A filled first-name field marks the form as loaded from the server.
        AppDriver.waitUntil(() -> Me.text(edit, R.id.input_firstname).length() > 0);
        return edit;
    }

    private static Bitmap bitmap(Activity screen, int view) {
        return Me.bitmap(screen.findViewById(view));
    }

    @Test
    public void viewMyProfileFromTheDrawer() {
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", false);
        // Changed after login but before the profile opens, so the profile screen reads these
        // values.
        synchronized (server.store) {
            Store.User ann = server.store.findByEmail(ANN);
            ann.info.put("company", "Acme");
            ann.info.put("job_title", "Engineer");
            // Template 1 shows the card layout whose views are named with "one", as the checks
            // below expect.
            ann.template_id = 1;
        }
        Activity profile = openProfile(home, "Acme");
        assertTrue(profile instanceof ProfileActivity);
        assertTrue(AppDriver.visibleTexts(profile).contains("Engineer"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.oneCardLL).getVisibility());
        assertEquals("Ann Tester", Me.text(profile, R.id.oneNameTV));
        // The phone reads as the +1 dial code joined to the number: "+1" + "5550100123".
        assertEquals("+15550100123", Me.text(profile, R.id.onePhoneTV));
        assertEquals(0xFF1F3B57, Me.colour(profile, R.id.oneViewOneLL));
    }

    /** An employee (an account made with a company's invite code) sees the company's profile and card. */
    @Test
    public void employeeSeesTheCompanyProfileAndCannotUsePaidItems() {
        // Both accounts are registered, but only Eve logs in.
        Me.register(server, "Bob", "bob@mail.example", "5550100200");
        Me.register(server, "Eve", "eve@mail.example", "5550100300");
        synchronized (server.store) {
            Store.User bob = server.store.findByEmail("bob@mail.example");
            bob.info.put("company", "Bob's Bakery");
            // Eve's parent_id pointing at Bob makes her an employee, so her profile shows Bob's
            // company.
            server.store.findByEmail("eve@mail.example").parent_id = bob.id;
        }
        HomeActivity home = AppDriver.logIn("eve@mail.example", Me.PASSWORD);
        Activity profile = openProfile(home, "Bob's Bakery");
        Activity edit = openEdit(profile);
        // An employee's edit form hides the card type and template choices.
        assertEquals(View.GONE, edit.findViewById(R.id.businessRL).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.all_templateLL).getVisibility());

        // Earlier starts are cleared, so the null check below covers only the custom URL tap.
        shadowOf(home).clearNextStartedActivities();
        Me.drawer(home, R.id.customUrlLL);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals("You can't access this feature", Me.text(refusal, android.R.id.message));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void editMyProfileWithPhotoAndTemplate() throws Exception {
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", true);
        Activity profile = openProfile(home, "Ann Tester");
        Activity edit = openEdit(profile);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.all_templateLL).getVisibility());
        AppDriver.waitUntil(() -> Me.colour(edit, R.id.oneViewOneLL) == 0xFF1F3B57);

        Me.type(edit, R.id.input_company, "Acme");
        Me.type(edit, R.id.input_job_title, "Engineer");
        // Granted up front so the photo button goes straight to the choice of source.
        shadowOf((Application) AppDriver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.img_capture_image).performClick();
        // Row 1 of the source list is the choice that starts the camera, as the next lines check.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // a content URI, as a file URI can't leave the app; it names the file in the app's folder
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // Writes a 200×200 red PNG to the file named by the URI's last segment, in the app's
        // external files folder, where the camera would put it.
        Me.photo(new File(edit.getExternalFilesDir(null), output.getLastPathSegment()), 0xFFCC2020);
        // The result carries no data; the app reads the photo from the file it named.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        // Cleared so the later check sees only what saving starts.
        shadowOf(edit).clearNextStartedActivities();
        // Choosing temp4RL before saving is expected to store template 2.
        edit.findViewById(R.id.temp4RL).performClick();
        edit.findViewById(R.id.saveTV).performClick();

        AppDriver.waitUntil(edit::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        Store.User ann = user(ANN);
        assertEquals("Acme", ann.get("company"));
        assertEquals(2, ann.template_id);
        Bitmap stored = BitmapFactory.decodeByteArray(server.store.files.get(ann.picture).data, 0,
                server.store.files.get(ann.picture).data.length);
        // The 200-pixel photo is stored 400 pixels wide, so pixel (200, 200) lies inside it and
        // must read as red.
        assertEquals(400, stored.getWidth());
        Me.assertReddish(stored.getPixel(200, 200));

        assertNull("back on the profile below, not a second one", shadowOf(edit).getNextStartedActivity());
        // Resuming the profile by hand makes it load the saved data again.
        new Instrumentation().callActivityOnResume(profile); // as the system does once the edit screen is gone
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(profile).contains("Acme"));
        // Template 2 shows the card layout whose views are named with "two".
        assertEquals(View.VISIBLE, profile.findViewById(R.id.twoCardLL).getVisibility());
        assertEquals("Engineer", Me.text(profile, R.id.twoCompanyTV));
        // The profile photo loads separately; the wait ends once its pixel (40, 40) has a red
        // value above 150.
        AppDriver.waitUntil(() -> bitmap(profile, R.id.userImageCIV) != null
                && Color.red(bitmap(profile, R.id.userImageCIV).getPixel(40, 40)) > 150);
    }

    /** The edit screen shows my current photo, and saving other edits keeps it. */
    @Test
    public void editScreenShowsAndKeepsMyPhoto() throws Exception {
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", false);
        byte[] red = java.nio.file.Files.readAllBytes(Me.photo(File.createTempFile("photo", ".png"), 0xFFCC2020).toPath());
        synchronized (server.store) {
            // The red picture is stored before the edit screen opens, so the form loads it from
            // the server.
            user(ANN).picture = server.store.saveFile("user/pictures", "ann", red, "image/png");
        }
        Activity edit = openEdit(openProfile(home, "Ann Tester"));
        AppDriver.waitUntil(() -> bitmap(edit, R.id.user_image) != null && Color.red(bitmap(edit, R.id.user_image).getPixel(10, 10)) > 150);
        Me.type(edit, R.id.input_job_title, "Engineer");
        edit.findViewById(R.id.saveTV).performClick();
        AppDriver.waitUntil(edit::isFinishing);
        // Saving an edit that leaves the photo alone keeps the stored picture red.
        byte[] kept = server.store.files.get(user(ANN).picture).data;
        Me.assertReddish(BitmapFactory.decodeByteArray(kept, 0, kept.length).getPixel(10, 10));
    }

    /** Each check of the edit form, in its order; a card type must be chosen too. */
    @Test
    public void editFormChecks() {
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", false);
        synchronized (server.store) {
            // With business_profile 0 no card type is chosen, which makes the last check fire.
            user(ANN).business_profile = 0;
        }
        Activity edit = openEdit(openProfile(home, "Ann Tester"));
        // Each row holds email, dial code, phone and the expected toast; each row fixes the
        // previous row's error so that the next check in order fires, and "12345" is rejected as a
        // phone number.
        String[][] steps = {
                {"", "", "", "Please enter an email or a phone number"},
                {"ann@", "", "", "Please enter a valid email"},
                {"ann@mail.example", "", "5550100123", "Please select a country code"},
                {"ann@mail.example", "+1", "12345", "Please enter a valid phone number"},
                {"ann@mail.example", "+1", "5550100123", "Please select a card type"}};
        for (String[] step : steps) {
            Me.type(edit, R.id.input_email, step[0]);
            Me.type(edit, R.id.input_country, step[1]);
            Me.type(edit, R.id.input_phone, step[2]);
            edit.findViewById(R.id.saveTV).performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // Picking the country in the code picker fills the field with its dial code, +44 for
        // United Kingdom.
        Ui.pickCountry(edit.findViewById(R.id.input_country), "United Kingdom");
        assertEquals("+44", Me.text(edit, R.id.input_country));
        // Choosing the business card type clears the last check, and the save then stores
        // business_profile 1.
        edit.findViewById(R.id.businessRL).performClick();
        edit.findViewById(R.id.saveTV).performClick();
        AppDriver.waitUntil(edit::isFinishing);
        assertEquals(1, user(ANN).business_profile);
    }

    @Test
    public void showAndShareMyQrCode() throws Exception {
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", false);
        // The QR is expected to encode the profile base address followed by the user's ukey.
        String url = StubServer.PROFILE_BASE + user(ANN).ukey;
        Me.drawer(home, R.id.qrCodeLL);
        Dialog qr = ShadowDialog.getLatestDialog();
        AppDriver.waitUntil(() -> Me.bitmap(qr.findViewById(R.id.image_my_code)) != null);
        // The QR bitmap is decoded with ZXing and compared with that address.
        assertEquals(url, Me.qr(Me.bitmap(qr.findViewById(R.id.image_my_code))));

        qr.findViewById(R.id.share_my_qr).performClick();
        // Sharing closes the QR dialog and opens the share sheet.
        assertFalse(qr.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_mail).performClick();
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as BCard.png in the cache folder, through a FileProvider whose
        // authority is the package name.
        assertEquals(FileProvider.getUriForFile(home, home.getPackageName(), new File(home.getCacheDir(), "BCard.png")), shared);
        // The read grant lets the receiving app open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The shared file decodes to the same QR text.
        assertEquals(url, Me.qr(BitmapFactory.decodeStream(home.getContentResolver().openInputStream(shared))));
    }

    /** A network's app is named as missing until it is installed; then the share goes to it alone. */
    @Test
    public void sharingToAnAppNeedsTheApp() {
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", false);
        Me.drawer(home, R.id.qrCodeLL);
        Dialog qr = ShadowDialog.getLatestDialog();
        AppDriver.waitUntil(() -> Me.bitmap(qr.findViewById(R.id.image_my_code)) != null);
        qr.findViewById(R.id.share_my_qr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_whatspp).performClick();
        // Runs posted work so the not-installed message is on screen before the check.
        Me.idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(AppDriver.visibleTexts(home).contains("Whatsapp Application is not installed"));

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a package named com.whatsapp in Robolectric's package manager lets the same
        // tap start a share aimed at that package.
        shadowOf(home.getPackageManager()).installPackage(whatsapp);
        // A new QR dialog is opened, as the share tap closed the last one.
        Me.drawer(home, R.id.qrCodeLL);
        Dialog again = ShadowDialog.getLatestDialog();
        AppDriver.waitUntil(() -> Me.bitmap(again.findViewById(R.id.image_my_code)) != null);
        again.findViewById(R.id.share_my_qr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_whatspp).performClick();
        assertEquals("com.whatsapp", shadowOf(home).getNextStartedActivity().getPackage());
    }

    @Test
    public void tutorialFromTheDrawer() {
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", false);
        Me.drawer(home, R.id.tutorialLL);
        Activity tutorial = AppDriver.follow(home);
        assertEquals(TutorialActivity.class, tutorial.getClass());
        assertEquals("1 / 4", Me.text(tutorial, R.id.tutorialPageTV));
        assertEquals("Your card", Me.text(tutorial, R.id.tutorialTitleTV));
        // Three taps move from page 1 to page 4.
        for (int page = 2; page <= 4; page++) {
            tutorial.findViewById(R.id.nextBTN).performClick();
        }
        assertEquals("4 / 4", Me.text(tutorial, R.id.tutorialPageTV));
        assertEquals("Done", Me.text(tutorial, R.id.nextBTN));
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.skipBTN).getVisibility());
        // On the last page the next button reads Done, and tapping it finishes the tutorial.
        tutorial.findViewById(R.id.nextBTN).performClick();
        assertTrue(tutorial.isFinishing());

        // Launched on its own, the tutorial finishes from Skip on its first page.
        Activity skipped = AppDriver.launch(TutorialActivity.class);
        skipped.findViewById(R.id.skipBTN).performClick();
        assertTrue(skipped.isFinishing());
    }
}
