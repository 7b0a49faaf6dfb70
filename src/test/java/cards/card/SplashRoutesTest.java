/*
 * Checks where the splash screen sends the user once its two-second timer has run, for three
 * stored sessions: none, logged in with a verified phone, and logged in without one. Each test
 * seeds the preferences first, then calls routeAfterTimer, which launches the splash, advances the
 * clock and hands back the intent the splash started.
 */
package cards.card;

import android.content.Intent;

import cards.card.helper.utils.MyPrefrences;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.LoginActivity;
import cards.card.views.activity.SplashActivity;
import cards.card.views.activity.VerifyMobileActivtiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen routes after its 2 s timer by the stored session. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutesTest {

    /**
     * Asserts that nothing starts before the timer and that the splash finishes itself after it,
     * then returns the started intent so tests only check its target and extras.
     */
    private Intent routeAfterTimer() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class);
        assertNull("nothing before the timer", shadowOf(splash).peekNextStartedActivity());
        AppDriver.idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        // Unlike the peek above, this takes the intent off the shadow's queue.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesToLogin() {
        // With no preferences set at all, the route falls through to login.
        assertEquals(LoginActivity.class.getName(), routeAfterTimer().getComponent().getClassName());
    }

    @Test
    public void verifiedUserGoesHome() {
        MyPrefrences prefs = AppDriver.prefs();
        prefs.setIsLoggedIn(true);
        // The logged-in flag together with phone_verified of 1 selects Home.
        prefs.setPrefrencesInt("phone_verified", 1);
        assertEquals(HomeActivity.class.getName(), routeAfterTimer().getComponent().getClassName());
    }

    @Test
    public void unverifiedUserVerifiesMobile() {
        MyPrefrences prefs = AppDriver.prefs();
        prefs.setIsLoggedIn(true);
        // With phone_verified left unset, the stored mobile and e-mail are expected on the verify
        // screen's intent as its phone and email extras.
        prefs.setPrefrencesString("mobile", "+15550100");
        prefs.setPrefrencesString("email", "ann@mail.example");
        Intent next = routeAfterTimer();
        assertEquals(VerifyMobileActivtiy.class.getName(), next.getComponent().getClassName());
        assertEquals("+15550100", next.getStringExtra("phone"));
        assertEquals("ann@mail.example", next.getStringExtra("email"));
    }
}
