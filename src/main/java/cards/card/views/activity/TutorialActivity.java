/*
 * Keeps a zero-based page index into two parallel string arrays, and showPage draws the title,
 * text and counter for that index. Next moves forward until the last page and then closes the
 * screen. texts needs at least as many entries as titles, since both are read at the same index.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cards.card.R;
import cards.card.base.BaseActivity;

/**
 * A few pages of text explaining the app. Next goes to the following page and closes the screen
 * after the last one; Skip closes it at once.
 */
public class TutorialActivity extends BaseActivity {

    private TextView tutorialTitleTV, tutorialTextTV, tutorialPageTV;
    private Button skipBTN, nextBTN;
    private String[] titles, texts;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tutorialTitleTV = findViewById(R.id.tutorialTitleTV);
        tutorialTextTV = findViewById(R.id.tutorialTextTV);
        tutorialPageTV = findViewById(R.id.tutorialPageTV);
        skipBTN = findViewById(R.id.skipBTN);
        nextBTN = findViewById(R.id.nextBTN);
        titles = getResources().getStringArray(R.array.tutorial_titles);
        texts = getResources().getStringArray(R.array.tutorial_texts);

        skipBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page count comes from titles, so the last index is titles.length - 1.
                if (page < titles.length - 1) {
                    page++;
                    showPage();
                } else {
                    finish();
                }
            }
        });
        showPage();
    }

    private void showPage() {
        tutorialTitleTV.setText(titles[page]);
        tutorialTextTV.setText(texts[page]);
        // The counter is one-based: page 0 of three shows 1 and 3.
        tutorialPageTV.setText(getString(R.string.tutorial_page, page + 1, titles.length));
        boolean last = page == titles.length - 1;
        nextBTN.setText(last ? R.string.tutorial_done : R.string.tutorial_next);
        // INVISIBLE rather than GONE keeps Skip's space, so the layout does not shift on the last
        // page.
        skipBTN.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorial;
    }
}
