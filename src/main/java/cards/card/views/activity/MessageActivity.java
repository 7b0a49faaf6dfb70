/*
 * Shows a screen titled "Message" whose back arrow behaves like the system back button; any other
 * content comes from the activity_message layout.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.views.customview.CustomTextView;

public class MessageActivity extends BaseActivity {
    CustomTextView headingTextView;
    ImageView imageViewBack;

    /**
     * Lets callers open this screen without naming the class themselves.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MessageActivity.class);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headingTextView = findViewById(R.id.heading_textView);
        imageViewBack = findViewById(R.id.imageView_back);
        headingTextView.setText("Message");
        // Routing through onBackPressed keeps the arrow's behaviour identical to the device back
        // button.
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }
}
