package cards.card.profile;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.HomeActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;
import server.Store;

import static org.robolectric.Shadows.shadowOf;

/** The signed-in user of the profile tests, and the few moves these tests share. */
public final class Me {

    static final String PASSWORD = "secret123";

    private Me() {
    }

    /**
     * A verified business account made as the sign-up screen makes one (dial code and number apart),
     * given a paid plan by test code when asked, logged in through the login screen; the home screen
     * after the cards tab has read the plan.
     */
    static HomeActivity logIn(StubServer server, String firstName, String email, String phone, boolean paid) {
        register(server, firstName, email, phone);
        if (paid) {
            synchronized (server.store) {
                server.store.findByEmail(email).subscription = new Store.Subscription(7, "active", "2099-12-31");
            }
        }
        HomeActivity home = AppDriver.logIn(email, PASSWORD);
        if (paid) {
            AppDriver.waitUntil(() -> AppDriver.prefs().getPrefrencesBoolean("IS_ACTIVE"));
        }
        return home;
    }

    /** The account alone (code +1 and the given number), verified. */
    static void register(StubServer server, String firstName, String email, String phone) {
        try {
            AppDriver.post(server, "v3/register", new JSONObject().put("first_name", firstName).put("last_name", "Tester")
                    .put("email", email).put("code", "+1").put("phone", phone).put("mobile", "+1" + phone)
                    .put("password", PASSWORD).put("profile_type", "business"));
            AppDriver.post(server, "verify", new JSONObject().put("mobile", "+1" + phone).put("otp", server.lastOtp("+1" + phone)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the home screen's drawer and taps one of its items. */
    static void drawer(HomeActivity home, int item) {
        home.findViewById(R.id.btnProfile).performClick();
        home.findViewById(item).performClick();
    }

    /** Types into a text field of the screen. */
    static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    static String text(Dialog dialog, int view) {
        return ((TextView) dialog.findViewById(view)).getText().toString();
    }

    /** The colour a view is painted with. */
    static int colour(Activity screen, int view) {
        return ((ColorDrawable) screen.findViewById(view).getBackground()).getColor();
    }

    /** Taps the dialog's button (DialogInterface.BUTTON_POSITIVE ...). */
    static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** Lets the main looper run what is due (ButterKnife's clicks stay disabled until it has). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible text view under the view that shows exactly this text. */
    static void tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    static void tapText(Activity screen, String text) {
        tapText(screen.getWindow().getDecorView(), text);
    }

    /** The bitmap the image view shows, or null while it shows none. */
    public static Bitmap bitmap(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** The text of the QR code in the picture. */
    public static String qr(Bitmap picture) throws Exception {
        int w = picture.getWidth(), h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    static void assertReddish(int pixel) {
        if (Color.red(pixel) < 150 || Color.green(pixel) > 100 || Color.blue(pixel) > 100) {
            throw new AssertionError("not red: #" + Integer.toHexString(pixel));
        }
    }

    /** A square photo of one colour written as a PNG file, as a camera app writes one. */
    public static File photo(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[200 * 200];
        java.util.Arrays.fill(pixels, color);
        bitmap.setPixels(pixels, 0, 200, 0, 0, 200, 200);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
