/*
 * The screen reads its extras first and works out the other user's name, app id and quickblox id,
 * hiding the send box when the chat is blocked. It then connects to chat, logging in with the
 * saved user when needed, listens on the dialog and loads the earlier messages. The listener, the
 * history load and the sender all feed the one messages list through addMessage, which drops
 * duplicates by id, and showMessages redraws it. A send takes two steps: saveMessage parks the
 * text in pendingMessage and asks the presenter to save it, and only the "v3/saveMessage" answer
 * in onApiResponse sends it in the dialog. Reports go out through the same presenter, and
 * onDestroy removes the listener.
 */
package cards.card.quickblox;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.models.Response.CardListResponse;
import cards.card.models.Response.SelectUserList;
import cards.card.modules.Cards.CardsMvp;
import cards.card.modules.Cards.CardsPresenter;
import cards.card.quickblox.utils.ErrorUtils;
import cards.card.quickblox.utils.SharedPrefsHelper;
import cards.card.quickblox.utils.chat.ChatHelper;
import cards.card.quickblox.utils.qb.QbChatDialogMessageListenerImp;

import com.google.gson.Gson;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.json.JSONObject;

/**
 * The conversation with one user: the dialog's earlier messages, the new ones as they arrive, a
 * box to send one, and a way to report the user.
 * Extras: "dialogId" (the QBChatDialog), "from" ("card", "chat" or "select"),
 * "from_user_qb_id"/"to_user_qb_id" (my and the other user's quickblox ids), from a card "data"
 * (the card as JSON), from the chat list or the user list "user1"/"user2" (users as JSON) and,
 * from the chat list, "type" ("u1": the other user is user1, "u2": user2) and "blocked".
 * A message is first saved with the backend (v3/saveMessage), which refuses it when one user has
 * blocked the other, and then sent in the dialog.
 */
public class ChatActivity extends BaseActivity implements CardsMvp {
    /**
     * The limit of the single history request, so at most 100 earlier messages are shown; nothing
     * here fetches older pages.
     */
    private static final int HISTORY_LIMIT = 100;

    ImageView chat_backIV;
    TextView chat_titleTV, chat_reportTV, chat_no_messagesTV, chat_blockedTV;
    RecyclerView chat_messagesRV;
    LinearLayout chat_sendLL;
    EditText chat_messageET;
    Button chat_sendBTN;

    CardsPresenter cardPresenter;
    QBChatDialog qbChatDialog;
    String from;
    int fromUserQbId, toUserQbId;
    /**
     * The other user's app id, which a report names.
     */
    int otherUserId;
    /**
     * Starts empty and stays empty when the extras name no user, so the title and the other user's
     * rows then show no name.
     */
    String otherUserName = "";
    /**
     * Set once from the "blocked" extra in getBundleNow: for example "1" gives true, while "0",
     * "null", an empty string or no extra give false.
     */
    boolean blocked;

    /**
     * Shared by the history load, the listener and sendMessage; the adapter reads it directly, so
     * each change is followed by showMessages.
     */
    private final List<QBChatMessage> messages = new ArrayList<>();
    private MessagesAdapter messagesAdapter;
    private final ChatMessageListener chatMessageListener = new ChatMessageListener();
    /**
     * Keeps the listener from being added twice and tells onDestroy whether there is one to
     * remove.
     */
    private boolean listening;
    /**
     * The text being saved with the backend; it is sent in the dialog once the backend accepts it.
     */
    private String pendingMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chat_backIV = findViewById(R.id.chat_backIV);
        chat_titleTV = findViewById(R.id.chat_titleTV);
        chat_reportTV = findViewById(R.id.chat_reportTV);
        chat_no_messagesTV = findViewById(R.id.chat_no_messagesTV);
        chat_blockedTV = findViewById(R.id.chat_blockedTV);
        chat_messagesRV = findViewById(R.id.chat_messagesRV);
        chat_sendLL = findViewById(R.id.chat_sendLL);
        chat_messageET = findViewById(R.id.chat_messageET);
        chat_sendBTN = findViewById(R.id.chat_sendBTN);

        // The presenter answers through this activity's CardsMvp methods, so it is attached before
        // any call can be made.
        cardPresenter = new CardsPresenter(this);
        cardPresenter.attachView(this);

        // Must run before the lines below, which read the name and the blocked flag it sets.
        getBundleNow();

