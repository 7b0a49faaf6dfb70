/*
 * Edits or creates a contact card: the screen starts blank for a new card, or is prefilled from a
 * card passed as JSON in the launching intent, and on submit it sends all fields as an
 * AddCardRequest through CardsPresenter. onCreate reads the intent first, then asks the presenter
 * for categories and, when the IS_ACTIVE preference is set, for the template list. Those replies
 * come back through onApiResponse, keyed by a route string, and fill in the category label and the
 * template previews. The chosen layout lives in card_type, which manageCardTickView shows as a
 * single tick and the submit branch turns into the card_type and template_id fields. A picked
 * photo goes from the image picker into userImage and is re-encoded as JPEG bytes when the card is
 * submitted.
 */
package cards.card.views.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cards.card.R;
import cards.card.app.MyApplication;
import cards.card.base.BaseActivity;
import cards.card.helper.utils.HeaderUtils;
import cards.card.models.AddCardRequest;
import cards.card.models.Response.AddCardResponse;
import cards.card.models.Response.CardListResponse;
import cards.card.models.Response.CategoryListResponse;
import cards.card.models.Response.ListTemplateResponse;
import cards.card.modules.Cards.CardsMvp;
import cards.card.modules.Cards.CardsPresenter;
import cards.card.modules.Category.CategoryPresenter;
import cards.card.views.adapter.OnItemClickListenerCustom;
import cards.card.views.customview.CustomButton;
import cards.card.views.customview.CustomEditText;
import cards.card.views.customview.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddEditCardActivityV3 extends BaseActivity implements CardsMvp {

    @BindView(R.id.imgBackNav)
    ImageView backIV;
    @BindView(R.id.fnameET)
    CustomEditText fnameET;
    @BindView(R.id.lnameET)
    CustomEditText lnameET;
    @BindView(R.id.emailET)
    CustomEditText emailET;
    @BindView(R.id.phoneCodeTV)
    CustomTextView phoneCodeTV;
    @BindView(R.id.categoryTV)
    CustomTextView categoryTV;
    @BindView(R.id.categoryLL)
    LinearLayout categoryLL;
    @BindView(R.id.phoneET)
    CustomEditText phoneET;
    @BindView(R.id.companyET)
    CustomEditText companyET;
    @BindView(R.id.departmentET)
    CustomEditText departmentET;
    @BindView(R.id.positionET)
    CustomEditText positionET;
    @BindView(R.id.linkedInET)
    CustomEditText linkedInET;
    @BindView(R.id.bioET)
    CustomEditText bioET;
    @BindView(R.id.instaET)
    CustomEditText instaET;
    @BindView(R.id.youtubeET)
    CustomEditText youtubeET;
    @BindView(R.id.twitterET)
    CustomEditText twitterET;
    @BindView(R.id.mediumET)
    CustomEditText mediumET;
    @BindView(R.id.snapchatET)
    CustomEditText snapchatET;
    @BindView(R.id.facebookET)
    CustomEditText facebookET;
    @BindView(R.id.submitBTN)
    CustomButton submitBTN;
    @BindView(R.id.businessRL)
    RelativeLayout businessRl;
    @BindView(R.id.socialRL)
    RelativeLayout socialRL;
    @BindView(R.id.temp3RL)
    RelativeLayout temp3RL;
    @BindView(R.id.temp4RL)
    RelativeLayout temp4RL;
    @BindView(R.id.temp3LL)
    LinearLayout temp3LL;
    @BindView(R.id.temp4LL)
    LinearLayout temp4LL;
    @BindView(R.id.temp5LL)
    LinearLayout temp5LL;
    @BindView(R.id.temp5IV)
    ImageView temp5IV;
    @BindView(R.id.temp5RL)
    RelativeLayout temp5RL;
    @BindView(R.id.temp6IV)
    ImageView temp6IV;
    @BindView(R.id.temp7IV)
    ImageView temp7IV;
    @BindView(R.id.temp6LL)
    LinearLayout temp6LL;
    @BindView(R.id.temp7LL)
    LinearLayout temp7LL;
    @BindView(R.id.temp6RL)
    RelativeLayout temp6RL;
    @BindView(R.id.temp7RL)
    RelativeLayout temp7RL;
    @BindView(R.id.businessCardIV)
    ImageView businessCardIV;
    @BindView(R.id.socialCardIV)
    ImageView socialCardIV;
    @BindView(R.id.temp3IV)
    ImageView temp3IV;
    @BindView(R.id.temp4IV)
    ImageView temp4IV;
    @BindView(R.id.cancelBTN)
    CustomButton cancelBTN;
    @BindView(R.id.customeON_OFF)
    Switch customeON_OFF;
    @BindView(R.id.user_image)
    CircleImageView userImage;
    @BindView(R.id.custom_imageIV)
    ImageView custome_imageIV;
    @BindView(R.id.custome_imageLL)
    LinearLayout custome_imageLL;
    @BindView(R.id.heading)
    CustomTextView heading;
    @BindView(R.id.img_capture_image)
    ImageView imgCaptureImage;
    @BindView(R.id.lin_editing)
    LinearLayout linEditing;
    @BindView(R.id.oneViewOneLL)
    LinearLayout oneViewOneLL;
    @BindView(R.id.oneViewTwoLL)
    LinearLayout oneViewTwoLL;

    @BindView(R.id.twoViewOneLL)
    LinearLayout twoViewOneLL;
    @BindView(R.id.twoViewTwoLL)
    LinearLayout twoViewTwoLL;
    @BindView(R.id.twoViewThreeLL)
    LinearLayout twoViewThreeLL;

    @BindView(R.id.threeViewOneLL)
    LinearLayout threeViewOneLL;
    @BindView(R.id.threeViewTwoLL)
    LinearLayout threeViewTwoLL;

    @BindView(R.id.fourViewOneLL)
    LinearLayout fourViewOneLL;
    @BindView(R.id.fourViewTwoLL)
    LinearLayout fourViewTwoLL;

    @BindView(R.id.all_templateLL)
    LinearLayout all_templateLL;
    @BindView(R.id.temp7TP_IV)
    ImageView temp7TP_IV;


    /**
     * Built again on each tap of the dial-code label while adding a card, and shown as a dialog
     * that writes the chosen dial code into phoneCodeTV.
     */
    private CountryPicker countryPicker;
    /**
     * The card being edited, parsed from the intent extra. It stays null for a new card, and
     * submit uses that null to leave card_id and use_bg_image unset.
     */
    CardListResponse.DataBean bean;
    CategoryPresenter categoryPresenter;
    /**
     * Both flags mirror the background-image switch, one as a boolean and one as 0 or 1. Only the
     * int form is sent, as use_bg_image, and only when editing.
     */
    boolean isUse_customeImage = false;
    int isUse_CustomeImage = 0;

    /**
     * Builds a bare intent for this screen; the FROM and ITEM_HOME_CARD extras that getBundleNow
     * reads are not set here.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AddEditCardActivityV3.class);
    }

    /**
     * card_type 0 means no layout chosen, which validation rejects. 1 is business, 2 is social,
     * and 3 to 7 stand for templates 1 to 5. imagePath is set by onActivityResult, and cat_id
     * holds the edited card's category until the category list arrives.
     */
    String from = "";
    int card_type = 0;
    String imagePath = "";
    int cat_id = 0;

    private CardsPresenter cardPresenter;
    /**
     * Replaced by each category response, which also puts an "all cards" entry with id 0 at index
     * 0.
     */
    private List<CategoryListResponse.ResponseBean> catList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is attached before any request is made, so the presenter has a target for its
        // callbacks.
        cardPresenter = new CardsPresenter(this);
        cardPresenter.attachView(this);

        // The template 6 and 7 views are fetched by id here too. manageCardTickView and the tile
        // click handlers below use these fields.
        temp6IV = findViewById(R.id.temp6IV);
        temp7IV = findViewById(R.id.temp7IV);
        temp6LL = findViewById(R.id.temp6LL);
        temp6RL = findViewById(R.id.temp6RL);

        temp7LL = findViewById(R.id.temp7LL);
        temp7RL = findViewById(R.id.temp7RL);

        // When IS_ACTIVE is false only the category row is hidden; the category request below
        // still runs.
        if (!myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {
            categoryLL.setVisibility(View.GONE);
        }


        // getBundleNow runs before the category request so cat_id from the edited card is already
        // set when the category handler looks for a match.
        getBundleNow();
        cardPresenter.getCategory();
        // The template strip and its colour data are only loaded for active users; otherwise the
        // previews keep their layout defaults.
        if (myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {
            all_templateLL.setVisibility(View.VISIBLE);
            cardPresenter.listTemplate();
        }

        // The click listener and the checked listener both keep the two flags in step with the
        // switch. The checked listener also runs when setDataNow calls setChecked, and its own
        // setChecked call causes no further callback because CompoundButton only notifies when the
        // state changes.
        customeON_OFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!customeON_OFF.isChecked()) {
                    isUse_customeImage = false;
                    isUse_CustomeImage = 0;
                } else {
                    isUse_customeImage = true;
                    isUse_CustomeImage = 1;
                }
            }
        });

        customeON_OFF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    customeON_OFF.setChecked(true);
                    isUse_customeImage = true;
                    isUse_CustomeImage = 1;
                } else {
                    customeON_OFF.setChecked(false);
                    isUse_customeImage = false;
                    isUse_CustomeImage = 0;
                }
            }
        });

        // Each tile stores its layout code and refreshes the ticks. For example, tapping temp5RL
        // sets 5, which submit sends as card_type "0" with template_id "3".
        businessRl.setOnClickListener(v -> {
            card_type = 1;
            manageCardTickView();
        });

        socialRL.setOnClickListener(v -> {
            card_type = 2;
            manageCardTickView();
        });

        temp3RL.setOnClickListener(v -> {
            card_type = 3;
            manageCardTickView();
        });
        temp4RL.setOnClickListener(v -> {
            card_type = 4;
            manageCardTickView();
        });
        temp5RL.setOnClickListener(v -> {
            card_type = 5;
            manageCardTickView();
        });
        temp6RL.setOnClickListener(v -> {
            card_type = 6;
            manageCardTickView();
        });
        temp7RL.setOnClickListener(v -> {
            card_type = 7;
            manageCardTickView();
        });

        categoryTV.setOnClickListener(view -> {
            updateCategoryDialog(bean);
        });

    }

    /**
     * Shows the tick of the tile whose code is in card_type and hides the other six. A value of 0
     * or anything above 7 matches no case, so the ticks stay as they were.
     */
    private void manageCardTickView() {
        switch (card_type) {
            case 1:
                businessCardIV.setVisibility(View.VISIBLE);
                socialCardIV.setVisibility(View.GONE);
                temp3IV.setVisibility(View.GONE);
                temp4IV.setVisibility(View.GONE);
                temp5IV.setVisibility(View.GONE);
                temp6IV.setVisibility(View.GONE);
                temp7IV.setVisibility(View.GONE);
                break;
            case 2:
                socialCardIV.setVisibility(View.VISIBLE);
                businessCardIV.setVisibility(View.GONE);
                temp3IV.setVisibility(View.GONE);
                temp4IV.setVisibility(View.GONE);
                temp5IV.setVisibility(View.GONE);
                temp6IV.setVisibility(View.GONE);
                temp7IV.setVisibility(View.GONE);
                break;
            case 3:
                socialCardIV.setVisibility(View.GONE);
                businessCardIV.setVisibility(View.GONE);
                temp3IV.setVisibility(View.VISIBLE);
                temp4IV.setVisibility(View.GONE);
                temp5IV.setVisibility(View.GONE);
                temp6IV.setVisibility(View.GONE);
                temp7IV.setVisibility(View.GONE);
                break;
            case 4:
                socialCardIV.setVisibility(View.GONE);
                businessCardIV.setVisibility(View.GONE);
                temp3IV.setVisibility(View.GONE);
                temp3IV.setVisibility(View.GONE);
                temp5IV.setVisibility(View.GONE);
                temp6IV.setVisibility(View.GONE);
                temp7IV.setVisibility(View.GONE);
                temp4IV.setVisibility(View.VISIBLE);
                break;
            case 5:
                socialCardIV.setVisibility(View.GONE);
                businessCardIV.setVisibility(View.GONE);
                temp3IV.setVisibility(View.GONE);
                temp4IV.setVisibility(View.GONE);
                temp6IV.setVisibility(View.GONE);
                temp7IV.setVisibility(View.GONE);
                temp5IV.setVisibility(View.VISIBLE);
                break;
            case 6:
                socialCardIV.setVisibility(View.GONE);
                businessCardIV.setVisibility(View.GONE);
                temp3IV.setVisibility(View.GONE);
                temp4IV.setVisibility(View.GONE);
                temp5IV.setVisibility(View.GONE);
                temp6IV.setVisibility(View.VISIBLE);
                temp3IV.setVisibility(View.GONE);
                temp4IV.setVisibility(View.GONE);
                temp5IV.setVisibility(View.GONE);
                temp7IV.setVisibility(View.GONE);

                break;
            case 7:
                socialCardIV.setVisibility(View.GONE);
                businessCardIV.setVisibility(View.GONE);
                temp3IV.setVisibility(View.GONE);
                temp4IV.setVisibility(View.GONE);
                temp5IV.setVisibility(View.GONE);
                temp6IV.setVisibility(View.GONE);
                temp7IV.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The names start at index 1, skipping the "all cards" entry that onApiResponse puts first, so
     * the dialog lists only real categories. The picked name is matched back to catList ignoring
     * case. The id is stored in the label's tag, and submit reads it as category_id. If two
     * categories share a name apart from case, the later one wins.
     */
    private void updateCategoryDialog(CardListResponse.DataBean bean) {
        ArrayList<String> categoryArray = new ArrayList<>();
        for (int i = 0; i < catList.size(); i++) {
            CategoryListResponse.ResponseBean responseBean = catList.get(i);
            if (i != 0) {
                categoryArray.add(responseBean.getName());
            }
        }
        dialogUtils.openCategoryDialog(getContext(), categoryArray, new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View view, int position, int actionId, Object object) {
                if (object instanceof String) {

                    String catSelected = (String) object;
                    for (int i = 0; i < catList.size(); i++) {
                        CategoryListResponse.ResponseBean responseBean = catList.get(i);

                        if (catSelected.equalsIgnoreCase(responseBean.getName())) {
                            categoryTV.setText(responseBean.getName());
                            categoryTV.setTag(responseBean.getId());
                            cat_id = cat_id;
                        }
                    }
                }
            }
        });
    }

    /**
     * Only FROM_ALL_CARD fills in the form. NEW_CARD and any other value leave it blank, with bean
     * still null.
     */
    private void getBundleNow() {
        /**
         * From Home Screen
         * From Add New Card
         * */
        from = getIntent().getStringExtra("FROM");
        switch (from) {
            case "NEW_CARD":
                break;

            case "FROM_ALL_CARD":
                // ITEM_HOME_CARD carries a CardListResponse.DataBean serialized as JSON, which
                // Gson turns back into the object used for editing.
                String data = getIntent().getStringExtra("ITEM_HOME_CARD");
                bean = new Gson().fromJson(data, CardListResponse.DataBean.class);
                setDataNow(bean);
                break;

            default:
                break;
        }
    }

    /**
     * Copies the stored card into the form. The address goes into linkedInET and the nickname into
     * bioET, and submit reads them back the same way. The heading text "Edit Card" set here is
     * what onViewClicked checks to tell edit mode, and phone, email and dial code are locked so
     * they cannot change while editing.
     */
    private void setDataNow(CardListResponse.DataBean bean) {
        fnameET.setText(bean.getFirst_name());
        lnameET.setText(bean.getLast_name());
        emailET.setText(bean.getEmail());
        phoneCodeTV.setText(bean.getCode());
        phoneET.setText(bean.getMobile());
        companyET.setText(bean.getCompany());
        departmentET.setText(bean.getDepartment());
        positionET.setText(bean.getJob_title());
        linkedInET.setText(bean.getAddress());
        bioET.setText(bean.getNickname());
        instaET.setText(bean.getInstagram_user());
        youtubeET.setText(bean.getYoutube());
        twitterET.setText(bean.getTwitter());
        mediumET.setText(bean.getMedium());
        snapchatET.setText(bean.getSnapchat_user());
        facebookET.setText(bean.getFacebook_user());
        cat_id = bean.getCategory_id();

        heading.setText("Edit Card");
        phoneET.setClickable(false);
        phoneET.setFocusable(false);
        phoneET.setEnabled(false);

        emailET.setClickable(false);
        emailET.setFocusable(false);
        emailET.setEnabled(false);

        phoneCodeTV.setClickable(false);
        phoneCodeTV.setFocusable(false);
        phoneCodeTV.setEnabled(false);

        // Only the values 1 and 0 move the switch; any other value leaves it in its layout default
        // state.
        if (bean.getUse_bg_image() == 1) {
            isUse_CustomeImage = 1;
            isUse_customeImage = true;
            customeON_OFF.setChecked(true);
        }

        if (bean.getUse_bg_image() == 0) {
            isUse_CustomeImage = 0;
            isUse_customeImage = false;
            customeON_OFF.setChecked(false);
        }

        // The background image panel is shown only when the card has a background image, which is
        // loaded straight from that value with the user drawable as placeholder and error image.
        if (bean.getBg_image() != null) {
            custome_imageLL.setVisibility(View.VISIBLE);

            String imagePath = "https://www.app.example/storage/" + bean.getPicture();
            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.user)
                    .error(R.drawable.user);

            Glide.with(this).load(bean.getBg_image()).apply(options).into(custome_imageIV);
        }

        // Maps the stored card to a layout code. The checks run in order, so a template id of 1 to
        // 5 overrides a business or social match. For example, a "social" card with template_id 3
        // ends at code 5.
        if (bean.getCard_type().equalsIgnoreCase("business")) {
            card_type = 1;
            manageCardTickView();
        }
        if (bean.getCard_type().equalsIgnoreCase("social")) {
            card_type = 2;
            manageCardTickView();
        }
        if (bean.getTemplate_id() == 1) {
            card_type = 3;
            manageCardTickView();
        }
        if (bean.getTemplate_id() == 2) {
            card_type = 4;
            manageCardTickView();
        }
        if (bean.getTemplate_id() == 3) {
            card_type = 5;
            manageCardTickView();
        }
        if (bean.getTemplate_id() == 4) {
            card_type = 6;
            manageCardTickView();
        }
        if (bean.getTemplate_id() == 5) {
            card_type = 7;
            manageCardTickView();
        }
        // The profile picture URL is the storage base plus the stored picture name, on the
        // server the app is pointed at. The user drawable is shown while loading and on failure.
        String imagePath = "https://www.app.example/storage/" + bean.getPicture();

        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.drawable.user)
                .error(R.drawable.user);

        Glide.with(this).load(MyApplication.getInstance().resolveUrl(imagePath)).apply(options).into(userImage);

    }

    /**
     * One handler for back, submit, photo frame, cancel and dial-code taps, dispatched by view id.
     */
    @OnClick({R.id.imgBackNav, R.id.submitBTN, R.id.imageFrame, R.id.cancelBTN, R.id.phoneCodeTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBackNav:
                this.onBackPressed();
                break;
            case R.id.cancelBTN:
                this.onBackPressed();
                break;

            case R.id.imageFrame:
                // The camera permission must be granted before the image picker opens. The
                // rationale callback is empty, so a denial ends the flow with no message.
                Dexter.withActivity(this)
                        .withPermissions(Manifest.permission.CAMERA)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {
                                    goToImageIntent();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                            }

                        }).check();


                break;

            case R.id.phoneCodeTV:
                // In edit mode, detected by the heading text, a tap on the dial code does nothing,
                // so the number's country stays as stored.
                if (heading.getText().toString().equalsIgnoreCase("Edit Card")) {
                    return;
                } else {
                    countryPicker = new CountryPicker.Builder().with(this).listener(new OnCountryPickerListener() {
                        @Override
                        public void onSelectCountry(Country country) {
                            phoneCodeTV.setText(country.getDialCode());

                        }
                    }).build();
                    countryPicker.showDialog(getSupportFragmentManager());
                }

                break;

            // Submit goes ahead only after validation passes; each text field is trimmed before it
            // is copied into the request.
            case R.id.submitBTN:
                if (validation()) {
                    AddCardRequest req = new AddCardRequest();

                    req.first_name = fnameET.getText().toString().trim();
                    req.last_name = lnameET.getText().toString().trim();
                    req.email = emailET.getText().toString().trim();
                    req.mobile = phoneET.getText().toString().trim();
                    req.code = phoneCodeTV.getText().toString().trim();
                    req.company = companyET.getText().toString().trim();
                    req.department = departmentET.getText().toString().trim();
                    req.job_title = positionET.getText().toString().trim();
                    req.address = linkedInET.getText().toString().trim();
                    req.nickname = bioET.getText().toString().trim();
                    // The WhatsApp handle joins dial code and number with no separator. For
                    // example, "+44" and "7700900" give "+447700900".
                    req.whatsapp_user = phoneCodeTV.getText().toString().trim() + phoneET.getText().toString().trim();
                    req.instagram_user = instaET.getText().toString().trim();
                    req.youtube = youtubeET.getText().toString().trim();
                    req.twitter = twitterET.getText().toString().trim();
                    req.medium = mediumET.getText().toString().trim();
                    req.snapchat_user = snapchatET.getText().toString().trim();
                    req.facebook_user = facebookET.getText().toString().trim();
                    req.device_type = HeaderUtils.getDevice_type();
                    req.device_id = HeaderUtils.getDevice_id(this);
                    req.device_token = HeaderUtils.getDevice_token();
                    // Business and social cards send their names with an empty template_id. Every
                    // other code sends card_type "0", and its template_id is set below as
                    // card_type minus 2: code 3 gives "1" and code 7 gives "5".
                    if (card_type == 1) {
                        req.card_type = "business";
                        req.template_id = "";
                    } else if (card_type == 2) {
                        req.template_id = "";
                        req.card_type = "social";
                    } else {
                        req.card_type = "0";
                    }


                    // The tag is set either by the category dialog or by the category response
                    // matching cat_id. With neither, an empty category_id is sent.
                    if (categoryTV.getTag() != null) {
                        req.category_id = String.valueOf(categoryTV.getTag());
                    } else {
                        req.category_id = "";
                    }

                    if (card_type == 3) {
                        req.template_id = "1";
                    }
                    if (card_type == 4) {
                        req.template_id = "2";
                    }
                    if (card_type == 5) {
                        req.template_id = "3";
                    }
                    if (card_type == 6) {
                        req.template_id = "4";
                    }
                    if (card_type == 7) {
                        req.template_id = "5";
                    }
                    // Only edits carry card_id and use_bg_image. The presenter gets the same
                    // "edit" argument for new and edited cards, so card_id is the only difference
                    // in the request.
                    if (bean != null) {
                        req.card_id = bean.getId() + "";
                        req.use_bg_image = isUse_CustomeImage;
                    }
                    if (imagePath != null) {
                        // The photo sent is whatever drawable userImage shows at submit time: the
                        // picked image, the loaded profile picture, or the placeholder.
                        req.image = getFileDataFromDrawable(userImage.getDrawable());
                    }


                    // The response arrives in onApiResponse under "ADD_EDIT_CARD", which shows the
                    // server's message and closes the screen.
                    cardPresenter.addCard(req, "edit");
                }
                break;

        }
    }

    /**
     * Works only for a BitmapDrawable, compressed to JPEG at quality 80. Any exception, such as a
     * null drawable or another drawable type, shows a toast and returns an empty byte array, so
     * the request still goes out.
     */
    public byte[] getFileDataFromDrawable(Drawable drawable) {
        try {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception exc) {
            Toast.makeText(getApplicationContext(), "exc" + exc, Toast.LENGTH_SHORT).show();
            return new ByteArrayOutputStream().toByteArray();
        }
    }

    /**
     * Offers camera or gallery in a bottom dialog; the switch reads the callback's second
     * argument, where 0 opens the camera and 1 opens the gallery. Either way, the result returns
     * through onActivityResult.
     */
    public void goToImageIntent() {
        dialogUtils.openBottomDialog(getContext(), dialogUtils.getMediaOption(getContext()), new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View view, int actionId, int position, Object object) {
                switch (actionId) {
                    case 0:
                        ImagePicker.cameraOnly().start(getContext());
                        break;
                    case 1:
                        // The gallery picker allows exactly one still image, with no camera tile
                        // and no video.
                        ImagePicker.create(getContext()).returnMode(ReturnMode.GALLERY_ONLY)
                                .folderMode(true)
                                .toolbarFolderTitle("Folder") // folder selection title
                                .toolbarImageTitle("Tap to select") // image selection title
                                .toolbarArrowColor(Color.WHITE) // Toolbar 'up' arrow color
                                .single() // single mode
                                .imageDirectory(getString(R.string.app_name))
                                .limit(1)
                                .includeVideo(false)
                                .showCamera(false)
                                .enableLog(true) // enabling log
                                .start();
                        break;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shouldHandle filters out results that are not from the image picker. The path of the
        // first picked image is kept in imagePath and shown in userImage through Glide.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get the first picked image
            Image image = ImagePicker.getFirstImageOrNull(data);
            byte[] bytes = image.getPath().getBytes();
            imagePath = image.getPath();
            Log.e("image path", imagePath);

            Glide.with(getContext()).load(image.getPath()).into(userImage);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, with its toast. Names are trimmed
     * before the empty check, but dial code and number are not, so a value of only spaces passes
     * here and is sent as an empty string once submit trims it.
     */
    private boolean validation() {
        if (TextUtils.isEmpty(fnameET.getText().toString().trim())) {
            showToast(getString(R.string.error_first_name));
            return false;
        } else if (TextUtils.isEmpty(lnameET.getText().toString().trim())) {
            showToast(getString(R.string.error_last_name));
            return false;
        } else if (TextUtils.isEmpty(phoneCodeTV.getText().toString())) {
            showToast(getString(R.string.error_phone_code));
            return false;
        } else if (TextUtils.isEmpty(phoneET.getText().toString())) {
            showToast(getString(R.string.error_phone));
            return false;
        } else if (card_type == 0) {
            showToast(getString(R.string.select_card_temp));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only JSONObject responses are handled; the route string picks the branch, and unknown routes
     * do nothing.
     */
    @Override
    public <T> void onApiResponse(T response, String from) {

        if (response instanceof JSONObject) {
            JSONObject jsonResponse = (JSONObject) response;
            switch (from) {
                case "ADD_EDIT_CARD":
                    AddCardResponse cardResponse = new Gson().fromJson(jsonResponse.toString(), AddCardResponse.class);
                    showToast(cardResponse.getMessage());
                    this.onBackPressed();
                    break;

                case "v3/category":
                    // The "all cards" entry with id 0 is put at the front of the list, which is
                    // why updateCategoryDialog skips index 0. When editing, cat_id restores the
                    // matching name and id on the label; a cat_id of 0 skips the search.
                    CategoryListResponse catResponse = new Gson().fromJson(jsonResponse.toString(), CategoryListResponse.class);
                    catList = catResponse.getResponse();
                    CategoryListResponse.ResponseBean responseB = new CategoryListResponse.ResponseBean();
                    responseB.setId(0);
                    responseB.setName(getString(R.string.all_cards));
                    responseB.setOrder_id(0);
                    catList.add(0, responseB);
                    if (cat_id != 0) {
                        for (int i = 0; i < catList.size(); i++) {
                            CategoryListResponse.ResponseBean responseBean = catList.get(i);
                            if (responseBean.getId() == cat_id) {
                                categoryTV.setText(catList.get(i).getName());
                                categoryTV.setTag(catList.get(i).getId());

                            }
                        }
                    }
                    break;

                case "v3/list/template":
                    try {
                        // The template reply is cached in preferences as JSON under
                        // "listTemplate", and setCustomCardData reads that cache. If parsing
                        // fails, nothing is written, so the previews are drawn from the last
                        // cached value, if any.
                        ListTemplateResponse catResponseT = new Gson().fromJson(jsonResponse.toString(),
                                ListTemplateResponse.class);
                        myPrefrences.setPrefrencesString("listTemplate", new Gson().toJson(catResponseT));
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    setCustomCardData();

                    break;
            }
        }
    }

    /**
     * For each template, a user-specific template takes the place of the default colours and
     * image. Ids 1 to 4 colour their preview blocks: two blocks each, except three for id 2. Id 5
     * loads its image into temp7TP_IV. The text and fourth colours are read but not applied. Any
     * exception, including an empty cache, stops the rest of the loop with only a stack trace.
     */
    private void setCustomCardData() {
        try {
            ListTemplateResponse catResponse = new Gson().fromJson(myPrefrences.getPrefrencesString("listTemplate"),
                    ListTemplateResponse.class);
            for (int i = 0; i < catResponse.getData().size(); i++) {
                ListTemplateResponse.DataBean dataBean = catResponse.getData().get(i);
                int textColor = 0, viewOne = 0, viewsecond = 0, viewThird = 0, viewFourth = 0;
                String image = "";
                if (dataBean.getUser_template() == null) {
                    textColor = getColorFromString(dataBean.getText_color());
                    viewOne = getColorFromString(dataBean.getView_color_1());
                    viewsecond = getColorFromString(dataBean.getView_color_2());
                    viewThird = getColorFromString(dataBean.getView_color_3());
                    viewFourth = getColorFromString(dataBean.getView_color_4());
                    image = (String) dataBean.getImage();


                } else {
                    textColor = getColorFromString(dataBean.getUser_template().getText_color());
                    viewOne = getColorFromString(dataBean.getUser_template().getView_color_1());
                    viewsecond = getColorFromString(dataBean.getUser_template().getView_color_2());
                    viewThird = getColorFromString(dataBean.getUser_template().getView_color_3());
                    viewFourth = getColorFromString(dataBean.getUser_template().getView_color_4());
                    image = (String) dataBean.getUser_template().getImage();

                }
                switch (dataBean.getId()) {
                    case 1:
                        oneViewOneLL.setBackgroundColor(viewOne);
                        oneViewTwoLL.setBackgroundColor(viewsecond);
                        break;
                    case 2:
                        twoViewOneLL.setBackgroundColor(viewOne);
                        twoViewTwoLL.setBackgroundColor(viewsecond);
                        twoViewThreeLL.setBackgroundColor(viewThird);
                        break;
                    case 3:
                        threeViewOneLL.setBackgroundColor(viewOne);
                        threeViewTwoLL.setBackgroundColor(viewsecond);
                        break;
                    case 4:
                        fourViewOneLL.setBackgroundColor(viewOne);
                        fourViewTwoLL.setBackgroundColor(viewsecond);

                        break;
                    case 5:
                        if (image != null) {
                            RequestOptions requestOptions = new RequestOptions().centerCrop()
                                    .placeholder(R.drawable.background_white_profile)
                                    .error(R.drawable.background_white_profile);
                            Glide.with(this).load(image).apply(requestOptions).into(temp7TP_IV);
                        }
                        break;

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only String error payloads reach the user, as a toast; any other type is dropped.
     */
    @Override
    public <T> void onApiError(T response, String from) {
        if (response instanceof String) {
            showToast((String) response);

        }
    }

    /**
     * Exceptions reported by the presenter are ignored here, so a failed request shows nothing
     * beyond what showHideDialog does.
     */
    @Override
    public void onException(Exception ex, String from) {

    }

    /**
     * The presenter's progress hooks pass through to the base activity's progress display.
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
     * Returns this activity, which the dialogs and the image picker in this class use as their
     * context.
     */
    @Override
    public Activity getContext() {
        return AddEditCardActivityV3.this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_edit_card;
    }
}
