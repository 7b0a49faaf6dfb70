/*
 * Shows another user's card profile from a card record passed in the launching Intent as JSON.
 * onCreate first looks up the views of five card templates and hides all of them. getBundleNow
 * then reads the "FROM" extra and, for "FROM_ALL_CARD", parses "ITEM_HOME_CARD" with Gson into a
 * CardListResponse.DataBean and hands it to setDrawerData. setDrawerData fills the profile text
 * fields, hides icons for a missing email, address or mobile, and picks a background by card type.
 * It then shows the panel for template_id 1 to 5 with that template's colors and background image,
 * and loads the avatar into six image views. Background images come through Glide, or for business
 * and social cards through getBitmapFromURL on a worker thread that posts the result back with
 * runOnUiThread.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cards.card.R;
import cards.card.app.MyApplication;
import cards.card.base.BaseActivity;
import cards.card.models.Response.CardListResponse;
import cards.card.views.customview.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Every panel is shown or hidden, and every image is loaded, inside the single setDrawerData call
 * made from onCreate. Nothing here re-renders a card later, so a second card would need a fresh
 * instance.
 */
public class ProfileOtherActivity extends BaseActivity {
    /**
     * Holds the "FROM" extra read in getBundleNow; only the value "FROM_ALL_CARD" leads to any
     * card data being rendered.
     */
    String from = "";
    /**
     * Panel for business and social cards: setDrawerData shows it for those card types, and any
     * template_id from 1 to 5 hides it again, because the template blocks run after the card-type
     * blocks.
     */
    RelativeLayout rel_non_editing;
    @BindView(R.id.addressTV)
    CustomTextView addressTV;
    @BindView(R.id.bioTV)
    CustomTextView bioTV;
    @BindView(R.id.companyTV)
    CustomTextView companyTV;
    @BindView(R.id.departmentTV)
    CustomTextView departmentTV;
    @BindView(R.id.emailTV)
    CustomTextView emailTV;
    @BindView(R.id.instaET)
    CustomTextView instaET;
    @BindView(R.id.mediumTV)
    CustomTextView mediumTV;
    @BindView(R.id.mobileTV)
    CustomTextView mobileTV;
    @BindView(R.id.websiteTV)
    CustomTextView websiteTV;

    //Template-1
    LinearLayout oneCardLL, oneViewOneLL, oneViewTwoLL;
    /**
     * Bound by annotation but also assigned again in findViewBYID from the same id, so either path
     * leaves it pointing at the same view.
     */
    @BindView(R.id.userImageCIV)
    CircleImageView userImageCIV;
    /**
     * Copies of the avatar: setDrawerData loads the same picture URL into userImageCIV and into
     * userImageCIV1 through userImageCIV5.
     */
    ImageView userImageCIV1;
    ImageView userImageCIV2, userImageCIV3, userImageCIV4, userImageCIV5
            , card_backgroundIV1, card_backgroundIV2, card_backgroundIV3, card_backgroundIV4, card_backgroundIV, card_background_image;
    CustomTextView onenameTV, onepositionTV, onecompanyTV, onedepartmentTV, onemailTV, onephoneTV, onelinkedinTV;

    //Template-2

    LinearLayout twoCardLL, twoViewTwoLL, twoViewThreeLL;
    RelativeLayout twoViewOneRL;


    CustomTextView twonameTV, twopositionTV, twocompanyTV, twodepartmentTV, twomailTV, twophoneTV, twolinkedinTV;


    //Template-3
    LinearLayout threeCardLL, threeViewOneLL, threeViewTwoLL;

    @BindView(R.id.twitterTV)
    CustomTextView twitterTV;
    @BindView(R.id.userNameTV)
    CustomTextView userNameTV;
    @BindView(R.id.positionTV)
    CustomTextView positionTV;

    @BindView(R.id.iconMobileIV)
    ImageView iconMobileIV;
    @BindView(R.id.iconPlaceIV)
    ImageView iconPlaceIV;
    @BindView(R.id.iconEmailIV)
    ImageView iconEmailIV;
    @BindView(R.id.facebookTV)
    CustomTextView inputFacebook;
    @BindView(R.id.snapchatTV)
    CustomTextView snapchatTV;
    @BindView(R.id.youtubeTV)
    CustomTextView youtubeTV;

    /**
     * Mobile, place and email icons for each template; setDrawerData makes a whole group invisible
     * when the matching field of the card is null.
     */
    ImageView phone_icon5, linked_icon5, email_icon5, phone_icon4, linked_icon4, email_icon4, phone_icon3, linked_icon3, email_icon3, phone_icon2, linked_icon2, email_icon2, phone_icon, linked_icon, email_icon;

