/*
 * Tests chatting between accounts made on a stub server: opening a chat from a card's menu or from
 * the user picker, exchanging messages, reporting a user, and blocking and unblocking from the
 * conversation list, the chat screen and the blocked-users screen. `start` resets ChatWorld,
 * starts the server and makes Ann and Bob, each with a phone number, and `stop` reverses this, so
 * chat state never carries over between tests. Tests seed conversations, cards and blocks straight
 * into `server.store`, act on screens reached with `Phone.next` or `AppDriver.follow`, then check
 * both what is shown and what the store and ChatWorld hold. Work done in the background is awaited
 * with `waitUntil` rather than assumed.
 */
package cards.card.chat;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.account.Ui;
import cards.card.quickblox.ChatActivity;
import cards.card.views.activity.BlockUsersActivity;
import cards.card.views.activity.HomeActivity;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.ChatWorld;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Conversations, the chat screen, blocking. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Set fresh in `start` before each test.
     */
    private StubServer server;
    private Store.User ann;
    private Store.User bob;

    @Before
    public void start() {
        // Cleared before the server starts, so no earlier dialog or message remains.
        ChatWorld.reset();
        server = AppDriver.startServer();
        ann = Phone.account(server, "Ann", "+15550101");
        bob = Phone.account(server, "Bob", "+15550102");
    }

    @After
    public void stop() {
        server.stop();
        // Cleared again after the server stops.
        ChatWorld.reset();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls because the toast comes only after the server's answer arrives.
     */
    private static void waitForToast(String text) {
        AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The card menu's "Send message" on the only card in the list. */
    private static ChatActivity chatFromCardMenu(HomeActivity home, String owner) {
        // The card list loads in the background; waiting for the owner's name makes sure the
        // card's ⋮ is there to click.
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(home).contains(owner));
        // Callers have exactly one card, so the first ⋮ found is that card's.
        home.findViewById(R.id.img_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView options = sheet.findViewById(R.id.list_view);
        // The sheet's RecyclerView binds only the rows on screen, so each row is scrolled to and
        // awaited before its view is read; the loop stops at the first row showing "Send message".
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            final int row = i;
            options.scrollToPosition(row);
            AppDriver.waitUntil(() -> options.findViewHolderForAdapterPosition(row) != null);
            View option = options.findViewHolderForAdapterPosition(row).itemView;
            if (AppDriver.visibleTexts(option).contains("Send message")) {
                option.performClick();
                break;
            }
        }
        ChatActivity chat = (ChatActivity) Phone.next(home);
        // The empty-chat text showing means the chat screen has finished loading.
        AppDriver.waitUntil(() -> chat.findViewById(R.id.chat_no_messagesTV).getVisibility() == View.VISIBLE);
        return chat;
    }

    /** The card menu opens a chat with the card's owner; a new user's first message is saved and shown. */
    @Test
    public void cardMenuOpensChatWithTheCardsOwner() throws Exception {
        // Cleo signs up, and Bob's card is given to her before she verifies, so her first home
        // list already holds it.
        Activity verify = Ui.signUp("cleo@mail.example", "7700900444");
        Store.User cleo = server.store.findByEmail("cleo@mail.example");
        Phone.giveCard(server, bob, cleo);
        // The code sent to her number, in its international form, is read from the server.
        Ui.enterPin(verify, server.lastOtp("+447700900444"));
        verify.findViewById(R.id.btnVerifyNow).performClick();
        ChatActivity chat = chatFromCardMenu((HomeActivity) Phone.next(verify), "Bob Tester");
        assertEquals("Bob Tester", text(chat, R.id.chat_titleTV));
        // The chat's dialog travels in the "dialogId" extra; its occupants must include both chat
        // ids.
        QBChatDialog dialog = (QBChatDialog) chat.getIntent().getSerializableExtra("dialogId");
        assertTrue(dialog.getOccupants().containsAll(Arrays.asList(cleo.quickblox_id, bob.quickblox_id)));

        Phone.send(chat, "About your card");
        assertEquals(1, Phone.shownMessages(chat));
        assertTrue(AppDriver.visibleTexts(chat).contains("About your card"));
        // The input is cleared once the message is sent.
        assertEquals("", text(chat, R.id.chat_messageET));
        Store.Message saved = server.store.messages.get(0);
        // The one stored message goes from Cleo to Bob with the typed text.
        assertEquals(Arrays.asList(cleo.id, bob.id, "About your card"), Arrays.asList(saved.from, saved.to, saved.text));
    }

    /** Ann starts a chat with Bob, who shared his card; Bob finds it, reads, answers. */
    @Test
    public void chatStartedWithSharedUserReachesThem() {
        Phone.giveCard(server, bob, ann);
        HomeActivity home = Phone.logIn(ann);
        Phone.messagesTab(home);
        // Before any conversation exists, the list shows "No user found".
        assertTrue(AppDriver.visibleTexts(home).contains("No user found"));
        home.findViewById(R.id.select_userIV).performClick();
        Activity select = AppDriver.follow(home);
        // The picker lists the one user whose card Ann holds; it fills in later, so the test waits
        // for the row.
        AppDriver.waitUntil(() -> Phone.rows(select, R.id.select_userRV) == 1);
        Phone.settle(select);
        assertEquals(Arrays.asList("Select User", "Bob Tester"), AppDriver.visibleTexts(select));
        Phone.inRow(select, R.id.select_userRV, 0, R.id.selectUser_rowLL).performClick();
        ChatActivity annChat = (ChatActivity) Phone.next(select);
        AppDriver.waitUntil(() -> annChat.findViewById(R.id.chat_no_messagesTV).getVisibility() == View.VISIBLE);
        assertEquals("Bob Tester", text(annChat, R.id.chat_titleTV));
        Phone.send(annChat, "Hello Bob");
        assertEquals(1, Phone.shownMessages(annChat));

        // Bob, on his phone, sees the conversation, opens it and answers; Ann's open chat shows it
        HomeActivity bobHome = Phone.logIn(bob);
        // Bob's conversation list shows Ann, so the chat Ann started reached him.
        Phone.messagesTab(bobHome);
        assertTrue(AppDriver.visibleTexts(bobHome).contains("Ann Tester"));
        assertFalse(AppDriver.visibleTexts(bobHome).contains("No user found"));
        Phone.inRow(bobHome, R.id.user_chat_list_RV, 0, R.id.chatUser_rowLL).performClick();
        ChatActivity bobChat = (ChatActivity) Phone.next(bobHome);
        // Bob's chat loads its history, holding Ann's one message.
        AppDriver.waitUntil(() -> Phone.shownMessages(bobChat) == 1);
        assertEquals("Ann Tester", text(bobChat, R.id.chat_titleTV));
        assertTrue(AppDriver.visibleTexts(bobChat).contains("Hello Bob"));
        Phone.send(bobChat, "Hi Ann");
        // Ann's chat, still open, shows Bob's reply without being reopened.
        AppDriver.waitUntil(() -> Phone.shownMessages(annChat) == 2);
        assertTrue(AppDriver.visibleTexts(annChat).contains("Hi Ann"));
        assertEquals(2, server.store.messages.size());
    }

    /**
     * ChatActivity, reached from a card Ann typed in herself (her own card's menu): a report needs a
     * text and names the card's account; a message across a block is refused and not sent.
     */
    @Test
    public void chatReportsTheUserAndRefusesMessagesAcrossABlock() throws Exception {
        // The card Ann typed carries Bob's email and is added straight to the store; the report
        // and chat are expected to name Bob's account.
        synchronized (server.store) {
            Store.Card typed = new Store.Card();
            typed.id = server.store.nextId();
            typed.userId = ann.id;
            typed.info.put("first_name", "Bob");
            typed.info.put("last_name", "Tester");
            typed.info.put("email", bob.get("email"));
            server.store.cards.add(typed);
        }
        ChatActivity chat = chatFromCardMenu(Phone.logIn(ann), "Bob Tester");
        // The empty report is refused with a toast and stored nowhere; the second is sent.
        for (String report : new String[]{"", "Sends spam"}) {
            chat.findViewById(R.id.chat_reportTV).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.chat_reportET)).setText(report);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitForToast(report.isEmpty() ? "Please say what is wrong." : "Thank you, your report has been sent.");
        }
        // Only the non-empty report reached the store.
        assertEquals(1, server.store.reports.size());
        Store.Report report = server.store.reports.get(0);
        assertEquals(Arrays.asList(ann.id, bob.id, "Sends spam"), Arrays.asList(report.from, report.about, report.text));

        Phone.block(server, bob, ann);
        // The block is put in the store while the chat is already open, so the refusal comes when
        // sending.
        Phone.send(chat, "Why?");
        waitForToast("You can't message this user: one of you has blocked the other.");
        assertEquals(0, Phone.shownMessages(chat));
        // The refused text stays in the input, and nothing is stored on the server or in
        // ChatWorld's history for this dialog.
        assertEquals("Why?", text(chat, R.id.chat_messageET));
        QBChatDialog dialog = (QBChatDialog) chat.getIntent().getSerializableExtra("dialogId");
        assertTrue(server.store.messages.isEmpty());
        assertTrue(ChatWorld.getHistory(dialog.getDialogId(), 10).isEmpty());
    }

    /** Block from the conversation list, the chat then can't be written in; unblock again. */
    @Test
    public void blockAndUnblockFromTheConversationList() {
        synchronized (server.store) {
            // Seeds a conversation, so Ann's list has one row with a block button.
            server.store.touchConversation(ann.id, bob.id);
        }
        HomeActivity home = Phone.logIn(ann);
        Phone.messagesTab(home);
        Phone.inRow(home, R.id.user_chat_list_RV, 0, R.id.chatUser_blockBTN).performClick();
        waitForToast("Bob Tester has been blocked.");
        // After blocking, the list refreshes, and the same row then shows an unblock button.
        AppDriver.waitUntil(() -> Phone.rows(home, R.id.user_chat_list_RV) == 1
                && Phone.inRow(home, R.id.user_chat_list_RV, 0, R.id.chatUser_unblockBTN).getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.visibleTexts(home).contains("Blocked"));
        assertNotNull(server.store.block(ann.id, bob.id));

        Phone.inRow(home, R.id.user_chat_list_RV, 0, R.id.chatUser_rowLL).performClick();
        ChatActivity chat = (ChatActivity) Phone.next(home);
        assertEquals("Bob Tester", text(chat, R.id.chat_titleTV));
        // A chat opened for a blocked pair shows the blocked notice and hides the send area.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_blockedTV).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_sendLL).getVisibility());
        // Closes the chat to go back to the conversation list.
        chat.finish();

        Phone.inRow(home, R.id.user_chat_list_RV, 0, R.id.chatUser_unblockBTN).performClick();
        waitForToast("Bob Tester has been unblocked.");
        AppDriver.waitUntil(() -> Phone.rows(home, R.id.user_chat_list_RV) == 1
                && Phone.inRow(home, R.id.user_chat_list_RV, 0, R.id.chatUser_blockBTN).getVisibility() == View.VISIBLE);
        assertFalse(AppDriver.visibleTexts(home).contains("Blocked"));
        assertTrue(server.store.blocks.isEmpty());

        synchronized (server.store) {
            server.store.conversations.clear(); // the last chat is gone: blocking refetches an empty list
        }
        // With no conversations left in the store, blocking refetches an empty list, which must
        // leave no row behind.
        Phone.inRow(home, R.id.user_chat_list_RV, 0, R.id.chatUser_blockBTN).performClick();
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(home).contains("No user found"));
        assertEquals("no stale row left to tap", 0, Phone.rows(home, R.id.user_chat_list_RV));
    }

    /** The blocked-users screen is empty, then lists the blocked user, whom it unblocks. */
    @Test
    public void blockedUsersScreenUnblocks() {
        synchronized (server.store) {
            // The conversation is seeded from Bob's side, yet it still shows up in Ann's list.
            server.store.touchConversation(bob.id, ann.id);
        }
        HomeActivity home = Phone.logIn(ann);
        Phone.messagesTab(home);
        home.findViewById(R.id.block_userIV).performClick();
        // The blocked-users screen shows its empty text before anyone is blocked.
        Activity none = AppDriver.follow(home);
        AppDriver.waitUntil(() -> none.findViewById(R.id.no_userFount_TV).getVisibility() == View.VISIBLE);
        none.finish();

        Phone.inRow(home, R.id.user_chat_list_RV, 0, R.id.chatUser_blockBTN).performClick();
        waitForToast("Bob Tester has been blocked.");
        home.findViewById(R.id.block_userIV).performClick();
        BlockUsersActivity blocked = (BlockUsersActivity) AppDriver.follow(home);
        AppDriver.waitUntil(() -> Phone.rows(blocked, R.id.select_userRV) == 1);
        assertEquals(View.GONE, blocked.findViewById(R.id.no_userFount_TV).getVisibility());
        assertTrue(AppDriver.visibleTexts(blocked).contains("Bob Tester"));
        // Unblocking from this screen finishes it, shows the toast, and clears every block in the
        // store.
        Phone.inRow(blocked, R.id.select_userRV, 0, R.id.unblockTV).performClick();
        AppDriver.waitUntil(blocked::isFinishing);
        assertEquals("Bob Tester has been unblocked.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.blocks.isEmpty());
    }
}
