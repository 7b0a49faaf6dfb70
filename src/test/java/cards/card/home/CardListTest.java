/*
 * Robolectric tests of the home screen's card list against a stub server. Each test starts its own
 * server and makes Ann's account in setUp, then seeds cards as Ann or another user through
 * HomeDriver and the server API before logging in through the app. The checks compare the names in
 * the card stack with an exact ordered list, so they cover order as well as content. Search text
 * and category tabs are changed on the live screen, and the test waits for the reloaded list after
 * each change.
 */
package cards.card.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static cards.card.home.HomeDriver.cardNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cards tab lists the user's cards from the server; search text and a category tab reload it. */
@RunWith(RobolectricTestRunner.class)
public class CardListTest {

    /**
     * A new stub server for each test, started in setUp and stopped in tearDown, so cards seeded
     * by one test never reach another.
     */
    private StubServer server;
    /**
     * Ann's access token, used by the seeding calls that act as her on the server.
     */
    private String ann;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        ann = HomeDriver.account(server, "Ann", "ann@mail.example", "+15550101");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity home() {
        // Logs in through the app with the password every HomeDriver account gets, so each test
        // seeds the server before calling this.
        return AppDriver.logIn("ann@mail.example", "secret1");
    }

    private void waitForCards(HomeActivity home, String... names) {
        List<String> want = Arrays.asList(names);
        // Compares the whole list in order, so an extra, missing or misplaced card keeps the wait
        // going; a hidden stack reads as an empty list.
        AppDriver.waitUntil(() -> cardNames(home.getWindow().getDecorView()).equals(want));
    }

    @Test
    public void cardsAddedAndSentShowNewestFirst() throws Exception {
        HomeDriver.addCard(server, ann, new JSONObject().put("first_name", "Carl").put("last_name", "Client"));
        String bob = HomeDriver.account(server, "Bob", "bob@mail.example", "+15550102");
        int annId = server.store.findByEmail("ann@mail.example").id;
        // Bob shares his own card with Ann by her numeric id after Carl's card was added, and the
        // expected order puts Bob Tester first.
        AppDriver.post(server, bob, "v2/share/card", new JSONObject().put("userid", annId));

        HomeActivity home = home();
        waitForCards(home, "Bob Tester", "Carl Client");
        List<String> texts = AppDriver.visibleTexts(home);
        assertTrue("the user's own card is in the header", texts.contains(home.getString(R.string.home_my_qr)));
        assertTrue(texts.contains(home.getString(R.string.all_cards)));
        // The empty-list panel stays hidden while cards are listed.
        assertEquals(View.GONE, home.findViewById(R.id.noDataLL).getVisibility());
    }

    @Test
    public void searchTextAsksTheServerAgain() throws Exception {
        HomeDriver.addCard(server, ann, new JSONObject().put("first_name", "Carl").put("last_name", "Client").put("company", "Acme"));
        HomeDriver.addCard(server, ann, new JSONObject().put("first_name", "Dora").put("last_name", "Dealer").put("company", "Globex"));
        HomeActivity home = home();
        waitForCards(home, "Dora Dealer", "Carl Client");

        EditText search = home.findViewById(R.id.searchET);
        // Each change of the search text is expected to refetch; "acme" matches Carl only through
        // his company, not his name.
        search.setText("acme");
        waitForCards(home, "Carl Client");

        // A search with no match hides the stack and shows the empty panel with its message
        // instead.
        search.setText("nobody");
        AppDriver.waitUntil(() -> home.findViewById(R.id.noDataLL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.cardSV).getVisibility());
        assertTrue(AppDriver.visibleTexts(home).contains(home.getString(R.string.home_no_cards)));
    }

    @Test
    public void categoryTabListsItsCards() throws Exception {
        JSONObject categories = AppDriver.post(server, ann, "v3/category", new JSONObject().put("name", "Clients"));
        // The category call answers with the category list; Clients is the only category, so the
        // first entry's id is its id.
        int clients = categories.getJSONArray("response").getJSONObject(0).getInt("id");
        // The category id is sent as a string.
        HomeDriver.addCard(server, ann, new JSONObject().put("first_name", "Carl").put("last_name", "Client").put("category_id", "" + clients));
        HomeDriver.addCard(server, ann, new JSONObject().put("first_name", "Dora").put("last_name", "Dealer"));
        HomeActivity home = home();
        waitForCards(home, "Dora Dealer", "Carl Client");

        TabLayout tabs = home.findViewById(R.id.cardTL);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Clients", tabs.getTabAt(1).getText().toString());
        // The tab views sit in the layout's first child in tab order, so child 1 is the Clients
        // tab.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        strip.getChildAt(1).performClick();
        waitForCards(home, "Carl Client");

        // the search keeps to the chosen category
        ((EditText) home.findViewById(R.id.searchET)).setText("dora");
        // Dora has no category, so "dora" within Clients lists nothing: the search and the chosen
        // tab combine.
        AppDriver.waitUntil(() -> home.findViewById(R.id.noDataLL).getVisibility() == View.VISIBLE);

        ((EditText) home.findViewById(R.id.searchET)).setText("");
        waitForCards(home, "Carl Client");
        // Tab 0 has no category and lists both cards again.
        strip.getChildAt(0).performClick();
        waitForCards(home, "Dora Dealer", "Carl Client");
    }
}
