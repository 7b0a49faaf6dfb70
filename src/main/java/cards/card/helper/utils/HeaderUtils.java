/*
 * Gives each device field as text: the fixed platform name "android", the push token held in
 * GlobalsVariables, and the system's ANDROID_ID setting.
 */
package cards.card.helper.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device fields that the presenters send with their requests.
 */
public class HeaderUtils {

    public static String getDevice_type() {
        return "android";
    }

    public static String getDevice_token() {
        // A null token becomes an empty string.
        return GlobalsVariables.DEVICE_TOKEN == null ? "" : GlobalsVariables.DEVICE_TOKEN;
    }

    public static String getDevice_id(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
