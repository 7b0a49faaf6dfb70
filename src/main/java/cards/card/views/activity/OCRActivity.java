/*
 * onCreate loads the picture from the Uri extra, shows it and starts RecogniseTask; without a
 * picture it only shows a message. The task runs the text recognizer off the UI thread and returns
 * trimmed non-empty lines. Its UI-thread callback sorts those lines with CardFields.sort into the
 * fields member and shows them. Both form buttons read fields whenever they are pressed, so
 * pressing before recognition ends or after it fails sends empty strings. The picture is shrunk
 * and JPEG-encoded only when the form is opened.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cards.card.R;
import cards.card.base.BaseActivity;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the text of a photographed paper card (extra "bitmap": the cropped picture's Uri as a
 * String), shows it, and sorts its lines into the card's fields: e-mail and phone by their form,
 * company, department, job and address by their words, the first other line as the name. "Add to
 * card" and "Add to contact" open AddCardActivtiy (from = "OCRActivity") with those fields and the
 * picture as JPEG bytes.
 */
public class OCRActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as the "from" extra so the form can tell where its data came from.
     */
    public static final String TAG = "OCRActivity";
    /** The longest side of the picture handed on to the card form. */
    private static final int FORM_PICTURE_SIDE = 600;

    private ImageView back_arrow, img_card;
    private TextView text_result;
    private Button btnAddtocard, btn_addtocontact;
    private Bitmap cardBitmap;
    /**
     * Starts with every field empty and is replaced only by a successful recognition.
     */
    private CardFields fields = new CardFields();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back_arrow = findViewById(R.id.back_arrow);
        img_card = findViewById(R.id.img_card);
        text_result = findViewById(R.id.text_result);
        btnAddtocard = findViewById(R.id.btnAddtocard);
        btn_addtocontact = findViewById(R.id.btn_addtocontact);
        back_arrow.setOnClickListener(this);
        btnAddtocard.setOnClickListener(this);
        btn_addtocontact.setOnClickListener(this);

        // A null bitmap means no recognition runs, and pictureBytes returns an empty array.
        cardBitmap = loadBitmap(getIntent().getStringExtra("bitmap"));
        if (cardBitmap == null) {
            text_result.setText(R.string.ocr_no_image);
        } else {
            img_card.setImageBitmap(cardBitmap);
            new RecogniseTask().execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.btnAddtocard:
                openForm("addtocard");
                break;
            case R.id.btn_addtocontact:
                openForm("addtocontact");
                break;
            default:
                break;
        }
    }

    /** Opens the card form, filled with the fields read, for type "addtocard" or "addtocontact". */
    private void openForm(String type) {
        Intent intent = new Intent(this, AddCardActivtiy.class);
        intent.putExtra("from", TAG);
        intent.putExtra("type", type);
        intent.putExtra("name", fields.name);
        intent.putExtra("lname", fields.lname);
        intent.putExtra("email", fields.email);
        intent.putExtra("contact", fields.contact);
        intent.putExtra("company", fields.company);
        intent.putExtra("department", fields.department);
        intent.putExtra("jobtitle", fields.jobTitle);
        intent.putExtra("address", fields.address);
        intent.putExtra("bitmap", pictureBytes());
        startActivity(intent);
    }

    /** The card picture as a small JPEG, or no bytes when there is none. */
    private byte[] pictureBytes() {
        if (cardBitmap == null) {
            // An empty array, not null, so the "bitmap" extra always holds an array.
            return new byte[0];
        }
        Bitmap small = cardBitmap;
        int longer = Math.max(cardBitmap.getWidth(), cardBitmap.getHeight());
        // The longer side is scaled down to 600, keeping the aspect; 1200x800 becomes 600x400 and
        // 400x300 is left alone. The max of 1 stops a thin side from rounding to 0; 6000x4 gives
        // 0.4, which becomes 1.
        if (longer > FORM_PICTURE_SIDE) {
            float scale = (float) FORM_PICTURE_SIDE / longer;
            small = Bitmap.createScaledBitmap(cardBitmap, Math.max(1, Math.round(cardBitmap.getWidth() * scale)),
                    Math.max(1, Math.round(cardBitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 keeps the extra small.
        small.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    private Bitmap loadBitmap(String uriString) {
        if (uriString == null) {
            return null;
        }
        try {
            // Any failure to open or read, runtime exceptions included, returns null, which
            // onCreate treats as no image. decodeStream itself returns null for data it cannot
            // decode.
            InputStream in = getContentResolver().openInputStream(Uri.parse(uriString));
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed even when decoding throws.
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ocr;
    }

    /** Recognises the text off the UI thread; null lines mean recognition is not available. */
    private class RecogniseTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            text_result.setText(R.string.ocr_reading);
            showApiProgress();
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            // A recognizer is built for each run and released in finally, whichever path returns.
            TextRecognizer recognizer = new TextRecognizer.Builder(getApplicationContext()).build();
            try {
                // A recognizer that is not operational returns null, which onPostExecute reports
                // as recognition not available.
                if (!recognizer.isOperational()) {
                    return null;
                }
                // cardBitmap was set in onCreate before execute and is only read here.
                SparseArray<TextBlock> blocks = recognizer.detect(new Frame.Builder().setBitmap(cardBitmap).build());
                List<String> lines = new ArrayList<>();
                for (int i = 0; i < blocks.size(); i++) {
                    String value = blocks.valueAt(i).getValue();
                    if (value == null) {
                        continue;
                    }
                    // One block can hold several lines; "line one\nline two" gives two entries,
                    // and blank lines are dropped.
                    for (String line : value.split("\n")) {
                        if (line.trim().length() > 0) {
                            lines.add(line.trim());
                        }
                    }
                }
                return lines;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return null;
            } finally {
                recognizer.release();
            }
        }

        @Override
        protected void onPostExecute(List<String> lines) {
            hideApiProgress();
            // A null list means not available, an empty list means no text, and only real lines
            // replace fields.
            if (lines == null) {
                text_result.setText(R.string.ocr_not_available);
            } else if (lines.isEmpty()) {
                text_result.setText(R.string.ocr_no_text);
            } else {
                fields = CardFields.sort(lines);
                StringBuilder text = new StringBuilder();
                for (String line : lines) {
                    text.append(line).append('\n');
                }
                // trim drops the newline added after the last line.
                text_result.setText(text.toString().trim());
            }
        }
    }

    /** The card's fields as sorted out of the recognised lines; empty strings where none was found. */
    static class CardFields {

        /**
         * An optional "+", a digit or "(", at least five digits, spaces or ()./- and a final
         * digit, so at least seven characters; sort also asks for seven digits.
         */
        private static final Pattern PHONE = Pattern.compile("\\+?[0-9(][0-9 ()./-]{5,}[0-9]");
        /**
         * Lines with a web address are dropped, not sorted into any field.
         */
        private static final Pattern WEB = Pattern.compile("(?i)(https?://|www\\.)\\S+");
        private static final Pattern DEPARTMENT = Pattern.compile("(?i)\\b(department|dept\\.?|division|team)\\b");
        private static final Pattern COMPANY = Pattern.compile(
                "(?i)\\b(ltd|limited|inc|llc|llp|gmbh|corp|corporation|company|co\\.|plc|pvt|group|ag|bv|s\\.a\\.)(\\W|$)");
        private static final Pattern ADDRESS = Pattern.compile(
                "(?i)\\b(street|st\\.|road|rd\\.?|avenue|ave\\.?|lane|blvd|boulevard|drive|way|square|suite|floor|building|p\\.?\\s?o\\.?\\s?box)\\b"
                        + "|\\d+\\s*,|,\\s*\\d{3,}|\\b\\d{4,6}\\b");
        private static final Pattern JOB = Pattern.compile(
                "(?i)\\b(manager|director|engineer|developer|designer|officer|ceo|cto|cfo|coo|founder|president|"
                        + "consultant|head|lead|executive|assistant|analyst|architect|specialist|partner|owner|"
                        + "representative|advisor|adviser|accountant|administrator|coordinator|supervisor|intern)\\b");

        String name = "", lname = "", email = "", contact = "", company = "", department = "", jobTitle = "",
                address = "";

        /**
         * The order of checks decides each line: e-mail, web, phone, then department, company, job
         * and address cues; lines left over are placed after the loop. E-mail, phone, department,
         * company and job each keep their first match, while address joins every matching line
         * with ", ". A second company-like line falls through to the job and address checks.
         */
        static CardFields sort(List<String> lines) {
            CardFields fields = new CardFields();
            List<String> others = new ArrayList<>();
            for (String raw : lines) {
                String line = raw.trim();
                Matcher email = Patterns.EMAIL_ADDRESS.matcher(line);
                // find allows text around the address; only the matched part is kept, and the
                // whole line is used up.
                if (email.find()) {
                    if (fields.email.isEmpty()) {
                        fields.email = email.group();
                    }
                    continue;
                }
                if (WEB.matcher(line).find()) {
                    continue;
                }
                Matcher phone = PHONE.matcher(line);
                // A phone match is refused when what remains has an address cue. In "Suite 12, 012
                // 345 6789" the match is "012 345 6789", and "Suite 12, " still has "suite", so
                // the line falls through and ends up in the address.
                if (phone.find() && phone.group().replaceAll("[^0-9]", "").length() >= 7
                        && !ADDRESS.matcher(line.replace(phone.group(), "")).find()) {
                    if (fields.contact.isEmpty()) {
                        fields.contact = phone.group().trim();
                    }
                    continue;
                }
                if (fields.department.isEmpty() && DEPARTMENT.matcher(line).find()) {
                    fields.department = line;
                } else if (fields.company.isEmpty() && COMPANY.matcher(line).find()) {
                    fields.company = line;
                } else if (fields.jobTitle.isEmpty() && JOB.matcher(line).find()) {
                    fields.jobTitle = line;
                } else if (ADDRESS.matcher(line).find()) {
                    fields.address = fields.address.isEmpty() ? line : fields.address + ", " + line;
                } else {
                    others.add(line);
                }
            }
            for (String line : others) {
                // The first leftover without digits becomes the name. Later leftovers fill job
                // title, then company, then join the address. A leftover with digits never becomes
                // the name.
                if (fields.name.isEmpty() && !line.matches(".*[0-9].*")) {
                    fields.name = line;
                } else if (fields.jobTitle.isEmpty()) {
                    fields.jobTitle = line;
                } else if (fields.company.isEmpty()) {
                    fields.company = line;
                } else {
                    fields.address = fields.address.isEmpty() ? line : fields.address + ", " + line;
                }
            }
            // The last whitespace-separated word becomes lname: "First Middle Last" gives name
            // "First Middle" and lname "Last". A one-word or empty name is left whole.
            String[] words = fields.name.split("\\s+");
            if (words.length > 1) {
                fields.lname = words[words.length - 1];
                fields.name = fields.name.substring(0, fields.name.length() - fields.lname.length()).trim();
            }
            return fields;
        }
    }
}
