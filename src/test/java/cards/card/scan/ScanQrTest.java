/*
 * Tests scanning QR codes and what the scan result leads to. scanOlgasCode creates Olga's account
 * with company, job and picture, logs Piet in and picks a generated QR of her profile URL from the
 * album, ending on the result screen. From there the tests add her as a card or as a phone
 * contact. Further tests cover pictures without a code, codes that are no profile link, and the
 * add form's checks. Another decodes the My QR image with ZXing and compares it to the account's
 * profile URL.
 */
package cards.card.scan;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.AddCardActivtiy;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.QrScanFromCamera;
import cards.card.views.activity.QrScanResult;
import cards.card.views.activity.ScanQrAddCard;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a card by scanning a QR code, save the scanned contact, and the My QR tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryShadow.class)
public class ScanQrTest {

    /**
     * Built once per test instance, so each test runs against its own server.
     */
    private final StubServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /** Picks the picture from the gallery with the Scan QR screen's album button. */
    private static void pickFromAlbum(Activity host, byte[] png) {
        // Without this permission, the album tap asks for it instead of opening the gallery, as
        // the test at 680 shows.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        host.findViewById(R.id.text_album).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picture goes through Gallery.add, so the Uri handed back has bytes the content
        // resolver can open.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.add(png)));
    }

    /** Runs the main looper until no progress dialog is up. */
    private static void settle() {
        // Waits until none of the dialogs Robolectric recorded as shown is still showing, such as
        // a progress dialog.
        AppDriver.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
    }

