/*
 * Checks adding cards by hand from the home list's add menu and editing one from its own menu,
 * against a stub server started per test. Each test seeds the store (user, category, card,
 * template), logs in, works the form through the Screens helpers and then reads back both the home
 * list and the server's store under its lock. openAddScreen and chooseCountry give the shared
 * steps; back returns to home after a submit before the list is checked.
 */
package cards.card.cards;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;
import server.Store;

import static cards.card.cards.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A card typed in from the list's add menu, and edited from its own menu. */
@RunWith(RobolectricTestRunner.class)
public class AddEditCardTest {

    /**
     * Started as a field, so JUnit's new instance per test gives each test its own server; stop
     * closes it after every test.
     */
    private final StubServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Opening the add form takes the add icon, then the "Add manually" popup entry, then following
     * the started screen.
     */
    private static ActivityController<Activity> openAddScreen(ActivityController<HomeActivity> home) {
        tap(home.get(), R.id.addCardIV);
        AppDriver.chooseInPopup("Add manually");
        return open(home);
    }

    private static void chooseCountry(Activity form) {
        tap(form, R.id.phoneCodeTV);
        chooseInSheet("India  +91");
    }

    /**
     * Messages are read from the app's resources, so the assertions follow the app's wording.
     */
    private static String text(int id) {
        return AppDriver.app().getString(id);
    }