    CustomTextView threenameTV, threepositionTV, threecompanyTV, threedepartmentTV, threemailTV, threephoneTV, threelinkedinTV;

    //Template-4

    LinearLayout fourCardLL, fourViewOneLL, fourViewTwoLL;
    CustomTextView fournameTV, fourpositionTV, fourcompanyTV, fourdepartmentTV, fourmailTV, fourphoneTV, fourlinkedinTV;

    //Template-5

    LinearLayout fiveCardLL;
    CustomTextView fivenameTV, fivepositionTV, fivecompanyTV, fivedepartmentTV, fivemailTV, fivephoneTV, fivelinkedinTV;

    /**
     * ARGB int 0, which is fully transparent; used to clear a template's view colors so the
     * background image behind them shows through.
     */
    int transparent_color = 0;

    /**
     * Returns an Intent with no extras. The caller must add "FROM" and, for the all-cards path,
     * "ITEM_HOME_CARD" holding the card as JSON before starting the activity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ProfileOtherActivity.class);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_other;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base onCreate has to run first so the content view exists before the findViewById
        // lookups in findViewBYID.
        super.onCreate(savedInstanceState);
        // Views are looked up and every template panel is hidden before the data is applied;
        // getBundleNow relies on all five panels starting out GONE.
        findViewBYID();
        getBundleNow();
    }

    /**
     * Looks up each view that is not bound by annotation, one group per card template, and ends by
     * hiding all five template panels.
     */
    private void findViewBYID() {
        rel_non_editing = (RelativeLayout) findViewById(R.id.rel_non_editing);

        phone_icon = (ImageView) findViewById(R.id.iconMobileIV1);
        linked_icon = (ImageView) findViewById(R.id.iconPlaceIV1);
        email_icon = (ImageView) findViewById(R.id.iconEmailIV1);

        phone_icon2 = (ImageView) findViewById(R.id.iconMobileIV2);
        linked_icon2 = (ImageView) findViewById(R.id.iconPlaceIV2);
        email_icon2 = (ImageView) findViewById(R.id.iconEmailIV2);

        phone_icon3 = (ImageView) findViewById(R.id.iconMobileIV3);
        linked_icon3 = (ImageView) findViewById(R.id.iconPlaceIV3);
        email_icon3 = (ImageView) findViewById(R.id.iconEmailIV3);

        phone_icon4 = (ImageView) findViewById(R.id.iconMobileIV4);
        linked_icon4 = (ImageView) findViewById(R.id.iconPlaceIV4);
        email_icon4 = (ImageView) findViewById(R.id.iconEmailIV4);

        phone_icon5 = (ImageView) findViewById(R.id.iconMobileIV5);
        linked_icon5 = (ImageView) findViewById(R.id.iconPlaceIV5);
        email_icon5 = (ImageView) findViewById(R.id.iconEmailIV5);

        card_backgroundIV4 = (ImageView) findViewById(R.id.card_backgroundIV4);
        card_backgroundIV3 = (ImageView) findViewById(R.id.card_backgroundIV3);
        card_backgroundIV1 = (ImageView) findViewById(R.id.card_backgroundIV1);
        card_backgroundIV2 = (ImageView) findViewById(R.id.card_backgroundIV2);
        card_backgroundIV = (ImageView) findViewById(R.id.card_backgroundIV);

        oneCardLL = (LinearLayout) findViewById(R.id.oneCardLL);
        userImageCIV = (CircleImageView) findViewById(R.id.userImageCIV);
        userImageCIV1 = (ImageView) findViewById(R.id.userImageCIV1);

        onenameTV = (CustomTextView) findViewById(R.id.oneNameTV);
        onepositionTV = (CustomTextView) findViewById(R.id.oneCompanyTV);
        onecompanyTV = (CustomTextView) findViewById(R.id.onePositionTV);
        onedepartmentTV = (CustomTextView) findViewById(R.id.oneDepartmentTV);
        onemailTV = (CustomTextView) findViewById(R.id.oneEmailTV);
        onephoneTV = (CustomTextView) findViewById(R.id.onePhoneTV);
        onelinkedinTV = (CustomTextView) findViewById(R.id.oneLinkedInTV);
        oneViewOneLL = (LinearLayout) findViewById(R.id.oneViewOneLL);
        oneViewTwoLL = (LinearLayout) findViewById(R.id.oneViewTwoLL);

        ///////////////////////////////////TWO///////////
        twoCardLL = (LinearLayout) findViewById(R.id.twoCardLL);
        userImageCIV2 = (ImageView) findViewById(R.id.userImageCIV2);

        twonameTV = (CustomTextView) findViewById(R.id.twoNameTV);

        twopositionTV = (CustomTextView) findViewById(R.id.twoCompanyTV);
        twocompanyTV = (CustomTextView) findViewById(R.id.twoPositionTV);
        twodepartmentTV = (CustomTextView) findViewById(R.id.twoDepartmentTV);
        twomailTV = (CustomTextView) findViewById(R.id.twoEmailTV);
        twophoneTV = (CustomTextView) findViewById(R.id.twoPhoneTV);
        twolinkedinTV = (CustomTextView) findViewById(R.id.twoLinkedInTV);
        twoViewOneRL = (RelativeLayout) findViewById(R.id.twoViewOneRL);
        twoViewTwoLL = (LinearLayout) findViewById(R.id.twoViewTwoLL);
        twoViewThreeLL = (LinearLayout) findViewById(R.id.twoViewThreeLL);

        /////////////////////Three///////////////////
        threeCardLL = (LinearLayout) findViewById(R.id.fourCardLL);
        userImageCIV3 = (ImageView) findViewById(R.id.userImageCIV4);
        threenameTV = (CustomTextView) findViewById(R.id.fourNameTV);
        threepositionTV = (CustomTextView) findViewById(R.id.fourCompanyTV);
        threecompanyTV = (CustomTextView) findViewById(R.id.fourPositionTV);
        threedepartmentTV = (CustomTextView) findViewById(R.id.fourDepartmentTV);
        threemailTV = (CustomTextView) findViewById(R.id.fourEmailTV);
        threephoneTV = (CustomTextView) findViewById(R.id.fourPhoneTV);
        threelinkedinTV = (CustomTextView) findViewById(R.id.fourLinkedInTV);
        threeViewOneLL = (LinearLayout) findViewById(R.id.fourViewOneLL);
        threeViewTwoLL = (LinearLayout) findViewById(R.id.fourViewTwoLL);

        //**Four***///
        fourCardLL = (LinearLayout) findViewById(R.id.threeCardLL);
        userImageCIV4 = (ImageView) findViewById(R.id.userImageCIV3);
        fournameTV = (CustomTextView) findViewById(R.id.threeNameTV);
        fourpositionTV = (CustomTextView) findViewById(R.id.threeCompanyTV);
        fourcompanyTV = (CustomTextView) findViewById(R.id.threePositionTV);
        fourdepartmentTV = (CustomTextView) findViewById(R.id.threeDepartmentTV);
        fourmailTV = (CustomTextView) findViewById(R.id.threeEmailTV);
        fourphoneTV = (CustomTextView) findViewById(R.id.threePhoneTV);
        fourlinkedinTV = (CustomTextView) findViewById(R.id.threeLinkedInTV);
        fourViewOneLL = (LinearLayout) findViewById(R.id.threeViewOneLL);
        fourViewTwoLL = (LinearLayout) findViewById(R.id.threeViewTwoLL);
        //*****Five***///
        fiveCardLL = (LinearLayout) findViewById(R.id.fiveCardLL);
        userImageCIV5 = (ImageView) findViewById(R.id.userImageCIV5);
        fivenameTV = (CustomTextView) findViewById(R.id.fiveNameTV);
        fivepositionTV = (CustomTextView) findViewById(R.id.fiveCompanyTV);
        fivecompanyTV = (CustomTextView) findViewById(R.id.fivePositionTV);
        fivedepartmentTV = (CustomTextView) findViewById(R.id.fiveDepartmentTV);
        fivemailTV = (CustomTextView) findViewById(R.id.fiveEmailTV);
        fivephoneTV = (CustomTextView) findViewById(R.id.fivePhoneTV);
        fivelinkedinTV = (CustomTextView) findViewById(R.id.fiveLinkedInTV);

        // Only template 5 loads pictures into this view, first getImage() and then, when switched
        // on, bg_image.
        card_background_image = (ImageView) findViewById(R.id.card_background_image);


        //visible   false
        oneCardLL.setVisibility(View.GONE);
        twoCardLL.setVisibility(View.GONE);
        threeCardLL.setVisibility(View.GONE);
        fourCardLL.setVisibility(View.GONE);
        fiveCardLL.setVisibility(View.GONE);
    }

