/*
 * Shows the signed-in user's profile as a header of contact and social fields plus one of five
 * business-card layouts. onCreate and onResume each ask ProfilePresenter for the employee profile
 * or the user's own profile, chosen by the stored parent_id. The presenter calls back
 * onApiResponse with a JSONObject and a request tag. That response is stored in preferences under
 * RESPONSE_PROFILE, and setDrawerData reads it back to fill the views. template_id picks the card,
 * whose colours and images come from the same data through Glide. showApiDialog and showHideDialog
 * share the single dialog held in alertDialogs.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cards.card.R;
import cards.card.app.MyApplication;
import cards.card.base.BaseActivity;
import cards.card.helper.AlertDialogs;
import cards.card.models.Response.ProfileResponse;
import cards.card.modules.Profile.ProfileMvp;
import cards.card.modules.Profile.ProfilePresenter;
import cards.card.views.customview.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ProfileActivity extends BaseActivity implements ProfileMvp {
    /**
     * Filled with the profile's Facebook user name in setDrawerData and made scrollable there.
     */
    @BindView(R.id.facebookTV)
    CustomTextView inputFacebook;
    LinearLayout oneViewOneLL;
    RelativeLayout rel_non_editing;
    LinearLayout oneViewTwoLL;
    CircleImageView userImageCIV;

    /**
     * One avatar view per card layout; all five, plus userImageCIV, receive the same picture URL
     * at the end of setDrawerData.
     */
    ImageView userImageCIV1;
    ImageView userImageCIV2;
    ImageView userImageCIV3;
    ImageView userImageCIV4;
    ImageView userImageCIV5;

    //FIRST CARD DATA
    LinearLayout oneCardLL;
    @BindView(R.id.progressBarPB)
    ProgressBar progressBarPB;
    /**
     * Text views of the first card; they only get text and colours when template_id is "1".
     */
    CustomTextView onenameTV;
    CustomTextView onepositionTV;
    CustomTextView onecompanyTV;
    CustomTextView onedepartmentTV;
    CustomTextView onemailTV;
    CustomTextView onephoneTV;
    CustomTextView onelinkedinTV;


    /*SECOND CARD LAYOUT*/
    LinearLayout twoCardLL;
    CustomTextView twonameTV;
    CustomTextView twopositionTV;
    CustomTextView twocompanyTV;
    CustomTextView twodepartmentTV;
    CustomTextView twomailTV;
    CustomTextView twophoneTV;
    CustomTextView twolinkedinTV;
    RelativeLayout twoViewOneRL;
    LinearLayout twoViewTwoLL;
    LinearLayout twoViewThreeLL;

    /* THREE CARD*/
    LinearLayout threeCardLL;

    LinearLayout threeViewOneLL;
    LinearLayout threeViewTwoLL;

    /**
     * Views of the card used for template "3"; findViewBYID binds them to the layout's
     * four-prefixed ids.
     */
    CustomTextView threenameTV;
    CustomTextView threepositionTV;
    CustomTextView threecompanyTV;
    CustomTextView threedepartmentTV;
    CustomTextView threemailTV;
    CustomTextView threephoneTV;
    CustomTextView threelinkedinTV;

    /* FOUR CARD*/
    LinearLayout fourCardLL;

    LinearLayout fourViewOneLL;
    LinearLayout fourViewTwoLL;

    CustomTextView fournameTV;
    CustomTextView fourpositionTV;
    CustomTextView fourcompanyTV;
    CustomTextView fourdepartmentTV;
    CustomTextView fourmailTV;
    CustomTextView fourphoneTV;
    CustomTextView fourlinkedinTV;
    /*FIVE CARD*/

    LinearLayout fiveCardLL;

    /**
     * Views of the fifth card, which takes its background from card_background_image instead of
     * coloured strips.
     */
    CustomTextView fivenameTV;
    CustomTextView fivepositionTV;
    CustomTextView fivecompanyTV;
    CustomTextView fivedepartmentTV;
    CustomTextView fivemailTV;
    CustomTextView fivephoneTV;
    CustomTextView fivelinkedinTV;

    /**
     * Header fields bound by ButterKnife; setDrawerData fills them for every template.
     */
    @BindView(R.id.userNameTV)
    CustomTextView userNameTV;
    @BindView(R.id.positionTV)
    CustomTextView positionTV;
    @BindView(R.id.companyTV)
    CustomTextView companyTV;
    @BindView(R.id.departmentTV)
    CustomTextView departmentTV;
    @BindView(R.id.mobileTV)
    CustomTextView mobileTV;
    @BindView(R.id.emailTV)
    CustomTextView emailTV;
    @BindView(R.id.addressTV)
    CustomTextView addressTV;
    @BindView(R.id.bioTV)
    CustomTextView bioTV;
    @BindView(R.id.websiteTV)
    CustomTextView websiteTV;
    @BindView(R.id.instaET)
    CustomTextView instaET;
    @BindView(R.id.youtubeTV)
    CustomTextView youtubeTV;
    @BindView(R.id.twitterTV)
    CustomTextView twitterTV;
    @BindView(R.id.mediumTV)
    CustomTextView mediumTV;
    @BindView(R.id.snapchatTV)
    CustomTextView snapchatTV;

    /**
     * Header icons that setDrawerData makes INVISIBLE when the matching email, address or mobile
     * value is an empty string.
     */
    @BindView(R.id.iconMobileIV)
    ImageView iconMobileIV;
    @BindView(R.id.iconPlaceIV)
    ImageView iconPlaceIV;
    @BindView(R.id.iconEmailIV)
    ImageView iconEmailIV;
    @BindView(R.id.card_backgroundIV)
    ImageView card_backgroundIV;
    /**
     * Target of the template "5" card image; a non-null bg_image is loaded into the same view
     * afterwards and replaces it.
     */
    ImageView card_background_image;
    ImageView card_backgroundIV4, card_backgroundIV3, card_backgroundIV2, card_backgroundIV1;
