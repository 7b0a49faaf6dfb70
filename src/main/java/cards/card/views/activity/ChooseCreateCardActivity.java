package cards.card.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cards.card.R;
import cards.card.base.BaseActivity;

/**
 * Shown after the mobile number is verified when the account has neither a business nor a social
 * card yet: the user picks which one to create. The business card is filled in on AddCardActivtiy
 * (type "businessCard", which updates the profile) and the social card on AddSocialCardActivity;
 * both report RESULT_OK once saved, and then home opens.
 */
public class ChooseCreateCardActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_BUSINESS_CARD = 301, REQUEST_SOCIAL_CARD = 302;
    private Button businessCardBTN, socialCardBTN;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_create_card;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        businessCardBTN = findViewById(R.id.businessCardBTN);
        socialCardBTN = findViewById(R.id.socialCardBTN);
        businessCardBTN.setOnClickListener(this);
        socialCardBTN.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.businessCardBTN:
                Intent business = new Intent(this, AddCardActivtiy.class);
                business.putExtra("from", "ChooseCreateCardActivity");
                business.putExtra("type", "businessCard");
                appUtils.startActivity(this, business, false, 0, false, REQUEST_BUSINESS_CARD);
                break;
            case R.id.socialCardBTN:
                Intent social = new Intent(this, AddSocialCardActivity.class);
                social.putExtra("from", "ChooseCreateCardActivity");
                appUtils.startActivity(this, social, false, 0, false, REQUEST_SOCIAL_CARD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_BUSINESS_CARD || requestCode == REQUEST_SOCIAL_CARD) && resultCode == RESULT_OK) {
            appUtils.startActivity(this, new Intent(this, HomeActivity.class), true, 0, false, -1);
        }
    }
}