    private void getBundleNow() {
        // The switch compares this string against case labels, so it must be the exact text
        // "FROM_ALL_CARD" for the card to be parsed.
        from = getIntent().getStringExtra("FROM");
        switch (from) {
            case "FROM_ALL_CARD":
                String item_all_card = getIntent().getStringExtra("ITEM_HOME_CARD");
                // Gson maps the JSON fields onto DataBean. A malformed string throws from here,
                // and nothing catches that before onCreate.
                CardListResponse.DataBean recentCardResponse = new Gson().fromJson(item_all_card, CardListResponse.DataBean.class);
                setDrawerData(recentCardResponse);
                break;
            // Any other source leaves every panel hidden and the bound text views as the layout
            // defines them.
            default:
                break;
        }
    }

    /**
     * Fills the screen from one card in a fixed order: profile text, icon visibility, card-type
     * background, the panel for template_id, and finally the avatar. Any exception not caught by
     * an inner try, such as a null card type, jumps to the outer catch and skips every later step,
     * including the avatar loads.
     */
    private void setDrawerData(CardListResponse.DataBean objJson) {
        try {
            // String concatenation turns a null part into the text "null". A card with first name
            // "Ann" and a null last name shows "Ann null".
            userNameTV.setText(objJson.getFirst_name() + " " + objJson.getLast_name());
            positionTV.setText(objJson.getJob_title());
            companyTV.setText(objJson.getCompany());
            departmentTV.setText(objJson.getDepartment());

            // With a dial code the number is shown behind it; a null mobile appears there as
            // "null".
            if (objJson.getCode() == null) {
                mobileTV.setText(objJson.getMobile());
            } else {
                mobileTV.setText(objJson.getCode() + objJson.getMobile());
            }

            // TextView.setText treats null as empty, so a missing field just leaves the view
            // blank.
            emailTV.setText(objJson.getEmail());
            addressTV.setText(objJson.getAddress());
            bioTV.setText(objJson.getNickname());
            instaET.setText(objJson.getInstagram_user());
            youtubeTV.setText(objJson.getYoutube());
            twitterTV.setText(objJson.getTwitter());
            mediumTV.setText(objJson.getMedium());
            snapchatTV.setText(objJson.getSnapchat_user());
            inputFacebook.setText(objJson.getFacebook_user());
            // Only this one call has its own catch; a failure here is logged and the rest of the
            // method still runs.
            try {
                websiteTV.setText(objJson.getWebsite_url());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // INVISIBLE keeps each icon's space in the layout, so rows stay aligned. Only null
            // hides the icons; an empty string leaves them showing.
            if (objJson.getEmail() == null) {
                iconEmailIV.setVisibility(View.INVISIBLE);
                email_icon.setVisibility(View.INVISIBLE);
                email_icon2.setVisibility(View.INVISIBLE);
                email_icon3.setVisibility(View.INVISIBLE);
                email_icon4.setVisibility(View.INVISIBLE);
                email_icon5.setVisibility(View.INVISIBLE);
            }

            if (objJson.getAddress() == null) {
                iconPlaceIV.setVisibility(View.INVISIBLE);
                linked_icon.setVisibility(View.INVISIBLE);
                linked_icon2.setVisibility(View.INVISIBLE);
                linked_icon3.setVisibility(View.INVISIBLE);
                linked_icon4.setVisibility(View.INVISIBLE);
                linked_icon5.setVisibility(View.INVISIBLE);
            }

            if (objJson.getMobile() == null) {
                iconMobileIV.setVisibility(View.INVISIBLE);
                phone_icon.setVisibility(View.INVISIBLE);
                phone_icon2.setVisibility(View.INVISIBLE);
                phone_icon3.setVisibility(View.INVISIBLE);
                phone_icon4.setVisibility(View.INVISIBLE);
                phone_icon5.setVisibility(View.INVISIBLE);
            }

            // equalsIgnoreCase matches "business", "Business" or "BUSINESS". A null card type
            // throws here and is handled by the outer catch.
            if (objJson.getCard_type().equalsIgnoreCase("business")) {
                // View.setBackground exists only from API 16 (JELLY_BEAN), hence the version
                // check. On older devices this whole business branch, including the image
                // download, is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    oneCardLL.setVisibility(View.GONE);
                    twoCardLL.setVisibility(View.GONE);

                    rel_non_editing.setVisibility(View.VISIBLE);
                    rel_non_editing.setBackground(getResources().getDrawable(R.drawable.card2));

                    // A custom background needs both the switch equal to 1 and a non-null URL; any
                    // other switch value keeps the card2 drawable.
                    if (objJson.getUse_bg_image() == 1 && objJson.getBg_image() != null) {
                        // the background bitmap is downloaded off the main thread and set when
                        // it arrives
                        new Thread(() -> {
                            // This returns null when the download fails.
                            Bitmap bitmap = getBitmapFromURL(objJson.getBg_image());
                            // With a null bitmap the drawable has nothing to draw, so the panel
                            // ends up with an empty background rather than card2.
                            BitmapDrawable background = new BitmapDrawable(getContext().getResources(), bitmap);
                            // Views may only be changed on the main thread, so the finished
                            // drawable is posted back with runOnUiThread. setBackgroundDrawable is
                            // used here because it works on every API level.
                            runOnUiThread(() -> rel_non_editing.setBackgroundDrawable(background));
                        }).start();
                    }
                }
            }
            // This is a separate if, not an else-if, so both card-type checks run for every card;
            // only one can match, since a type cannot equal both words.
            if (objJson.getCard_type().equalsIgnoreCase("social")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    oneCardLL.setVisibility(View.GONE);
                    twoCardLL.setVisibility(View.GONE);


                    rel_non_editing.setVisibility(View.VISIBLE);
                    rel_non_editing.setBackground(getResources().getDrawable(R.drawable.social_card));
                }

                // This runs outside the API check. The download runs on its own thread, and its
                // catch drops a failed one.
                if (objJson.getUse_bg_image() == 1) {
                    // Only bg_image is checked for null; the download itself is the part guarded
                    // by the catch below.
                    if (objJson.getBg_image() != null) {
                        new Thread(() -> {
                            try {
                                Bitmap bitmap = getBitmapFromURL(objJson.getBg_image());
                                BitmapDrawable background = new BitmapDrawable(getContext().getResources(), bitmap);
                                runOnUiThread(() -> rel_non_editing.setBackgroundDrawable(background));
                            } catch (Exception e) {

                            }
                        }).start();

                    }
                }
            }


//*****************************Start Template*********************************************************/


            //*****************Template-1*******************************

            if (objJson.getTemplate_id() == 1) {

                // Template 1 shows its panel and hides the business/social panel and template 2,
                // leaving the other panels GONE from findViewBYID.
                rel_non_editing.setVisibility(View.GONE);
                twoCardLL.setVisibility(View.GONE);
                oneCardLL.setVisibility(View.VISIBLE);
                onenameTV.setText(objJson.getFirst_name() + " " + objJson.getLast_name());
                onepositionTV.setText(objJson.getJob_title());
                onecompanyTV.setText(objJson.getCompany());
                onedepartmentTV.setText(objJson.getDepartment());
                onemailTV.setText(objJson.getEmail());
                onelinkedinTV.setText(objJson.getAddress());
                if (objJson.getCode() == null) {
                    onephoneTV.setText(objJson.getMobile());
                } else {
                    onephoneTV.setText(objJson.getCode() + objJson.getMobile());
                }


                try {
                    // The stored colors carry no "#". Text color "FF0000" becomes "#FF0000", which
                    // Color.parseColor reads as opaque red; eight digits such as "80FF0000" add an
                    // alpha byte.
                    String text_color = "#" + objJson.getText_color();

                    String view_color_1 = "#" + objJson.getView_color_1();

                    String view_color_2 = "#" + objJson.getView_color_2();

                    // An empty first view color gives just "#", which skips all custom colors. A
                    // null one gives "#null"; parseColor throws, and the catch below also skips
                    // the background image.
                    if (!view_color_1.equalsIgnoreCase("#")) {
                        oneViewOneLL.setBackgroundColor(Color.parseColor(view_color_1));
                        // The guard checks only the first color. An empty second one makes
                        // parseColor throw here, which jumps to the catch and skips the text
                        // colors and the background image below.
                        oneViewTwoLL.setBackgroundColor(Color.parseColor(view_color_2));

                        onenameTV.setTextColor(Color.parseColor(text_color));
                        onepositionTV.setTextColor(Color.parseColor(text_color));
                        onecompanyTV.setTextColor(Color.parseColor(text_color));
                        onedepartmentTV.setTextColor(Color.parseColor(text_color));
                        onemailTV.setTextColor(Color.parseColor(text_color));
                        onelinkedinTV.setTextColor(Color.parseColor(text_color));
                        onephoneTV.setTextColor(Color.parseColor(text_color));

                    }

                    // When the card uses a background image, the two colored views are cleared to
                    // transparent so the image loaded behind them is visible.
                    if (objJson.getUse_bg_image() == 1) {
                        if (objJson.getBg_image() != null) {
                            oneViewOneLL.setBackgroundColor(transparent_color);
                            oneViewTwoLL.setBackgroundColor(transparent_color);

                            // centerCrop fills the view without distortion; the white placeholder
                            // shows while loading and stays if the load fails.
                            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.background_white_profile)
                                    .error(R.drawable.background_white_profile);
                            Glide.with(getContext()).load(objJson.getBg_image())
                                    .apply(requestOptions).into(card_backgroundIV1);
                        }
                    }


                } catch (Exception e) {
                }
            }

