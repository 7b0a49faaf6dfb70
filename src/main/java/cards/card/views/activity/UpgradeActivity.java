/*
 * onCreate wires the buttons and asks for the plan info. Upgrade builds a request from the chosen
 * plan and the typed token; cancel sends the subscription id kept from the last plan reply. After
 * either succeeds, planInfo is requested again so the status reflects the server. Errors go to the
 * message label and a toast, and plan-info errors also replace the status text.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.models.Response.CancelPlan;
import cards.card.models.Response.PlanInfoResponse;
import cards.card.models.UpgradeMemberRequest;
import cards.card.modules.planInfo.PlanInfoMvp;
import cards.card.modules.planInfo.PlanInfoPresenter;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Shows the user's plan from v3/planInfo, sends an upgrade request for the chosen plan and cancels
 * a running plan. Payment is done by the server: the screen only shows its answer and changes no
 * plan setting itself.
 */
public class UpgradeActivity extends BaseActivity implements PlanInfoMvp {

    /**
     * The plans offered, sent as subscription_plan_id.
     */
    private static final int PLAN_MONTHLY = 1;
    private static final int PLAN_YEARLY = 2;

    private PlanInfoPresenter planInfoPresenter;
    private TextView planStatusTV, upgradeMessageTV;
    private RadioGroup planRG;
    private EditText cardTokenET;
    private Button upgradeBTN, cancelPlanBTN;
    private ImageView backIV;
    /**
     * Id of the running subscription, sent when the user cancels it.
     */
    private int subscriptionId;

    public static Intent createIntent(Context context) {
        return new Intent(context, UpgradeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        planStatusTV = findViewById(R.id.planStatusTV);
        upgradeMessageTV = findViewById(R.id.upgradeMessageTV);
        planRG = findViewById(R.id.planRG);
        cardTokenET = findViewById(R.id.cardTokenET);
        upgradeBTN = findViewById(R.id.upgradeBTN);
        cancelPlanBTN = findViewById(R.id.cancelPlanBTN);
        backIV = findViewById(R.id.backIV);

        planInfoPresenter = new PlanInfoPresenter(this);
        planInfoPresenter.attachView(this);

        upgradeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeMemberRequest request = new UpgradeMemberRequest();
                // Any selection other than yearlyRB gives monthly, including none, when the group
                // returns -1.
                request.subscription_plan_id = planRG.getCheckedRadioButtonId() == R.id.yearlyRB ? PLAN_YEARLY : PLAN_MONTHLY;
                // The token is trimmed and sent as typed, even when empty.
                request.stripe_token = cardTokenET.getText().toString().trim();
                // The old message is cleared so the label shows only this request's answer.
                upgradeMessageTV.setText("");
                planInfoPresenter.upgradeMembership(request);
            }
        });
        cancelPlanBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeMessageTV.setText("");
                planInfoPresenter.cancelPlan(subscriptionId);
            }
        });
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        planInfoPresenter.planInfo();
    }

    @Override
    public <T> void onApiResponse(T response, String tag) {
        if (!(response instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) response;
        switch (tag) {
            case "v3/planInfo":
                showPlan(jsonObject);
                break;
            case "v3/upgradeMembership":
                showMessage(jsonObject.optString("message"));
                // Reloads the plan so the status and cancel button follow the server's new state.
                planInfoPresenter.planInfo();
                break;
            case "v3/cancel-subscription":
                CancelPlan cancelPlan = new Gson().fromJson(jsonObject.toString(), CancelPlan.class);
                showMessage(cancelPlan.getMessage());
                planInfoPresenter.planInfo();
                break;
        }
    }

    /**
     * A plan runs while the server's current_date is before its expiration_date (both
     * "yyyy-MM-dd"), the rule the cards screen uses too. Only a running plan can be cancelled.
     */
    private void showPlan(JSONObject jsonObject) {
        PlanInfoResponse planInfoResponse = new Gson().fromJson(jsonObject.toString(), PlanInfoResponse.class);
        PlanInfoResponse.DataBean data = planInfoResponse.getData();
        // A missing data block, subscription or expiration date all count as no plan and hide
        // cancel.
        if (data == null || data.getSubscription() == null || data.getSubscription().getExpiration_date() == null) {
            planStatusTV.setText(R.string.upgrade_no_plan);
            cancelPlanBTN.setVisibility(View.GONE);
            return;
        }
        String expiration = data.getSubscription().getExpiration_date();
        // Both dates are fixed-width "yyyy-MM-dd", so string order matches calendar order. Equal
        // dates or a missing current date count as ended.
        boolean running = data.getCurrent_date() != null && data.getCurrent_date().compareTo(expiration) < 0;
        if (running) {
            planStatusTV.setText(getString(R.string.upgrade_plan_until, expiration));
            JSONObject subscription = jsonObject.optJSONObject("data").optJSONObject("subscription");
            // Falls back to the stored USER_PLAN_ID when the subscription has no usable id.
            subscriptionId = subscription.optInt("id", myPrefrences.getPrefrencesInt("USER_PLAN_ID"));
            cancelPlanBTN.setVisibility(View.VISIBLE);
        } else {
            planStatusTV.setText(getString(R.string.upgrade_plan_ended, expiration));
            cancelPlanBTN.setVisibility(View.GONE);
        }
    }

    private void showMessage(String message) {
        upgradeMessageTV.setText(message);
        showToast(message);
    }

    @Override
    public <T> void onApiError(T error, String tag) {
        // String.valueOf turns a null error into "null" instead of failing.
        String message = String.valueOf(error);
        if ("v3/planInfo".equals(tag)) {
            planStatusTV.setText(message);
        }
        showMessage(message);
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
        return R.layout.activity_upgrade;
    }
}
