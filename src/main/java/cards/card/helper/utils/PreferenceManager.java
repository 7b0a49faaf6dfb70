package cards.card.helper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cards.card.models.dateModel.UserDataModel;

import com.google.gson.Gson;

/**
 * Singleton over the private "bcard_chat" preferences file, apart from MyPrefrences: it keeps the
 * count of unread chat messages and the chat user's data.
 */
public class PreferenceManager {

    private static final String PREF_NAME = "bcard_chat";
    private static final String KEY_MESSAGE_COUNT = "message_count";
    private static final String KEY_USER_DATA = "user_data";

    private static PreferenceManager instance;
    private final Context appContext;
    private final SharedPreferences pref;

    private PreferenceManager(Context appContext) {
        this.appContext = appContext;
        pref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application; a new application (as after a restart of the process) gets a
     * new one.
     */
    public static synchronized PreferenceManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new PreferenceManager(appContext);
        }
        return instance;
    }

    /**
     * Unread chat messages; 0 when none was stored.
     */
    public int getMessageCount() {
        return pref.getInt(KEY_MESSAGE_COUNT, 0);
    }

    public void setMessageCount(int count) {
        pref.edit().putInt(KEY_MESSAGE_COUNT, count).apply();
    }

    /**
     * Stores the user as its Gson JSON.
     */
    public void setUserData(UserDataModel userData) {
        pref.edit().putString(KEY_USER_DATA, new Gson().toJson(userData)).apply();
    }
}
