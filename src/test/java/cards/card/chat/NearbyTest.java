/*
 * Robolectric tests of the nearby flow, run against a fresh stub server that holds two accounts,
 * Ann and Bob. Both users are played in one process, so the shadow LocationManager stands for
 * whichever phone is logged in, and deviceAt moves it. The helpers drive the app from the home
 * screen's add menu to the nearby screen and on to the send screen, whose rows are the neighbours
 * the server reports. The tests change Store users directly under the store's lock. They also
 * advance the clock in 5 s steps to set off the send screen's polls.
 */
package cards.card.chat;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.NearbyActivity;
import cards.card.views.activity.RecieveCardActivity;
import cards.card.views.activity.SendCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Send my card to a nearby user, receive one. The test host gives the device's position. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    /**
     * A new server is started before each test and stopped after it, so no store state carries
     * from one test to the next.
     */
    private StubServer server;
    /**
     * Store records that the tests read and write directly, always under the lock of server.store.
     */
    private Store.User ann;
    private Store.User bob;

    @Before
    public void start() {
        server = AppDriver.startServer();
        ann = Phone.account(server, "Ann", "+15550101");
        bob = Phone.account(server, "Bob", "+15550102");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Cast so that shadowOf returns the application shadow, which can grant permissions and expose
     * the latest popup window.
     */
    private static Application app() {
        return (Application) AppDriver.app();
    }

    private static void deviceAt(double latitude, double longitude) {
        // The permission is granted before the fix is simulated, so a screen that checks it sees
        // both together.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        // The fix is handed to the shadow LocationManager, which delivers it to registered
        // listeners as the device's current position.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The cards tab's add menu, item "Nearby". */
    private static NearbyActivity openNearby(HomeActivity home) {
        // The add icon only exists once the home screen's cards tab has been built, so its click
        // waits for that.
        AppDriver.waitUntil(() -> home.findViewById(R.id.addCardIV) != null);
        home.findViewById(R.id.addCardIV).performClick();
        // The click opens a popup menu whose content is a ListView; its adapter items are the
        // menu's MenuItems.
        ListView menu = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        // The Nearby entry is found by item id rather than by its position, so the menu's order
        // does not matter.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.nearby) {
                menu.performItemClick(null, i, 0);
            }
        }
        // The cast fails if the screen that follows home is not the nearby screen.
        return (NearbyActivity) AppDriver.follow(home);
    }

    /** Opens the nearby screen and waits until the user is visible there. */
    private static NearbyActivity nearbyFromAddMenu(HomeActivity home) {
        NearbyActivity nearby = openNearby(home);
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(nearby).contains("You are visible to nearby users."));
        return nearby;
    }

    private static SendCardActivity sendScreen(NearbyActivity nearby) {
        nearby.findViewById(R.id.nearby_sendBTN).performClick();
        return (SendCardActivity) AppDriver.follow(nearby);
    }

    /**
     * getChildCount counts the row views that are laid out, and a list that is not VISIBLE counts
     * as zero neighbours.
     */
    private static int neighbours(SendCardActivity send) {
        RecyclerView list = send.findViewById(R.id.rv_send);
        return list.getVisibility() == View.VISIBLE ? list.getChildCount() : 0;
    }

    /** Ann waits to receive near Bob; Bob sees her, sends his card, and it is in Ann's list. */
    @Test
    public void cardSentToANearbyUserJoinsTheirList() {
        // Ann starts with status 0, so the check that follows proves that opening the nearby
        // screen is what sets it to 1.
        synchronized (server.store) {
            ann.status = 0;
        }
        // The permission is granted but there is no fix yet, so the screen must still show its
        // searching text.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NearbyActivity annNearby = openNearby(Phone.logIn(ann));
        assertTrue(AppDriver.visibleTexts(annNearby).contains("Finding your location…"));
        deviceAt(52.52, 13.40);
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(annNearby).contains("You are visible to nearby users."));
        // The position is shown with five decimals, so 52.52 appears as 52.52000.
        assertTrue(AppDriver.visibleTexts(annNearby).contains("Your location: 52.52000, 13.40000"));
        assertEquals(52.52, ann.latitude, 1e-9);
        assertEquals(1, ann.status);
        annNearby.findViewById(R.id.nearby_receiveBTN).performClick();
        RecieveCardActivity receive = (RecieveCardActivity) AppDriver.follow(annNearby);
        assertTrue(AppDriver.visibleTexts(receive).contains("Ann Tester"));

        // Bob's phone is 0.001° away in each direction, about 111 m north and 68 m east, roughly
        // 130 m in all.
        deviceAt(52.521, 13.401);
        SendCardActivity send = sendScreen(nearbyFromAddMenu(Phone.logIn(bob)));
        AppDriver.waitUntil(() -> neighbours(send) == 1);
        assertTrue(AppDriver.visibleTexts(send).contains("Ann Tester"));
        ((RecyclerView) send.findViewById(R.id.rv_send)).getChildAt(0).performClick();
        AppDriver.waitUntil(send::isFinishing);
        assertTrue(ShadowToast.showedToast("Your card has been sent to Ann Tester."));
        // the push to Ann's phone can't reach its service from here: the error branch answers
        AppDriver.waitUntil(() -> ShadowToast.showedToast("Request error"));
        // The server now holds Bob's card in Ann's list, even though the push failed.
        assertNotNull(server.store.card(ann.id, bob.id));

        // Logging in again wipes the phone's stored data first, so Ann's list has to come from the
        // server.
        HomeActivity annHome = Phone.logIn(ann);
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(annHome).contains("Bob Tester"));
    }

    /** The send screen's spinner is gone: its request has been answered. */
    private static boolean answered() {
        // The latest dialog is the send screen's spinner until something else is shown.
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    /** The send screen asks again every 5 s; a refused send shows the server's reason. */
    @Test
    public void sendScreenPollsAndShowsARefusal() {
        deviceAt(52.52, 13.40);
        SendCardActivity send = sendScreen(nearbyFromAddMenu(Phone.logIn(bob)));
        AppDriver.waitUntil(NearbyTest::answered);
        // Bob is alone at first: Ann has sent no position yet.
        assertEquals(0, neighbours(send));
        synchronized (server.store) {
            // Ann's phone, 2 km away, makes her visible
            ann.latitude = 52.538;
            ann.longitude = 13.40;
        }
        // Idling 5 s brings the next poll, and that poll finds Ann about 2 km (0.018° of latitude)
        // away.
        AppDriver.idleFor(Duration.ofSeconds(5));
        AppDriver.waitUntil(() -> neighbours(send) == 1);
        assertTrue(AppDriver.visibleTexts(send).contains("Ann Tester"));
        // and then blocks Bob
        Phone.block(server, ann, bob);
        ((RecyclerView) send.findViewById(R.id.rv_send)).getChildAt(0).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You can't send your card to this user.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The refusal stored nothing.
        assertNull(server.store.card(ann.id, bob.id));
        // a refusal sends no push
        AppDriver.idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowToast.showedToast("Request error"));
        // The alert's neutral button closes the send screen.
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppDriver.waitUntil(send::isFinishing);
    }

    /** A poll that fails shows one alert and stops asking. */
    @Test
    public void aFailedPollShowsOneAlert() {
        deviceAt(52.52, 13.40);
        SendCardActivity send = sendScreen(nearbyFromAddMenu(Phone.logIn(bob)));
        AppDriver.waitUntil(NearbyTest::answered);
        synchronized (server.store) {
            // Revoking Bob's tokens makes the next poll fail on the server.
            server.store.revokeTokens(bob);
        }
        AppDriver.idleFor(Duration.ofSeconds(5));
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Two more poll intervals pass; had polling gone on, each would have failed and shown
        // another alert.
        for (int poll = 0; poll < 2; poll++) {
            AppDriver.idleFor(Duration.ofSeconds(5));
            AppDriver.settle();
        }
        // All dialogs ever shown are counted, so a second alert fails this even if the first was
        // dismissed.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
        assertFalse(ShadowToast.showedToast("Request error"));
        assertFalse(send.isFinishing());
    }

    /** A send screen that the system closes asks no more. */
    @Test
    public void aClosedSendScreenStopsAsking() {
        deviceAt(52.52, 13.40);
        NearbyActivity nearby = nearbyFromAddMenu(Phone.logIn(bob));
        nearby.findViewById(R.id.nearby_sendBTN).performClick();
        // The screen is built through a controller rather than followed, so its lifecycle can be
        // driven to destroy; setup runs create, start and resume.
        ActivityController<SendCardActivity> send = Robolectric.buildActivity(SendCardActivity.class,
                shadowOf(nearby).getNextStartedActivity()).setup();
        AppDriver.waitUntil(NearbyTest::answered);
        send.pause().stop().destroy();
        synchronized (server.store) {
            // A marker value: any later poll would write Bob's 52.52 back over it.
            bob.latitude = 0.0;
        }
        AppDriver.idleFor(Duration.ofSeconds(5));
        AppDriver.settle();
        assertEquals("no poll told the server Bob's position", 0, bob.latitude, 1e-9);
    }

    /** Without the location permission the screen says so and tells the server nothing. */
    @Test
    public void withoutLocationPermissionNothingIsSent() {
        NearbyActivity nearby = openNearby(Phone.logIn(ann));
        // Opening the screen without the permission makes it ask for fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(nearby).getLastRequestedPermission().requestedPermissions[0]);
        // The user's denial is simulated by calling the result callback directly with request code
        // 301.
        nearby.onRequestPermissionsResult(301, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Allow access to your location to find nearby users",
                ((TextView) nearby.findViewById(R.id.nearby_locationTV)).getText().toString());
        AppDriver.idleFor(Duration.ofSeconds(1));
        // The latitude is still null, so no position reached the server.
        assertNull(ann.latitude);
    }
}
