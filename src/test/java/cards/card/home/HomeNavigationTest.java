/*
 * Robolectric tests of the home screen's bottom bar, side drawer, log out and the gate on paid
 * drawer items. Each test gets a fresh stub server with Ann's account, and logIn stores the
 * resulting home screen in a field that the tab and drawer helpers act on. Tabs are checked by the
 * fragment in the container, and drawer items by the next activity Robolectric records as started.
 * Tests that need a paid plan write a subscription into the server store under its lock before
 * logging in. They then wait for the IS_ACTIVE preference, which the cards tab sets from the
 * server.
 */
package cards.card.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.helper.utils.MyPrefrences;
import cards.card.views.activity.CategoryListingActivity;
import cards.card.views.activity.ChangePassword;
import cards.card.views.activity.CustomCardActivity;
import cards.card.views.activity.CustomUrlActivity;
import cards.card.views.activity.ExportCardActivity;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.LoginActivity;
import cards.card.views.activity.ProfileActivity;
import cards.card.views.activity.TutorialActivity;
import cards.card.views.activity.UpgradeActivity;
import cards.card.views.customview.MyQrDialog;
import cards.card.views.fragments.All3Fragment;
import cards.card.views.fragments.AllCardsFragmentsV3;
import cards.card.views.fragments.MessageFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's bottom bar and drawer, log out, and the paid drawer items' gate. */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    /**
     * A new server for each test, stopped in tearDown.
     */
    private StubServer server;
    /**
     * Set by logIn, and replaced by the second login in the employee check; the helpers below act
     * on it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
        // The token is not kept, because the app logs in with the email and password.
        HomeDriver.account(server, "Ann", "ann@mail.example", "+15550101");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void logIn() {
        home = AppDriver.logIn("ann@mail.example", "secret1");
        TextView name = home.findViewById(R.id.user_name);
        // The drawer's name field fills only once the profile arrives, so the login counts as done
        // when it reads Ann Tester.
        AppDriver.waitUntil(() -> "Ann Tester".contentEquals(name.getText()));
    }

    private Fragment tab(int button) {
        home.findViewById(button).performClick();
        // 20 ms of main looper time lets the fragment transaction run before the container is
        // read.
        AppDriver.idleFor(Duration.ofMillis(20));
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the drawer item; the screen it starts, or null. */
    private Intent drawer(int item) {
        home.findViewById(item).performClick();
        AppDriver.idleFor(Duration.ofMillis(20));
        // Robolectric records started activities instead of running them; a null result means the
        // item opened a dialog or started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void bottomBarSwitchesTheTabs() {
        logIn();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllCardsFragmentsV3);
        assertTrue(tab(R.id.btnCamera) instanceof All3Fragment);
        assertTrue(tab(R.id.btnScan) instanceof MessageFragment);
        assertTrue(tab(R.id.btnCards) instanceof AllCardsFragmentsV3);
        // Switching back to cards clears the messages icon's tint, so a null colour filter means
        // that icon no longer looks active.
        assertNull("the messages tab no longer looks active", ((ImageView) home.findViewById(R.id.imgScan)).getColorFilter());
        assertTrue(tab(R.id.btnCamera) instanceof All3Fragment);
        // The message button is a second way onto the messages tab.
        assertTrue(tab(R.id.message) instanceof MessageFragment);

        // the menu button slides the drawer open (test code runs the animation's frames, which
        // drawing would run on a phone)
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        home.findViewById(R.id.btnProfile).performClick();
        // 40 frames of 16 ms each, 640 ms in all, give the drawer's settle animation time to
        // finish.
        for (int frame = 0; frame < 40; frame++) {
            AppDriver.idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // The drawer slides in from the end side.
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        assertTrue(AppDriver.visibleTexts(home).contains("Ann Tester"));

        // the header's QR button opens a new home screen on the QR tab's "My Qr"
        tab(R.id.btnCards);
        home.findViewById(R.id.btn_my_qr_code).performClick();
        // The QR button finishes this home screen and starts another; follow hands back the
        // started one.
        assertTrue(home.isFinishing());
        HomeActivity qr = (HomeActivity) AppDriver.follow(home);
        AppDriver.idleFor(Duration.ofMillis(20));
        assertTrue(qr.getSupportFragmentManager().findFragmentById(R.id.container) instanceof All3Fragment);
        assertTrue(AppDriver.visibleTexts(qr).contains(qr.getString(R.string.title_business_qr_code)));
    }

    @Test
    public void drawerItemsOpenTheirScreensOnAPaidPlan() {
        synchronized (server.store) {
            // Written under the store's lock before login, so the first plan check already sees
            // the active plan with id 7.
            server.store.findByEmail("ann@mail.example").subscription = new Store.Subscription(7, "active", "2099-12-31");
        }
        logIn();
        // the cards tab learns the plan from v3/planInfo and v2/list/card
        AppDriver.waitUntil(() -> AppDriver.prefs().getPrefrencesBoolean("IS_ACTIVE"));

        assertEquals(ProfileActivity.class.getName(), screen(drawer(R.id.profileLL)));
        assertEquals(UpgradeActivity.class.getName(), screen(drawer(R.id.upgradeLL)));
        assertEquals(CategoryListingActivity.class.getName(), screen(drawer(R.id.categoryLL)));
        assertEquals(CustomCardActivity.class.getName(), screen(drawer(R.id.customCardLL)));
        assertEquals(CustomUrlActivity.class.getName(), screen(drawer(R.id.customUrlLL)));
        assertEquals(ExportCardActivity.class.getName(), screen(drawer(R.id.exportCardLL)));
        assertEquals(TutorialActivity.class.getName(), screen(drawer(R.id.tutorialLL)));
        // The QR item starts no screen; it shows MyQrDialog instead.
        assertNull(drawer(R.id.qrCodeLL));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyQrDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        home.findViewById(R.id.changePassLL).performClick();
        // Change password is followed into the started activity, where its old-password field is
        // checked.
        Activity change = AppDriver.follow(home);
        assertTrue(change instanceof ChangePassword);
        assertEquals(View.VISIBLE, change.findViewById(R.id.ed_old_pass).getVisibility());
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndHere() {
        logIn();
        String token = AppDriver.prefs().getPrefrencesString("access_token");
        assertNotNull(server.store.findByToken(token));

        home.findViewById(R.id.logoutLL).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the question starts nothing and keeps the stored token.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idleFor(Duration.ofMillis(20));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(token, AppDriver.prefs().getPrefrencesString("access_token"));

        home.findViewById(R.id.logoutLL).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server drops the token only once the logout request has been served, so the test
        // waits for that.
        AppDriver.waitUntil(() -> server.store.findByToken(token) == null);
        assertTrue(home.isFinishing());
        MyPrefrences prefs = AppDriver.prefs();
        // Logout empties the stored token and email and clears the logged-in flag.
        assertEquals("", prefs.getPrefrencesString("access_token"));
        assertEquals("", prefs.getPrefrencesString("email"));
        assertFalse(prefs.getIsLoggedIn());
        AppDriver.settle();
        assertTrue(AppDriver.follow(home) instanceof LoginActivity);
        // Exactly one login screen is started.
        assertNull("one login screen", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void paidItemsAreRefusedWithoutAPlan() {
        logIn();
        // An owner without a plan sees the upgrade item.
        assertEquals(View.VISIBLE, home.findViewById(R.id.upgradeLL).getVisibility());
        // the four paid drawer items and the cards tab's invite button
        int[] paid = {R.id.categoryLL, R.id.customCardLL, R.id.customUrlLL, R.id.exportCardLL, R.id.export_cardIV};
        for (int item : paid) {
            // Each paid item starts nothing and shows the upgrade offer; the offer's positive
            // button then leads to UpgradeActivity.
            assertNull(drawer(item));
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(home.getString(R.string.need_to_upgrade), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.idleFor(Duration.ofMillis(20));
            assertEquals(UpgradeActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
        }

        // an employee account (made with an invite code) without a plan may not upgrade itself either
        HomeDriver.account(server, "Eve", "eve@mail.example", "+15550103");
        synchronized (server.store) {
            // Setting parent_id to Ann's id makes Eve an employee of Ann's account, which hides
            // the upgrade item.
            server.store.findByEmail("eve@mail.example").parent_id = server.store.findByEmail("ann@mail.example").id;
        }
        home = AppDriver.logIn("eve@mail.example", "secret1");
        assertEquals(View.GONE, home.findViewById(R.id.upgradeLL).getVisibility());
        for (int item : paid) {
            assertNull(drawer(item));
            Dialog refusal = ShadowDialog.getLatestDialog();
            assertEquals("You can't access this feature", ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
            // Dismissed so that the next item's refusal is the latest dialog.
            refusal.dismiss();
        }
    }

    @Test
    public void aPlanThatEndsClosesThePaidItems() throws Exception {
        synchronized (server.store) {
            server.store.findByEmail("ann@mail.example").subscription = new Store.Subscription(7, "active", "2099-12-31");
        }
        logIn();
        AppDriver.waitUntil(() -> AppDriver.prefs().getPrefrencesBoolean("IS_ACTIVE"));
        // Cancels, through the server API, the same subscription id 7 that was set above.
        AppDriver.post(server, AppDriver.prefs().getPrefrencesString("access_token"), "v3/cancel-subscription",
                new JSONObject().put("subscription_id", 7));

        // back on the cards tab, v3/planInfo tells the plan has ended
        tab(R.id.btnScan);
        // Leaving the cards tab and coming back makes it check the plan again; after that
        // IS_ACTIVE reads false and the category item is refused.
        tab(R.id.btnCards);
        AppDriver.waitUntil(() -> !AppDriver.prefs().getPrefrencesBoolean("IS_ACTIVE"));
        assertNull(drawer(R.id.categoryLL));
        assertEquals(home.getString(R.string.need_to_upgrade),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
