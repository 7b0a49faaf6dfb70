package cards.card.quickblox.utils.chat;

import android.os.Bundle;

import cards.card.app.MyApplication;
import cards.card.helper.utils.MyPrefrences;
import cards.card.quickblox.utils.SharedPrefsHelper;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * The app's way into the QuickBlox chat: signing in, connecting to chat, and creating the private
 * dialog with another user. Callbacks run on the main thread.
 */
public class ChatHelper {

    private static ChatHelper instance;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    private ChatHelper() {
    }

    /**
     * Signs in with the user's login and password, then connects to chat. An app account's chat
     * user is the one the backend keeps under the account's quickblox id (preference
     * "quick_blox_id"), so that id is given to the sign-in; afterwards the user carries the id the
     * service answers.
     */
    public void login(final QBUser user, final QBEntityCallback<Void> callback) {
        MyPrefrences myPrefrences = new MyPrefrences();
        myPrefrences.init(MyApplication.getInstance());
        int quickbloxId = myPrefrences.getPrefrencesInt("quick_blox_id");
        if (quickbloxId > 0) {
            user.setId(quickbloxId);
        }
        QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                user.setId(qbUser.getId());
                QBChatService.getInstance().login(user, callback);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Connects to chat as the user (by login and password). When that user is connected already,
     * it answers at once; when the chat refuses the user (e.g. no session since the app started),
     * it signs in again with the same login and password.
     */
    public void loginToChat(final QBUser user, final QBEntityCallback<Void> callback) {
        QBUser chatUser = QBChatService.getInstance().getUser();
        if (chatUser != null && user.getLogin() != null && user.getLogin().equals(chatUser.getLogin())) {
            callback.onSuccess(null, new Bundle());
            return;
        }
        QBChatService.getInstance().login(user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                callback.onSuccess(result, bundle);
            }

            @Override
            public void onError(QBResponseException e) {
                if (user.getLogin() != null && user.getPassword() != null) {
                    login(user, callback);
                } else {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Whether the chat is connected as the user saved by SharedPrefsHelper.
     */
    public boolean isLogged() {
        QBUser chatUser = QBChatService.getInstance().getUser();
        QBUser savedUser = SharedPrefsHelper.getInstance().getQbUser();
        return chatUser != null && savedUser != null && chatUser.getLogin() != null
                && chatUser.getLogin().equals(savedUser.getLogin());
    }

    /**
     * Creates (or finds) the private dialog of the signed-in user with the given user.
     */
    public void createDialogWithSelectedUsers(List<QBUser> users, QBEntityCallback<QBChatDialog> callback) {
        List<Integer> occupants = new ArrayList<>();
        for (QBUser user : users) {
            if (user.getId() != null) {
                occupants.add(user.getId());
            }
        }
        QBChatDialog dialog = new QBChatDialog();
        dialog.setType(QBDialogType.PRIVATE);
        dialog.setOccupantsIds(occupants);
        QBRestChatService.createChatDialog(dialog).performAsync(callback);
    }

    /**
     * Creates (or finds) the dialog built by DialogUtils.buildPrivateDialog.
     */
    public void createPrivateChatDialog(QBChatDialog dialog, QBEntityCallback<QBChatDialog> callback) {
        QBRestChatService.createChatDialog(dialog).performAsync(callback);
    }

    /**
     * Private dialogs have no chat room to leave, so there is nothing to do for them; the app makes
     * no other kind.
     */
    public void leaveChatDialog(QBChatDialog dialog) throws XMPPException, SmackException.NotConnectedException {
    }
}
