/*
 * Shows four business-card templates in their saved colours and opens an edit screen when one of
 * five cards is tapped. On create, the presenter is asked for the template list. Its reply comes
 * back through onApiResponse, which saves it as JSON in preferences under "listTemplate" and then
 * repaints. setCustomCardData always reads from that preference rather than from the response, so
 * onResume can repaint straight away from the last saved list before any network reply arrives.
 * The presenter reports back through the CustomCardMvp callbacks implemented at the bottom of the
 * class.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.models.Response.ListTemplateResponse;
import cards.card.modules.CustomCards.CustomCardMvp;
import cards.card.modules.CustomCards.CustomCardPresenter;
import cards.card.views.customview.CustomTextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * Acts as the presenter's view: the presenter drives the progress dialog, results and errors
 * through the interface methods below.
 */
public class CustomCardActivity extends BaseActivity implements CustomCardMvp {
    /**
     * Created and attached in onCreate, so it is null until then.
     */
    CustomCardPresenter customCardPresenter;
    String from = "";
    /**
     * Bound from the layout by CustomCardActivity_ViewBinding; each card has its own set of text
     * views and coloured background blocks, prefixed one to four.
     */
    @BindView(R.id.oneNameTV)
    CustomTextView oneNameTV;
    @BindView(R.id.oneCompanyTV)
    CustomTextView oneCompanyTV;
    @BindView(R.id.onePositionTV)
    CustomTextView onePositionTV;
    @BindView(R.id.oneDepartmentTV)
    CustomTextView oneDepartmentTV;
    @BindView(R.id.onePhoneTV)
    CustomTextView onePhoneTV;
    @BindView(R.id.oneEmailTV)
    CustomTextView oneEmailTV;
    @BindView(R.id.oneLinkedInTV)
    CustomTextView oneLinkedInTV;
    @BindView(R.id.oneViewTwoLL)
    LinearLayout oneViewTwoLL;
    @BindView(R.id.oneViewOneLL)
    LinearLayout oneViewOneLL;
    @BindView(R.id.twoViewOneRL)
    RelativeLayout twoViewOneRL;
    @BindView(R.id.twoNameTV)
    CustomTextView twoNameTV;
    @BindView(R.id.twoCompanyTV)
    CustomTextView twoCompanyTV;
    @BindView(R.id.twoPositionTV)
    CustomTextView twoPositionTV;
    @BindView(R.id.twoDepartmentTV)
    CustomTextView twoDepartmentTV;
    @BindView(R.id.twoPhoneTV)
    CustomTextView twoPhoneTV;
    @BindView(R.id.twoEmailTV)
    CustomTextView twoEmailTV;
    @BindView(R.id.twoLinkedInTV)
    CustomTextView twoLinkedInTV;
    @BindView(R.id.twoViewThreeLL)
    LinearLayout twoViewThreeLL;
    @BindView(R.id.twoViewTwoLL)
    LinearLayout twoViewTwoLL;
    @BindView(R.id.threeNameTV)
    CustomTextView threeNameTV;
    @BindView(R.id.threeCompanyTV)
    CustomTextView threeCompanyTV;
    @BindView(R.id.threePositionTV)
    CustomTextView threePositionTV;
    @BindView(R.id.threeDepartmentTV)
    CustomTextView threeDepartmentTV;
    @BindView(R.id.threePhoneTV)
    CustomTextView threePhoneTV;
    @BindView(R.id.threeViewOneLL)
    LinearLayout threeViewOneLL;
    @BindView(R.id.threeEmailTV)
    CustomTextView threeEmailTV;
    @BindView(R.id.threeLinkedInTV)
    CustomTextView threeLinkedInTV;
    @BindView(R.id.threeViewTwoLL)
    LinearLayout threeViewTwoLL;
    @BindView(R.id.fourNameTV)
    CustomTextView fourNameTV;
    @BindView(R.id.fourCompanyTV)
    CustomTextView fourCompanyTV;
    @BindView(R.id.fourPositionTV)
    CustomTextView fourPositionTV;
    @BindView(R.id.fourDepartmentTV)
    CustomTextView fourDepartmentTV;
    @BindView(R.id.fourPhoneTV)
    CustomTextView fourPhoneTV;
    @BindView(R.id.fourEmailTV)
    CustomTextView fourEmailTV;
    @BindView(R.id.fourLinkedInTV)
    CustomTextView fourLinkedInTV;
    @BindView(R.id.fourViewOneLL)
    LinearLayout fourViewOneLL;
    @BindView(R.id.fourViewTwoLL)
    LinearLayout fourViewTwoLL;

