package cards.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cards.card.R;
import cards.card.app.MyApplication;
import cards.card.helper.utils.MyPrefrences;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.LoginActivity;

import com.android.volley.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import org.json.JSONObject;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would: points it at an in-process stub server,
 * starts screens, follows the screens they start, waits for answers and reads what is shown.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * A stub server on a free port, with the app's server setting pointing at it. The test starts
     * with ButterKnife's clicks enabled: its guard is one static flag, set again by a message on
     * the main looper, which a test that ended right after a click left unrun.
     */
    public static StubServer startServer() {
        enableClicks();
        forgetFileProviderRoots();
        countRequests();
        StubServer server = StubServer.start(0);
        app().getSharedPreferences(MyApplication.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(MyApplication.SERVER_URL, server.baseUrl()).commit();
        return server;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's own preferences, as the screens read them. */
    public static MyPrefrences prefs() {
        MyPrefrences prefs = new MyPrefrences();
        prefs.init(app());
        return prefs;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    /** Builds and shows the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        try {
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's requests from queued until their answer has been handed to the screen. */
    private static final AtomicInteger PENDING = new AtomicInteger();

    private static void countRequests() {
        PENDING.set(0);
        MyApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                PENDING.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                PENDING.decrementAndGet();
            }
        });
    }

    /** Waits until every request the app sent has been answered and the answer handled. */
    public static void settle() {
        waitUntil(() -> PENDING.get() == 0);
    }

    /** Runs the main looper, with real time passing for the network threads, until done (30 s at most). */
    public static void waitUntil(BooleanSupplier done) {
        long deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Lets the screen's timers run for the given time. */
    public static void idleFor(Duration duration) {
        ShadowLooper looper = shadowOf(getMainLooper());
        looper.idleFor(duration);
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * A verified account with a business card, made on the server as the sign-up and OTP screens
     * would make it; returns the server's answer to the OTP check (its "data" has the user's id).
     */
    public static JSONObject newAccount(StubServer server, String firstName, String email, String mobile, String password) {
        try {
            JSONObject account = new JSONObject().put("first_name", firstName).put("last_name", "Tester")
                    .put("email", email).put("mobile", mobile).put("password", password).put("profile_type", "business");
            post(server, "v3/register", account);
            return post(server, "verify", new JSONObject().put("mobile", mobile).put("otp", server.lastOtp(mobile)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** POSTs JSON to the server's API path; the answer's JSON, or an AssertionError with its message. */
    public static JSONObject post(StubServer server, String path, JSONObject body) throws Exception {
        return post(server, null, path, body);
    }

    /** The same, as the user whose access token is given. */
    public static JSONObject post(StubServer server, String token, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(bytes);
        }
        JSONObject answer = new JSONObject(bytes.toString("UTF-8"));
        if (code >= 400) {
            throw new AssertionError(path + ": " + answer.optString("message"));
        }
        return answer;
    }

    /** Logs in through the real login screen by e-mail, and shows the home screen it opens, its answers in. */
    public static HomeActivity logIn(String email, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        HomeActivity home = (HomeActivity) follow(login);
        settle();
        return home;
    }

    /**
     * FileProvider keeps its roots, the app's data folders, in a static map. Each test has new
     * folders but the same class loader, so the map is emptied between tests.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets ButterKnife's static click guard back to enabled. */
    public static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses the item with the title in the popup menu shown last. */
    public static void chooseInPopup(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