/**
 * The colour int 0 is ARGB 0x00000000, fully transparent, and clears a card's coloured strips when
 * a background image is shown.
 */
int transparent_color = 0;

    /**
     * Builds the explicit intent other screens use to open this activity; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    ImageView img_edit, img_back;
    /**
     * Created and attached in onCreate before any profile request, so its callbacks always find
     * this view attached.
     */
    ProfilePresenter profilePresenter;
    /**
     * Non-null only while a progress dialog is on screen; showApiDialog and showHideDialog use the
     * null check as their shared flag.
     */
    private AlertDialogs alertDialogs;
    @BindView(R.id.imgMoreIV)
    ImageView imgMoreIV;
    /**
     * Phone, address and email icons of the five cards, hidden together with the header icons
     * whenever the matching value is empty.
     */
    ImageView phone_icon, linked_icon, email_icon,
            phone_icon5, linked_icon5, email_icon5,
            phone_icon2, phone_icon3, phone_icon4,
            linked_icon2, linked_icon3, linked_icon4,
            email_icon2, email_icon3, email_icon4;


    /**
     * Android calls onResume right after onCreate, so on first start both methods look up the
     * views and both request the profile.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profilePresenter = new ProfilePresenter(this);
        profilePresenter.attachView(this);
        img_edit = findViewById(R.id.img_edit);
        img_back = findViewById(R.id.img_back);
        // Must run before any response arrives, because setDrawerData dereferences the card views
        // without null checks.
        findViewBYID();
        instaET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty Instagram field opens nothing, so tapping the blank label never
                // launches an intent without a user name.
                if (!instaET.getText().toString().equalsIgnoreCase("")) {
                    openInstagram(instaET.getText().toString());
                }
            }
        });
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the edit screen with extra "from" set to "my_profile"; on return, onResume
                // fetches and redraws the profile.
                appUtils.startActivity(getContext(), ProfileEditActivity.createIntent(getContext()).putExtra("from", "my_profile"), false, 0, false, -1);
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // A non-zero parent_id selects the employee profile endpoint; the response tag then reads
        // "v3/employee-profile" and not "v2/profile".
        if (myPrefrences.getPrefrencesInt("parent_id") != 0) {
            profilePresenter.getEmployeProfile();
        } else {
            profilePresenter.getProfile();
        }
    }

    /**
     * Tries the Instagram app first, by limiting the view intent to its package with the in-app
     * user path; if no activity handles that, the catch opens the web profile page for the same
     * user name in any app that views links.
     */
    private void openInstagram(String instaET) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://instagram.com/_u/" + instaET));
            intent.setPackage("com.instagram.android");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/" + instaET)));
        }
    }

    /**
     * Assigns every view not bound by ButterKnife, then hides all five cards. Because onResume
     * calls it before each fetch, every redraw starts with no card visible, and setDrawerData
     * shows only the one chosen card. rel_non_editing is not hidden here.
     */
    private void findViewBYID() {

        phone_icon = findViewById(R.id.iconMobileIV1);
        linked_icon = findViewById(R.id.iconPlaceIV1);
        email_icon = findViewById(R.id.iconEmailIV1);

        phone_icon2 = findViewById(R.id.iconMobileIV2);
        linked_icon2 = findViewById(R.id.iconPlaceIV2);
        email_icon2 = findViewById(R.id.iconEmailIV2);

        phone_icon3 = findViewById(R.id.iconMobileIV3);
        linked_icon3 = findViewById(R.id.iconPlaceIV3);
        email_icon3 = findViewById(R.id.iconEmailIV3);

        phone_icon4 = findViewById(R.id.iconMobileIV4);
        linked_icon4 = findViewById(R.id.iconPlaceIV4);
        email_icon4 = findViewById(R.id.iconEmailIV4);

        phone_icon5 = findViewById(R.id.iconMobileIV5);
        linked_icon5 = findViewById(R.id.iconPlaceIV5);
        email_icon5 = findViewById(R.id.iconEmailIV5);
        rel_non_editing = findViewById(R.id.rel_non_editing);
        card_backgroundIV4 = findViewById(R.id.card_backgroundIV4);
        card_backgroundIV3 = findViewById(R.id.card_backgroundIV3);
        card_backgroundIV1 = findViewById(R.id.card_backgroundIV1);
        card_backgroundIV2 = findViewById(R.id.card_backgroundIV2);

        oneCardLL = findViewById(R.id.oneCardLL);
        userImageCIV = findViewById(R.id.userImageCIV);
        userImageCIV1 = findViewById(R.id.userImageCIV1);
        onenameTV = findViewById(R.id.oneNameTV);
        // The one-, two-, three-, four- and five-prefixed position fields are bound to Company ids
        // and the company fields to Position ids, so the job title appears in the layout view with
        // the Company id.
        onepositionTV = findViewById(R.id.oneCompanyTV);
        onecompanyTV = findViewById(R.id.onePositionTV);
        onedepartmentTV = findViewById(R.id.oneDepartmentTV);
        onemailTV = findViewById(R.id.oneEmailTV);
        onephoneTV = findViewById(R.id.onePhoneTV);
        onelinkedinTV = findViewById(R.id.oneLinkedInTV);
        oneViewOneLL = findViewById(R.id.oneViewOneLL);
        oneViewTwoLL = findViewById(R.id.oneViewTwoLL);

        twoCardLL = findViewById(R.id.twoCardLL);
        userImageCIV2 = findViewById(R.id.userImageCIV2);
        twonameTV = findViewById(R.id.twoNameTV);
        twopositionTV = findViewById(R.id.twoCompanyTV);
        twocompanyTV = findViewById(R.id.twoPositionTV);
        twodepartmentTV = findViewById(R.id.twoDepartmentTV);
        twomailTV = findViewById(R.id.twoEmailTV);
        twophoneTV = findViewById(R.id.twoPhoneTV);
        twolinkedinTV = findViewById(R.id.twoLinkedInTV);
        twoViewOneRL = findViewById(R.id.twoViewOneRL);
        twoViewTwoLL = findViewById(R.id.twoViewTwoLL);
        twoViewThreeLL = findViewById(R.id.twoViewThreeLL);

        /*THREE CARD*/
        threeCardLL = findViewById(R.id.fourCardLL);
        // The three-prefixed fields take the layout's four-prefixed ids, and the four-prefixed
        // fields below take three-prefixed ids; template "3" therefore shows the layout's
        // fourCardLL and template "4" its threeCardLL.
        userImageCIV3 = findViewById(R.id.userImageCIV4);
        threenameTV = findViewById(R.id.fourNameTV);
        threepositionTV = findViewById(R.id.fourCompanyTV);
        threecompanyTV = findViewById(R.id.fourPositionTV);
        threedepartmentTV = findViewById(R.id.fourDepartmentTV);
        threemailTV = findViewById(R.id.fourEmailTV);
        threephoneTV = findViewById(R.id.fourPhoneTV);
        threelinkedinTV = findViewById(R.id.fourLinkedInTV);
        threeViewOneLL = findViewById(R.id.fourViewOneLL);
        threeViewTwoLL = findViewById(R.id.fourViewTwoLL);

        /* FOUR CARD*/
        fourCardLL = findViewById(R.id.threeCardLL);
        userImageCIV4 = findViewById(R.id.userImageCIV3);
        fournameTV = findViewById(R.id.threeNameTV);
        fourpositionTV = findViewById(R.id.threeCompanyTV);
        fourcompanyTV = findViewById(R.id.threePositionTV);
        fourdepartmentTV = findViewById(R.id.threeDepartmentTV);
        fourmailTV = findViewById(R.id.threeEmailTV);
        fourphoneTV = findViewById(R.id.threePhoneTV);
        fourlinkedinTV = findViewById(R.id.threeLinkedInTV);
        fourViewOneLL = findViewById(R.id.threeViewOneLL);
        fourViewTwoLL = findViewById(R.id.threeViewTwoLL);
        /*FIVE CARD*/

        fiveCardLL = findViewById(R.id.fiveCardLL);
        userImageCIV5 = findViewById(R.id.userImageCIV5);
        fivenameTV = findViewById(R.id.fiveNameTV);
        fivepositionTV = findViewById(R.id.fiveCompanyTV);
        fivecompanyTV = findViewById(R.id.fivePositionTV);
        fivedepartmentTV = findViewById(R.id.fiveDepartmentTV);
        fivemailTV = findViewById(R.id.fiveEmailTV);
        fivephoneTV = findViewById(R.id.fivePhoneTV);
        fivelinkedinTV = findViewById(R.id.fiveLinkedInTV);

        card_background_image = findViewById(R.id.card_background_image);


        // Resets all cards to GONE so a template change since the last response leaves no stale
        // card showing.
        oneCardLL.setVisibility(View.GONE);
        twoCardLL.setVisibility(View.GONE);
        threeCardLL.setVisibility(View.GONE);
        fourCardLL.setVisibility(View.GONE);
        fiveCardLL.setVisibility(View.GONE);
    }

    /**
     * Both profile tags are handled the same way. Any response that is not a JSONObject, or that
     * has any other tag, is ignored.
     */
    @Override
    public <T> void onApiResponse(T response, String tag) {
        if (response instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) response;
            switch (tag) {
                case "v2/profile":
                    // The JSON is parsed into ProfileResponse and serialised again, so what is
                    // stored holds only the fields ProfileResponse declares.
                    ProfileResponse profileResponse = new Gson().fromJson(jsonObject.toString(), ProfileResponse.class);
                    myPrefrences.setPrefrencesString("RESPONSE_PROFILE", new Gson().toJson(profileResponse));
                    // Draws from the stored copy, so setDrawerData works from preferences alone
                    // and not from this response object.
                    setDrawerData();
                    break;
                case "v3/employee-profile":
                    ProfileResponse empProfileResponse = new Gson().fromJson(jsonObject.toString(), ProfileResponse.class);
                    myPrefrences.setPrefrencesString("RESPONSE_PROFILE", new Gson().toJson(empProfileResponse));
                    setDrawerData();
                    break;

            }
        }
    }

    /**
     * Errors and exceptions from the presenter change nothing on screen.
     */
    @Override
    public <T> void onApiError(T response, String tag) {

    }

    @Override
    public void onException(Exception exception, String tag) {

    }

    /**
     * Runs after onCreate and again after each return from another screen, such as the edit
     * screen, so the cards are redrawn from a fresh response.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Hides all cards again before the new request; they stay hidden until a response reaches
        // setDrawerData.
        findViewBYID();
        if (myPrefrences.getPrefrencesInt("parent_id") != 0) {
            profilePresenter.getEmployeProfile();
        } else {
            profilePresenter.getProfile();
        }

    }

    /**
     * Fills the header and the chosen card from the cached profile. The whole body sits in one
     * try, so any exception stops the filling at that point and only prints a stack trace. For
     * example, a null email makes equalsIgnoreCase throw, and the icons, template card and avatars
     * after it are then left untouched.
     */
    private void setDrawerData() {
        try {
            // A missing RESPONSE_PROFILE string or a null data object throws here and is caught by
            // the outer catch, leaving every view unchanged.
            String check = myPrefrences.getPrefrencesString("RESPONSE_PROFILE");
            ProfileResponse profileResponse = new Gson().fromJson(check.toString(), ProfileResponse.class);
            ProfileResponse.DataBean data = profileResponse.getData();

            // Fields are concatenated, so a null first or last name shows as the text "null".
            userNameTV.setText(data.getFirst_name() + " " + data.getLast_name());
            positionTV.setText(data.getJob_title());
            companyTV.setText(data.getCompany());
            departmentTV.setText(data.getDepartment());
            if (data.getCode() == null) {
                mobileTV.setText(data.getMobile());
            } else {
                mobileTV.setText(data.getMobile());
            }
            emailTV.setText(data.getEmail());
            addressTV.setText(data.getAddress());
            bioTV.setText(data.getNickname());
            instaET.setText(data.getInstagram_user());
            youtubeTV.setText(data.getYoutube());
            twitterTV.setText(data.getTwitter());
            mediumTV.setText(data.getMedium());
            snapchatTV.setText(data.getSnapchat_user());
            inputFacebook.setText(data.getFacebook_user());
            try {
                websiteTV.setText(data.getWebsite_url());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // ScrollingMovementMethod lets long bio and social texts scroll inside their
            // fixed-size TextViews.
            bioTV.setMovementMethod(new ScrollingMovementMethod());
            instaET.setMovementMethod(new ScrollingMovementMethod());
            youtubeTV.setMovementMethod(new ScrollingMovementMethod());
            twitterTV.setMovementMethod(new ScrollingMovementMethod());
            mediumTV.setMovementMethod(new ScrollingMovementMethod());
            snapchatTV.setMovementMethod(new ScrollingMovementMethod());
            inputFacebook.setMovementMethod(new ScrollingMovementMethod());

            // INVISIBLE, unlike GONE, keeps the icon's space, so the rows around it do not shift.
            // Only an empty string hides it; a null value throws here.
            if (data.getEmail().equalsIgnoreCase("")) {
                iconEmailIV.setVisibility(View.INVISIBLE);
                email_icon.setVisibility(View.INVISIBLE);
                email_icon2.setVisibility(View.INVISIBLE);
                email_icon3.setVisibility(View.INVISIBLE);
                email_icon4.setVisibility(View.INVISIBLE);
                email_icon5.setVisibility(View.INVISIBLE);

            }
            if (data.getAddress().equalsIgnoreCase("")) {
                iconPlaceIV.setVisibility(View.INVISIBLE);
                linked_icon.setVisibility(View.INVISIBLE);
                linked_icon2.setVisibility(View.INVISIBLE);
                linked_icon3.setVisibility(View.INVISIBLE);
                linked_icon4.setVisibility(View.INVISIBLE);
                linked_icon5.setVisibility(View.INVISIBLE);
            }
            if (data.getMobile().equalsIgnoreCase("")) {
                iconMobileIV.setVisibility(View.INVISIBLE);
                phone_icon.setVisibility(View.INVISIBLE);
                phone_icon2.setVisibility(View.INVISIBLE);
                phone_icon3.setVisibility(View.INVISIBLE);
                phone_icon4.setVisibility(View.INVISIBLE);
                phone_icon5.setVisibility(View.INVISIBLE);
            }

            // Stores the card settings for other screens. If template_id is not a number, parseInt
            // throws before any of them is written and the error is only logged; the card is still
            // chosen below from the raw template_id string.
            try {
                int id = Integer.parseInt(data.getTemplate_id());
                myPrefrences.setPrefrencesInt("template_id", id);
                myPrefrences.setPrefrencesString("card_image", data.getImage());
                myPrefrences.setPrefrencesString("text_color", data.getText_color());
                myPrefrences.setPrefrencesString("view_color_1", data.getView_color_1());
                myPrefrences.setPrefrencesString("view_color_2", data.getView_color_2());
                myPrefrences.setPrefrencesString("view_color_3", data.getView_color_3());
                myPrefrences.setPrefrencesString("view_color_4", data.getView_color_4());
                myPrefrences.setPrefrencesInt("business_card", data.getBusiness_profile());
                myPrefrences.setPrefrencesInt("social_card", data.getSocial_profile());
            } catch (Exception e) {
                Log.e("EXCEPTION_PROFILE", String.valueOf(e));
            }
            // The JELLY_BEAN check guards View.setBackground(Drawable), which exists from API 16.
            // When both flags are 1, the social block runs second and its background wins.
            if (data.getBusiness_profile() == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    oneCardLL.setVisibility(View.GONE);
                    twoCardLL.setVisibility(View.GONE);
                    rel_non_editing.setVisibility(View.VISIBLE);
                    rel_non_editing.setBackground(getResources().getDrawable(R.drawable.card2));
                }
            }
            // Any template_id from "1" to "5" hides rel_non_editing again below. For example,
            // social_profile 1 with template "2" shows rel_non_editing here and then the two-card
            // in its place.
            if (data.getSocial_profile() == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    oneCardLL.setVisibility(View.GONE);
                    twoCardLL.setVisibility(View.GONE);
                    rel_non_editing.setVisibility(View.VISIBLE);
                    rel_non_editing.setBackground(getResources().getDrawable(R.drawable.social_card));
                }
            }
            // The five template checks are separate ifs on distinct strings, so at most one card
            // branch runs per call.
            if (data.getTemplate_id().equalsIgnoreCase("1")) {
                rel_non_editing.setVisibility(View.GONE);
                twoCardLL.setVisibility(View.GONE);
                oneCardLL.setVisibility(View.VISIBLE);
                onenameTV.setText(data.getFirst_name() + " " + data.getLast_name());
                onepositionTV.setText(data.getJob_title());
                onecompanyTV.setText(data.getCompany());
                onedepartmentTV.setText(data.getDepartment());
                onemailTV.setText(data.getEmail());
                onelinkedinTV.setText(data.getAddress());
                if (data.getCode() == null) {
                    onephoneTV.setText(data.getMobile());
                } else {
                    onephoneTV.setText(data.getMobile());
                }
                try {
                    // Each colour is built as "#" plus the stored hex, for example "FF0000"
                    // becomes "#FF0000". An empty view_color_1 leaves just "#" and skips all
                    // colouring. A null value gives "#null", and Color.parseColor throws on it.
                    // The silent catch then also skips the background image step.
                    String first = "#";
                    String text_color = first + data.getText_color();
                    String colorPicked1 = first + data.getView_color_1();
                    String colorPicked2 = first + data.getView_color_2();

                    // Only view_color_1 is checked. If view_color_2 or text_color cannot be
                    // parsed, the colours set before it stay and the rest, including the
                    // background image, are skipped.
                    if (!colorPicked1.equalsIgnoreCase("#")) {
                        oneViewOneLL.setBackgroundColor(Color.parseColor(colorPicked1));
                        oneViewTwoLL.setBackgroundColor(Color.parseColor(colorPicked2));
                        //TEXT COLOR
                        onenameTV.setTextColor(Color.parseColor(text_color));
                        onepositionTV.setTextColor(Color.parseColor(text_color));
                        onecompanyTV.setTextColor(Color.parseColor(text_color));
                        onedepartmentTV.setTextColor(Color.parseColor(text_color));
                        onemailTV.setTextColor(Color.parseColor(text_color));
                        onelinkedinTV.setTextColor(Color.parseColor(text_color));
                        onephoneTV.setTextColor(Color.parseColor(text_color));
                    }

                    // A background image replaces the coloured strips: they become transparent so
                    // the image loaded behind them shows through.
                    if (data.getBg_image() != null) {
                        oneViewOneLL.setBackgroundColor(transparent_color);
                        oneViewTwoLL.setBackgroundColor(transparent_color);
                        RequestOptions requestOptions = new RequestOptions();
                        // Center-crop fills the view, and the white profile drawable shows while
                        // the image loads and also if loading fails.
                        requestOptions = requestOptions.centerCrop().placeholder(R.drawable.background_white_profile).error(R.drawable.background_white_profile);
                        Glide.with(getContext()).load(data.getBg_image()).apply(requestOptions).into(card_backgroundIV1);
                    }


                } catch (Exception e) {
                }
            }
            // Same steps as template "1", with a third coloured view taken from view_color_3.
            if (data.getTemplate_id().equalsIgnoreCase("2")) {
                rel_non_editing.setVisibility(View.GONE);
                oneCardLL.setVisibility(View.GONE);
                twoCardLL.setVisibility(View.VISIBLE);
                twonameTV.setText(data.getFirst_name() + " " + data.getLast_name());
                twopositionTV.setText(data.getJob_title());
                twocompanyTV.setText(data.getCompany());
                twodepartmentTV.setText(data.getDepartment());
                twomailTV.setText(data.getEmail());
                twolinkedinTV.setText(data.getAddress());
                if (data.getCode() == null) {
                    twophoneTV.setText(data.getMobile());
                } else {
                    twophoneTV.setText(data.getMobile());
                }
                try {
                    String first = "#";
                    String text_color = first + data.getText_color();
                    String colorPicked1 = first + data.getView_color_1();
                    String colorPicked2 = first + data.getView_color_2();
                    String colorPicked3 = first + data.getView_color_3();

                    // "#" on its own means view_color_1 was empty; the other three colours and the
                    // text colour are only applied when it is set.
                    if (!colorPicked1.equalsIgnoreCase("#")) {
                        twoViewOneRL.setBackgroundColor(Color.parseColor(colorPicked1));
                        twoViewTwoLL.setBackgroundColor(Color.parseColor(colorPicked2));
                        twoViewThreeLL.setBackgroundColor(Color.parseColor(colorPicked3));
                        twonameTV.setTextColor(Color.parseColor(text_color));
                        twopositionTV.setTextColor(Color.parseColor(text_color));
                        twocompanyTV.setTextColor(Color.parseColor(text_color));
                        twodepartmentTV.setTextColor(Color.parseColor(text_color));
                        twomailTV.setTextColor(Color.parseColor(text_color));
                        twolinkedinTV.setTextColor(Color.parseColor(text_color));
                        twophoneTV.setTextColor(Color.parseColor(text_color));
                    }

                    if (data.getBg_image() != null) {
                        twoViewOneRL.setBackgroundColor(transparent_color);
                        twoViewTwoLL.setBackgroundColor(transparent_color);
                        twoViewThreeLL.setBackgroundColor(transparent_color);

                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions = requestOptions.centerCrop().placeholder(R.drawable.background_white_profile).error(R.drawable.background_white_profile);
                        Glide.with(getContext()).load(data.getBg_image()).apply(requestOptions).into(card_backgroundIV2);
                    }
                } catch (Exception e) {
                }
            }

            // Only oneCardLL and rel_non_editing are hidden here; the other cards were already
            // hidden by findViewBYID before the request.
            if (data.getTemplate_id().equalsIgnoreCase("3")) {
                rel_non_editing.setVisibility(View.GONE);
                oneCardLL.setVisibility(View.GONE);
                threeCardLL.setVisibility(View.VISIBLE);
                threenameTV.setText(data.getFirst_name() + " " + data.getLast_name());
                threepositionTV.setText(data.getJob_title());
                threecompanyTV.setText(data.getCompany());
                threedepartmentTV.setText(data.getDepartment());
                threemailTV.setText(data.getEmail());
                threelinkedinTV.setText(data.getAddress());
                if (data.getCode() == null) {
                    threephoneTV.setText(data.getMobile());
                } else {
                    threephoneTV.setText(data.getMobile());
                }

                try {
                    String first = "#";
                    String text_color = first + data.getText_color();
                    String colorPicked1 = first + data.getView_color_1();
                    String colorPicked2 = first + data.getView_color_2();

                    if (!colorPicked1.equalsIgnoreCase("#")) {
                        threeViewOneLL.setBackgroundColor(Color.parseColor(colorPicked1));
                        threeViewTwoLL.setBackgroundColor(Color.parseColor(colorPicked2));
                        threenameTV.setTextColor(Color.parseColor(text_color));
                        threepositionTV.setTextColor(Color.parseColor(text_color));
                        threecompanyTV.setTextColor(Color.parseColor(text_color));
                        threedepartmentTV.setTextColor(Color.parseColor(text_color));
                        threemailTV.setTextColor(Color.parseColor(text_color));
                        threelinkedinTV.setTextColor(Color.parseColor(text_color));
                        threephoneTV.setTextColor(Color.parseColor(text_color));
                    }
                    if (data.getBg_image() != null) {
                        threeViewOneLL.setBackgroundColor(transparent_color);
                        threeViewTwoLL.setBackgroundColor(transparent_color);
                        // Unlike the other templates, this branch makes its background view
                        // visible before loading into it.
                        card_backgroundIV3.setVisibility(View.VISIBLE);
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions = requestOptions.centerCrop().placeholder(R.drawable.background_white_profile).error(R.drawable.background_white_profile);
                        Glide.with(getContext()).load(data.getBg_image()).apply(requestOptions).into(card_backgroundIV3);
                    }
                } catch (Exception e) {
                }
            }

            // Same steps as template "3", using the four-prefixed fields and card_backgroundIV4.
            if (data.getTemplate_id().equalsIgnoreCase("4")) {
                rel_non_editing.setVisibility(View.GONE);
                oneCardLL.setVisibility(View.GONE);
                fourCardLL.setVisibility(View.VISIBLE);
                fournameTV.setText(data.getFirst_name() + " " + data.getLast_name());
                fourpositionTV.setText(data.getJob_title());
                fourcompanyTV.setText(data.getCompany());
                fourdepartmentTV.setText(data.getDepartment());
                fourmailTV.setText(data.getEmail());
                fourlinkedinTV.setText(data.getAddress());
                if (data.getCode() == null) {
                    fourphoneTV.setText(data.getMobile());
                } else {
                    fourphoneTV.setText(data.getMobile());
                }

                try {
                    String first = "#";
                    String text_color = first + data.getText_color();
                    String colorPicked1 = first + data.getView_color_1();
                    String colorPicked2 = first + data.getView_color_2();

                    if (!colorPicked1.equalsIgnoreCase("#")) {
                        fourViewOneLL.setBackgroundColor(Color.parseColor(colorPicked1));
                        fourViewTwoLL.setBackgroundColor(Color.parseColor(colorPicked2));
                        fournameTV.setTextColor(Color.parseColor(text_color));
                        fourpositionTV.setTextColor(Color.parseColor(text_color));
                        fourcompanyTV.setTextColor(Color.parseColor(text_color));
                        fourdepartmentTV.setTextColor(Color.parseColor(text_color));
                        fourmailTV.setTextColor(Color.parseColor(text_color));
                        fourlinkedinTV.setTextColor(Color.parseColor(text_color));
                        fourphoneTV.setTextColor(Color.parseColor(text_color));
                    }

                    if (data.getBg_image() != null) {
                        fourViewOneLL.setBackgroundColor(transparent_color);
                        fourViewTwoLL.setBackgroundColor(transparent_color);

                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions = requestOptions.centerCrop().placeholder(R.drawable.background_white_profile).error(R.drawable.background_white_profile);
                        Glide.with(getContext()).load(data.getBg_image()).apply(requestOptions).into(card_backgroundIV4);
                    }
                } catch (Exception e) {
                }
            }
            // Template "5" has no coloured strips: the card image and the optional background go
            // into card_background_image, and only the text colour comes from the profile.
            if (data.getTemplate_id().equalsIgnoreCase("5")) {
                rel_non_editing.setVisibility(View.GONE);
                oneCardLL.setVisibility(View.GONE);
                // This drawable shows only until the avatar load at the end of the method targets
                // the same view.
                userImageCIV5.setImageResource(R.drawable.ab_solid_shadow_holo);
                fiveCardLL.setVisibility(View.VISIBLE);

                fivenameTV.setText(data.getFirst_name() + " " + data.getLast_name());
                fivepositionTV.setText(data.getJob_title());
                fivecompanyTV.setText(data.getCompany());
                fivedepartmentTV.setText(data.getDepartment());
                fivemailTV.setText(data.getEmail());
                fivelinkedinTV.setText(data.getAddress());
                if (data.getCode() == null) {
                    fivephoneTV.setText(data.getMobile());
                } else {
                    fivephoneTV.setText(data.getMobile());
                }
                // The card image stored under card_image is loaded first; when bg_image is
                // non-null, the later load into the same view replaces it, because Glide clears
                // the earlier request on that target.
                String image_url = data.getImage();
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.centerCrop().placeholder(R.drawable.background_white_profile).error(R.drawable.background_white_profile);
                Glide.with(this).load(image_url).apply(requestOptions).into(card_background_image);
                String first = "#";
                String text_color = first + data.getText_color();

                // Here the check is on text_color itself; an empty value gives "#" and keeps the
                // layout's default text colours, and a parse failure is logged.
                if (!text_color.equalsIgnoreCase("#")) {
                    try {
                        fivenameTV.setTextColor(Color.parseColor(text_color));
                        fivepositionTV.setTextColor(Color.parseColor(text_color));
                        fivecompanyTV.setTextColor(Color.parseColor(text_color));
                        fivedepartmentTV.setTextColor(Color.parseColor(text_color));
                        fivemailTV.setTextColor(Color.parseColor(text_color));
                        fivelinkedinTV.setTextColor(Color.parseColor(text_color));
                        fivephoneTV.setTextColor(Color.parseColor(text_color));
                    } catch (Exception e) {
                        Log.e("EXCEPTION5 ", String.valueOf(e));
                    }
                }


                // Only a null bg_image keeps the card image; any non-null value, even an empty
                // one, starts a new load into the view.
                if (data.getBg_image() != null) {

                    RequestOptions requestOptions1 = new RequestOptions();
                    requestOptions1 = requestOptions1.centerCrop().placeholder(R.drawable.background_white_profile).error(R.drawable.background_white_profile);
                    Glide.with(getContext()).load(data.getBg_image()).apply(requestOptions1).into(card_background_image);
                }
            }

            // The avatar URL is the fixed storage prefix plus data.getPicture(), passed through
            // MyApplication.resolveUrl before loading.
            String url = MyApplication.getInstance().resolveUrl("https://www.profiles.example/storage/" + data.getPicture());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = requestOptions.centerCrop().placeholder(R.drawable.user).error(R.drawable.user);
            // The same options, with the user drawable as placeholder and error image, serve all
            // six avatar views, one per card plus the header.
            Glide.with(this).load(url).apply(requestOptions).into(userImageCIV);
            Glide.with(this).load(url).apply(requestOptions).into(userImageCIV1);
            Glide.with(this).load(url).apply(requestOptions).into(userImageCIV2);
            Glide.with(this).load(url).apply(requestOptions).into(userImageCIV3);
            Glide.with(this).load(url).apply(requestOptions).into(userImageCIV4);
            Glide.with(this).load(url).apply(requestOptions).into(userImageCIV5);


        } catch (Exception e) {
            // Reached by any failure above; it leaves the views in whatever state the failing step
            // reached.
            e.printStackTrace();
        }
    }

    /**
     * Downloads and decodes an image on the calling thread. That is blocking network I/O, which
     * Android does not allow on the main thread. It returns null on an IOException, and
     * BitmapFactory.decodeStream also returns null when the bytes are not a decodable image.
     */
    public Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url
                    .openConnection();
            // setDoInput(true) lets the response body be read; connect() runs before
            // getInputStream so connection errors surface in the IOException catch.
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // The inner finally closes the stream before the outer finally disconnects, and it
            // does so whether or not decoding succeeds.
            try {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } finally {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from opening, connecting or reading returns null, and the outer
            // finally still disconnects.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Shows a dialog only when none exists, so repeated calls before showHideDialog do not stack
     * dialogs.
     */
    @Override
    public void showApiDialog() {
        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(this);
            alertDialogs.show();
        }
    }

    /**
     * Dismisses and clears the field so the next showApiDialog creates a new dialog; when no
     * dialog exists it does nothing.
     */
    @Override
    public void showHideDialog() {
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            alertDialogs = null;
            return;
        }
    }

    /**
     * Returns this activity, which Glide.with and the intent builders above use as their context.
     */
    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * The layout must hold every R.id looked up in findViewBYID, because the card containers are
     * used without null checks.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }

}