    /**
     * Builds a plain intent with no extras; callers add any extras they need.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CustomCardActivity.class);
    }

    /**
     * Android calls onResume after onCreate and again whenever this screen returns to the front,
     * such as after the edit screen closes. Repainting here applies any template colours saved in
     * the meantime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCustomCardData();
    }

    /**
     * Only starts the template request; the colours are applied later by onResume and again when
     * the reply reaches onApiResponse.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customCardPresenter = new CustomCardPresenter(getContext());
        customCardPresenter.attachView(this);
        customCardPresenter.listTemplate();
    }

    /**
     * Tapping a card opens the edit screen with a "FROM" extra from "CARD1" to "CARD5" naming the
     * tapped card. The back view closes this screen.
     */
    @OnClick({R.id.backView, R.id.oneCardLL, R.id.twoCardLL, R.id.threeCardLL, R.id.fourCardLL, R.id.fiveCardLL})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.oneCardLL:
                // The remaining arguments to appUtils.startActivity are the same for every card;
                // only the "FROM" value differs.
                appUtils.startActivity(getContext(), CustomCardEditActivity.createIntent(getContext()).putExtra("FROM", "CARD1"), false, 0, false, -1);
                break;
            case R.id.twoCardLL:
                appUtils.startActivity(getContext(), CustomCardEditActivity.createIntent(getContext()).putExtra("FROM", "CARD2"), false, 0, false, -1);
                break;
            case R.id.threeCardLL:
                appUtils.startActivity(getContext(), CustomCardEditActivity.createIntent(getContext()).putExtra("FROM", "CARD3"), false, 0, false, -1);
                break;
            case R.id.fourCardLL:
                appUtils.startActivity(getContext(), CustomCardEditActivity.createIntent(getContext()).putExtra("FROM", "CARD4"), false, 0, false, -1);
                break;
            case R.id.fiveCardLL:
                appUtils.startActivity(getContext(), CustomCardEditActivity.createIntent(getContext()).putExtra("FROM", "CARD5"), false, 0, false, -1);
                break;
            case R.id.backView:
                onBackPressed();
                break;
        }
    }

    /**
     * Handles only the "v3/list/template" tag; replies under any other tag are ignored.
     */
    @Override
    public <T> void onApiResponse(T response, String tag) {
        // Assumes the presenter passes a JSONObject; any other type would throw ClassCastException
        // here.
        JSONObject jsonObject = (JSONObject) response;
        switch (tag) {
            case "v3/list/template":
                try {
                    // Parsing and re-serialising with Gson stores the list in the same shape that
                    // setCustomCardData later reads back. A malformed reply is logged, nothing is
                    // stored, and no toast is shown.
                    ListTemplateResponse listTemplateResponse = new Gson().fromJson(jsonObject.toString(), ListTemplateResponse.class);
                    myPrefrences.setPrefrencesString("listTemplate", new Gson().toJson(listTemplateResponse));
                    // Repaints from the value just saved, so the cards reflect the server's latest
                    // colours without waiting for the next onResume.
                    setCustomCardData();
                    showToast(listTemplateResponse.getMessage());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads the saved template list and recolours each card whose template id is 1 to 4. A
     * template with any other id is skipped.
     */
    private void setCustomCardData() {
        try {
            // Before the first successful fetch there is no stored string. Gson then yields null,
            // and the resulting exception is caught below, leaving the layout's own colours in
            // place.
            ListTemplateResponse listTemplateResponse = new Gson().fromJson(myPrefrences.getPrefrencesString("listTemplate"), ListTemplateResponse.class);
            // Each entry describes one template. If two entries share an id, the later one wins
            // because it is applied last.
            for (int i = 0; i < listTemplateResponse.getData().size(); i++) {
                ListTemplateResponse.DataBean dataBean = listTemplateResponse.getData().get(i);
                // A non-null user_template holds colours the user picked for this template.
                ListTemplateResponse.DataBean.UserTemplateBean userTemplateBean = dataBean.getUser_template();
                // View colour four is read but not applied to any view below, and view colour
                // three is used only for the id-2 card.
                int textColor, viewOneColor, viewTwoColor, viewThreeColor, viewFourColor;
                // A user's own template colours take precedence over the defaults
                if (userTemplateBean == null) {
                    textColor = getColorFromString(dataBean.getText_color());
                    viewOneColor = getColorFromString(dataBean.getView_color_1());
                    viewTwoColor = getColorFromString(dataBean.getView_color_2());
                    viewThreeColor = getColorFromString(dataBean.getView_color_3());
                    viewFourColor = getColorFromString(dataBean.getView_color_4());
                } else {
                    textColor = getColorFromString(userTemplateBean.getText_color());
                    viewOneColor = getColorFromString(userTemplateBean.getView_color_1());
                    viewTwoColor = getColorFromString(userTemplateBean.getView_color_2());
                    viewThreeColor = getColorFromString(userTemplateBean.getView_color_3());
                    viewFourColor = getColorFromString(userTemplateBean.getView_color_4());
                }
                // Template ids map to view sets: 1 to the one* views, 2 to the two* views, 3 to
                // the four* views, and 4 to the three* views. The two* card has three background
                // blocks, including a RelativeLayout, and the others have two.
                switch (dataBean.getId()) {
                    case 1:
                        oneNameTV.setTextColor(textColor);
                        oneCompanyTV.setTextColor(textColor);
                        onePositionTV.setTextColor(textColor);
                        oneDepartmentTV.setTextColor(textColor);
                        onePhoneTV.setTextColor(textColor);
                        oneEmailTV.setTextColor(textColor);
                        oneLinkedInTV.setTextColor(textColor);
                        oneViewOneLL.setBackgroundColor(viewOneColor);
                        oneViewTwoLL.setBackgroundColor(viewTwoColor);
                        break;
                    case 2:
                        twoNameTV.setTextColor(textColor);
                        twoCompanyTV.setTextColor(textColor);
                        twoPositionTV.setTextColor(textColor);
                        twoDepartmentTV.setTextColor(textColor);
                        twoPhoneTV.setTextColor(textColor);
                        twoEmailTV.setTextColor(textColor);
                        twoLinkedInTV.setTextColor(textColor);
                        twoViewOneRL.setBackgroundColor(viewOneColor);
                        twoViewTwoLL.setBackgroundColor(viewTwoColor);
                        twoViewThreeLL.setBackgroundColor(viewThreeColor);
                        break;
                    case 3:
                        fourNameTV.setTextColor(textColor);
                        fourCompanyTV.setTextColor(textColor);
                        fourPositionTV.setTextColor(textColor);
                        fourDepartmentTV.setTextColor(textColor);
                        fourPhoneTV.setTextColor(textColor);
                        fourEmailTV.setTextColor(textColor);
                        fourLinkedInTV.setTextColor(textColor);
                        fourViewOneLL.setBackgroundColor(viewOneColor);
                        fourViewTwoLL.setBackgroundColor(viewTwoColor);
                        break;
                    case 4:
                        threeNameTV.setTextColor(textColor);
                        threeCompanyTV.setTextColor(textColor);
                        threePositionTV.setTextColor(textColor);
                        threeDepartmentTV.setTextColor(textColor);
                        threePhoneTV.setTextColor(textColor);
                        threeEmailTV.setTextColor(textColor);
                        threeLinkedInTV.setTextColor(textColor);
                        threeViewOneLL.setBackgroundColor(viewOneColor);
                        threeViewTwoLL.setBackgroundColor(viewTwoColor);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Assumes the error is a String message, which is shown as a toast.
     */
    @Override
    public <T> void onApiError(T error, String tag) {
        appUtils.setToast((String) error);
    }

    /**
     * The presenter calls this and showHideDialog around a request to show and hide the shared
     * progress indicator.
     */
    @Override
    public void showApiDialog() {
        showApiProgress();
    }

    @Override
    public void showHideDialog() {
        hideApiProgress();
    }

    /**
     * The activity itself serves as both the presenter's context and the intent source.
     */
    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * The layout resource supplying every id that the binding class looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_card;
    }

    @Override
    public void onException(Exception e, String tag) {

    }
}
