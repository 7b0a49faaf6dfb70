/*
 * Shows the value passed in the "result" extra: values that appUtils accepts as web links load in
 * a WebView, and other text goes into a text view with both action buttons hidden. Values with a
 * fixed profile prefix are also fetched with Jsoup by the LongOperation task, which fills the
 * contact fields in the background. Either action button then opens AddCardActivtiy with those
 * fields as extras, tagged "addtocontact" or "addtocard".
 */
package cards.card.views.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cards.card.R;
import cards.card.app.MyApplication;
import cards.card.base.BaseActivity;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class QrScanResult extends BaseActivity implements View.OnClickListener {

    public static final String TAG = QrScanResult.class.getSimpleName();
    private String resultUrl = "";
    private WebView web_details;
    private ImageView back_arrow;
    private Button btnAddtocard, btn_addtocontact;
    private TextView text_details;
    private Intent intent;
    private Activity thisActivity;

    /**
     * These contact fields start empty and are written from LongOperation's worker thread; a
     * button tapped before the task ends, or after it fails, sends whatever has been filled so
     * far.
     */
    private String avtar = "";
    private String my_name = "";
    private String jobTitle = "";
    private String company = "";
    private String mobile = "";
    private String contactEmail = "";
    private String department = "";
    private String address = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        intent = getIntent();
        resultUrl = intent.getStringExtra("result");
        findViewById();
        setOnClickListener();
    }

    private void setOnClickListener() {
        btn_addtocontact.setOnClickListener(this);
        btnAddtocard.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
    }

    /**
     * Besides binding views, this sets up the WebView with JavaScript and wide viewport, then
     * picks a layout from the value of resultUrl.
     */
    private void findViewById() {
        web_details = findViewById(R.id.web_details);
        back_arrow = findViewById(R.id.back_arrow);
        text_details = findViewById(R.id.text_details);
        btn_addtocontact = findViewById(R.id.btn_addtocontact);
        btnAddtocard = findViewById(R.id.btnAddtocard);
        WebSettings webSettings = web_details.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);


        // An empty value leaves every view as the layout defines it.
        if(!resultUrl.equalsIgnoreCase("")) {
            if (appUtils.isContainHttpUrl(resultUrl)) {
                text_details.setVisibility(View.GONE);
                // Profile links of the service are also scraped for contact details
                if (resultUrl.contains("https://www.qrvendor.example/api/")) {
                    web_details.loadUrl(resultUrl);
                    getDataJsoup(resultUrl);
                } else {
                    web_details.loadUrl(resultUrl);
                    // Ordinary links can only be added as a card, so the contact button is hidden.
                    btn_addtocontact.setVisibility(View.GONE);
                    btnAddtocard.setVisibility(View.VISIBLE);
                }
            } else {
                web_details.setVisibility(View.GONE);
                text_details.setVisibility(View.VISIBLE);
                text_details.setText(resultUrl);
                btn_addtocontact.setVisibility(View.GONE);
                btnAddtocard.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Each call starts a new task; AsyncTask.execute must be called from the UI thread, which
     * onCreate satisfies.
     */
    public void getDataJsoup(String URL) {
        new LongOperation().execute(URL);
    }

    @Override
    public void onClick(View view) {
        // One intent serves both buttons; only the "type" extra differs between them.
        Intent intent = new Intent(this, AddCardActivtiy.class);
        switch (view.getId()) {

            case R.id.back_arrow:
                finish();
                break;
            case R.id.btn_addtocontact:
                intent.putExtra("from", "QrScanResult");
                intent.putExtra("type", "addtocontact");
                intent.putExtra("name", my_name);
                intent.putExtra("lname", "");
                intent.putExtra("email", contactEmail);
                intent.putExtra("contact", mobile);
                intent.putExtra("company", company);
                intent.putExtra("department", department);
                intent.putExtra("jobtitle", jobTitle);
                intent.putExtra("address", address);
                intent.putExtra("bitmap", avtar);
                appUtils.startActivity(this, intent, false,
                        0,
                        false, -1);
                break;
            case R.id.btnAddtocard:
                intent.putExtra("from", "QrScanResult");
                intent.putExtra("type", "addtocard");
                intent.putExtra("name", my_name);
                intent.putExtra("lname", "");
                intent.putExtra("email", contactEmail);
                intent.putExtra("contact", mobile);
                intent.putExtra("company", company);
                intent.putExtra("department", department);
                intent.putExtra("jobtitle", jobTitle);
                intent.putExtra("address", address);
                intent.putExtra("bitmap", avtar);
                appUtils.startActivity(this, intent, false,
                        0,
                        false, -1);
                break;
            default:
                break;


        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.qr_scan_result;
    }

    @Override
    public Activity getContext() {
        return this;
    }


    /**
     * Scrapes the profile page into the activity's contact fields; the Bitmap result is always
     * null, so onPostExecute only closes the dialog and reports failure.
     */
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {
        /**
         * Created when the task is constructed in getDataJsoup on the UI thread, and shown in
         * onPreExecute.
         */
        ProgressDialog pd = new ProgressDialog(QrScanResult.this);
        boolean loadFailed = false;

        @Override
        protected void onPreExecute() {
            pd.setMessage("Please wait...");
            pd.show();

        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String baseUrl = urls[0];

            Document document = null;
            try {
                // A network or HTTP failure marks the task failed and leaves every contact field
                // empty.
                document = Jsoup.connect(MyApplication.getInstance().resolveUrl(baseUrl)).get();
            } catch (IOException e) {
                e.printStackTrace();
                loadFailed = true;
                return null;
            }
            // Contact fields are read by their position inside the info_account block
            try {
            Elements elements = document.select("div[class=info_account]");
            // getAllElements includes the block itself at index 0, so the indexes count the
            // elements of the block in document order, for example 3 for the avatar image and 4
            // for the name.
            Elements elem = elements.get(0).getAllElements();
            avtar = elem.get(3).attr("src");

            my_name = elem.get(4).wholeText();

            // Each later field sits three elements after the previous one (5, 8, 11, 14, 17, 20),
            // and its text is the third element of that subtree, index 2, since index 0 is the
            // field itself.
            Elements contentJob = elem.get(5).getAllElements();
            jobTitle = contentJob.get(2).wholeText();

            Elements contentCompany = elem.get(8).getAllElements();
            company = contentCompany.get(2).wholeText();

            Elements contentMobile = elem.get(11).getAllElements();
            mobile = contentMobile.get(2).wholeText();

            Elements contentEmail = elem.get(14).getAllElements();
            contactEmail = contentEmail.get(2).wholeText();

            Elements contentDepart = elem.get(17).getAllElements();
            department = contentDepart.get(2).wholeText();

            Elements contentAddress = elem.get(20).getAllElements();
            address = contentAddress.get(2).wholeText();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                loadFailed = true;
            }

            return null;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (loadFailed) {
                Toast.makeText(QrScanResult.this, "Could not load the profile details", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
