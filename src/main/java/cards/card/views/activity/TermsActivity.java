/*
 * Shows the page at the app's configured URL in a WebView with JavaScript on. Links open inside
 * the same view instead of leaving the app. Both the back arrow's own listener and the @OnClick
 * handler close the screen.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.OnClick;

import cards.card.R;
import cards.card.app.MyApplication;
import cards.card.base.BaseActivity;

public class TermsActivity extends BaseActivity {

    WebView termsWV;

    ImageView back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        termsWV = (WebView) findViewById(R.id.webview);
        back_arrow = (ImageView) findViewById(R.id.back_arrow);

        // Turned on before loading so the page's scripts run from the first load.
        termsWV.getSettings().setJavaScriptEnabled(true);
        termsWV.loadUrl(MyApplication.getInstance().resolveUrl(getResources().getString(R.string.url)));
        // Set after loadUrl; links the page follows are then kept inside this view.
        termsWV.setWebViewClient(new WebViewController());

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
    }

    /**
     * The generated binding attaches this handler to the window's decor view, so it only finishes
     * when the clicked view has the back_arrow id.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
        }
    }

    @Override
    public Activity getContext() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_terms;
    }

    public class WebViewController extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps navigation inside the WebView.
            view.loadUrl(url);
            return true;
        }
    }
}
