/*
 * Tests the drawer's category screens against a stub server: adding, renaming and deleting
 * categories, refusing bad names, and the unpaid case. Each test seeds the store, logs in through
 * the login screen, then opens the category listing from the home screen's drawer row. `save`
 * works one add or rename screen from open to close and checks the shared success toast, while
 * `rows` and `row` read the listing's laid-out rows. Returning to the home screen shows that its
 * tabs and the card sheet follow the categories that remain.
 */
package cards.card.cards;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;
import server.Store;

import static cards.card.cards.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's categories (a paid item): add, rename, delete; the card list uses them. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server and store.
     */
    private final StubServer server = AppDriver.startServer();

    @After
    public void stop() {
        server.stop();
    }

    private static String text(int id) {
        return AppDriver.app().getString(id);
    }

    /**
     * Reads the name of each row the RecyclerView has laid out, top to bottom; rows not laid out
     * are not listed.
     */
    private static List<String> rows(Activity listing) {
        ViewGroup list = listing.findViewById(R.id.categoryRV);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.catNameTV)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the first laid-out row showing the name; the failure message lists the rows that are
     * there.
     */
    private static View row(Activity listing, String name) {
        ViewGroup list = listing.findViewById(R.id.categoryRV);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(listing));
    }

    /** Saves the name on the add/rename screen the listing opened (showing the old name), and returns. */
    private static void save(ActivityController<Activity> listing, String old, String name) {
        // `open` fails unless the listing has just started a screen, so callers tap add or a row's
        // edit first.
        ActivityController<Activity> screen = open(listing);
        assertEquals(old, ((TextView) screen.get().findViewById(R.id.categoryET)).getText().toString());
        type(screen.get(), R.id.categoryET, name);
        tap(screen.get(), R.id.saveBTN);
        back(listing, screen);
        // Adding and renaming show the same success text.
        assertEquals(text(R.string.category_added_succ), ShadowToast.getTextOfLatestToast());
        AppDriver.settle();
    }

    private static ActivityController<Activity> openCategories(ActivityController<HomeActivity> home) {
        // For a paid account this row starts the listing; for an unpaid one it starts nothing and
        // an upgrade dialog appears instead.
        tap(home.get(), R.id.categoryLL);
        ActivityController<Activity> listing = open(home);
        AppDriver.settle();
        return listing;
    }

    @Test
    public void addRenameDeleteAndUseThem() {
        Store.User user = account(server, true);
        card(server, user, "Bob", "Stone");
        ActivityController<HomeActivity> home = logIn(true);
        ActivityController<Activity> listing = openCategories(home);
        // With no categories yet, the listing shows this toast.
        assertEquals(text(R.string.no_cat_added), ShadowToast.getTextOfLatestToast());

        tap(listing.get(), R.id.menuAddIV);
        // The add screen starts with an empty name, hence the empty old value.
        save(listing, "", "Clients");
        tap(listing.get(), R.id.menuAddIV);
        save(listing, "", "Friends");
        assertEquals(Arrays.asList("Clients", "Friends"), rows(listing.get()));

        // renaming sends the category's order_id back, so it keeps its place
        row(listing.get(), "Friends").findViewById(R.id.editTV).performClick();
        save(listing, "Friends", "Family");
        assertEquals(Arrays.asList("Clients", "Family"), rows(listing.get()));

        row(listing.get(), "Clients").findViewById(R.id.deleteTV).performClick();
        AppDriver.settle();
        assertEquals(Arrays.asList("Family"), rows(listing.get()));
        synchronized (server.store) {
            List<Store.Category> stored = server.store.categoriesOf(user.id);
            assertEquals(1, stored.size());
            assertEquals("Family", stored.get(0).name);
            // Family was made second, so it kept order_id 2 through the rename, and deleting
            // Clients does not renumber it.
            assertEquals(2, stored.get(0).order_id);
        }

        // back on the card list: its tabs, and the card menu's categories, are these
        tap(listing.get(), R.id.menuBackIV);
        // The listing's back icon finishes it; home then resumes and reloads.
        back(home, listing);
        AppDriver.settle();
        TabLayout tabs = home.get().findViewById(R.id.cardTL);
        // Two tabs: "All cards" at index 0 and Family.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Family", tabs.getTabAt(1).getText().toString());
        card(home.get(), "Bob Stone").findViewById(R.id.img_more).performClick();
        chooseInSheet(text(R.string.add_a_category));
        // The card sheet's category list holds only the remaining category and Cancel.
        assertEquals(Arrays.asList("Family", "Cancel"), AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void unpaidAccountIsOfferedTheUpgradeInstead() {
        // Makes the account without a plan, then logs it in.
        ActivityController<HomeActivity> home = logIn(server, false);
        AppDriver.settle();
        tap(home.get(), R.id.categoryLL);
        // No screen was started by the drawer row.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(text(R.string.need_to_upgrade)));
    }

    /** An empty name is refused on the screen; a name the server refuses (taken) leaves the screen open. */
    @Test
    public void addScreenChecks() {
        Store.User user = account(server, true);
        category(server, user, "Clients");
        ActivityController<HomeActivity> home = logIn(true);
        ActivityController<Activity> listing = openCategories(home);
        tap(listing.get(), R.id.menuAddIV);
        Activity add = open(listing).get();

        // A name of only spaces counts as empty and is refused on the screen itself.
        type(add, R.id.categoryET, "   ");
        tap(add, R.id.saveBTN);
        assertEquals(text(R.string.please_enter_category_name), ShadowToast.getTextOfLatestToast());

        // The server refuses "clients" as taken, since "Clients" exists, although the case
        // differs.
        type(add, R.id.categoryET, "clients");
        tap(add, R.id.saveBTN);
        AppDriver.settle();
        assertEquals(text(R.string.category_added_fail), ShadowToast.getTextOfLatestToast());
        // The add screen stays open for another try, and the store still holds the one category.
        assertFalse(add.isFinishing());
        synchronized (server.store) {
            assertEquals(1, server.store.categoriesOf(user.id).size());
        }
    }
}
