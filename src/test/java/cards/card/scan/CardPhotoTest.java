/*
 * One test adds a card from a generated picture of a paper card. The picture is picked from the
 * gallery, then cropped, read by text recognition and filled into the add form, and finally
 * checked in the stub server's store. The config's GalleryShadow makes MediaStore's getBitmap
 * decode the bytes Gallery registered for the picked Uri, so recognition sees the drawn text.
 */
package cards.card.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.AddCardActivtiy;
import cards.card.views.activity.CropActivity;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.OCRActivity;
import cards.card.views.activity.ScanCardAddCard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a card from a photo of a paper card (gallery, crop, text recognition, add form). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryShadow.class)
public class CardPhotoTest {

    /**
     * JUnit makes a new instance for each test, so this initializer starts a separate server per
     * test; stop shuts it down.
     */
    private final StubServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void photographedCardBecomesACard() throws Exception {
        // The account is created on the server directly, and only the login goes through the
        // screens.
        AppDriver.newAccount(server, "Piet", "piet@mail.example", "+15550102", "secret2");
        HomeActivity home = AppDriver.logIn("piet@mail.example", "secret2");
        // Granting both permissions first lets the album tap open the gallery without a permission
        // request.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        home.findViewById(R.id.addCardIV).performClick();
        AppDriver.chooseInPopup(home.getString(R.string.home_menu_card));
        ScanCardAddCard scanner = (ScanCardAddCard) AppDriver.follow(home);
        scanner.findViewById(R.id.text_album).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Gallery.add gives the PNG a media-store row and returns its Uri, which is what a gallery
        // pick hands back.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.add(
                Pictures.card("Hanna Berg", "hanna.berg@mail.example", "+15550199"))));

        CropActivity crop = (CropActivity) AppDriver.follow(scanner);
        crop.findViewById(R.id.btn_crop_done).performClick();
        OCRActivity ocr = (OCRActivity) AppDriver.follow(crop);
        String reading = ocr.getString(R.string.ocr_reading);
        // The reading text disappears when recognition is done; the message shows the visible
        // texts if the email is missing.
        AppDriver.waitUntil(() -> !AppDriver.visibleTexts(ocr).contains(reading));
        assertTrue(AppDriver.visibleTexts(ocr).toString(), AppDriver.visibleTexts(ocr).toString().contains("hanna.berg@mail.example"));

        ocr.findViewById(R.id.btnAddtocard).performClick();
        AddCardActivtiy form = (AddCardActivtiy) AppDriver.follow(ocr);
        // The first drawn line, "Hanna Berg", is split into first and last name.
        AppDriver.waitUntil(() -> !form.isFinishing() && text(form, R.id.ed_firstName).equals("Hanna"));
        assertEquals("Berg", text(form, R.id.ed_lastName));
        assertEquals("hanna.berg@mail.example", text(form, R.id.ed_user_mail));
        assertEquals("+15550199", text(form, R.id.ed_user_phone));

        form.findViewById(R.id.btnSubmit).performClick();
        // After a successful submit the form starts the home screen, so the test waits for that
        // start before reading the toast.
        AppDriver.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("Card added successfully.", ShadowToast.getTextOfLatestToast());
        HomeActivity after = (HomeActivity) AppDriver.follow(form);
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(after).contains("Hanna Berg"));
        // Reads the store under its monitor while its own thread may still be serving.
        synchronized (server.store) {
            List<Store.Card> cards = server.store.cardsOf(server.store.findByEmail("piet@mail.example").id);
            assertEquals(1, cards.size());
            assertEquals("Hanna", cards.get(0).get("first_name"));
            assertEquals("Berg", cards.get(0).get("last_name"));
            assertEquals("hanna.berg@mail.example", cards.get(0).get("email"));
            assertEquals("+15550199", cards.get(0).get("mobile"));
        }
    }

    private static String text(Activity a, int id) {
        // Reads the current text of an EditText on the screen.
        return ((EditText) a.findViewById(id)).getText().toString();
    }

}
