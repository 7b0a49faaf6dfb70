/*
 * Drives each entry of a card's ⋮ sheet on the home screen against a stub server, checking both
 * what the list shows and what the server's store then holds. Every test seeds the store directly
 * (account, cards, categories), logs in through the login screen, then works the sheet of a card
 * found by its name. The `user` field is set by `homeWith` or by the test itself, and `stored`
 * reads that user's cards, so it must be set first. Screens opened from the menu go through `open`
 * and `back`, which pause the home controller while another screen is in front and resume it
 * afterwards.
 */
package cards.card.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.HomeActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import server.StubServer;
import server.Store;

import static cards.card.cards.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What a card's menu in the list does (notes, category, background, delete, position).
 * On a phone-sized screen, so that the menu's nine rows are all laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CardMenuTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and store; `stop`
     * shuts it down after the test.
     */
    private final StubServer server = AppDriver.startServer();
    private Store.User user;

    @After
    public void stop() {
        server.stop();
    }

    private static String text(int id) {
        return AppDriver.app().getString(id);
    }

    /** The home screen of an account whose list holds these cards (the last one on top). */
    private ActivityController<HomeActivity> homeWith(boolean paid, String... names) {
        // A paid account gets a plan in the store; the tests that need categories pass true.
        user = account(server, paid);
        for (String name : names) {
            // Each name is split at its single space: "Bob Stone" gives first "Bob" and last
            // "Stone", so every name passed here needs a space.
            card(server, user, name.split(" ")[0], name.split(" ")[1]);
        }
        ActivityController<HomeActivity> home = logIn(paid);
        // Waits until the stack shows as many cards as were seeded, so callers can look a card up
        // by name at once.
        AppDriver.waitUntil(() -> cardNames(home.get()).size() == names.length);
        return home;
    }

    private Store.Card stored(String first) {
        // Locks the store the same way the Screens helpers do. Returns null when no card has that
        // first name, which `deleteCard` relies on.
        synchronized (server.store) {
            return server.store.cardsOf(user.id).stream().filter(c -> c.get("first_name").equals(first)).findFirst().orElse(null);
        }
    }

    @Test
    public void noteSavedAndReadBack() {
        ActivityController<HomeActivity> home = homeWith(false, "Bob Stone");

        cardOption(home.get(), "Bob Stone", text(R.string.notes));
        // `open` fails unless choosing Notes started a screen; it pauses home and shows that
        // screen.
        ActivityController<Activity> screen = open(home);
        Activity notes = screen.get();
        assertEquals("Bob Stone", ((TextView) notes.findViewById(R.id.cardNameTV)).getText().toString());
        type(notes, R.id.noteET, "Met at the fair; call in May");
        tap(notes, R.id.saveBTN);
        // Waits for the notes screen to finish after saving, then resumes home before the toast
        // and store checks.
        back(home, screen);
        assertEquals("Note saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("Met at the fair; call in May", stored("Bob").note);

        cardOption(home.get(), "Bob Stone", text(R.string.notes));
        // The second visit reads the note back; the field fills in later, hence the wait rather
        // than a direct check.
        Activity again = open(home).get();
        TextView note = again.findViewById(R.id.noteET);
        AppDriver.waitUntil(() -> note.getText().toString().equals("Met at the fair; call in May"));
    }

    @Test
    public void moveCardToCategoryAndFilterOnIt() {
        user = account(server, true);
        category(server, user, "Clients");
        Store.Category friends = category(server, user, "Friends");
        card(server, user, "Bob", "Stone");
        card(server, user, "Cleo", "Moss");
        ActivityController<HomeActivity> home = logIn(true);
        TabLayout tabs = home.get().findViewById(R.id.cardTL);
        // Three tabs: "All cards" at index 0, then Clients and Friends in the order they were
        // made.
        AppDriver.waitUntil(() -> tabs.getTabCount() == 3 && cardNames(home.get()).size() == 2);

        card(home.get(), "Bob Stone").findViewById(R.id.img_more).performClick();
        chooseInSheet(text(R.string.add_a_category));
        assertEquals("the categories, not \"All cards\"", Arrays.asList("Clients", "Friends", "Cancel"),
                AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        chooseInSheet("Friends");
        // Lets the category change reach the store before its id is checked.
        AppDriver.settle();
        assertEquals(friends.id, stored("Bob").category_id);

        // Tab 2 is Friends (only Bob), tab 1 is Clients (empty), and tab 0 shows every card with
        // the newest, Cleo, on top.
        tabs.getTabAt(2).view.performClick();
        AppDriver.settle();
        assertEquals(Arrays.asList("Bob Stone"), cardNames(home.get()));
        tabs.getTabAt(1).view.performClick();
        AppDriver.settle();
        assertEquals(Arrays.asList(), cardNames(home.get()));
        tabs.getTabAt(0).view.performClick();
        AppDriver.settle();
        assertEquals(Arrays.asList("Cleo Moss", "Bob Stone"), cardNames(home.get()));
    }

    @Test
    public void customBackgroundImage() throws Exception {
        ActivityController<HomeActivity> home = homeWith(false, "Bob Stone");

        cardOption(home.get(), "Bob Stone", text(R.string.custom_image));
        // Item 0 of the image dialog starts the gallery request that `pickPicture` answers; that
        // helper fails unless the request is ACTION_GET_CONTENT.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // 120 × 80 gives 9600 pixels: the first 4800 (top 40 rows) are red, the rest blue.
        pickPicture(home.get(), picture(120, 80));
        AppDriver.waitUntil(() -> "Background image updated.".equals(ShadowToast.getTextOfLatestToast()));
        Store.Card bob = stored("Bob");
        assertEquals(1, bob.use_bg_image);
        // The check samples the middle column at y = 2 and y = height − 3, allowing each channel
        // to be up to 39 off.
        assertTrue("the picture sent", isRedOverBlue(server.store.files.get(bob.bg_image).data));
    }

    @Test
    public void deleteCard() {
        ActivityController<HomeActivity> home = homeWith(false, "Bob Stone", "Cleo Moss");

        cardOption(home.get(), "Bob Stone", text(R.string.delete));
        AppDriver.waitUntil(() -> cardNames(home.get()).equals(Arrays.asList("Cleo Moss")));
        assertEquals(null, stored("Bob"));
    }

    /** Within the chosen category's tab; the list keeps to that category afterwards. */
    @Test
    public void changeCardPosition() {
        user = account(server, true);
        Store.Category clients = category(server, user, "Clients");
        card(server, user, "Dan", "Ross");
        for (String name : new String[]{"Ada Lane", "Bob Stone", "Cleo Moss"}) {
            // Dan Ross stays outside the category; the other three are put in Clients after they
            // are added to the store.
            card(server, user, name.split(" ")[0], name.split(" ")[1]).category_id = clients.id;
        }
        ActivityController<HomeActivity> home = logIn(true);
        TabLayout tabs = home.get().findViewById(R.id.cardTL);
        // Two tabs: "All cards" and Clients, with all four cards in the first.
        AppDriver.waitUntil(() -> tabs.getTabCount() == 2 && cardNames(home.get()).size() == 4);
        tabs.getTabAt(1).view.performClick();
        AppDriver.settle();
        // Within Clients the newest card is on top, so Ada, added first, is last.
        assertEquals(Arrays.asList("Cleo Moss", "Bob Stone", "Ada Lane"), cardNames(home.get()));

        cardOption(home.get(), "Ada Lane", text(R.string.change_position));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner place = dialog.findViewById(R.id.spinner_change_pos);
        // Ada is third in this tab, so the spinner starts at index 2.
        assertEquals("its own place is shown", 2, place.getSelectedItemPosition());
        dialog.findViewById(R.id.custom_note_submit).performClick();
        // Runs the main looper so the refusal for an unchanged place is on screen before the
        // check.
        idle();
        assertTrue(AppDriver.visibleTexts(home.get()).contains(text(R.string.please_select_another_position)));
        assertTrue("still open for another choice", dialog.isShowing());

        // Index 0 is the top of the Clients tab.
        place.setSelection(0);
        dialog.findViewById(R.id.custom_note_submit).performClick();
        AppDriver.waitUntil(() -> cardNames(home.get()).equals(Arrays.asList("Ada Lane", "Bob Stone", "Cleo Moss")));
        assertEquals("change position", ShadowToast.getTextOfLatestToast());
        AppDriver.idleFor(Duration.ofSeconds(2)); // the screen's own reload, 2 s after the choice
        AppDriver.settle();
        // Dan Ross is still absent after the reload, so the list has stayed on the Clients tab.
        assertEquals(Arrays.asList("Ada Lane", "Bob Stone", "Cleo Moss"), cardNames(home.get()));
    }
}
