/*
 * Shows one of five business-card templates, chosen by the FROM intent extra, and lets the user
 * recolor its text and panels or set a background image, then sends the result to the server.
 * setCustomCardData paints every template from the template list cached in preferences. For the
 * template matching FOR, it also reveals that card's layout and copies its id and color strings
 * into the COLOR_* fields. Tapping a panel stores the edited slot in selectionForColor and opens
 * the color picker, and onActivityResult applies the picked color. Saving calls editTemplate only
 * after a change, and the update response starts a list reload that refreshes the cache and
 * repaints.
 */
package cards.card.views.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.utils.Util;
import cards.card.models.Response.BaseResponse;
import cards.card.models.Response.ListTemplateResponse;
import cards.card.modules.CustomCards.CustomCardMvp;
import cards.card.modules.CustomCards.CustomCardPresenter;
import cards.card.views.customview.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.ImagePicker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class CustomCardEditActivity extends BaseActivity implements CustomCardMvp {
    /**
     * Request codes for the camera capture, the gallery pick and the combined permission request.
     * REQUEST_CAMERA and REQUEST_GALLERY are also used as permission request codes, so a grant in
     * onRequestPermissionsResult can retry the same action.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 111;
    private static final int REQUEST_PERMISSION = 222;
    /**
     * Created and attached in onCreate. It issues the list-template and update-template calls, and
     * their results come back through onApiResponse under the endpoint tag.
     */
    CustomCardPresenter customCardPresenter;
    /**
     * Set true once any color or image is picked. onViewClicked1 sends nothing while it is false.
     */
    private boolean colorChanged;
    /**
     * Shared background view. Template 5's image and any image the user picks are both drawn here,
     * and imagebyte is read back from its drawable.
     */
    @BindView(R.id.card_background_image)
    ImageView card_background_image;
    /**
     * Text views of template 1. Each template has the same seven fields, and all seven always take
     * the same text color.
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
    /**
     * Text views of template 2, the only template with a third colored panel.
     */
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
    /**
     * The "three" views belong to template id 4 and to FOR "CARD3".
     */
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
    @BindView(R.id.threeEmailTV)
    CustomTextView threeEmailTV;
    @BindView(R.id.threeLinkedInTV)
    CustomTextView threeLinkedInTV;
    /**
     * The "four" views belong to template id 3 and to FOR "CARD4".
     */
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
    /**
     * Text views of template 5. That template only gets a text color and a background image, with
     * no panel colors.
     */
    @BindView(R.id.fiveNameTV)
    CustomTextView fiveNameTV;
    @BindView(R.id.fiveCompanyTV)
    CustomTextView fiveCompanyTV;
    @BindView(R.id.fivePositionTV)
    CustomTextView fivePositionTV;
    @BindView(R.id.fiveDepartmentTV)
    CustomTextView fiveDepartmentTV;
    @BindView(R.id.fivePhoneTV)
    CustomTextView fivePhoneTV;
    @BindView(R.id.fiveEmailTV)
    CustomTextView fiveEmailTV;
    @BindView(R.id.fiveLinkedInTV)
    CustomTextView fiveLinkedInTV;
    /**
     * Colored panels of templates 1 to 5. Tapping the panels of templates 1 to 4 opens the color
     * picker through onViewClicked(View), and the tapped panel picks the slot that is recolored.
     */
    @BindView(R.id.oneViewOneLL)
    LinearLayout oneViewOneLL;
    @BindView(R.id.oneViewTwoLL)
    LinearLayout oneViewTwoLL;
    @BindView(R.id.twoViewOneRL)
    RelativeLayout twoViewOneRL;
    @BindView(R.id.twoViewThreeLL)
    LinearLayout twoViewThreeLL;
    @BindView(R.id.twoViewTwoLL)
    LinearLayout twoViewTwoLL;
    @BindView(R.id.threeViewOneLL)
    LinearLayout threeViewOneLL;
    @BindView(R.id.threeViewTwoLL)
    LinearLayout threeViewTwoLL;
    @BindView(R.id.fourViewOneLL)
    LinearLayout fourViewOneLL;
    @BindView(R.id.fourViewTwoLL)
    LinearLayout fourViewTwoLL;
    @BindView(R.id.fiveViewOneLL)
    LinearLayout fiveViewOneLL;
    @BindView(R.id.fiveViewTwoLL)
    LinearLayout fiveViewTwoLL;
    /**
     * Root layouts of the five cards. getBundleNow hides all of them, and only the one matching
     * FOR is made visible again.
     */
    @BindView(R.id.oneCardLL)
    LinearLayout oneCardLL;
    @BindView(R.id.twoCardLL)
    LinearLayout twoCardLL;
    @BindView(R.id.threeCardLL)
    LinearLayout threeCardLL;
    @BindView(R.id.fourCardLL)
    LinearLayout fourCardLL;
    @BindView(R.id.fiveCardLL)
    LinearLayout fiveCardLL;
    /**
     * Only filled from template data in setCustomCardData; onActivityResult never writes it.
     */
    String COLOR_VIEW_4;
    /**
     * Id sent on save. It is the template's own id when there is no user template, otherwise the
     * user template's template_id.
     */
    int templateID;
    /**
     * Bytes of the background image, read from card_background_image's drawable after an
     * ImagePicker or gallery pick. It is passed to editTemplate and stays null until one of those
     * picks runs.
     */
    byte[] imagebyte;
    /**
     * Path of the last ImagePicker result, logged and loaded into the background view.
     */
    private String imagePath = "";
    /**
     * Path of the gallery or camera image: the resolved real path of a gallery Uri, or the fixed
     * capture file for the camera.
     */
    private String filePath = "";
    /**
     * Set true after a gallery or camera image has been shown.
     */
    private Boolean isImageChanged = false;
    /**
     * Hex color strings of the edited card. setCustomCardData fills them from the template, and
     * picker results overwrite them; on save each passes through sendColorToBackEnd.
     */
    String COLOR_TEXT = "";
    String COLOR_VIEW_1 = "";
    String COLOR_VIEW_2 = "";
    String COLOR_VIEW_3 = "";
    /**
     * Copy of the FROM extra, compared against "CARD1" to "CARD5". It picks the visible card and
     * the views that picker results change. If the extra is missing this is null, and the first
     * equalsIgnoreCase in setCustomCardData throws into that method's catch.
     */
    String FOR = "";

    /**
     * Builds a bare intent. Callers must add the FROM extra themselves, because getBundleNow reads
     * it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CustomCardEditActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before getBundleNow runs. No network call is made at start-up:
        // the screen is painted only from the cached template list.
        customCardPresenter = new CustomCardPresenter(getContext());
        customCardPresenter.attachView(this);
        getBundleNow();
    }

    public void getBundleNow() {
        // All five cards are hidden before painting, so after setCustomCardData at most one is
        // visible. If FOR matches no card, every card stays hidden.
        FOR = getIntent().getStringExtra("FROM");
        oneCardLL.setVisibility(View.GONE);
        twoCardLL.setVisibility(View.GONE);
        threeCardLL.setVisibility(View.GONE);
        fourCardLL.setVisibility(View.GONE);
        fiveCardLL.setVisibility(View.GONE);
        setCustomCardData();
    }

    /**
     * For each cached template, colors come from the user template when there is one, else from
     * the base template. Example: an entry with id 2 and no user template, with FOR "CARD2",
     * colors all two* views from its own fields and copies id 2 and its color strings for saving.
     * This method also runs again after every list reload, so it must keep working on a repainted
     * screen.
     */
    private void setCustomCardData() {
        try {
            // Reads the same preference key that onApiResponse writes. If nothing is cached, Gson
            // returns null, getData throws, and the catch below ends the method with nothing
            // painted.
            ListTemplateResponse listTemplateResponse = new Gson().fromJson(myPrefrences.getPrefrencesString("listTemplate"), ListTemplateResponse.class);
            ListTemplateResponse.DataBean.UserTemplateBean userTempData;
            // Int colors used for drawing. The raw strings are kept separately in the COLOR_*
            // fields, because those are what the save request sends.
            int TEXT, VIEW_1, VIEW_2, VIEW_3, VIEW_4;
            // Every entry is painted, not only the edited one, so hidden layouts also carry their
            // template's current colors.
            for (int i = 0; i < listTemplateResponse.getData().size(); i++) {
                ListTemplateResponse.DataBean data = listTemplateResponse.getData().get(i);
                userTempData = data.getUser_template();
                // No user customization for this template, so its default colors are used.
                if (userTempData == null) {
                    TEXT = getColorFromString(data.getText_color());
                    VIEW_1 = getColorFromString(data.getView_color_1());
                    VIEW_2 = getColorFromString(data.getView_color_2());
                    VIEW_3 = getColorFromString(data.getView_color_3());
                    VIEW_4 = getColorFromString(data.getView_color_4());

                } else {
                    TEXT = getColorFromString(userTempData.getText_color());
                    VIEW_1 = getColorFromString(userTempData.getView_color_1());
                    VIEW_2 = getColorFromString(userTempData.getView_color_2());
                    VIEW_3 = getColorFromString(userTempData.getView_color_3());
                    VIEW_4 = getColorFromString(userTempData.getView_color_4());

                }
                // Template 3 is shown with the "four" views and template 4 with the "three" views
                switch (data.getId()) {
                    case 1:
                        oneNameTV.setTextColor(TEXT);
                        oneCompanyTV.setTextColor(TEXT);
                        onePositionTV.setTextColor(TEXT);
                        oneDepartmentTV.setTextColor(TEXT);
                        onePhoneTV.setTextColor(TEXT);
                        oneEmailTV.setTextColor(TEXT);
                        oneLinkedInTV.setTextColor(TEXT);
                        oneViewOneLL.setBackgroundColor(VIEW_1);
                        oneViewTwoLL.setBackgroundColor(VIEW_2);
                        // Only the card named by FOR is revealed and has its id and strings copied
                        // for saving. The other templates are painted but stay hidden.
                        if (FOR.equalsIgnoreCase("CARD1")) {
                            oneCardLL.setVisibility(View.VISIBLE);
                            // The saved values come from the same source the colors came from, so
                            // the strings sent on save match what is drawn.
                            if (userTempData == null) {
                                templateID = data.getId();
                                COLOR_TEXT = data.getText_color();
                                COLOR_VIEW_1 = data.getView_color_1();
                                COLOR_VIEW_2 = data.getView_color_2();
                                COLOR_VIEW_3 = data.getView_color_3();
                                COLOR_VIEW_4 = data.getView_color_4();
                            } else {
                                templateID = userTempData.getTemplate_id();
                                COLOR_TEXT = userTempData.getText_color();
                                COLOR_VIEW_1 = userTempData.getView_color_1();
                                COLOR_VIEW_2 = userTempData.getView_color_2();
                                COLOR_VIEW_3 = userTempData.getView_color_3();
                                COLOR_VIEW_4 = userTempData.getView_color_4();
                            }
                        }
                        break;
                    case 2:
                        twoNameTV.setTextColor(TEXT);
                        twoCompanyTV.setTextColor(TEXT);
                        twoPositionTV.setTextColor(TEXT);
                        twoDepartmentTV.setTextColor(TEXT);
                        twoPhoneTV.setTextColor(TEXT);
                        twoEmailTV.setTextColor(TEXT);
                        twoLinkedInTV.setTextColor(TEXT);
                        // Template 2's first panel is a RelativeLayout, and template 2 is the only
                        // one here that applies VIEW_3.
                        twoViewOneRL.setBackgroundColor(VIEW_1);
                        twoViewTwoLL.setBackgroundColor(VIEW_2);
                        twoViewThreeLL.setBackgroundColor(VIEW_3);

                        if (FOR.equalsIgnoreCase("CARD2")) {
                            twoCardLL.setVisibility(View.VISIBLE);
                            if (userTempData == null) {
                                templateID = data.getId();
                                COLOR_TEXT = data.getText_color();
                                COLOR_VIEW_1 = data.getView_color_1();
                                COLOR_VIEW_2 = data.getView_color_2();
                                COLOR_VIEW_3 = data.getView_color_3();
                                COLOR_VIEW_4 = data.getView_color_4();
                            } else {
                                templateID = userTempData.getTemplate_id();
                                COLOR_TEXT = userTempData.getText_color();
                                COLOR_VIEW_1 = userTempData.getView_color_1();
                                COLOR_VIEW_2 = userTempData.getView_color_2();
                                COLOR_VIEW_3 = userTempData.getView_color_3();
                                COLOR_VIEW_4 = userTempData.getView_color_4();
                            }
                        }
                        break;
                    case 3:
                        fourNameTV.setTextColor(TEXT);
                        fourCompanyTV.setTextColor(TEXT);
                        fourPositionTV.setTextColor(TEXT);
                        fourDepartmentTV.setTextColor(TEXT);
                        fourPhoneTV.setTextColor(TEXT);
                        fourEmailTV.setTextColor(TEXT);
                        fourLinkedInTV.setTextColor(TEXT);
                        fourViewOneLL.setBackgroundColor(VIEW_1);
                        fourViewTwoLL.setBackgroundColor(VIEW_2);

                        if (FOR.equalsIgnoreCase("CARD4")) {
                            fourCardLL.setVisibility(View.VISIBLE);
                            if (userTempData == null) {
                                templateID = data.getId();
                                COLOR_TEXT = data.getText_color();
                                COLOR_VIEW_1 = data.getView_color_1();
                                COLOR_VIEW_2 = data.getView_color_2();
                                COLOR_VIEW_3 = data.getView_color_3();
                                COLOR_VIEW_4 = data.getView_color_4();
                            } else {
                                templateID = userTempData.getTemplate_id();
                                COLOR_TEXT = userTempData.getText_color();
                                COLOR_VIEW_1 = userTempData.getView_color_1();
                                COLOR_VIEW_2 = userTempData.getView_color_2();
                                COLOR_VIEW_3 = userTempData.getView_color_3();
                                COLOR_VIEW_4 = userTempData.getView_color_4();
                            }
                        }
                        break;
                    case 4:
                        threeNameTV.setTextColor(TEXT);
                        threeCompanyTV.setTextColor(TEXT);
                        threePositionTV.setTextColor(TEXT);
                        threeDepartmentTV.setTextColor(TEXT);
                        threePhoneTV.setTextColor(TEXT);
                        threeEmailTV.setTextColor(TEXT);
                        threeLinkedInTV.setTextColor(TEXT);
                        threeViewOneLL.setBackgroundColor(VIEW_1);
                        threeViewTwoLL.setBackgroundColor(VIEW_2);
                        if (FOR.equalsIgnoreCase("CARD3")) {
                            threeCardLL.setVisibility(View.VISIBLE);
                            if (userTempData == null) {
                                templateID = data.getId();
                                COLOR_TEXT = data.getText_color();
                                COLOR_VIEW_1 = data.getView_color_1();
                                COLOR_VIEW_2 = data.getView_color_2();
                                COLOR_VIEW_3 = data.getView_color_3();
                                COLOR_VIEW_4 = data.getView_color_4();
                            } else {
                                templateID = userTempData.getTemplate_id();
                                COLOR_TEXT = userTempData.getText_color();
                                COLOR_VIEW_1 = userTempData.getView_color_1();
                                COLOR_VIEW_2 = userTempData.getView_color_2();
                                COLOR_VIEW_3 = userTempData.getView_color_3();
                                COLOR_VIEW_4 = userTempData.getView_color_4();
                            }
                        }
                        break;
                    // Template 5 gets no panel colors here. Only the text color and the background
                    // image are applied, and the image is loaded before the FOR check.
                    case 5:
                        fiveNameTV.setTextColor(TEXT);
                        fiveCompanyTV.setTextColor(TEXT);
                        fivePositionTV.setTextColor(TEXT);
                        fiveDepartmentTV.setTextColor(TEXT);
                        fivePhoneTV.setTextColor(TEXT);
                        fiveEmailTV.setTextColor(TEXT);
                        fiveLinkedInTV.setTextColor(TEXT);

                        // The background image, the user template's when there is one, is loaded
                        // into the shared background view for template 5, whatever FOR is.
                        String imagePath = String.valueOf(userTempData == null ? data.getImage() : userTempData.getImage());
                        // The image is center-cropped, and the white profile background is shown
                        // both while loading and if loading fails.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.centerCrop();
                        requestOptions.placeholder(R.drawable.background_white_profile);
                        requestOptions.error(R.drawable.background_white_profile);
                        Glide.with(this).load(imagePath).apply(requestOptions).into(card_background_image);

                        if (FOR.equalsIgnoreCase("CARD5")) {

                            fiveCardLL.setVisibility(View.VISIBLE);

                            if (userTempData == null) {
                                templateID = data.getId();
                                COLOR_TEXT = data.getText_color();
                                COLOR_VIEW_1 = data.getView_color_1();
                                COLOR_VIEW_2 = data.getView_color_2();
                                COLOR_VIEW_3 = data.getView_color_3();
                                COLOR_VIEW_4 = data.getView_color_4();
                            } else {
                                templateID = userTempData.getTemplate_id();
                                COLOR_TEXT = userTempData.getText_color();
                                COLOR_VIEW_1 = userTempData.getView_color_1();
                                COLOR_VIEW_2 = userTempData.getView_color_2();
                                COLOR_VIEW_3 = userTempData.getView_color_3();
                                COLOR_VIEW_4 = userTempData.getView_color_4();
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the endpoint tag, and expects the response to be a JSONObject. The list
     * response refreshes the cached list and repaints the screen. The update response shows its
     * message and then asks for the list again, so a successful save ends with the cache and views
     * refreshed.
     */
    @Override
    public <T> void onApiResponse(T response, String tag) {
        JSONObject object = (JSONObject) response;
        switch (tag) {
            case "v3/list/template":
                try {
                    Gson gson = new Gson();
                    ListTemplateResponse listTemplateResponse = gson.fromJson(object.toString(), ListTemplateResponse.class);
                    // The response is round-tripped through ListTemplateResponse, so the cache
                    // holds only the fields that class maps.
                    myPrefrences.setPrefrencesString("listTemplate", new Gson().toJson(listTemplateResponse));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // This runs even if parsing failed, and then repaints from whatever was cached
                // before.
                setCustomCardData();
                break;
            case "v3/update/template":
                // BaseResponse only supplies the message shown to the user here.
                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson(object.toString(), BaseResponse.class);
                showToast(baseResponse.getMessage());
                // Reloads the list so the cache reflects the saved template. The list branch above
                // then repaints.
                customCardPresenter.listTemplate();
                break;
        }
    }

    @Override
    public void showApiDialog() {
        showApiProgress();
    }

    @Override
    public void showHideDialog() {
        hideApiProgress();
    }

    /**
     * Handles three kinds of result: the color picker under request 156, ImagePicker, and the
     * gallery or camera request codes. These are separate ifs, so each check is evaluated on every
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Always true; it is the value that marks a gallery or camera image as changed.
        Boolean isCameraImageChanged = true;

        // Color picker result. "hexColor" is the string kept for saving, and "selectedColor" is
        // the int applied to views, defaulting to 0 if absent.
        if (resultCode == Activity.RESULT_OK && requestCode == 156) {
            String hexColor = intent.getStringExtra("hexColor");
            int colorCode = intent.getIntExtra("selectedColor", 0);
            colorChanged = true;
            // FOR picks which card's views change and selectionForColor picks the slot. A slot the
            // card has no case for, such as VIEW_3 on CARD1, changes nothing but still leaves
            // colorChanged set.
            switch (FOR) {
                case "CARD1":
                    switch (selectionForColor) {
                        case ForSelection.VIEW_1:
                            oneViewOneLL.setBackgroundColor(colorCode);
                            COLOR_VIEW_1 = hexColor;
                            break;
                        case ForSelection.VIEW_2:
                            oneViewTwoLL.setBackgroundColor(colorCode);
                            COLOR_VIEW_2 = hexColor;
                            break;
                        case ForSelection.TEXT:
                            oneNameTV.setTextColor(colorCode);
                            oneCompanyTV.setTextColor(colorCode);
                            onePositionTV.setTextColor(colorCode);
                            oneDepartmentTV.setTextColor(colorCode);
                            onePhoneTV.setTextColor(colorCode);
                            oneEmailTV.setTextColor(colorCode);
                            oneLinkedInTV.setTextColor(colorCode);
                            COLOR_TEXT = hexColor;
                            break;
                    }
                    break;
                case "CARD2":
                    switch (selectionForColor) {
                        case ForSelection.VIEW_1:
                            twoViewOneRL.setBackgroundColor(colorCode);
                            COLOR_VIEW_1 = hexColor;
                            break;
                        case ForSelection.VIEW_2:
                            twoViewTwoLL.setBackgroundColor(colorCode);
                            COLOR_VIEW_2 = hexColor;
                            break;
                        // VIEW_3 only comes from tapping twoViewThreeLL, the one third panel in
                        // the click list.
                        case ForSelection.VIEW_3:
                            twoViewThreeLL.setBackgroundColor(colorCode);
                            COLOR_VIEW_3 = hexColor;
                            break;
                        case ForSelection.TEXT:
                            twoNameTV.setTextColor(colorCode);
                            twoCompanyTV.setTextColor(colorCode);
                            twoPositionTV.setTextColor(colorCode);
                            twoDepartmentTV.setTextColor(colorCode);
                            twoPhoneTV.setTextColor(colorCode);
                            twoEmailTV.setTextColor(colorCode);
                            twoLinkedInTV.setTextColor(colorCode);
                            COLOR_TEXT = hexColor;
                            break;
                    }
                    break;
                case "CARD4":
                    switch (selectionForColor) {
                        case ForSelection.VIEW_1:
                            fourViewOneLL.setBackgroundColor(colorCode);
                            COLOR_VIEW_1 = hexColor;
                            break;
                        case ForSelection.VIEW_2:
                            fourViewTwoLL.setBackgroundColor(colorCode);
                            COLOR_VIEW_2 = hexColor;
                            break;
                        case ForSelection.TEXT:
                            fourNameTV.setTextColor(colorCode);
                            fourCompanyTV.setTextColor(colorCode);
                            fourPositionTV.setTextColor(colorCode);
                            fourDepartmentTV.setTextColor(colorCode);
                            fourPhoneTV.setTextColor(colorCode);
                            fourEmailTV.setTextColor(colorCode);
                            fourLinkedInTV.setTextColor(colorCode);
                            COLOR_TEXT = hexColor;
                            break;
                    }
                    break;
                case "CARD3":
                    switch (selectionForColor) {
                        case ForSelection.VIEW_1:
                            threeViewOneLL.setBackgroundColor(colorCode);
                            COLOR_VIEW_1 = hexColor;
                            break;
                        case ForSelection.VIEW_2:
                            threeViewTwoLL.setBackgroundColor(colorCode);
                            COLOR_VIEW_2 = hexColor;
                            break;
                        case ForSelection.VIEW_3:
                            twoViewThreeLL.setBackgroundColor(colorCode);
                            COLOR_VIEW_3 = hexColor;
                            break;
                        case ForSelection.TEXT:
                            threeNameTV.setTextColor(colorCode);
                            threeCompanyTV.setTextColor(colorCode);
                            threePositionTV.setTextColor(colorCode);
                            threeDepartmentTV.setTextColor(colorCode);
                            threePhoneTV.setTextColor(colorCode);
                            threeEmailTV.setTextColor(colorCode);
                            threeLinkedInTV.setTextColor(colorCode);
                            COLOR_TEXT = hexColor;
                            break;
                    }
                    break;
                // For card 5 the panel slots only store the hex string. No view is recolored,
                // because this card has no panel cases in setCustomCardData.
                case "CARD5":
                    switch (selectionForColor) {
                        case ForSelection.VIEW_1:
                            COLOR_VIEW_1 = hexColor;
                            break;
                        case ForSelection.VIEW_2:
                            COLOR_VIEW_2 = hexColor;
                            break;
                        case ForSelection.TEXT:

                            fiveNameTV.setTextColor(colorCode);
                            fiveCompanyTV.setTextColor(colorCode);
                            fivePositionTV.setTextColor(colorCode);
                            fiveDepartmentTV.setTextColor(colorCode);
                            fivePhoneTV.setTextColor(colorCode);
                            fiveEmailTV.setTextColor(colorCode);
                            fiveLinkedInTV.setTextColor(colorCode);
                            COLOR_TEXT = hexColor;
                            break;
                    }
                    break;
            }

        }

        try {
            // ImagePicker results carry that library's own request code. A null first image throws
            // inside this try and is only logged.
            if (ImagePicker.shouldHandle(requestCode, resultCode, intent)) {
                // Get the picked image
                imagePath = ImagePicker.getFirstImageOrNull(intent).getPath();
                Log.e("image path", imagePath);
                appUtils.loadGlideImage(getApplicationContext(), imagePath, card_background_image);
                // imagebyte is read from the view's drawable right after the load call. It
                // therefore holds whatever drawable the view has when this line runs.
                imagebyte = Util.getFileDataFromDrawable(card_background_image.getDrawable());
                colorChanged = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gallery result, handled only when a data Uri is present. The bitmap is read through the
        // content resolver, shown in the background view and encoded into imagebyte.
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && null != intent && null != intent.getData()) {
            try {
                Bitmap bitmap = null;
                if (intent.getData() == null) {
                    bitmap = (Bitmap) intent.getExtras().get("data");
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), intent.getData());


                }

                // filePath keeps the file path resolved from the picked Uri.
                filePath = Util.getRealPathFromURIPath(intent.getData(), CustomCardEditActivity.this);
                isImageChanged = isCameraImageChanged;
                card_background_image.setImageBitmap(bitmap);

                imagebyte = Util.getFileDataFromDrawable(card_background_image.getDrawable());
                colorChanged = true;
            } catch (IOException e) {
                e.printStackTrace();
                // On a read failure the user sees a message, and imagebyte and colorChanged keep
                // their earlier values.
                appUtils.displayMessage("Unable to read the selected image", this, card_background_image);
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK)
        /*

        * From Camera
        *
        * */
        {
            // Camera result. The image is expected in the fixed file that requestCamera passed as
            // EXTRA_OUTPUT; if that file is missing the user sees an error and the method returns.
            String path = getExternalFilesDir(null) + "/beaching1.png";
            File file = new File(path);
            if (!file.exists()) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_capture), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // Scaled to exactly 400x400 whatever the source shape, so a 4000x3000 photo
                // becomes square before rotation.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
                int rotate = 0;

                // Reads the EXIF orientation. Any other value, or a failed read, leaves rotate at
                // 0. For example, ORIENTATION_ROTATE_90 gives rotate 90, and the matrix below
                // turns the 400x400 bitmap a quarter turn.
                try {
                    ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Matrix rotateMatrix = new Matrix();
                rotateMatrix.postRotate(rotate);

                // The rotation is applied while copying. This path sets filePath and
                // isImageChanged, but not imagebyte or colorChanged.
                Bitmap rotatedBitmap = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), rotateMatrix, true);
                filePath = path;
                card_background_image.setImageBitmap(rotatedBitmap);

                isImageChanged = isCameraImageChanged;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /*
     *For get path of image from Uri
     * */

    @OnClick(R.id.backIV)
    public void onViewClicked() {
        // The back icon behaves like the system back action.
        onBackPressed();
    }

    @OnClick(R.id.SaveProfile)
    public void onViewClicked1() {
        // Save. It does nothing until a color or image change. It sends templateID as a string,
        // the text color and the first three view colors through sendColorToBackEnd, and
        // imagebyte, which may still be null.
        if (colorChanged) {
            Log.e("Color: ", "" + templateID + " " + COLOR_TEXT + " " + COLOR_VIEW_1 + " " + COLOR_VIEW_2 + " " + COLOR_VIEW_3 + " " + COLOR_VIEW_4);
            customCardPresenter.editTemplate(templateID + "", sendColorToBackEnd(COLOR_TEXT), sendColorToBackEnd(COLOR_VIEW_1), sendColorToBackEnd(COLOR_VIEW_2), sendColorToBackEnd(COLOR_VIEW_3), imagebyte);

        }
    }

    @OnClick(R.id.editProfileIV)
    public void onViewClicked2() {
        profileSelect();
    }

    /**
     * On API 23 and up, asks only for the missing permissions (storage, camera or both) under
     * REQUEST_PERMISSION. When both are granted, or on older versions where they are granted at
     * install, it opens the chooser directly.
     */
    private void profileSelect() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            } else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            } else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        } else {
            selectImage();
        }

    }

    /**
     * Three-item chooser. Camera goes through ImagePicker and comes back in onActivityResult's
     * ImagePicker branch, All Photos goes through requestGallery, and Cancel closes the dialog.
     * Items are matched by their label text, so renaming an item means changing both the array and
     * the checks.
     */
    private void selectImage() {
        final CharSequence[] items = {"All Photos",
                "Camera",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Camera")) {
                    ImagePicker.cameraOnly().start(CustomCardEditActivity.this);
                } else if (items[item].equals("All Photos")) {
                    requestGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Starts the system camera, writing to a fixed file in the app's external files folder. If
     * the permission is missing, it requests it under REQUEST_CAMERA, and the grant calls this
     * method again.
     */
    public void requestCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasCamera == PackageManager.PERMISSION_GRANTED) {
                String path = getExternalFilesDir(null) + "/beaching1.png";
                File file = new File(path);
                // FileProvider.getUriForFile needs a provider registered under this authority, the
                // package name. The branch for older versions passes a plain file Uri instead.
                Uri outputFileUri = FileProvider.getUriForFile(this, getPackageName(), file);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            String path = getExternalFilesDir(null) + "/beaching1.png";
            File file = new File(path);
            Uri outputFileUri = Uri.fromFile(file);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * Opens the system image picker under REQUEST_GALLERY. Without storage permission on API 23
     * and up, it asks first with REQUEST_GALLERY as the permission code, so a grant re-enters this
     * method.
     */
    public void requestGallery() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(in, REQUEST_GALLERY);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
            }
        } else {
            Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(in, REQUEST_GALLERY);
        }
    }

    /**
     * Routes by request code. For the camera and gallery codes, a grant of the first permission
     * retries the action and a denial shows the no-permission message; empty result arrays are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCamera();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission), this, card_background_image);
                }
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestGallery();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission), this, card_background_image);
                }
            }
        } else if (requestCode == REQUEST_PERMISSION) {
            // With two results, the chooser opens if either permission was granted. The
            // upload-permission message shows only when both were denied.
            if (grantResults.length == 2) {

                boolean camera = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean gallery = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (gallery == true || camera == true) {
                    selectImage();
                } else if (!(gallery) && (!camera)) {
                    appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), this, card_background_image);
                }
            } else if (grantResults.length == 1) {
                // A single result comes from a one-permission request, and the chooser opens
                // whether it was granted or not. Any other result count shows the
                // upload-permission message.
                selectImage();
            } else {
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), this, card_background_image);
            }
        }
    }

    /**
     * Returns the activity itself. The presenter is built with it and the color picker intent is
     * created from it.
     */
    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Layout holding all five card layouts and the ids bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_card_edit;
    }

    /**
     * Presenter errors and exceptions end here with no change to the screen.
     */
    @Override
    public <T> void onApiError(T error, String tag) {

    }

    @Override
    public void onException(Exception e, String tag) {

    }

    /**
     * Records which slot the tapped view edits, then opens the color picker under request 156.
     * Panels of different cards share slot names: oneViewOneLL and fourViewOneLL both map to
     * VIEW_1, and onActivityResult uses FOR to tell which card's views change. textColorTV selects
     * the text slot of whichever card is shown.
     */
    @OnClick({R.id.threeViewTwoLL, R.id.twoViewTwoLL, R.id.twoViewOneRL,R.id.twoViewThreeLL, R.id.oneViewOneLL, R.id.oneViewTwoLL, R.id.textColorTV, R.id.threeViewOneLL, R.id.fourViewOneLL, R.id.fourViewTwoLL})
    public void onViewClicked(View view) {
        Intent colorPickerIntent = ColorPickerActivity.createIntent(getContext());
        switch (view.getId()) {
            case R.id.oneViewOneLL:
                selectionForColor = ForSelection.VIEW_1;
                break;
            case R.id.oneViewTwoLL:
                selectionForColor = ForSelection.VIEW_2;
                break;
            case R.id.twoViewOneRL:
                selectionForColor = ForSelection.VIEW_1;
                break;
            case R.id.twoViewTwoLL:
                selectionForColor = ForSelection.VIEW_2;
                break;
            case R.id.twoViewThreeLL:
                selectionForColor = ForSelection.VIEW_3;
                break;
            case R.id.threeViewOneLL:
                selectionForColor = ForSelection.VIEW_1;
                break;
            case R.id.threeViewTwoLL:
                selectionForColor = ForSelection.VIEW_2;
                break;
            case R.id.fourViewOneLL:
                selectionForColor = ForSelection.VIEW_1;
                break;
            case R.id.fourViewTwoLL:
                selectionForColor = ForSelection.VIEW_2;
                break;
            case R.id.textColorTV:
                selectionForColor = ForSelection.TEXT;
                break;
        }
        startActivityForResult(colorPickerIntent, 156);
    }

    /**
     * Slot names stored in selectionForColor. They are strings, so the switches in
     * onActivityResult compare them by value.
     */
    interface ForSelection {
        String TEXT = "TEXT";
        String VIEW_1 = "VIEW_1";
        String VIEW_2 = "VIEW_2";
        String VIEW_3 = "VIEW_3";
        String VIEW_4 = "VIEW_4";

    }

    /**
     * Empty until a panel or the text color is tapped. An empty value matches no case, so a picker
     * result then only sets colorChanged.
     */
    private String selectionForColor = "";

}
