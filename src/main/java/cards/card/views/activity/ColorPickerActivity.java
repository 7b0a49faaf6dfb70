/*
 * Lets the user pick a colour from a grid of fixed swatches or type a hex code, and returns the
 * choice to whoever started the screen. onCreate builds the grid once into swatchesLL, and the
 * "use" button checks the typed text. Both a swatch tap and a valid hex code go through
 * returnColor, which sets RESULT_OK with both extras and closes the screen. The back arrow only
 * calls onBackPressed and sets no colour.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cards.card.R;
import cards.card.base.BaseActivity;

import java.util.Locale;

/**
 * Lets the user pick a colour for a part of a card template, from a grid of swatches or typed as a
 * hex code. The colour goes back to the caller as the int extra "selectedColor" and the string
 * extra "hexColor" ("#RRGGBB"; the caller strips the '#' before sending it to the backend).
 */
public class ColorPickerActivity extends BaseActivity {

    /**
     * The swatches offered, four to a row.
     */
    private static final String[] SWATCHES = {
            "#000000", "#FFFFFF", "#9E9E9E", "#795548",
            "#F44336", "#E91E63", "#9C27B0", "#3F51B5",
            "#2196F3", "#00BCD4", "#009688", "#4CAF50",
            "#CDDC39", "#FFEB3B", "#FF9800", "#FF5722"};
    /**
     * With sixteen swatches this makes four rows.
     */
    private static final int PER_ROW = 4;

    private LinearLayout swatchesLL;
    private EditText hexET;
    private Button useHexBTN;
    private ImageView backIV;

    /**
     * The intent carries no extras; callers start it for a result and read the two extras
     * described above.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ColorPickerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swatchesLL = findViewById(R.id.swatchesLL);
        hexET = findViewById(R.id.hexET);
        useHexBTN = findViewById(R.id.useHexBTN);
        backIV = findViewById(R.id.backIV);
        addSwatches();

        useHexBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every '#' is stripped, so "#ff8800", "ff8800" and " FF8800 " are all accepted.
                String hex = hexET.getText().toString().trim().replace("#", "");
                // Exactly six hex digits are required, so three-digit shorthand and eight-digit
                // codes with alpha are rejected with a toast.
                if (!hex.matches("[0-9A-Fa-f]{6}")) {
                    showToast(getString(R.string.color_picker_error_hex));
                    return;
                }
                // The '#' is put back because Color.parseColor needs it; six digits give an opaque
                // colour.
                returnColor(Color.parseColor("#" + hex));
            }
        });
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * One labelled square per colour; tapping it returns that colour.
     */
    private void addSwatches() {
        // Sizes are converted from dp to pixels, e.g. 48 dp at density 2.0 is 96 px and the 2 dp
        // margin is 4 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int margin = (int) (2 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < SWATCHES.length; i++) {
            // A new row starts at indices 0, 4, 8 and 12; row is never null on first use because
            // index 0 always creates one.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                swatchesLL.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            final int color = Color.parseColor(SWATCHES[i]);
            TextView swatch = new TextView(this);
            swatch.setText(SWATCHES[i]);
            swatch.setGravity(Gravity.CENTER);
            swatch.setBackgroundColor(color);
            // Dark text on light colours, white text on dark ones.
            double light = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
            // E.g. #FFEB3B gives about 221 and gets black text, while #F44336 gives about 118 and
            // gets white text.
            swatch.setTextColor(light > 150 ? Color.BLACK : Color.WHITE);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnColor(color);
                }
            });
            // Zero width with weight 1 splits each row equally among its swatches.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }
    }

    private void returnColor(int color) {
        // The mask drops the alpha byte, and %06X pads with zeros: white gives "#FFFFFF" and black
        // gives "#000000". Locale.US keeps the digits ASCII.
        String hexColor = String.format(Locale.US, "#%06X", 0xFFFFFF & color);
        Intent data = new Intent();
        data.putExtra("selectedColor", color);
        data.putExtra("hexColor", hexColor);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_color_picker;
    }
}
