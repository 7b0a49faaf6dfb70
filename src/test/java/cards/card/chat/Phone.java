package cards.card.chat;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.helper.utils.MyPrefrences;
import cards.card.quickblox.ChatActivity;
import cards.card.quickblox.utils.SharedPrefsHelper;
import cards.card.views.activity.HomeActivity;

import server.StubServer;
import server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the chat and nearby tests. Each user has a phone of their own; one process plays them
 * in turn, so a log-in first wipes what the app keeps on the phone (its preferences and the saved
 * chat user). The chat stand-in's world and the server are shared, as the real services are.
 */
final class Phone {

    private Phone() {
    }

    /** A verified account "First Tester" (first@mail.example, password "secret-First"). */
    static Store.User account(StubServer server, String first, String mobile) {
        String email = first.toLowerCase() + "@mail.example";
        AppDriver.newAccount(server, first, email, mobile, "secret-" + first);
        return server.store.findByEmail(email);
    }

    /** The user logs in on their own phone; returns the home screen. */
    static HomeActivity logIn(Store.User user) {
        AppDriver.app().getSharedPreferences(MyPrefrences.MyPREFERENCES, 0).edit().clear().commit();
        SharedPrefsHelper.getInstance().clearAllData();
        return AppDriver.logIn(user.get("email"), "secret-" + user.get("first_name"));
    }

    /** from's card is in to's list as a shared card (they have not talked yet). */
    static void giveCard(StubServer server, Store.User from, Store.User to) {
        synchronized (server.store) {
            Store.Card card = new Store.Card();
            card.id = from.id;
            card.userId = to.id;
            card.fromUser = from.id;
            card.order_id = server.store.nextOrder(to.id);
            server.store.cards.add(card);
        }
    }

    /** from has blocked to (done on from's phone). */
    static void block(StubServer server, Store.User from, Store.User to) {
        synchronized (server.store) {
            Store.Block block = new Store.Block();
            block.id = server.store.nextRecordId();
            block.from = from.id;
            block.to = to.id;
            server.store.blocks.add(block);
        }
    }

    /** Opens the messages tab and waits until its list answer has come and the chat is set up. */
    static void messagesTab(HomeActivity home) {
        home.findViewById(R.id.btnScan).performClick();
        AppDriver.waitUntil(() -> home.findViewById(R.id.no_userFount_TV) != null
                && (home.findViewById(R.id.no_userFount_TV).getVisibility() == View.VISIBLE || rows(home, R.id.user_chat_list_RV) > 0));
        settle(home);
    }

    /** Waits until no chat progress dialog is shown (a user can't tap through it). */
    static void settle(Activity activity) {
        AppDriver.waitUntil(() -> ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("ProgressDialogFragment") == null);
    }

    static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null ? 0 : list.getChildCount();
    }

    /** The view with the given id in row `row` of the list. */
    static View inRow(Activity activity, int listId, int row, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getChildAt(row).findViewById(viewId);
    }

    /** Waits for the screen the activity starts and shows it. */
    static Activity next(Activity from) {
        AppDriver.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppDriver.follow(from);
    }

    static int shownMessages(ChatActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.chat_messagesRV)).getAdapter().getItemCount();
    }

    /** Types the text and taps Send; waits until the screen is done with it (sent or refused). */
    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_messageET)).setText(text);
        chat.findViewById(R.id.chat_sendBTN).performClick();
        AppDriver.waitUntil(() -> chat.findViewById(R.id.chat_sendBTN).isEnabled());
    }
}
