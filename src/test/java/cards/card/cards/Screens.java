package cards.card.cards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.LoginActivity;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.StubServer;
import server.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the card and category tests do on the screens: log in, pick from menus and sheets, type, pick a picture. */
final class Screens {

    static final String EMAIL = "ann@mail.example";
    static final String PASSWORD = "secret1";

    private Screens() {
    }

    /**
     * A new account logged in through the login screen; paid (a plan set by the test) or not. The
     * home screen's controller is kept so the test can pause it while another screen is in front
     * and resume it on the way back, as the system does.
     */
    static ActivityController<HomeActivity> logIn(StubServer server, boolean paid) {
        account(server, paid);
        return logIn(paid);
    }

    /** The account, made on the server; a paid one gets its plan here, by test code. */
    static Store.User account(StubServer server, boolean paid) {
        AppDriver.newAccount(server, "Ann", EMAIL, "5550100", PASSWORD);
        synchronized (server.store) {
            Store.User user = server.store.findByEmail(EMAIL);
            if (paid) {
                user.subscription = new Store.Subscription(7, "active", "2099-12-31");
            }
            return user;
        }
    }

    /** A card already in the user's list (newest on top), as if typed in earlier. */
    static Store.Card card(StubServer server, Store.User user, String first, String last) {
        synchronized (server.store) {
            Store.Card c = new Store.Card();
            c.userId = user.id;
            c.info.put("first_name", first);
            c.info.put("last_name", last);
            c.info.put("mobile", "555" + first.length() + last.length());
            c.id = server.store.nextId();
            c.order_id = server.store.nextOrder(user.id);
            server.store.cards.add(c);
            return c;
        }
    }

    /** A category the user made earlier. */
    static Store.Category category(StubServer server, Store.User user, String name) {
        synchronized (server.store) {
            Store.Category c = new Store.Category();
            c.id = server.store.nextCategoryId();
            c.userId = user.id;
            c.name = name;
            c.order_id = server.store.categoriesOf(user.id).size() + 1;
            server.store.categories.add(c);
            return c;
        }
    }

    /** Logs the account in through the login screen; the home screen waits for the plan when paid. */
    static ActivityController<HomeActivity> logIn(boolean paid) {
        LoginActivity login = AppDriver.launch(LoginActivity.class);
        type(login, R.id.input_email, EMAIL);
        type(login, R.id.input_password, PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        AppDriver.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        if (paid) {
            AppDriver.waitUntil(() -> AppDriver.prefs().getPrefrencesBoolean("IS_ACTIVE"));
        }
        AppDriver.settle();
        return home;
    }

    /** Pauses the screen and shows the screen it started, as the system does. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> open(ActivityController<? extends Activity> from) {
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.get().getClass().getSimpleName() + " started no screen");
        }
        from.pause();
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Back on the screen below once the one in front has finished. */
    static void back(ActivityController<? extends Activity> below, ActivityController<Activity> closed) {
        AppDriver.waitUntil(closed.get()::isFinishing);
        closed.pause();
        below.resume();
        closed.stop().destroy();
    }

    /** Clicks the view, then lets the main looper run (ButterKnife takes the next click only after that). */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view showing the text (or the nearest ancestor that takes clicks). */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppDriver.visibleTexts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Chooses the row with the text in the bottom sheet (or dialog) shown last. */
    static void chooseInSheet(String text) {
        idle();
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && find(shown.get(i).getWindow().getDecorView(), text) != null) {
                click(shown.get(i).getWindow().getDecorView(), text);
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows \"" + text + "\"");
    }

    /**
     * Taps the opener until its sheet lists the text (the list may still be on its way from the
     * server), then chooses it.
     */
    static void chooseFrom(View opener, String text) {
        AppDriver.waitUntil(() -> {
            opener.performClick();
            idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            if (find(sheet.getWindow().getDecorView(), text) == null) {
                sheet.dismiss();
                return false;
            }
            click(sheet.getWindow().getDecorView(), text);
            idle();
            return true;
        });
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The card in the home screen's stack that shows the name. */
    static View card(HomeActivity home, String name) {
        ViewGroup stack = home.findViewById(R.id.cardSV);
        for (int i = 0; i < stack.getChildCount(); i++) {
            if (AppDriver.visibleTexts(stack.getChildAt(i)).contains(name)) {
                return stack.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + name + " in " + AppDriver.visibleTexts(stack));
    }

    /** The names on the cards of the home screen's stack, top to bottom. */
    static java.util.List<String> cardNames(HomeActivity home) {
        ViewGroup stack = home.findViewById(R.id.cardSV);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < stack.getChildCount(); i++) {
            names.add(((TextView) stack.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
        }
        return names;
    }

    /** Opens the card's ⋮ sheet and chooses the option. */
    static void cardOption(HomeActivity home, String name, String option) {
        card(home, name).findViewById(R.id.img_more).performClick();
        chooseInSheet(option);
    }

    /** A picture, red above and blue below, as a PNG file a gallery would hand over. */
    static File picture(int width, int height) throws java.io.IOException {
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0, width * height / 2, Color.RED);
        java.util.Arrays.fill(pixels, width * height / 2, width * height, Color.BLUE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        File file = File.createTempFile("photo", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Whether the stored picture is that picture: red above, blue below (JPEG allows some drift). */
    static boolean isRedOverBlue(byte[] stored) {
        Bitmap got = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        return near(got.getPixel(got.getWidth() / 2, 2), Color.RED)
                && near(got.getPixel(got.getWidth() / 2, got.getHeight() - 3), Color.BLUE);
    }

    private static boolean near(int colour, int expected) {
        return Math.abs(Color.red(colour) - Color.red(expected)) < 40
                && Math.abs(Color.green(colour) - Color.green(expected)) < 40
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 40;
    }

    /** Answers the picker the screen started (system gallery) with the file, as a gallery would. */
    static void pickPicture(Activity activity, File picture) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!Intent.ACTION_GET_CONTENT.equals(request.getAction())) {
            throw new AssertionError("no gallery opened: " + request);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
