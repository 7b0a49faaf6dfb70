package cards.card.quickblox.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cards.card.helper.utils.GlobalsVariables;

/**
 * Whether this device is subscribed to the chat's push notifications. No push service is reached
 * from the app, so subscribing records the subscription and the device's push token here.
 */
public class SubscribeToNotification {
    private static final String PREFS_NAME = "qb_push";
    private static final String KEY_SUBSCRIBED = "subscribed";
    private static final String KEY_TOKEN = "device_token";

    private static SubscribeToNotification instance;

    public static synchronized SubscribeToNotification getInstance() {
        if (instance == null) {
            instance = new SubscribeToNotification();
        }
        return instance;
    }

    private SubscribeToNotification() {
    }

    /**
     * Subscribes (again) with the current push token. Nothing is done without a context, e.g. from
     * a fragment that has already left its screen.
     */
    public void setSubscribeToNotification(Context context) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit()
                .putBoolean(KEY_SUBSCRIBED, true)
                .putString(KEY_TOKEN, GlobalsVariables.DEVICE_TOKEN)
                .apply();
    }

    public boolean isSubscribeToNotification(Context context) {
        return context != null && getPrefs(context).getBoolean(KEY_SUBSCRIBED, false);
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