        chat_titleTV.setText(otherUserName);
        chat_blockedTV.setVisibility(blocked ? View.VISIBLE : View.GONE);
        // A blocked chat has no send box, so saveMessage cannot be reached from the screen.
        chat_sendLL.setVisibility(blocked ? View.GONE : View.VISIBLE);

        messagesAdapter = new MessagesAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Rows fill from the bottom, so a short conversation sits next to the send box.
        layoutManager.setStackFromEnd(true);
        chat_messagesRV.setLayoutManager(layoutManager);
        chat_messagesRV.setAdapter(messagesAdapter);

        chat_backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        chat_sendBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMessage();
            }
        });
        chat_reportTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openReportDialog();
            }
        });

        // Without a dialog the screen shows an error and closes before connect, whose steps all
        // use qbChatDialog.
        if (qbChatDialog == null) {
            showToast(getString(R.string.something));
            finish();
            return;
        }
        // Binds the dialog to the chat service; this comes before connect, which adds the listener
        // and sends through it.
        qbChatDialog.initForChat(QBChatService.getInstance());
        connect();
    }

    private void getBundleNow() {
        Gson gson = new Gson();
        // Null when the "dialogId" extra is absent, which onCreate then handles by closing.
        qbChatDialog = (QBChatDialog) getIntent().getSerializableExtra("dialogId");
        from = getIntent().getStringExtra("from");
        // 0 means the id was not given; fromUserQbId then falls back to the "quick_blox_id"
        // preference below, and toUserQbId to the id in the card or user JSON.
        fromUserQbId = getIntent().getIntExtra("from_user_qb_id", 0);
        toUserQbId = getIntent().getIntExtra("to_user_qb_id", 0);
        String blockedExtra = getIntent().getStringExtra("blocked");
        blocked = blockedExtra != null && !blockedExtra.isEmpty() && !blockedExtra.equals("0")
                && !blockedExtra.equalsIgnoreCase("null");
        if (fromUserQbId == 0) {
            fromUserQbId = myPrefrences.getPrefrencesInt("quick_blox_id");
        }

        // The case is ignored here; any other or missing "from" takes the user branch.
        if ("card".equalsIgnoreCase(from)) {
            CardListResponse.DataBean card = gson.fromJson(getIntent().getStringExtra("data"), CardListResponse.DataBean.class);
            if (card != null) {
                otherUserName = fullName(card.getFirst_name(), card.getLast_name());
                // Uses the card's id when user_id is null, so a report still names someone.
                otherUserId = card.getUser_id() != null ? card.getUser_id() : card.getId();
                if (toUserQbId == 0 && card.getQuickblox_id() != null) {
                    // The card holds the quickblox id as text, so it is parsed; this runs only
                    // when the extra gave no id.
                    toUserQbId = Integer.parseInt(card.getQuickblox_id());
                }
            }
        } else {
            SelectUserList.UserInfo user1 = parseUser(gson, getIntent().getStringExtra("user1"));
            SelectUserList.UserInfo user2 = parseUser(gson, getIntent().getStringExtra("user2"));
            String type = getIntent().getStringExtra("type");
            SelectUserList.UserInfo other;
            // With type "u1" the other user is user1, with "u2" user2; with no type, user1's id is
            // compared with the saved "user_id", and a match makes user2 the other user, otherwise
            // user1.
            if ("u1".equalsIgnoreCase(type)) {
                other = user1;
            } else if ("u2".equalsIgnoreCase(type)) {
                other = user2;
            } else {
                String myId = myPrefrences.getPrefrencesString("user_id");
                other = user1 != null && String.valueOf(user1.getId()).equalsIgnoreCase(myId) ? user2 : user1;
            }
            // When the other user is null, from missing or unreadable JSON, the name stays empty
            // and the ids stay as the extras gave them.
            if (other != null) {
                otherUserName = fullName(other.getFirst_name(), other.getLast_name());
                otherUserId = other.getId();
                if (toUserQbId == 0) {
                    toUserQbId = other.getQuickblox_id();
                }
            }
        }
    }

    /**
     * Returns null for a missing extra and for JSON Gson cannot read, because Gson reports bad
     * JSON with a RuntimeException.
     */
    private SelectUserList.UserInfo parseUser(Gson gson, String json) {
        try {
            return json == null ? null : gson.fromJson(json, SelectUserList.UserInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Treats null as empty and trims each part and the result: ("x ", null) gives "x", (" x", "y
     * ") gives "x y", and (null, null) gives "".
     */
    private String fullName(String first, String last) {
        String name = (first == null ? "" : first.trim()) + " " + (last == null ? "" : last.trim());
        return name.trim();
    }

    /*Chat connection and history*/

    /**
     * Connects to chat as the saved user when it is not connected yet, then listens to the dialog
     * and loads its history.
     */
    private void connect() {
        // Logs in only when not logged in and a saved user exists; without a saved user it goes to
        // the else branch and listens and loads without logging in.
        if (!ChatHelper.getInstance().isLogged() && SharedPrefsHelper.getInstance().hasQbUser()) {
            final QBUser user = SharedPrefsHelper.getInstance().getQbUser();
            ChatHelper.getInstance().loginToChat(user, new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void result, Bundle bundle) {
                    // Listening starts before the history load, so messages that arrive while it
                    // runs are caught and merged in by loadHistory.
                    startListening();
                    loadHistory();
                }

                @Override
                public void onError(QBResponseException e) {
                    // The retry action calls connect again, which repeats the login check.
                    ErrorUtils.showSnackbar(chat_messagesRV, R.string.error_recreate_session, e, R.string.dlg_retry,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    connect();
                                }
                            });
                }
            });
        } else {
            startListening();
            loadHistory();
        }
    }

    /**
     * Listens as the connected user, so the messages this screen sends itself are not heard back.
     */
    private void startListening() {
        if (!listening && !isFinishing()) {
            qbChatDialog.addMessageListener(chatMessageListener);
            listening = true;
        }
    }

    private void loadHistory() {
        QBMessageGetBuilder builder = new QBMessageGetBuilder().setLimit(HISTORY_LIMIT);
        QBRestChatService.getDialogMessages(qbChatDialog, builder).performAsync(new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> history, Bundle bundle) {
                // Messages heard or sent while the request ran are set aside, the list is replaced
                // by the history, and they are added back through addMessage: history [a, b] with
                // arrived [b, c] gives [a, b, c].
                List<QBChatMessage> arrived = new ArrayList<>(messages);
                messages.clear();
                messages.addAll(history);
                for (QBChatMessage message : arrived) {
                    addMessage(message);
                }
                showMessages();
            }

            @Override
            public void onError(QBResponseException e) {
                ErrorUtils.showSnackbar(chat_messagesRV, R.string.chat_history_error, e, R.string.dlg_retry,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadHistory();
                            }
                        });
            }
        });
    }

    /**
     * Adds a message unless it is shown already (a message can come both with the history and from
     * the listener).
     */
    private void addMessage(QBChatMessage message) {
        // Messages with no id are always added; the check scans every shown message, so its cost
        // grows with the list.
        if (message.getId() != null) {
            for (QBChatMessage shown : messages) {
                if (message.getId().equals(shown.getId())) {
                    return;
                }
            }
        }
        messages.add(message);
    }

    private void showMessages() {
        messagesAdapter.notifyDataSetChanged();
        chat_no_messagesTV.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        if (!messages.isEmpty()) {
            // Scrolls to the newest message, which is last in the list.
            chat_messagesRV.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * My quickblox id: the connected chat user's, else the one given by the caller.
     */
    private int myQbId() {
        // The connected user's id comes first; the caller's id, or the preference it fell back to,
        // is used only when chat has no user yet.
        QBUser chatUser = QBChatService.getInstance().getUser();
        if (chatUser != null && chatUser.getId() != null) {
            return chatUser.getId();
        }
        return fromUserQbId;
    }

    /*Sending*/

    private void saveMessage() {
        String text = chat_messageET.getText().toString().trim();
        // Ignores empty text and a second tap while a save is still waiting; the button also stays
        // disabled until the answer or the error.
        if (text.isEmpty() || pendingMessage != null) {
            return;
        }
        pendingMessage = text;
        chat_sendBTN.setEnabled(false);
        // The backend save uses the ids worked out in getBundleNow; the text reaches the dialog
        // only from onApiResponse.
        cardPresenter.setLastMessage(fromUserQbId, toUserQbId, text);
    }

    private void sendMessage(String text) {
        QBChatMessage message = new QBChatMessage();
        message.setBody(text);
        // Saved to the dialog's history, so later history loads return it as well.
        message.setSaveToHistory(true);
        message.setSenderId(myQbId());
        // The date is in seconds, hence the division of the millisecond clock by 1000.
        message.setDateSent(System.currentTimeMillis() / 1000);
        try {
            qbChatDialog.sendMessage(message);
            // Shown at once; the input is cleared only after sendMessage returned, so when sending
            // throws the text stays in the box.
            addMessage(message);
            showMessages();
            chat_messageET.setText("");
        } catch (SmackException.NotConnectedException e) {
            // No retry action is given, so the snackbar only reports; tapping send again saves the
            // text with the backend once more.
            ErrorUtils.showSnackbar(chat_messagesRV, R.string.chat_send_error, e, R.string.dlg_retry, null);
        }
    }

    /*Report*/

    private void openReportDialog() {
        // Inflated with no parent because the dialog becomes its parent through setView.
        View reportView = LayoutInflater.from(this).inflate(R.layout.dialog_chat_report, null);
        final EditText reportET = reportView.findViewById(R.id.chat_reportET);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.chat_report_title, otherUserName))
                .setView(reportView)
                .setPositiveButton(R.string.chat_report_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The report names the other user's app id, not their quickblox id; the
                        // trimmed text may be empty.
                        cardPresenter.sendReportMessage(fromUserQbId, otherUserId, reportET.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.chat_cancel, null)
                .show();
    }

    /*Api call Back handling*/

    @Override
    public <T> void onApiResponse(T response, String tag) {
        // The tag names the call that answered; any other tag is ignored.
        switch (tag) {
            case "v3/saveMessage": {
                // pendingMessage is taken and cleared before the send, so the next save can start
                // even if sending fails.
                String text = pendingMessage;
                pendingMessage = null;
                chat_sendBTN.setEnabled(true);
                if (text != null) {
                    sendMessage(text);
                }
            }
            break;
            case "v3/add-report": {
                // The response is cast to JSONObject for this tag; optString uses the local text
                // when the answer has no "message".
                JSONObject json = (JSONObject) response;
                showToast(json.optString("message", getString(R.string.chat_report_sent)));
            }
            break;
        }
    }

    @Override
    public <T> void onApiError(T error, String tag) {
        // Only a failed save resets the waiting state and the button; every error also shows a
        // toast.
        if ("v3/saveMessage".equals(tag)) {
            pendingMessage = null;
            chat_sendBTN.setEnabled(true);
        }
        // String.valueOf shows "null" when the error is null.
        Toast.makeText(getContext(), String.valueOf(error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onException(Exception e, String tag) {
        // Shows the same text whatever the tag.
        Toast.makeText(getContext(), R.string.something, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showApiDialog() {
        showApiProgress();
    }

    @Override
    public void showHideDialog() {
        hideApiProgress();
    }

    @Override
    protected void onDestroy() {
        // listening is true only after startListening added the listener, so this removes only
        // what was added.
        if (qbChatDialog != null && listening) {
            qbChatDialog.removeMessageListener(chatMessageListener);
            listening = false;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public Activity getContext() {
        return ChatActivity.this;
    }

    /**
     * Shows each message the other user sends in this dialog.
     */
    private class ChatMessageListener extends QbChatDialogMessageListenerImp {
        @Override
        public void processMessage(String dialogId, QBChatMessage qbChatMessage, Integer senderId) {
            // Goes through addMessage, so a message that also came with the history is shown once.
            addMessage(qbChatMessage);
            showMessages();
        }
    }

    /**
     * One row per message: my messages on the right, the other user's on the left under their name.
     */
    private class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageViewHolder> {

        class MessageViewHolder extends RecyclerView.ViewHolder {
            LinearLayout rowLL;
            TextView senderTV, bodyTV;

            MessageViewHolder(View itemView) {
                super(itemView);
                rowLL = itemView.findViewById(R.id.chatMessage_rowLL);
                senderTV = itemView.findViewById(R.id.chatMessage_senderTV);
                bodyTV = itemView.findViewById(R.id.chatMessage_bodyTV);
            }
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            QBChatMessage message = messages.get(position);
            // Compared with myQbId on every bind; a message with no sender id is drawn on the left
            // as the other user's.
            boolean mine = message.getSenderId() != null && message.getSenderId() == myQbId();
            holder.rowLL.setGravity(mine ? Gravity.END : Gravity.START);
            holder.senderTV.setText(mine ? getString(R.string.chat_me) : otherUserName);
            holder.bodyTV.setText(message.getBody());
            holder.bodyTV.setBackgroundResource(mine ? R.drawable.chat_bubble_mine : R.drawable.chat_bubble_other);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
