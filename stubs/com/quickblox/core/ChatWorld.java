/*
 * Part of the QuickBlox stand-in (the SDK is not served): the one process-wide, in-memory chat
 * world that the stand-in's public classes (QBUsers, QBSessionManager, QBChatService,
 * QBRestChatService, QBChatDialog) work on. It is not a QuickBlox class.
 *  - users: created by QBUsers.signUp, or by the first QBUsers.signIn of a login, with the id the
 *    caller set on the QBUser (the app's backend hands out each account's quickblox id) or, without
 *    one, a new id from 1000000 up. The login is the key; a later sign-in with the same login keeps
 *    the stored id and must give the same password.
 *  - the REST session (QBSessionManager): the user of the last QBUsers.signIn and a token.
 *  - the chat login (QBChatService): one user at a time, by login (or by id when no login is given),
 *    with the user's password or the current session token.
 *  - private dialogs: one per pair of user ids (the same dialog id whichever side creates it).
 *  - messages: kept per dialog as history when setSaveToHistory(true) was set, and delivered to
 *    every listener added to that dialog (through any QBChatDialog object with that id), except the
 *    listeners added while the sender was the logged-in user (a sender does not hear itself).
 * Callbacks and listeners run on the main looper. reset() empties the world (for tests).
 */
package com.quickblox.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public final class ChatWorld {

    private static final Map<Integer, QBUser> USERS = new HashMap<>();
    private static final Map<String, String> DIALOG_BY_PAIR = new HashMap<>();
    private static final Map<String, List<Integer>> OCCUPANTS = new HashMap<>();
    private static final Map<String, List<QBChatMessage>> HISTORY = new HashMap<>();
    private static final Map<String, List<Registration>> LISTENERS = new HashMap<>();

    private static int nextUserId = 1000000;
    private static long nextObjectId = 1;
    private static Integer sessionUserId;
    private static String sessionToken;
    private static Integer chatUserId;

    private ChatWorld() {
    }

    /** Forgets every user, session, dialog, message and listener. */
    public static synchronized void reset() {
        USERS.clear();
        DIALOG_BY_PAIR.clear();
        OCCUPANTS.clear();
        HISTORY.clear();
        LISTENERS.clear();
        nextUserId = 1000000;
        nextObjectId = 1;
        sessionUserId = null;
        sessionToken = null;
        chatUserId = null;
    }

    // ---- users and the REST session

    public static synchronized QBUser signUp(QBUser user) throws QBResponseException {
        checkCredentials(user);
        if (byLogin(user.getLogin()) != null) {
            throw new QBResponseException("login has already been taken: " + user.getLogin());
        }
        return withoutPassword(create(user));
    }

    public static synchronized QBUser signIn(QBUser user) throws QBResponseException {
        checkCredentials(user);
        QBUser stored = byLogin(user.getLogin());
        if (stored == null) {
            stored = create(user);
        } else if (!stored.getPassword().equals(user.getPassword())) {
            throw new QBResponseException("Unauthorized: wrong password for " + user.getLogin());
        }
        sessionUserId = stored.getId();
        sessionToken = "qb-" + UUID.randomUUID();
        return withoutPassword(stored);
    }

    public static synchronized Integer getSessionUserId() {
        return sessionUserId;
    }

    public static synchronized String getSessionToken() {
        return sessionToken;
    }

    // ---- chat login

    public static synchronized void chatLogin(QBUser user) throws QBResponseException {
        if (user == null) {
            throw new QBResponseException("no user");
        }
        QBUser stored = user.getLogin() != null ? byLogin(user.getLogin())
                : user.getId() != null ? USERS.get(user.getId()) : null;
        if (stored == null) {
            throw new QBResponseException("Unauthorized: unknown user (sign in with QBUsers.signIn first)");
        }
        String password = user.getPassword();
        boolean tokenOk = password != null && password.equals(sessionToken) && stored.getId().equals(sessionUserId);
        if (!tokenOk && (password == null || !password.equals(stored.getPassword()))) {
            throw new QBResponseException("Unauthorized: wrong password for " + stored.getLogin());
        }
        chatUserId = stored.getId();
    }

    public static synchronized void chatLogout() {
        chatUserId = null;
    }

    /** The logged-in chat user (without password), or null. */
    public static synchronized QBUser getChatUser() {
        QBUser u = chatUserId == null ? null : USERS.get(chatUserId);
        return u == null ? null : withoutPassword(u);
    }

    // ---- dialogs and messages

    /** The private dialog of the current user (chat login, else session) and the other occupant. */
    public static synchronized QBChatDialog createPrivateDialog(List<Integer> occupants) throws QBResponseException {
        Integer me = chatUserId != null ? chatUserId : sessionUserId;
        if (me == null) {
            throw new QBResponseException("No session: sign in (QBUsers.signIn) or log in to chat first");
        }
        TreeSet<Integer> ids = new TreeSet<>();
        if (occupants != null) {
            for (Integer id : occupants) {
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        ids.add(me);
        if (ids.size() != 2) {
            throw new QBResponseException("Only private dialogs (two different users) are served: " + ids);
        }
        List<Integer> pair = new ArrayList<>(ids);
        String key = pair.get(0) + ":" + pair.get(1);
        String dialogId = DIALOG_BY_PAIR.get(key);
        if (dialogId == null) {
            dialogId = newObjectId();
            DIALOG_BY_PAIR.put(key, dialogId);
            OCCUPANTS.put(dialogId, pair);
            HISTORY.put(dialogId, new ArrayList<QBChatMessage>());
        }
        QBChatDialog dialog = new QBChatDialog(dialogId);
        dialog.setOccupantsIds(new ArrayList<>(pair));
        return dialog;
    }

    /** The saved messages of a dialog, oldest first, at most `limit`. */
    public static synchronized ArrayList<QBChatMessage> getHistory(String dialogId, int limit) throws QBResponseException {
        List<QBChatMessage> all = dialogId == null ? null : HISTORY.get(dialogId);
        if (all == null) {
            throw new QBResponseException("No such dialog: " + dialogId);
        }
        ArrayList<QBChatMessage> page = new ArrayList<>();
        for (int i = 0; i < all.size() && page.size() < limit; i++) {
            page.add(copy(all.get(i)));
        }
        return page;
    }

    public static synchronized void addListener(String dialogId, QBChatDialogMessageListener listener) {
        if (dialogId == null) {
            throw new IllegalStateException("The dialog has no id: create it with QBRestChatService.createChatDialog first");
        }
        if (listener == null) {
            return;
        }
        List<Registration> list = LISTENERS.get(dialogId);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(dialogId, list);
        }
        for (Registration r : list) {
            if (r.listener == listener) {
                return;
            }
        }
        list.add(new Registration(listener, chatUserId != null ? chatUserId : sessionUserId));
    }

    public static synchronized void removeListener(String dialogId, QBChatDialogMessageListener listener) {
        List<Registration> list = LISTENERS.get(dialogId);
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).listener == listener) {
                list.remove(i);
            }
        }
    }

    /**
     * Sends a message in a dialog as the logged-in chat user (or as message.getSenderId() when set):
     * fills dialog id, sender, recipient (the other occupant), dateSent (seconds) and id, saves it
     * when setSaveToHistory(true), and posts it to the dialog's listeners.
     */
    public static void send(final String dialogId, QBChatMessage message) throws SmackException.NotConnectedException {
        final List<QBChatDialogMessageListener> targets = new ArrayList<>();
        final QBChatMessage delivered;
        synchronized (ChatWorld.class) {
            if (chatUserId == null) {
                throw new SmackException.NotConnectedException("Not logged in to chat (QBChatService.login)");
            }
            if (dialogId == null) {
                throw new IllegalStateException("The dialog has no id: create it with QBRestChatService.createChatDialog first");
            }
            message.setDialogId(dialogId);
            if (message.getSenderId() == null) {
                message.setSenderId(chatUserId);
            }
            List<Integer> occupants = OCCUPANTS.get(dialogId);
            if (message.getRecipientId() == null && occupants != null) {
                for (Integer id : occupants) {
                    if (!id.equals(message.getSenderId())) {
                        message.setRecipientId(id);
                    }
                }
            }
            if (message.getDateSent() == 0) {
                message.setDateSent(System.currentTimeMillis() / 1000);
            }
            if (message.getId() == null) {
                message.setId(newObjectId());
            }
            delivered = copy(message);
            if (message.isSaveToHistory()) {
                List<QBChatMessage> history = HISTORY.get(dialogId);
                if (history == null) {
                    history = new ArrayList<>();
                    HISTORY.put(dialogId, history);
                }
                history.add(copy(message));
            }
            List<Registration> list = LISTENERS.get(dialogId);
            if (list != null) {
                for (Registration r : list) {
                    if (r.owner == null || !r.owner.equals(delivered.getSenderId())) {
                        targets.add(r.listener);
                    }
                }
            }
        }
        for (final QBChatDialogMessageListener listener : targets) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.processMessage(dialogId, delivered, delivered.getSenderId());
                }
            });
        }
    }

    // ---- plumbing

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A request to the world: run() now; performAsync posts its answer to the main looper. */
    public abstract static class Call<T> implements Performer<T> {

        protected abstract T run() throws QBResponseException;

        @Override
        public T perform() throws QBResponseException {
            return run();
        }

        @Override
        public void performAsync(final QBEntityCallback<T> callback) {
            T value = null;
            QBResponseException error = null;
            try {
                value = run();
            } catch (QBResponseException e) {
                error = e;
            }
            if (callback == null) {
                return;
            }
            final T result = value;
            final QBResponseException failure = error;
            post(new Runnable() {
                @Override
                public void run() {
                    if (failure != null) {
                        callback.onError(failure);
                    } else {
                        callback.onSuccess(result, new Bundle());
                    }
                }
            });
        }
    }

    private static final class Registration {
        final QBChatDialogMessageListener listener;
        final Integer owner;

        Registration(QBChatDialogMessageListener listener, Integer owner) {
            this.listener = listener;
            this.owner = owner;
        }
    }

    private static void checkCredentials(QBUser user) throws QBResponseException {
        if (user == null || user.getLogin() == null || user.getLogin().isEmpty()
                || user.getPassword() == null || user.getPassword().isEmpty()) {
            throw new QBResponseException("login and password are required");
        }
    }

    private static QBUser byLogin(String login) {
        for (QBUser u : USERS.values()) {
            if (u.getLogin().equals(login)) {
                return u;
            }
        }
        return null;
    }

    private static QBUser create(QBUser user) throws QBResponseException {
        Integer id = user.getId();
        if (id != null && USERS.containsKey(id)) {
            throw new QBResponseException("user id " + id + " is already taken by login " + USERS.get(id).getLogin());
        }
        if (id == null) {
            while (USERS.containsKey(nextUserId)) {
                nextUserId++;
            }
            id = nextUserId++;
        }
        QBUser stored = new QBUser(user.getLogin(), user.getPassword());
        stored.setId(id);
        stored.setFullName(user.getFullName());
        USERS.put(id, stored);
        return stored;
    }

    private static QBUser withoutPassword(QBUser u) {
        QBUser c = new QBUser(u.getLogin(), null);
        c.setId(u.getId());
        c.setFullName(u.getFullName());
        return c;
    }

    private static QBChatMessage copy(QBChatMessage m) {
        QBChatMessage c = new QBChatMessage();
        c.setId(m.getId());
        c.setDialogId(m.getDialogId());
        c.setBody(m.getBody());
        c.setSenderId(m.getSenderId());
        c.setRecipientId(m.getRecipientId());
        c.setDateSent(m.getDateSent());
        c.setSaveToHistory(m.isSaveToHistory());
        return c;
    }

    private static String newObjectId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, nextObjectId++);
    }
}
