package cards.card.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.LoginActivity;
import cards.card.views.activity.SignupWithEmailActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on the account screens: sign up, type, tap, pick a country, read the message shown. */
public final class Ui {

    private Ui() {
    }

    static SignupWithEmailActivity openSignup() {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        tap(login, R.id.rel_signup);
        return (SignupWithEmailActivity) AppDriver.follow(login);
    }

    /** Fills the form as a user does: names, e-mail, UK number, passwords, business card, terms. */
    static void fill(Activity signup, String email, String phone) {
        type(signup, R.id.input_firstname, "Cleo");
        type(signup, R.id.input_lastname, "Wright");
        type(signup, R.id.input_email, email);
        pickCountry(signup.findViewById(R.id.input_country), "United Kingdom");
        type(signup, R.id.input_phone, phone);
        type(signup, R.id.input_company, "Wright Ltd");
        type(signup, R.id.input_password, "secret1");
        type(signup, R.id.input_confirm_password, "secret1");
        tap(signup, R.id.businessRL);
        tap(signup, R.id.terms_checkbox);
    }

    /** Signs up on the form as a user does (see fill); the OTP screen that opens next. */
    public static Activity signUp(String email, String phone) {
        SignupWithEmailActivity signup = openSignup();
        fill(signup, email, phone);
        tap(signup, R.id.btnNext);
        return next(signup);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Types the code into the OTP boxes (pinview1); the boxes spread it one digit each. */
    public static void enterPin(Activity a, String code) {
        ((EditText) ((ViewGroup) a.findViewById(R.id.pinview1)).getChildAt(0)).setText(code);
    }

    /** Waits for the screen the activity starts and shows it. */
    static Activity next(Activity a) {
        AppDriver.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return AppDriver.follow(a);
    }

    /** Taps the field that opens the country picker and picks the country's row (e.g. "India"). */
    public static void pickCountry(View field, String country) {
        field.performClick();
        AppDriver.waitUntil(() -> row(country) != null);
        row(country).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of the alert dialog shown last (its clicks go through the main looper). */
    static void answer(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) d).getButton(button).performClick();
        else ((android.app.AlertDialog) d).getButton(button).performClick();
        idle();
    }

    private static View row(String country) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        return find(d.getWindow().getDecorView(), country + "  +");
    }

    private static View find(View v, String prefix) {
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().startsWith(prefix)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts under the view, its snackbar's (also while it slides in) and the latest toast. */
    static List<String> shown(View root) {
        List<String> texts = new ArrayList<>(AppDriver.visibleTexts(root));
        snackbars(root, texts);
        if (ShadowToast.getTextOfLatestToast() != null) texts.add(ShadowToast.getTextOfLatestToast());
        return texts;
    }

    private static void snackbars(View v, List<String> texts) {
        if (v.getId() == com.google.android.material.R.id.snackbar_text) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) snackbars(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** Waits until the message shows on the screen (as a snackbar or a toast). */
    static void expectMessage(Activity a, String message) {
        expectMessage(a.getWindow().getDecorView(), message);
    }

    static void expectMessage(View root, String message) {
        try {
            // the clock moves on too, so that a snackbar still up makes way for the next one
            AppDriver.waitUntil(() -> {
                AppDriver.idleFor(Duration.ofMillis(100));
                return shown(root).contains(message);
            });
        } catch (AssertionError e) {
            throw new AssertionError("\"" + message + "\" not shown; shown: " + shown(root));
        }
    }
}