    @Test
    public void addTwoCardsByHand() throws Exception {
        Store.User user = account(server, true);
        Store.Category clients = category(server, user, "Clients");
        synchronized (server.store) {
            Store.UserTemplate own = new Store.UserTemplate();
            own.template_id = 2;
            own.view_color_1 = "112233";
            user.templates.put(2, own);
        }
        ActivityController<HomeActivity> home = logIn(true);

        // the first with a photo from the gallery, as a business card
        ActivityController<Activity> screen = openAddScreen(home);
        Activity add = screen.get();
        type(add, R.id.fnameET, "Bob");
        type(add, R.id.lnameET, "Stone");
        type(add, R.id.emailET, "bob@mail.example");
        chooseCountry(add);
        type(add, R.id.phoneET, "9876543210");
        type(add, R.id.companyET, "Acme");
        tap(add, R.id.businessRL);
        // The camera permission is granted before the image frame is tapped, so the gallery choice
        // is offered without a permission prompt.
        shadowOf(add.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(add, R.id.imageFrame);
        chooseInSheet(text(R.string.galley));
        View photo = add.findViewById(R.id.user_image);
        pickPicture(add, picture(photo.getWidth(), photo.getHeight()));
        AppDriver.waitUntil(() -> ((android.widget.ImageView) photo).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        tap(add, R.id.submitBTN);
        back(home, screen);
        assertEquals("Card added successfully.", ShadowToast.getTextOfLatestToast());
        AppDriver.waitUntil(() -> cardNames(home.get()).contains("Bob Stone"));

        // the second in a category, on a template, from the paid pickers; template 2 in the user's colours
        screen = openAddScreen(home);
        add = screen.get();
        // The template colours load after the form opens, so pending work is run before the
        // background is read.
        AppDriver.settle();
        assertEquals(0xFF112233, ((ColorDrawable) add.findViewById(R.id.twoViewOneLL).getBackground()).getColor());
        type(add, R.id.fnameET, "Cleo");
        type(add, R.id.lnameET, "Moss");
        chooseCountry(add);
        type(add, R.id.phoneET, "9000000001");
        chooseFrom(add.findViewById(R.id.categoryTV), "Clients");
        tap(add, R.id.temp4RL);
        tap(add, R.id.submitBTN);
        back(home, screen);
        AppDriver.waitUntil(() -> cardNames(home.get()).size() == 2);

        // The newest card is listed first.
        assertEquals(Arrays.asList("Cleo Moss", "Bob Stone"), cardNames(home.get()));
        // The card shows its name, company, code joined to phone ("+91" and "9876543210" as
        // "+919876543210") and e-mail.
        assertEquals(Arrays.asList("Bob Stone", "Acme", "+919876543210", "bob@mail.example"),
                AppDriver.visibleTexts(card(home.get(), "Bob Stone")));
        synchronized (server.store) {
            Store.Card bob = server.store.cardsOf(user.id).stream().filter(c -> c.get("first_name").equals("Bob")).findFirst().get();
            Store.Card cleo = server.store.cardsOf(user.id).stream().filter(c -> c.get("first_name").equals("Cleo")).findFirst().get();
            assertEquals("+91", bob.get("code"));
            assertEquals("business", bob.card_type);
            assertTrue("the photo sent", isRedOverBlue(server.store.files.get(bob.picture).data));
            assertEquals(clients.id, cleo.category_id);
            assertEquals(2, cleo.template_id);
            // No category was picked for Bob, so it is stored as 0.
            assertEquals(0, bob.category_id);
        }
    }

    @Test
    public void editCard() {
        Store.User user = account(server, true);
        Store.Category clients = category(server, user, "Clients");
        Store.Card cleo = card(server, user, "Cleo", "Moss");
        synchronized (server.store) {
            cleo.info.put("email", "cleo@mail.example");
            cleo.info.put("code", "+91");
            cleo.category_id = clients.id;
            cleo.template_id = 2;
            // A stored background with use_bg_image set to 1 is what makes the form show the
            // custom image row and tick the switch.
            cleo.bg_image = server.store.saveFile("card/backgrounds", "" + cleo.id, new byte[]{1}, "image/png");
            cleo.use_bg_image = 1;
        }
        ActivityController<HomeActivity> home = logIn(true);
        AppDriver.waitUntil(() -> cardNames(home.get()).contains("Cleo Moss"));

        cardOption(home.get(), "Cleo Moss", text(R.string.edit));
        ActivityController<Activity> screen = open(home);
        Activity edit = screen.get();
        TextView category = edit.findViewById(R.id.categoryTV);
        AppDriver.waitUntil(() -> category.getText().toString().equals("Clients"));
        assertEquals("Cleo", ((TextView) edit.findViewById(R.id.fnameET)).getText().toString());
        assertEquals("+91", ((TextView) edit.findViewById(R.id.phoneCodeTV)).getText().toString());
        assertFalse("e-mail locked", edit.findViewById(R.id.emailET).isEnabled());
        assertFalse("phone locked", edit.findViewById(R.id.phoneET).isEnabled());
        assertEquals("template 2 ticked", View.VISIBLE, edit.findViewById(R.id.temp4IV).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.custome_imageLL).getVisibility());
        CompoundButton useBackground = edit.findViewById(R.id.customeON_OFF);
        assertTrue(useBackground.isChecked());
        useBackground.performClick();
        useBackground.setChecked(true); // dragged on and off again: no click, only the change listener
        useBackground.setChecked(false);

        // A single space counts as no last name, so the check trims or tests for blank, not only
        // empty.
        type(edit, R.id.lnameET, " ");
        tap(edit, R.id.submitBTN);
        assertEquals(text(R.string.error_last_name), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.lnameET, "Moss-Hill");
        type(edit, R.id.companyET, "Globex");
        tap(edit, R.id.submitBTN);
        back(home, screen);
        assertEquals("Card updated successfully.", ShadowToast.getTextOfLatestToast());
        AppDriver.waitUntil(() -> cardNames(home.get()).contains("Cleo Moss-Hill"));
        assertTrue(AppDriver.visibleTexts(card(home.get(), "Cleo Moss-Hill")).contains("Globex"));
        synchronized (server.store) {
            // Still one card: the edit updates the existing record instead of adding a new one.
            assertEquals(1, server.store.cardsOf(user.id).size());
            assertEquals("Moss-Hill", cleo.get("last_name"));
            assertEquals(clients.id, cleo.category_id);
            assertEquals(2, cleo.template_id);
            assertEquals("background switched off", 0, cleo.use_bg_image);
        }
    }

    /** The form's checks, each once; an unpaid account sees neither the category nor the templates. */
    @Test
    public void addScreenChecks() {
        // An unpaid account (false), for which the category and template sections stay hidden.
        ActivityController<HomeActivity> home = logIn(server, false);
        Activity add = openAddScreen(home).get();
        assertEquals(View.GONE, add.findViewById(R.id.categoryLL).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.all_templateLL).getVisibility());

        // Each submit reports only the first missing field, in order: first name, phone code,
        // phone, then template.
        tap(add, R.id.submitBTN);
        assertEquals(text(R.string.error_first_name), ShadowToast.getTextOfLatestToast());
        type(add, R.id.fnameET, "Dan");
        type(add, R.id.lnameET, "Reed");
        tap(add, R.id.submitBTN);
        assertEquals(text(R.string.error_phone_code), ShadowToast.getTextOfLatestToast());
        chooseCountry(add);
        tap(add, R.id.submitBTN);
        assertEquals(text(R.string.error_phone), ShadowToast.getTextOfLatestToast());
        type(add, R.id.phoneET, "9000000002");
        tap(add, R.id.submitBTN);
        assertEquals(text(R.string.select_card_temp), ShadowToast.getTextOfLatestToast());

        // After a second of idle time the form is still open and the store holds no card, so no
        // failed submit reached the server.
        AppDriver.idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(add.isFinishing());
        synchronized (server.store) {
            assertTrue(server.store.cards.isEmpty());
        }
    }
}