    /**
     * Olga (with a company, a job and a photo) has an account; Piet logs in, opens the camera tab
     * and picks a picture of Olga's profile QR code: the result screen with her scraped details.
     */
    private QrScanResult scanOlgasCode() throws Exception {
        // newAccount returns the server's JSON; the URL under data is the text encoded in the QR
        // picture.
        String url = AppDriver.newAccount(server, "Olga", "olga@mail.example", "+15550101", "secret1")
                .getJSONObject("data").getString("business_profile_url");
        // Adds company, job and a stored picture to Olga's record under the store's monitor.
        synchronized (server.store) {
            Store.User olga = server.store.findByEmail("olga@mail.example");
            olga.info.put("company", "Nordlicht Ltd");
            olga.info.put("job_title", "Buyer");
            olga.picture = server.store.saveFile("profile", "olga", Pictures.card("Olga"), "image/png");
        }
        AppDriver.newAccount(server, "Piet", "piet@mail.example", "+15550102", "secret2");
        HomeActivity home = AppDriver.logIn("piet@mail.example", "secret2");
        home.findViewById(R.id.btnCamera).performClick();
        // The camera button swaps in a view; the album button exists only once that view is in
        // place.
        AppDriver.waitUntil(() -> home.findViewById(R.id.text_album) != null);
        pickFromAlbum(home, Pictures.qr(url));
        QrScanResult result = (QrScanResult) AppDriver.follow(home);
        // A profile link is opened in the result's WebView.
        assertEquals(url, shadowOf((WebView) result.findViewById(R.id.web_details)).getLastLoadedUrl());
        settle();
        return result;
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedProfileBecomesACardInMyList() throws Exception {
        QrScanResult result = scanOlgasCode();
        result.findViewById(R.id.btnAddtocard).performClick();
        AddCardActivtiy form = (AddCardActivtiy) AppDriver.follow(result);
        settle(); // her photo is fetched and searched for a face
        // The whole name from the profile lands in the first-name field; the other fields carry
        // her email, phone, company and job.
        assertEquals("Olga Tester", text(form, R.id.ed_firstName));
        assertEquals("olga@mail.example", text(form, R.id.ed_user_mail));
        assertEquals("+15550101", text(form, R.id.ed_user_phone));
        assertEquals("Nordlicht Ltd", text(form, R.id.ed_user_company));
        assertEquals("Buyer", text(form, R.id.ed_user_job_title));

        form.findViewById(R.id.btnSubmit).performClick();
        AppDriver.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("Card added successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        HomeActivity home = (HomeActivity) AppDriver.follow(form);
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(home).contains("Olga Tester"));
        assertTrue(AppDriver.visibleTexts(home).contains("olga@mail.example"));

        synchronized (server.store) {
            List<Store.Card> cards = server.store.cardsOf(server.store.findByEmail("piet@mail.example").id);
            assertEquals(1, cards.size());
            assertEquals("Olga Tester", cards.get(0).get("first_name"));
            assertEquals("+15550101", cards.get(0).get("mobile"));
            assertEquals("Nordlicht Ltd", cards.get(0).get("company"));
            // A card added from a scanned profile is stored with card_type "business".
            assertEquals("business", cards.get(0).card_type);
        }
    }

    @Test
    public void scannedProfileSavedToPhoneContacts() throws Exception {
        QrScanResult result = scanOlgasCode();
        result.findViewById(R.id.btn_addtocontact).performClick();
        AddCardActivtiy form = (AddCardActivtiy) AppDriver.follow(result);
        settle();
        // In this mode the form shows the add-to-contact label.
        assertTrue(AppDriver.visibleTexts(form).contains(form.getString(R.string.add_to_contact)));
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Contact is successfully added", ShadowToast.getTextOfLatestToast());

        List<ContentValues> rows = new ArrayList<>();
        // The shadow only records the batch. This fake result gives the first insert the raw
        // contact id 7 for the later rows' back-references.
        ContentProviderResult[] raw = {new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/7"))};
        for (ContentProviderOperation op : shadowOf(form.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY)) {
            // Passing 1 as the count makes only the first result available, which is the one the
            // data rows refer to.
            rows.add(op.resolveValueBackReferences(raw, 1));
        }
        // The first operation inserts the raw contact.
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, shadowOf(form.getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY).get(0).getUri());
        assertEquals("Olga Tester", value(rows, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
        assertEquals("+15550101", value(rows, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals("olga@mail.example", value(rows, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.DATA));
        assertEquals("Nordlicht Ltd", value(rows, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Organization.COMPANY));
        // The second row's raw contact id resolves to the 7 taken from the fake result.
        assertEquals("7", String.valueOf(rows.get(1).get(ContactsContract.Data.RAW_CONTACT_ID)));
    }

    /** The value of the key in the first contact row of the kind that has it. */
    private static String value(List<ContentValues> rows, String kind, String key) {
        // Returns the first match in batch order, or null when no row of that kind holds the key,
        // so a failed assert shows null.
        for (ContentValues row : rows) {
            if (kind.equals(row.getAsString(ContactsContract.Data.MIMETYPE)) && row.containsKey(key)) {
                return row.getAsString(key);
            }
        }
        return null;
    }

    @Test
    public void pictureWithoutCodeShowsTheMessage() throws Exception {
        ScanQrAddCard scanner = AppDriver.launch(ScanQrAddCard.class);
        scanner.findViewById(R.id.text_album).performClick(); // without the storage permission it is asked for first
        // The tap only requested the permission. Robolectric does not answer that request, so the
        // grant is made and the callback is called by hand.
        ShadowActivity.PermissionsRequest ask = shadowOf(scanner).getLastRequestedPermission();
        shadowOf(scanner).clearNextStartedActivities();
        shadowOf(scanner.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        scanner.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The permission callback opens the gallery asynchronously.
        AppDriver.waitUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        assertEquals("the grant opens the gallery", Intent.ACTION_PICK, shadowOf(scanner).getNextStartedActivity().getAction());
        // A picture of plain text has no code, so the scanner shows the message and starts no
        // result screen.
        pickFromAlbum(scanner, Pictures.card("No code here"));
        assertEquals("No barcode could be detected. Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void codesThatAreNoProfileLinks() throws Exception {
        ScanQrAddCard scanner = AppDriver.launch(ScanQrAddCard.class);

        // A web link that is no profile link opens in the WebView; only the add-card button shows,
        // while the contact button and text details stay hidden.
        pickFromAlbum(scanner, Pictures.qr("https://shop.example.org/item/42"));
        QrScanResult link = (QrScanResult) AppDriver.follow(scanner);
        assertEquals("https://shop.example.org/item/42", shadowOf((WebView) link.findViewById(R.id.web_details)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, link.findViewById(R.id.btnAddtocard).getVisibility());
        assertEquals(View.GONE, link.findViewById(R.id.btn_addtocontact).getVisibility());
        assertEquals(View.GONE, link.findViewById(R.id.text_details).getVisibility());

        // Plain text is shown as text, with no web view and neither button.
        pickFromAlbum(scanner, Pictures.qr("Meet at gate 4"));
        QrScanResult text = (QrScanResult) AppDriver.follow(scanner);
        assertTrue(AppDriver.visibleTexts(text).contains("Meet at gate 4"));
        assertEquals(View.GONE, text.findViewById(R.id.web_details).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.btnAddtocard).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.btn_addtocontact).getVisibility());

        // The camera scan screen's album opens the result for a text and for a contact code too.
        QrScanFromCamera camera = AppDriver.launch(QrScanFromCamera.class);
        pickFromAlbum(camera, Pictures.qr("Meet at gate 4"));
        assertTrue(AppDriver.visibleTexts(AppDriver.follow(camera)).contains("Meet at gate 4"));
        camera = AppDriver.launch(QrScanFromCamera.class);
        // vCard text is shown as it was encoded, line breaks included.
        pickFromAlbum(camera, Pictures.qr("BEGIN:VCARD\nFN:Olga Berg\nEND:VCARD"));
        assertTrue(AppDriver.visibleTexts(AppDriver.follow(camera)).contains("BEGIN:VCARD\nFN:Olga Berg\nEND:VCARD"));
    }

    @Test
    public void addFormChecks() {
        // Each row holds email, mobile and the expected message for the add-card form; the name is
        // always "Olga". Missing fields are checked before malformed ones.
        String[][] addCard = {
                {"", "+15550101", "Please Enter Your Email"},
                {"olga@mail.example", "", "Please enter your mobile number"},
                {"olga.mail.example", "+15550101", "Please check your email id"},
                {"olga@mail.example", "call me", "Please check your mobile number"}};
        for (String[] c : addCard) {
            assertEquals(c[2], submit("addtocard", "Olga", c[0], c[1]));
        }
        // The contact form checks the name first and then the number.
        assertEquals("Please enter First Name", submit("addtocontact", "", "olga@mail.example", "+15550101"));
        assertEquals("Please enter Contact", submit("addtocontact", "Olga", "olga@mail.example", ""));
    }

    /** Submits the scanned-contact form of the type; the message it shows. */
    private static String submit(String type, String name, String email, String mobile) {
        // Launches the form with the extras it reads when started from the scan result.
        Intent intent = new Intent(AppDriver.app(), AddCardActivtiy.class).putExtra("from", "QrScanResult")
                .putExtra("type", type).putExtra("name", name).putExtra("email", email).putExtra("contact", mobile);
        AddCardActivtiy form = AppDriver.launch(AddCardActivtiy.class, intent);
        // Texts already on screen are subtracted later, so only a newly shown message is left.
        List<String> before = AppDriver.visibleTexts(form);
        form.findViewById(R.id.btnSubmit).performClick();
        List<String> shown = new ArrayList<>();
        // a message waits while an earlier one is still up
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            // Polls at most 100 times, every 100 ms, so it gives up after about ten seconds.
            AppDriver.idleFor(Duration.ofMillis(100));
            shown = AppDriver.visibleTexts(form);
            shown.removeAll(before);
        }
        // A refused form starts no other screen.
        assertNull(shadowOf(form).getNextStartedActivity());
        AppDriver.idleFor(Duration.ofSeconds(4)); // read: the message goes away
        // Null means no new text appeared within the polling time.
        return shown.isEmpty() ? null : shown.get(0);
    }

    @Test
    public void myQrTabShowsMyProfileLink() throws Exception {
        String url = AppDriver.newAccount(server, "Piet", "piet@mail.example", "+15550102", "secret2")
                .getJSONObject("data").getString("business_profile_url");
        HomeActivity home = AppDriver.logIn("piet@mail.example", "secret2");
        home.findViewById(R.id.btnCamera).performClick();
        // The camera view is a fragment found by its tag, which appears only after the tap is
        // handled.
        AppDriver.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("All3Fragment") != null);
        View camera = home.getSupportFragmentManager().findFragmentByTag("All3Fragment").getView();
        ((TabLayout) camera.findViewById(R.id.cardTL)).getTabAt(1).view.performClick();
        // Tab 1 is My QR, and its image view exists only after that tab is shown.
        AppDriver.waitUntil(() -> home.findViewById(R.id.qrCodeIV) != null);

        // Reads the pixels of the shown bitmap and decodes them with ZXing's hybrid binarizer.
        Bitmap qr = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.qrCodeIV)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The code must carry exactly the profile URL that the server returned at account
        // creation.
        assertEquals(url, decoded);
        // The text shown when there is no code must be absent.
        assertFalse(AppDriver.visibleTexts(home).contains(home.getString(R.string.qr_none)));
    }
}
