package cards.card.helper.utils;

/**
 * Values shared across the app: the push token SplashActivity reads at start, and the password
 * every chat user signs in with.
 */
public class GlobalsVariables {

    public static String DEVICE_TOKEN = "";

    public static String quickblox_password = "cardsChatPass";
}
