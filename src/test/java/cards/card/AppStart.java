package cards.card;

import android.app.Activity;
import android.content.Context;

import cards.card.app.MyApplication;
import cards.card.views.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test of the normal run: starts the app under Robolectric
 * (the application of the manifest, then the launcher screen and its 2 s timer), pointed at the
 * server given by -Dserver (default http://127.0.0.1:8080), and prints the screen that ends up
 * shown: its activity and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppDriver.app().getSharedPreferences(MyApplication.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(MyApplication.SERVER_URL, System.getProperty("server", "http://127.0.0.1:8080")).commit();
        Activity screen = AppDriver.launch(SplashActivity.class);
        AppDriver.idleFor(Duration.ofSeconds(2));
        while (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = AppDriver.follow(screen);
            AppDriver.idleFor(Duration.ofSeconds(2));
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppDriver.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