            //*****************Two*******************************

            if (objJson.getTemplate_id() == 2) {

                // Template 2 shows its panel and hides template 1 and the business/social panel.
                rel_non_editing.setVisibility(View.GONE);
                oneCardLL.setVisibility(View.GONE);
                twoCardLL.setVisibility(View.VISIBLE);
                twonameTV.setText(objJson.getFirst_name() + " " + objJson.getLast_name());
                twopositionTV.setText(objJson.getJob_title());
                twocompanyTV.setText(objJson.getCompany());
                twodepartmentTV.setText(objJson.getDepartment());
                twomailTV.setText(objJson.getEmail());
                twolinkedinTV.setText(objJson.getAddress());
                if (objJson.getCode() == null) {
                    twophoneTV.setText(objJson.getMobile());
                } else {
                    twophoneTV.setText(objJson.getCode() + objJson.getMobile());
                }
                try {
                    String text_color = "#" + objJson.getText_color();

//////////////Change 3 Views Color--//////////////////////////////
                    String view_color_1 = "#" + objJson.getView_color_1();

                    String view_color_2 = "#" + objJson.getView_color_2();

                    String view_color_3 = "#" + objJson.getView_color_3();

                    // Same guard as template 1: an empty first color skips all three backgrounds
                    // and the text colors, and an empty or malformed second or third color throws
                    // into the catch.
                    if (!view_color_1.equalsIgnoreCase("#")) {
                        twoViewOneRL.setBackgroundColor(Color.parseColor(view_color_1));
                        twoViewTwoLL.setBackgroundColor(Color.parseColor(view_color_2));
                        twoViewThreeLL.setBackgroundColor(Color.parseColor(view_color_3));

                        twonameTV.setTextColor(Color.parseColor(text_color));
                        twopositionTV.setTextColor(Color.parseColor(text_color));
                        twocompanyTV.setTextColor(Color.parseColor(text_color));
                        twodepartmentTV.setTextColor(Color.parseColor(text_color));
                        twomailTV.setTextColor(Color.parseColor(text_color));
                        twolinkedinTV.setTextColor(Color.parseColor(text_color));
                        twophoneTV.setTextColor(Color.parseColor(text_color));

                    }

                    if (objJson.getUse_bg_image() == 1) {
                        if (objJson.getBg_image() != null) {
                            // All three template 2 views are cleared so the background image in
                            // card_backgroundIV2 shows through the whole card.
                            twoViewOneRL.setBackgroundColor(transparent_color);
                            twoViewTwoLL.setBackgroundColor(transparent_color);
                            twoViewThreeLL.setBackgroundColor(transparent_color);

                            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.background_white_profile)
                                    .error(R.drawable.background_white_profile);
                            Glide.with(getContext()).load(objJson.getBg_image())
                                    .apply(requestOptions).into(card_backgroundIV2);
                        }
                    }


                } catch (Exception e) {
                }
            }
            //*****************Template ThreeCard*******************************

            if (objJson.getTemplate_id() == 3) {

                // Template 3 shows its panel and hides template 1 and the business/social panel.
                rel_non_editing.setVisibility(View.GONE);
                oneCardLL.setVisibility(View.GONE);
                threeCardLL.setVisibility(View.VISIBLE);

                threenameTV.setText(objJson.getFirst_name() + " " + objJson.getLast_name());
                threepositionTV.setText(objJson.getJob_title());
                threecompanyTV.setText(objJson.getCompany());
                threedepartmentTV.setText(objJson.getDepartment());
                threemailTV.setText(objJson.getEmail());

                threelinkedinTV.setText(objJson.getAddress());

                if (objJson.getCode() == null) {
                    threephoneTV.setText(objJson.getMobile());
                } else {
                    threephoneTV.setText(objJson.getCode() + objJson.getMobile());
                }

                try {
                    String text_color = "#" + objJson.getText_color();

                    String view_color_1 = "#" + objJson.getView_color_1();

                    String view_color_2 = "#" + objJson.getView_color_2();


                    if (!view_color_1.equalsIgnoreCase("#")) {
                        threeViewOneLL.setBackgroundColor(Color.parseColor(view_color_1));
                        threeViewTwoLL.setBackgroundColor(Color.parseColor(view_color_2));


                        threenameTV.setTextColor(Color.parseColor(text_color));
                        threepositionTV.setTextColor(Color.parseColor(text_color));
                        threecompanyTV.setTextColor(Color.parseColor(text_color));
                        threedepartmentTV.setTextColor(Color.parseColor(text_color));
                        threemailTV.setTextColor(Color.parseColor(text_color));
                        threelinkedinTV.setTextColor(Color.parseColor(text_color));
                        threephoneTV.setTextColor(Color.parseColor(text_color));

                    }

                    if (objJson.getUse_bg_image() == 1) {
                        if (objJson.getBg_image() != null) {
                            threeViewOneLL.setBackgroundColor(transparent_color);
                            threeViewTwoLL.setBackgroundColor(transparent_color);

                            // Template 3 is the only one that sets its background image view
                            // VISIBLE before loading into it.
                            card_backgroundIV3.setVisibility(View.VISIBLE);

                            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.background_white_profile)
                                    .error(R.drawable.background_white_profile);
                            Glide.with(getContext()).load(objJson.getBg_image())
                                    .apply(requestOptions).into(card_backgroundIV3);
                        }
                    }


                } catch (Exception e) {
                }
            }

            /** Four Cards*/
            if (objJson.getTemplate_id() == 4) {

                // Template 4 shows its panel and hides template 1 and the business/social panel.
                rel_non_editing.setVisibility(View.GONE);
                oneCardLL.setVisibility(View.GONE);
                fourCardLL.setVisibility(View.VISIBLE);
                fournameTV.setText(objJson.getFirst_name() + " " + objJson.getLast_name());

                fourpositionTV.setText(objJson.getJob_title());

                fourcompanyTV.setText(objJson.getCompany());
                fourdepartmentTV.setText(objJson.getDepartment());
                fourmailTV.setText(objJson.getEmail());

                fourlinkedinTV.setText(objJson.getAddress());

                if (objJson.getCode() == null) {
                    fourphoneTV.setText(objJson.getMobile());
                } else {
                    fourphoneTV.setText(objJson.getCode() + objJson.getMobile());
                }

                try {
                    String text_color = "#" + objJson.getText_color();

                    String view_color_1 = "#" + objJson.getView_color_1();

                    String view_color_2 = "#" + objJson.getView_color_2();
                    // As in the other templates, every parseColor call shares one try, so the
                    // first bad value stops the rest of the color and image steps for template 4.
                    if (!view_color_1.equalsIgnoreCase("#")) {
                        fourViewOneLL.setBackgroundColor(Color.parseColor(view_color_1));
                        fourViewTwoLL.setBackgroundColor(Color.parseColor(view_color_2));


                        fournameTV.setTextColor(Color.parseColor(text_color));
                        fourpositionTV.setTextColor(Color.parseColor(text_color));
                        fourcompanyTV.setTextColor(Color.parseColor(text_color));
                        fourdepartmentTV.setTextColor(Color.parseColor(text_color));
                        fourmailTV.setTextColor(Color.parseColor(text_color));
                        fourlinkedinTV.setTextColor(Color.parseColor(text_color));
                        fourphoneTV.setTextColor(Color.parseColor(text_color));

                    }

                    if (objJson.getUse_bg_image() == 1) {
                        if (objJson.getBg_image() != null) {
                            fourViewOneLL.setBackgroundColor(transparent_color);
                            fourViewTwoLL.setBackgroundColor(transparent_color);

                            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.background_white_profile)
                                    .error(R.drawable.background_white_profile);
                            Glide.with(getContext()).load(objJson.getBg_image())
                                    .apply(requestOptions).into(card_backgroundIV4);
                        }
                    }


                } catch (Exception e) {
                }
            }
            /////////// Five An Cards/////////
            if (objJson.getTemplate_id() == 5) {
                // Template 5 has no colored view blocks to clear; only its text colors and
                // background picture change.
                rel_non_editing.setVisibility(View.GONE);
                oneCardLL.setVisibility(View.GONE);
                // Avatar placeholder for template 5; the avatar load at the end of setDrawerData
                // targets this same view and replaces it.
                userImageCIV5.setImageResource(R.drawable.ab_solid_shadow_holo);
                fiveCardLL.setVisibility(View.VISIBLE);
                fivenameTV.setText(objJson.getFirst_name() + " " + objJson.getLast_name());
                fivepositionTV.setText(objJson.getJob_title());
                fivecompanyTV.setText(objJson.getCompany());
                fivedepartmentTV.setText(objJson.getDepartment());
                fivemailTV.setText(objJson.getEmail());

                fivelinkedinTV.setText(objJson.getAddress());
                if (objJson.getCode() == null) {
                    fivephoneTV.setText(objJson.getMobile());
                } else {
                    fivephoneTV.setText(objJson.getCode() + objJson.getMobile());
                }
                try {
                    String text_color = "#" + objJson.getText_color();
                    // Unlike templates 1 to 4, template 5 guards on the text color itself; an
                    // empty value keeps the layout's text colors.
                    if (!text_color.equalsIgnoreCase("#")) {
                        fivenameTV.setTextColor(Color.parseColor(text_color));
                        fivepositionTV.setTextColor(Color.parseColor(text_color));
                        fivecompanyTV.setTextColor(Color.parseColor(text_color));
                        fivedepartmentTV.setTextColor(Color.parseColor(text_color));
                        fivemailTV.setTextColor(Color.parseColor(text_color));
                        fivelinkedinTV.setTextColor(Color.parseColor(text_color));
                        fivephoneTV.setTextColor(Color.parseColor(text_color));

                    }
                } catch (Exception e) {
                    // A color that cannot be parsed is only logged; the picture loads below still
                    // run because they sit outside this try.
                    Log.e("EXCEPTION5 ", String.valueOf(e));
                }
                // A null image is passed to Glide as null, not as the literal text "null".
                RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.background_white_profile)
                        .error(R.drawable.background_white_profile);
                // getImage() is loaded first into card_background_image, so template 5 always
                // shows a picture or the white placeholder even when the background switch is off.
                Glide.with(ProfileOtherActivity.this).load(objJson.getImage())
                        .apply(requestOptions).into(card_background_image);

                // Glide drops the earlier request when a new one targets the same view. So when
                // the switch is on and bg_image is set, it replaces the picture loaded from
                // getImage() just above.
                if (objJson.getUse_bg_image() == 1 && objJson.getBg_image() != null) {
                    RequestOptions requestOptions1 = new RequestOptions().centerCrop().placeholder(R.drawable.background_white_profile)
                            .error(R.drawable.background_white_profile);
                    Glide.with(getContext()).load(objJson.getBg_image())
                            .apply(requestOptions1).into(card_background_image);
                }
            }

            // The picture name is appended to the storage base (through the server setting). A
            // null picture gives the suffix "null".
            String userImagePath = MyApplication.getInstance().resolveUrl("https://cdn.example/storage/" + objJson.getPicture());
            // One RequestOptions is shared by all six avatar loads: centerCrop, with the user
            // drawable shown while loading and on error.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.user)
                    .error(R.drawable.user);
            // Each of the six views gets its own Glide request for the same URL; a view whose
            // panel is hidden still receives the image.
            Glide.with(ProfileOtherActivity.this).load(userImagePath)
                    .apply(requestOptions).into(userImageCIV);

            Glide.with(ProfileOtherActivity.this).load(userImagePath)
                    .apply(requestOptions).into(userImageCIV1);

            Glide.with(ProfileOtherActivity.this).load(userImagePath)
                    .apply(requestOptions).into(userImageCIV2);

            Glide.with(ProfileOtherActivity.this).load(userImagePath)
                    .apply(requestOptions).into(userImageCIV3);

            Glide.with(ProfileOtherActivity.this).load(userImagePath)
                    .apply(requestOptions).into(userImageCIV4);

            Glide.with(ProfileOtherActivity.this).load(userImagePath)
                    .apply(requestOptions).into(userImageCIV5);

        } catch (Exception e) {
            // Ends the method quietly: whatever ran before the exception stays on screen, and
            // nothing after it runs.
            e.printStackTrace();
        }
    }

    /**
     * Downloads src and decodes it into a Bitmap. It performs network I/O in the calling thread,
     * so setDrawerData calls it only from worker threads; on the main thread Android rejects
     * network access.
     */
    public Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            // setDoInput(true) allows reading the response body, which is all this method uses.
            connection.setDoInput(true);
            connection.connect();
            // Throws IOException for network failures and for HTTP error statuses, which both end
            // in the catch below and a null result.
            InputStream input = connection.getInputStream();
            try {
                // decodeStream returns null when the bytes are not an image it can decode, so a
                // caller can get null without any exception.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } finally {
                // The stream is closed even when decoding fails, before the outer finally
                // disconnects the connection.
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A bad URL lands here as well, since MalformedURLException is a subclass of
            // IOException.
            return null;
        } finally {
            // connection stays null when the URL cannot be built or opened, so disconnect runs
            // only for a connection that exists.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The ids are literal ints and have to equal the generated resource ids of the clickable
     * views (res/values/public.xml fixes them). Only the first one is handled. The others are
     * bound but fall through to default.
     */
    @OnClick({2131296381, 2131296800, 2131297441, 2131297350, 2131296909, 2131297187, 2131296639})
    public void onViewClicked(View view) {
        // The view's id is matched against the same literal ints as the annotation, so a changed
        // resource id would stop this case from matching.
        switch (view.getId()) {
            case 2131296381:
                // Leaves the screen through the normal back handling, which finishes this activity
                // unless the base class overrides it.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
