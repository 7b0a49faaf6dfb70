package cards.card.quickblox.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cards.card.app.MyApplication;

import com.quickblox.users.model.QBUser;

/**
 * Keeps the chat user the app signed in with (id, login, password, full name), so that a later
 * screen can resume the chat session without signing in again. Logging out clears it.
 */
public class SharedPrefsHelper {
    private static final String SHARED_PREFS_NAME = "qb";

    private static final String QB_USER_ID = "qb_user_id";
    private static final String QB_USER_LOGIN = "qb_user_login";
    private static final String QB_USER_PASSWORD = "qb_user_password";
    private static final String QB_USER_FULL_NAME = "qb_user_full_name";

    private static SharedPrefsHelper instance;

    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    private SharedPrefsHelper() {
    }

    /**
     * Read from the running application each time, so the preferences always belong to it.
     */
    private SharedPreferences getPrefs() {
        return MyApplication.getInstance().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveQbUser(QBUser qbUser) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (qbUser.getId() != null) {
            editor.putInt(QB_USER_ID, qbUser.getId());
        } else {
            editor.remove(QB_USER_ID);
        }
        editor.putString(QB_USER_LOGIN, qbUser.getLogin());
        editor.putString(QB_USER_PASSWORD, qbUser.getPassword());
        editor.putString(QB_USER_FULL_NAME, qbUser.getFullName());
        editor.apply();
    }

    /**
     * The saved user, or null when none is saved.
     */
    public QBUser getQbUser() {
        if (!hasQbUser()) {
            return null;
        }
        SharedPreferences prefs = getPrefs();
        QBUser user = new QBUser(prefs.getString(QB_USER_LOGIN, null), prefs.getString(QB_USER_PASSWORD, null));
        if (prefs.contains(QB_USER_ID)) {
            user.setId(prefs.getInt(QB_USER_ID, 0));
        }
        user.setFullName(prefs.getString(QB_USER_FULL_NAME, null));
        return user;
    }

    public boolean hasQbUser() {
        SharedPreferences prefs = getPrefs();
        return prefs.getString(QB_USER_LOGIN, null) != null && prefs.getString(QB_USER_PASSWORD, null) != null;
    }

    public void clearAllData() {
        getPrefs().edit().clear().apply();
    }
}
