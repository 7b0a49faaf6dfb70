package cards.card.home;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.profile.Me;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** What the home tests share: calls made as another signed-in user, and reading the card stack. */
final class HomeDriver {

    private HomeDriver() {
    }

    /** A verified account; returns its access token. */
    static String account(StubServer server, String first, String email, String mobile) {
        return AppDriver.newAccount(server, first, email, mobile, "secret1").optJSONObject("data").optString("access_token");
    }

    /** Adds a card to the token's list as the add-card screen would. */
    static void addCard(StubServer server, String token, JSONObject card) throws Exception {
        AppDriver.post(server, token, "v2/add/card", card.put("card_type", "business").put("template_id", "0"));
    }

    /** A one-colour PNG kept on the server as an uploaded picture; its storage path. */
    static String picture(StubServer server, int colour) throws Exception {
        byte[] png = Files.readAllBytes(Me.photo(File.createTempFile("photo", ".png"), colour).toPath());
        synchronized (server.store) {
            return server.store.saveFile("user/pictures", "photo", png, "image/png");
        }
    }

    /** True when the image view shows a picture of this colour (in its middle). */
    static boolean shows(View image, int colour) {
        Bitmap b = Me.bitmap(image);
        return b != null && b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == colour;
    }

    /** The names on the cards of the stack, top of the list first. */
    static List<String> cardNames(View root) {
        ViewGroup stack = root.findViewById(R.id.cardSV);
        List<String> names = new ArrayList<>();
        if (stack.getVisibility() != View.VISIBLE) {
            return names;
        }
        for (int i = 0; i < stack.getChildCount(); i++) {
            names.add(((TextView) stack.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
        }
        return names;
    }

    /** The card of the stack that shows the name. */
    static View card(View root, String name) {
        ViewGroup stack = root.findViewById(R.id.cardSV);
        for (int i = 0; i < stack.getChildCount(); i++) {
            View card = stack.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.text_name)).getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no card " + name + " in " + cardNames(root));
    }

    /** Taps the row with the text in the bottom sheet on screen, scrolling its list to it. */
    static void pick(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && text.equals(((TextView) row.itemView).getText().toString())) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in the sheet");
    }
}
