/*
 * onCreate binds the views and the presenter, then getBundleNow decodes the card and asks for its
 * note. Save sends the trimmed editor text. Replies come back by tag: the fetch fills the editor,
 * and the save shows the server message and closes the screen. Both calls carry the card id as a
 * string and the card type from getCardType. Without a decoded card, nothing is loaded or saved.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.models.Response.CardListResponse;
import cards.card.modules.Cards.CardsMvp;
import cards.card.modules.Cards.CardsPresenter;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Shows the note kept on one card and saves it. The card arrives as JSON under "ITEM_HOME_CARD";
 * the note is read with v3/getNote and written with v3/cardNote.
 */
public class NotesActivity extends BaseActivity implements View.OnClickListener, CardsMvp {

    ImageView backIV;
    TextView cardNameTV;
    EditText noteET;
    Button saveBTN;

    String from = "";
    /**
     * Stays null unless FROM is FROM_ALL_CARD and the JSON decodes.
     */
    CardListResponse.DataBean bean;
    private CardsPresenter cardPresenter;

    /**
     * Callers put "FROM" = "FROM_ALL_CARD" and the card JSON under "ITEM_HOME_CARD".
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, NotesActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backIV = findViewById(R.id.backIV);
        cardNameTV = findViewById(R.id.cardNameTV);
        noteET = findViewById(R.id.noteET);
        saveBTN = findViewById(R.id.saveBTN);
        backIV.setOnClickListener(this);
        saveBTN.setOnClickListener(this);

        cardPresenter = new CardsPresenter(this);
        cardPresenter.attachView(this);
        getBundleNow();
    }

    private void getBundleNow() {
        // Comparing from the literal side lets a missing FROM extra, which is null, count as not
        // matching.
        from = getIntent().getStringExtra("FROM");
        if ("FROM_ALL_CARD".equals(from)) {
            // Gson gives null for a null string, so a missing ITEM_HOME_CARD leaves bean null and
            // skips the fetch below.
            bean = new Gson().fromJson(getIntent().getStringExtra("ITEM_HOME_CARD"), CardListResponse.DataBean.class);
        }
        if (bean != null) {
            cardNameTV.setText(bean.getFirst_name() + " " + bean.getLast_name());
            // The id is turned into a string by concatenation; for example, id 42 is sent as "42".
            cardPresenter.getNote(bean.getId() + "", getCardType());
        }
    }

    /**
     * "self" for a card the user added, "shared" for one sent by someone, as the card list's
     * delete does.
     */
    private String getCardType() {
        // The flag is compared with the R.string.no text, ignoring case. A match gives "self"; any
        // other value, null included, gives "shared".
        return getString(R.string.no).equalsIgnoreCase(bean.getIs_share_card()) ? "self" : "shared";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIV:
                onBackPressed();
                break;
            case R.id.saveBTN:
                if (bean != null) {
                    // The progress shown here is hidden by the cardNote reply or by onApiError.
                    showApiProgress();
                    // Text is trimmed, so a blank note is sent as an empty string.
                    cardPresenter.cardNote(bean.getId() + "", getCardType(), noteET.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public <T> void onApiResponse(T response, String tag) {
        // Replies that are not JSONObject are ignored, and the progress stays up until onApiError
        // or a later reply hides it.
        if (response instanceof JSONObject) {
            JSONObject jsonResponse = (JSONObject) response;
            switch (tag) {
                // The note is under data.note; a card without one answers "" (or null).
                case "v3/getNote":
                    JSONObject data = jsonResponse.optJSONObject("data");
                    // isNull covers both a missing key and a JSON null, so the editor is left as
                    // it is in either case.
                    if (data != null && !data.isNull("note")) {
                        noteET.setText(data.optString("note"));
                    }
                    break;

                // After saving, the server message is shown and the screen closes.
                case "v3/cardNote":
                    hideApiProgress();
                    showToast(jsonResponse.optString("message"));
                    // The screen closes after any save reply, whatever its message says.
                    onBackPressed();
                    break;
            }
        }
    }

    @Override
    public <T> void onApiError(T response, String tag) {
        hideApiProgress();
        // Non-string errors only hide the progress.
        if (response instanceof String) {
            showToast((String) response);
        }
    }

    @Override
    public void onException(Exception e, String tag) {

    }

    @Override
    public void showApiDialog() {
        showApiProgress();
    }

    @Override
    public void showHideDialog() {
        hideApiProgress();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notes;
    }
}
