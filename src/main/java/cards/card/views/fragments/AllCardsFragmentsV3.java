/*
 * Shows the signed-in user's saved cards as a sorted card stack, filtered by category tabs and a
 * search box, and routes each card's options menu to viewing, editing, notes, recategorising,
 * contacts, a custom background image, chat, deletion and reordering. Four presenters (category,
 * cards, plan info, profile) send their answers to onApiResponse. It switches on the API name to
 * rebuild the tabs and the card adapter, store plan and profile flags in preferences, and redraw
 * the card-template area from those preferences. Every list reload sends the current search text,
 * and many also send catId_global as the category; bean2 carries the card picked in the menu into
 * the later image-picker and chat callbacks. The fragment also draws and shares the user's own
 * profile QR code through a dialog, the share sheet or an email chooser. The presenters are
 * created in onCreate and onViewCreated, which run before onResume first calls them.
 */
package cards.card.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;
import butterknife.OnClick;

import cards.card.CardAdapter2;
import cards.card.R;
import cards.card.app.MyApplication;
import cards.card.base.BaseFragment;
import cards.card.helper.AlertDialogs;
import cards.card.helper.VerticalSampleChildDecorateHelper;
import cards.card.helper.utils.GlobalsVariables;
import cards.card.helper.utils.HeaderUtils;
import cards.card.helper.utils.PreferenceManager;
import cards.card.models.AddCardRequest;
import cards.card.models.Response.CardListResponse;
import cards.card.models.Response.CategoryListResponse;
import cards.card.models.Response.PlanInfoResponse;
import cards.card.models.Response.ProfileResponse;
import cards.card.models.Response.SelectUserList;
import cards.card.models.dateModel.UserDataModel;
import cards.card.modules.Cards.CardsMvp;
import cards.card.modules.Cards.CardsPresenter;
import cards.card.modules.Category.CategoryMvp;
import cards.card.modules.Category.CategoryPresenter;
import cards.card.modules.Profile.ProfileMvp;
import cards.card.modules.Profile.ProfilePresenter;
import cards.card.modules.planInfo.PlanInfoMvp;
import cards.card.modules.planInfo.PlanInfoPresenter;
import cards.card.quickblox.ChatActivity;
import cards.card.quickblox.utils.ErrorUtils;
import cards.card.quickblox.utils.ProgressDialogFragment;
import cards.card.quickblox.utils.SharedPrefsHelper;
import cards.card.quickblox.utils.SubscribeToNotification;
import cards.card.quickblox.utils.chat.ChatHelper;
import cards.card.quickblox.utils.qb.QbChatDialogMessageListenerImp;
import cards.card.views.LadderLayoutManager;
import cards.card.views.activity.AddEditCardActivityV3;
import cards.card.views.activity.AddToContactActivity;
import cards.card.views.activity.ExportCardActivity;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.NearbyActivity;
import cards.card.views.activity.NotesActivity;
import cards.card.views.activity.ProfileOtherActivity;
import cards.card.views.activity.ScanCardAddCard;
import cards.card.views.activity.ScanQrAddCard;
import cards.card.views.activity.UpgradeActivity;
import cards.card.views.adapter.CardAdapterV3;
import cards.card.views.adapter.OnItemClickListenerCustom;
import cards.card.views.customview.CustomButton;
import cards.card.views.customview.MyQrDialog;
import cards.card.views.customview.ShareDialog;
import cards.card.views.mvp.view.ShareQrView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.UpDownStackAnimatorAdapter;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for the category, card, plan-info and profile presenters, so all their results
 * arrive through the shared onApiResponse, showApiDialog and showHideDialog callbacks. It is also
 * the ShareQrView that the QR and share dialogs call back into.
 */
public class AllCardsFragmentsV3 extends BaseFragment implements CategoryMvp, CardsMvp, PlanInfoMvp, ShareQrView, CardStackView.ItemExpendListener, ProfileMvp {

    /**
     * Log tag used when the chat listener receives a message.
     */
    private static final String TAG = "MessageFragment";
    /**
     * Permission request codes matched in onRequestPermissionsResult. REQUEST_CAMERA and
     * REQUEST_GALLERY each restart the image picker, and REQUEST_PERMISSION expects a two-result
     * grant array.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 111;
    private static final int REQUEST_PERMISSION = 222;
    /**
     * Shared by every instance and set only through newInstance. It is cleared when the fragment
     * hosted by that activity is destroyed.
     */
    static Activity activity;
    /**
     * Created and attached in onViewCreated; onResume, the search watcher and the tab listener all
     * call them, so they must exist before any of those run.
     */
    CategoryPresenter categoryPresenter;
    CardsPresenter cardPresenter;
    @BindView(R.id.cardTL)
    TabLayout cardTL;
    @BindView(R.id.cardSV)
    CardStackView cardSV;
    @BindView(R.id.searchET)
    EditText searchET;
    @BindView(R.id.noDataLL)
    LinearLayout noDataFound;
    @BindView(R.id.addCardIV)
    ImageView addCardIV;
    @BindView(R.id.allcardLL)
    LinearLayout allcardLL;
    @BindView(R.id.btn_my_qr_code)
    CustomButton customButton_qr;
    @BindView(R.id.export_cardIV)
    ImageView export_cardIV;
    @BindView(R.id.main_frame_icon)
    FrameLayout main_frame_icon;
    @BindView(R.id.mainRel)
    LinearLayout mainRel;
    @BindView(R.id.temp1RL)
    RelativeLayout temp1RL;
    @BindView(R.id.temp2RL)
    RelativeLayout temp2RL;
    @BindView(R.id.temp3RL)
    RelativeLayout temp3RL;
    @BindView(R.id.temp4RL)
    RelativeLayout temp4RL;
    @BindView(R.id.temp5RL)
    RelativeLayout temp5RL;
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
    @BindView(R.id.temp5TP_IV)
    ImageView temp5TP_IV;
    @BindView(R.id.custome_image)
    CircleImageView custome_image;

    /**
     * Set by createDialog when the chat service returns a dialog, then passed as an extra to the
     * chat screen by chatStart.
     */
    QBChatDialog qbChatDialog = null;
    ItemTouchHelper touchHelper;
    String my_id;
    private AlertDialogs alertDialogs;
    ProgressDialog progressDialog;
    /**
     * Handed to selectImage when the combined permission request returns.
     */
    int current_customimage_pos;
    PlanInfoPresenter infoPresenter;
    ProfilePresenter profilePresenter;
    /**
     * Rebuilt from scratch by manageCardViewAdapter on every card-list response and set on the
     * card stack there.
     */
    CardAdapter2 cardAdapter;
    CardAdapterV3 cardAdapterV3;
    /**
     * Captured in onCreate. It is used as the context for dialogs and toasts, and onDestroy
     * compares it with the static activity field.
     */
    private Activity thisActivity;
    private boolean isSearching;
    /**
     * One listener instance is attached to every chat dialog this fragment creates, so all of them
     * share the message-count logic below.
     */
    private ChatMessageListener chatMessageListener = new ChatMessageListener();
    private boolean isChatDialogCreated = false;
    /**
     * Gates the message counter in ChatMessageListener; while it is false, incoming messages are
     * logged but not counted.
     */
    private boolean isRequestAccepted = false;
    private String filePath = "";
    private Boolean isImageChanged = false;
    /**
     * Holds the last bitmap passed to shareBitmap; SendEmail and sendByMail read it instead of
     * taking a parameter.
     */
    private Bitmap bitmap;
    /**
     * Category id of the selected tab; the synthetic first tab has id 0. String concatenation
     * turns it into the category argument of list reloads, so with the first tab selected a search
     * edit sends "0", whereas selecting that tab sends an empty string.
     */
    private int catId_global;
    /**
     * Index 0 is the "All cards" entry inserted after each category response, so tab position i
     * corresponds to catList.get(i).
     */
    private List<CategoryListResponse.ResponseBean> catList = new ArrayList<>();
    /**
     * Replaced by the parsed list on every card-list response; it refers to the same list object
     * that manageCardViewAdapter sorts.
     */
    private List<CardListResponse.DataBean> cardList = new ArrayList<>();
    /**
     * Starts as true, so a card-list answer that arrives before plan info has been checked cannot
     * mark the user as premium.
     */
    private boolean isExpired = true;
    int i = 1;

    /**
     * Stores the hosting activity in the static field before building the fragment; the arguments
     * bundle is empty.
     */
    public static AllCardsFragmentsV3 newInstance(HomeActivity activity) {
        AllCardsFragmentsV3.activity = activity;
        AllCardsFragmentsV3 fragment = new AllCardsFragmentsV3();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This is the card that the chat and custom-image callbacks act on. The options menu assigns
     * it for "Custom image", and for "Send message" only when the card has a QuickBlox id. It is
     * read later by login, chatStart and onActivityResult.
     */
    CardListResponse.DataBean bean2;

    @Override
    public void onResume() {
        super.onResume();
        categoryPresenter.getCategory();
        getPlanInfo();
        // The category argument is empty here, so the first load after resuming is unfiltered
        // whichever tab was selected before.
        cardPresenter.listAllCard(searchET.getText().toString().trim(), "0", "");

        // onCreate normally creates profilePresenter already; this branch creates it again if it
        // is missing, and both paths end by requesting the profile.
        if (profilePresenter == null) {
            profilePresenter = new ProfilePresenter(getActivity());
            profilePresenter.attachView(this);
            profilePresenter.getProfile();
        } else {
            profilePresenter.getProfile();
        }
    }

    private void getPlanInfo() {
        infoPresenter.planInfo();
    }

    /**
     * Redraws the QR or template area from the profile fields that the v2/profile handler has just
     * saved. The business and social flags show the QR button, and a non-zero template id then
     * hides it again and shows the matching template layout.
     */
    private void setTemplateicon() {

        try {

            int Template_id = myPrefrences.getPrefrencesInt("template_id");
            int business_card = myPrefrences.getPrefrencesInt("business_card");
            int social_card = myPrefrences.getPrefrencesInt("social_card");
            String card_image = myPrefrences.getPrefrencesString("card_image");
            // Stored colours are kept without the leading hash, so a stored "1A2B3C" becomes
            // "#1A2B3C" for Color.parseColor; a malformed value makes parseColor throw into the
            // catch below.
            String card_view_color_1 = "#" + myPrefrences.getPrefrencesString("view_color_1");
            String card_view_color_2 = "#" + myPrefrences.getPrefrencesString("view_color_2");
            String card_view_color_3 = "#" + myPrefrences.getPrefrencesString("view_color_3");
            String card_view_color_4 = "#" + myPrefrences.getPrefrencesString("view_color_4");

            if (business_card == 1) {
                customButton_qr.setBackground(getContext().getResources().getDrawable(R.drawable.card1));
                customButton_qr.setVisibility(View.VISIBLE);
                allcardLL.setVisibility(View.GONE);
            }
            // Runs after the business check, so when both flags are 1 the social card background
            // is the one that stays.
            if (social_card == 1) {
                customButton_qr.setVisibility(View.VISIBLE);
                allcardLL.setVisibility(View.GONE);
                customButton_qr.setBackground(getContext().getResources().getDrawable(R.drawable.socail_card1));
            }

            // With template id 0 the visibility set by the card flags above is left as it is.
            if (Template_id != 0) {
                if (Template_id == 1) {

                    customButton_qr.setVisibility(View.GONE);
                    allcardLL.setVisibility(View.VISIBLE);
                    // Only the chosen template layout is made visible here; this method never sets
                    // any template layout to gone.
                    temp1RL.setVisibility(View.VISIBLE);
                    oneViewOneLL.setBackgroundColor(Color.parseColor(card_view_color_1));
                    oneViewTwoLL.setBackgroundColor(Color.parseColor(card_view_color_2));
                }
                if (Template_id == 2) {

                    customButton_qr.setVisibility(View.GONE);
                    allcardLL.setVisibility(View.VISIBLE);
                    temp2RL.setVisibility(View.VISIBLE);
                    twoViewOneLL.setBackgroundColor(Color.parseColor(card_view_color_1));
                    twoViewTwoLL.setBackgroundColor(Color.parseColor(card_view_color_2));
                    twoViewThreeLL.setBackgroundColor(Color.parseColor(card_view_color_3));
                }
                if (Template_id == 3) {

                    customButton_qr.setVisibility(View.GONE);
                    allcardLL.setVisibility(View.VISIBLE);
                    temp3RL.setVisibility(View.VISIBLE);
                    threeViewOneLL.setBackgroundColor(Color.parseColor(card_view_color_1));
                    threeViewTwoLL.setBackgroundColor(Color.parseColor(card_view_color_2));
                }
                if (Template_id == 4) {

                    customButton_qr.setVisibility(View.GONE);
                    allcardLL.setVisibility(View.VISIBLE);
                    temp4RL.setVisibility(View.VISIBLE);
                    fourViewOneLL.setBackgroundColor(Color.parseColor(card_view_color_1));
                    fourViewTwoLL.setBackgroundColor(Color.parseColor(card_view_color_2));
                }
                if (Template_id == 5) {

                    customButton_qr.setVisibility(View.GONE);
                    allcardLL.setVisibility(View.VISIBLE);
                    temp5RL.setVisibility(View.VISIBLE);

                    // The same placeholder drawable is used while loading and when the image fails
                    // to load.
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.ef_image_placeholder);
                    options.error(R.drawable.ef_image_placeholder);
                    // CircleImageView extends ImageView, so both branches load the stored image
                    // into the same view.
                    if (temp5TP_IV instanceof CircleImageView) {
                        Glide.with(getContext()).setDefaultRequestOptions(options).load(card_image).into((CircleImageView) temp5TP_IV);
                    } else if (temp5TP_IV instanceof ImageView) {
                        Glide.with(getContext()).setDefaultRequestOptions(options).load(card_image).into(temp5TP_IV);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as a malformed colour, is shown as a toast with the exception text
            // and logged instead of being thrown.
            Toast.makeText(thisActivity, "exce" + e, Toast.LENGTH_SHORT).show();

            Log.e("Exception_ALL", String.valueOf(e));

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        categoryPresenter = new CategoryPresenter(getActivity());
        categoryPresenter.attachView(this);
        cardPresenter = new CardsPresenter(getActivity());
        cardPresenter.attachView(this);
        infoPresenter = new PlanInfoPresenter(getActivity());
        infoPresenter.attachView(this);

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Sends one list request for every edit, using the trimmed text and the current
                // category; showApiDialog skips the loading dialog while this text is non-empty.
                cardPresenter.listAllCard(searchET.getText().toString().trim(), "0", "" + catId_global);
            }
        });

        // Keeps the stored user id as text; the login method reads the same preference again on
        // its own.
        my_id = String.valueOf(myPrefrences.getPrefrencesString("user_id"));
        int Template_id = myPrefrences.getPrefrencesInt("template_id");
        int business_card = myPrefrences.getPrefrencesInt("business_card");
        int social_card = myPrefrences.getPrefrencesInt("social_card");
        String card_image = myPrefrences.getPrefrencesString("card_image");
        String card_view_color_1 = "#" + myPrefrences.getPrefrencesString("view_color_1");
        String card_view_color_2 = "#" + myPrefrences.getPrefrencesString("view_color_2");
        String card_view_color_3 = "#" + myPrefrences.getPrefrencesString("view_color_3");
        String card_view_color_4 = "#" + myPrefrences.getPrefrencesString("view_color_4");

        // Repeats the template choice made in setTemplateicon, but without a try/catch, so an
        // exception from Color.parseColor here leaves onViewCreated.
        if (business_card == 1) {
            customButton_qr.setBackground(getContext().getResources().getDrawable(R.drawable.card1));
            allcardLL.setVisibility(View.GONE);
            customButton_qr.setVisibility(View.VISIBLE);
        }
        if (social_card == 1) {

            allcardLL.setVisibility(View.GONE);
            customButton_qr.setBackground(getContext().getResources().getDrawable(R.drawable.socail_card1));
            customButton_qr.setVisibility(View.VISIBLE);
        }
        if (Template_id != 0) {
            if (Template_id == 1) {

                customButton_qr.setVisibility(View.GONE);
                allcardLL.setVisibility(View.VISIBLE);
                temp1RL.setVisibility(View.VISIBLE);
                oneViewOneLL.setBackgroundColor(Color.parseColor(card_view_color_1));
                oneViewTwoLL.setBackgroundColor(Color.parseColor(card_view_color_2));
            }
            if (Template_id == 2) {

                customButton_qr.setVisibility(View.GONE);
                allcardLL.setVisibility(View.VISIBLE);
                temp2RL.setVisibility(View.VISIBLE);
                twoViewOneLL.setBackgroundColor(Color.parseColor(card_view_color_1));
                twoViewTwoLL.setBackgroundColor(Color.parseColor(card_view_color_2));
                twoViewThreeLL.setBackgroundColor(Color.parseColor(card_view_color_3));
            }
            if (Template_id == 3) {
                customButton_qr.setVisibility(View.GONE);
                allcardLL.setVisibility(View.VISIBLE);
                temp3RL.setVisibility(View.VISIBLE);
                threeViewOneLL.setBackgroundColor(Color.parseColor(card_view_color_1));
                threeViewTwoLL.setBackgroundColor(Color.parseColor(card_view_color_2));
            }
            if (Template_id == 4) {
                customButton_qr.setVisibility(View.GONE);
                allcardLL.setVisibility(View.VISIBLE);
                temp4RL.setVisibility(View.VISIBLE);
                fourViewOneLL.setBackgroundColor(Color.parseColor(card_view_color_1));
                fourViewTwoLL.setBackgroundColor(Color.parseColor(card_view_color_2));
            }
            if (Template_id == 5) {
                customButton_qr.setVisibility(View.GONE);
                allcardLL.setVisibility(View.VISIBLE);
                temp5RL.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ef_image_placeholder);
                options.error(R.drawable.ef_image_placeholder);
                if (temp5TP_IV instanceof CircleImageView) {
                    Glide.with(getContext()).setDefaultRequestOptions(options).load(card_image).into((CircleImageView) temp5TP_IV);
                } else if (temp5TP_IV instanceof ImageView) {
                    Glide.with(getContext()).setDefaultRequestOptions(options).load(card_image).into(temp5TP_IV);
                }
            }
        }

        // The QR button, the main frame icon and the template area all lead to showQRCodeActivity.
        customButton_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQRCodeActivity();
            }
        });
        export_cardIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Three outcomes: a non-zero parent id on an inactive plan shows the employee
                    // dialog, an active plan opens export, and anything else offers the upgrade.
                    // For example, parent_id 5 with IS_ACTIVE false gives the employee dialog, and
                    // parent_id 0 with IS_ACTIVE false gives the upgrade dialog.
                    if (myPrefrences.getPrefrencesInt("parent_id") != 0 && !myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {
                        showEmployeeUpgradeDialog();
                    } else if (myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {
                        appUtils.startActivity(getContext(), ExportCardActivity.createIntent(getContext()), false, 0, false, -1);
                    } else {
                        showUpgradeDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        main_frame_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQRCodeActivity();
            }
        });
        allcardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQRCodeActivity();
            }
        });
    }

    /**
     * Adds one tab per catList entry in list order and then registers a selection listener that
     * reloads the cards for the chosen category.
     */
    private void setCategoryTabs() {
        for (int i = 0; i < catList.size(); i++) {
            final CategoryListResponse.ResponseBean bean = catList.get(i);
            cardTL.addTab(cardTL.newTab().setText(bean.getName()));
        }

        cardTL.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The first tab sends an empty category to request all cards; other tabs send
                // their category id. Either way catId_global is updated so that later searches and
                // refreshes keep the same filter.
                if (tab.getPosition() == 0) {
                    cardPresenter.listAllCard(searchET.getText().toString().trim(), "0", "");
                    catId_global = catList.get(tab.getPosition()).getId();

                } else {
                    cardPresenter.listAllCard(searchET.getText().toString().trim(), "0", catList.get(tab.getPosition()).getId() + "");
                    catId_global = catList.get(tab.getPosition()).getId();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Used after a category change or a delete: it selects the first tab and requests the
     * unfiltered list for the current search text.
     */
    public void selectTabOne() {
        Log.e("ALLCARDAPI", "selectTabOne");
        cardTL.getTabAt(0).select();
        cardPresenter.listAllCard(searchET.getText().toString().trim(), "0", "");
    }

    @Override
    public <T> void onApiResponse(T result, String apiName) {
        if (result instanceof JSONObject) {
            final JSONObject json_res = (JSONObject) result;
            switch (apiName) {
                // After a card moves to another category or is deleted, the view returns to the
                // "All cards" tab and reloads.
                case "v3/updateCardCategory":
                    selectTabOne();
                    break;

                case "v3/delete/card":
                    selectTabOne();
                    break;

                case "v3/category":
                    // Clears the tabs, puts the synthetic "All cards" entry with id 0 and order 0
                    // in front of the server list, and rebuilds the tabs. For example, a server
                    // list [Work 7, Friends 9] becomes [All 0, Work 7, Friends 9], so tab 2
                    // reloads with category "9".
                    final CategoryListResponse response = new Gson().fromJson(json_res.toString(), CategoryListResponse.class);
                    cardTL.removeAllTabs();
                    catList = response.getResponse();
                    CategoryListResponse.ResponseBean bean = new CategoryListResponse.ResponseBean();
                    bean.setId(0);
                    bean.setName(getString(R.string.all_cards));
                    bean.setOrder_id(0);
                    catList.add(0, bean);
                    setCategoryTabs();
                    break;
                case "v2/list/card":
                    CardListResponse res = new Gson().fromJson(json_res.toString(), CardListResponse.class);

                    // An empty list hides the card stack and shows the no-data view; a non-empty
                    // one does the reverse.
                    if (res.getData().size() == 0) {
                        cardSV.setVisibility(View.GONE);
                        noDataFound.setVisibility(View.VISIBLE);
                    }
                    if (res.getData().size() > 0) {
                        noDataFound.setVisibility(View.GONE);
                        cardSV.setVisibility(View.VISIBLE);
                    }
                    try {
                        // Premium flags are only raised when plan info has already found the
                        // subscription unexpired and this response reports an active current plan;
                        // the plan id is saved with them.
                        if (!isExpired) {
                            if (res.getCurrent_plan().getStatus().equalsIgnoreCase("active")) {
                                myPrefrences.setPrefrencesInt("PREMIUM", 1);

                                myPrefrences.setPrefrencesBoolean("IS_ACTIVE", true);
                                myPrefrences.setPrefrencesInt("USER_PLAN_ID", res.getCurrent_plan().getId());

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The adapter is rebuilt by manageCardViewAdapter, and updateData is then
                        // called on that new adapter with the same list; any exception in this
                        // block is swallowed.
                        cardList = new ArrayList<>();
                        cardList = res.getData();
                        manageCardViewAdapter(res.getData());
                        cardAdapter.updateData(cardList);
                    } catch (Exception e) {
                    }

                    break;


                case "v3/change-pos":
                    // ChangeCardOrder also schedules a reload two seconds after sending, so a
                    // reorder can be followed by two list requests.
                    Toast.makeText(thisActivity, "change position", Toast.LENGTH_SHORT).show();

                    isSearching = false;
                    cardPresenter.listAllCard(searchET.getText().toString().trim(), "0", "" + catId_global);

                    break;

                case "ADD_CUSTOM_IMAGE":
                    // Reloads the list so the card shows its new background, then shows the
                    // server's message text.
                    cardPresenter.listAllCard(searchET.getText().toString().trim(), "0", "" + catId_global);
                    try {
                        Toast.makeText(thisActivity, "" + json_res.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case "v3/planInfo":
                    try {

                        PlanInfoResponse profileResponse = new Gson().fromJson(json_res.toString(), PlanInfoResponse.class);

                        // Both dates are parsed as yyyy-MM-dd, so the comparison works to the day.
                        // When they fall on the same day, compareTo returns 0 and the plan is
                        // treated as expired.
                        String current_date = profileResponse.getData().getCurrent_date();
                        String expiration_date = profileResponse.getData().getSubscription().getExpiration_date();

                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                            Date dateobj = Calendar.getInstance().getTime();

                            new SimpleDateFormat("yyyy-MM-dd").format(dateobj);

                            //Dates to compare
                            Date date1 = sdf.parse(current_date);
                            Date date2 = sdf.parse(expiration_date);

                            if (date1.compareTo(date2) < 0) {

                                isExpired = false;
                                Log.e("PLANEX:- ", "plan not expire");
                                // A list answer that came before this one could not raise the
                                // plan, so the list is asked for again.
                                cardPresenter.listAllCard(searchET.getText().toString().trim(), "0", "" + catId_global);
                            } else {

                                // Clears the premium flags; the card-list handler cannot set them
                                // again while isExpired stays true.
                                isExpired = true;
                                Log.e("PLANEX:- ", "plan expire");
                                myPrefrences.setPrefrencesInt("PREMIUM", 0);
                                myPrefrences.setPrefrencesBoolean("IS_ACTIVE", false);
                            }

                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "v2/profile":
                    // The parsed profile is stored as JSON, read back and parsed again; the data
                    // copied into preferences below comes from that reparsed copy.
                    ProfileResponse profileResponse = new Gson().fromJson(json_res.toString(), ProfileResponse.class);
                    myPrefrences.setPrefrencesString("RESPONSE_PROFILE", new Gson().toJson(profileResponse));
                    String profileresstr = myPrefrences.getPrefrencesString("RESPONSE_PROFILE");

                    ProfileResponse profileResponseGet = new Gson().fromJson(profileresstr.toString(), ProfileResponse.class);
                    myPrefrences.setPrefrencesString("RESPONSE_PROFILE", new Gson().toJson(profileResponseGet));

                    ProfileResponse.DataBean dataBean = profileResponseGet.getData();

                    // Integer.parseInt throws NumberFormatException for a non-numeric or null
                    // template id, and nothing in this method catches it.
                    int Template_id = Integer.parseInt(dataBean.getTemplate_id());
                    myPrefrences.setPrefrencesInt("template_id", Template_id);
                    myPrefrences.setPrefrencesString("card_image", dataBean.getImage());
                    myPrefrences.setPrefrencesString("text_color", dataBean.getText_color());
                    myPrefrences.setPrefrencesString("view_color_1", dataBean.getView_color_1());
                    myPrefrences.setPrefrencesString("view_color_2", dataBean.getView_color_2());
                    myPrefrences.setPrefrencesString("view_color_3", dataBean.getView_color_3());
                    myPrefrences.setPrefrencesString("view_color_4", dataBean.getView_color_4());
                    myPrefrences.setPrefrencesInt("business_card", dataBean.getBusiness_profile());
                    myPrefrences.setPrefrencesInt("social_card", dataBean.getSocial_profile());


                    // Must come after the preference writes above, because setTemplateicon reads
                    // these same keys.
                    setTemplateicon();
                    break;



            }
        }
    }

    /**
     * Sorts the cards by order_id from highest to lowest, builds a new adapter whose item clicks
     * open a per-card options menu, and installs it on the card stack with an up-down animator. A
     * ladder layout manager is also configured, sized by the card count.
     */
    private void manageCardViewAdapter(final List<CardListResponse.DataBean> data) {
        int size = data.size();

        cardSV.setItemExpendListener(new CardStackView.ItemExpendListener() {
            @Override
            public void onItemExpend(boolean expend) {

            }
        });

        // Sorts the passed list in place. In the card-list handler this is the same object as
        // cardList, so cardList ends up in the sorted order as well.
        Collections.sort(data, new SortbyID());
        for (int i = 0; i < data.size(); i++) {
            System.out.println(data.get(i));
        }
        cardAdapter = new CardAdapter2(data, getActivity(), getActivity(), new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View v, final int position, int type, Object object) {
                if (object instanceof CardListResponse.DataBean) {
                    final CardListResponse.DataBean bean = (CardListResponse.DataBean) object;
                    // Only click type 1 opens a menu. A card whose share flag equals the localized
                    // "no" string gets the nine-entry own-card menu; any other value gets the
                    // seven-entry shared-card menu, which has no edit or custom-image entries.
                    if (type == 1) {
                        if (bean.getIs_share_card().equalsIgnoreCase(getString(R.string.no))) {
                            dialogUtils.openBottomCardOptionsDialog(getActivity(), dialogUtils.loginCardOption(getActivity()), new OnItemClickListenerCustom() {
                                @Override
                                public void onItemClick(View v, int selectedPos, int type, Object object) {
                                    if (object instanceof String) {
                                        switch (selectedPos) {
                                            case 0:
                                                startProfileOtherActivity(bean);
                                                break;
                                            case 1:
                                                startEditCardActivity(bean);
                                                break;
                                            case 2:
                                                startNotesActivity(bean);
                                                break;
                                            case 3:
                                                updateCategoryDialog(bean);
                                                break;
                                            case 4:
                                                startAddToContactActivity(bean);
                                                break;
                                            case 5:
                                                // bean2 is set before the picker opens because
                                                // onActivityResult reads the card id from it when
                                                // the image comes back.
                                                bean2 = bean;
                                                selectImage(selectedPos);
                                                break;
                                            case 6:
                                                try {

                                                    // With a null chat id bean2 is left as it was and
                                                    // Integer.parseInt(null) throws
                                                    // NumberFormatException, which the catch prints, so
                                                    // login does not start.
                                                    if (bean.getQuickblox_id() != null) {
                                                        bean2 = bean;
                                                    }

                                                    login(selectedPos, Integer.parseInt(bean.getQuickblox_id()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 7:
                                                // The "self" or "shared" flag tells the server which
                                                // kind of card to delete; the response then returns
                                                // to the first tab.
                                                cardPresenter.deleteCard(bean.getId() + "", "self");
                                                break;
                                            case 8:
                                                // The position refers to the sorted list passed in,
                                                // which is the order the reorder dialog lists.
                                                openChangePosition(data, position);
                                                break;
                                        }
                                    }
                                }
                            });
                        } else {
                            dialogUtils.openBottomCardOptionsDialog(getActivity(), dialogUtils.withoutLoginCardOption(getActivity()), new OnItemClickListenerCustom() {
                                @Override
                                public void onItemClick(View v, int selectedPos, int type, Object object) {
                                    if (object instanceof String) {
                                        switch (selectedPos) {
                                            case 0:
                                                startProfileOtherActivity(bean);
                                                break;
                                            case 1:
                                                startNotesActivity(bean);
                                                break;
                                            case 2:

                                                updateCategoryDialog(bean);
                                                break;
                                            case 3:
                                                startAddToContactActivity(bean);
                                                break;
                                            case 4:
                                                try {

                                                    if (bean.getQuickblox_id() != null) {
                                                        bean2 = bean;
                                                    }
                                                    login(selectedPos, Integer.parseInt(bean.getQuickblox_id()));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 5:
                                                cardPresenter.deleteCard(bean.getId() + "", "shared");
                                                break;
                                            case 6:
                                                openChangePosition(data, position);
                                                break;

                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        cardSV.setAdapter(cardAdapter);
        cardSV.setAnimatorAdapter(new UpDownStackAnimatorAdapter(cardSV));

        LadderLayoutManager ladderLayoutManager = new LadderLayoutManager(0.6f, size);
        ladderLayoutManager.setChildDecorateHelper(
                new VerticalSampleChildDecorateHelper(getResources().getDimension(R.dimen.item_max_elevation)));
        ladderLayoutManager.setMaxItemLayoutCount(size);
        float childPeekDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        ladderLayoutManager.setChildPeekSize((int) childPeekDimension);

    }

    @Override
    public void onItemExpend(boolean expend) {

    }

    /**
     * Shows a spinner of positions numbered from 1 and, on submit, sends the ids and share flags
     * of the card at the old index and the card at the chosen index to the server. Choosing the
     * current index shows a snackbar and leaves the dialog open.
     */
    private void openChangePosition(final List<CardListResponse.DataBean> data, int position) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(thisActivity);

            FrameLayout frameView = new FrameLayout(thisActivity);
            alert.setView(frameView);
            final AlertDialog alertDialog = alert.create();
            LayoutInflater inflater = alertDialog.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.custom_position_popup, frameView);

            ColorDrawable dialogColor = new ColorDrawable(Color.TRANSPARENT);
            // A transparent background inset by 40 pixels on every side keeps the custom layout
            // clear of the window edges.
            InsetDrawable inset = new InsetDrawable(dialogColor, 40);
            alertDialog.getWindow().setBackgroundDrawable(inset);

            Button btnSubmit = dialogLayout.findViewById(R.id.custom_note_submit);


            final Spinner spinner = (Spinner) dialogLayout.findViewById(R.id.spinner_change_pos);
            ImageView closeIV = (ImageView) dialogLayout.findViewById(R.id.closeIV);

            // Label i+1 stands for list index i. With four cards and the card at index 2, the
            // spinner shows 1 to 4 with "3" selected.
            String[] arraySpinner = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                arraySpinner[i] = (i + 1) + "";
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arraySpinner);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setSelection(position);

            final String user_current_pos = position + "";
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String user_selected_pos = spinner.getSelectedItemPosition() + "";

                    // Both sides are decimal strings of indexes, so this compares the chosen index
                    // with the starting one.
                    if (user_current_pos.equalsIgnoreCase(String.valueOf(spinner.getSelectedItemPosition()))) {
                        Snackbar.make(getView(), MyApplication.getInstance().getString(R.string.please_select_another_position), Snackbar.LENGTH_SHORT).show();
                        return;
                    } else {
                        try {
                            String card_id_current = String.valueOf(data.get(Integer.parseInt(user_current_pos)).getId());
                            String shareCurrent = "";

                            // For the first card any value other than "yes" becomes "no"; for the
                            // chosen card a value that is neither "yes" nor "no" leaves
                            // shareSelected empty.
                            if (data.get(Integer.parseInt(user_current_pos)).getIs_share_card().equalsIgnoreCase("yes")) {
                                shareCurrent = "yes";
                            } else {
                                shareCurrent = "no";
                            }

                            String card_id_selected = String.valueOf(data.get(Integer.parseInt(user_selected_pos)).getId());
                            String shareSelected = "";

                            if (data.get(Integer.parseInt(user_selected_pos)).getIs_share_card().equalsIgnoreCase("yes")) {
                                shareSelected = "yes";
                            } else if (data.get(Integer.parseInt(user_selected_pos)).getIs_share_card().equalsIgnoreCase("no")) {
                                shareSelected = "no";
                            }
                            ChangeCardOrder(card_id_current, shareCurrent, card_id_selected, shareSelected);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached after a successful send or a caught exception, but not after the
                    // same-position return above.
                    alertDialog.dismiss();
                }
            });

            closeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the swap and reloads the list with the current filter 2000 ms later; the Handler uses
     * the looper of the calling thread, here the main thread of the click.
     */
    private void ChangeCardOrder(String card_id_current, String shareCurrent, String card_id_selected, String shareSelected) {
        cardPresenter.editCardOrder(card_id_current, shareCurrent, card_id_selected, shareSelected);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cardPresenter.listAllCard(searchET.getText().toString().trim(), "0", "" + catId_global);
            }
        }, 2000);

    }

    private void showUpgradeDialog() {
        dialogUtils.twoButtonDilaog(getContext(), getString(R.string.attension), getString(R.string.need_to_upgrade), getString(R.string.upgrade_now), getString(R.string.cancel), new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View v, int position, int type, Object object) {
                // The condition holds only for type 2, the button that leads to the upgrade
                // screen.
                if (type != 1 && type == 2) {
                    gotoUpgradeScreen();
                }
            }
        });
    }

    public void gotoUpgradeScreen() {
        appUtils.startActivity(getContext(), UpgradeActivity.createIntent(getContext()), false, 0, false, -1);
    }

    /**
     * Logs into the chat service as the current user, using the stored user id as login and
     * numeric id and the shared password. On success it opens a one-to-one dialog with bean2's
     * chat id, unless that card's id equals the user's own id or it has no chat id. A login error
     * offers a retry that calls login again with the same arguments.
     */
    private void login(int selectedPos, int to_id) {

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait....");

        progressDialog.show();


        UserDataModel userDataModel = new UserDataModel();
        userDataModel.quickbloxEmail = "CardApp";
        userDataModel.usertype = 2;


        int quickBloxId = myPrefrences.getPrefrencesInt("quick_blox_id");
        String myIDBBB = String.valueOf(myPrefrences.getPrefrencesString("user_id"));
        QBUser user = new QBUser(String.valueOf(myIDBBB) + "", GlobalsVariables.quickblox_password);

        // Integer.parseInt throws for a non-numeric stored user id; the exception leaves login and
        // is caught by the menu case that called it.
        user.setId(Integer.parseInt(myIDBBB + ""));
        user.setPassword(GlobalsVariables.quickblox_password);
        Log.e("LOGINQUICKBLOX", String.valueOf(user));
        ChatHelper.getInstance().login(user, new QBEntityCallback<Void>() {

            @Override
            public void onSuccess(Void result, Bundle bundle) {
                // The logged-in user is saved and push notifications are subscribed before the
                // dialog is created.
                SharedPrefsHelper.getInstance().saveQbUser(user);
                SubscribeToNotification.getInstance().setSubscribeToNotification(getContext());
                ArrayList<QBUser> userArrayList = new ArrayList<QBUser>();

                QBUser tokenUser = new QBUser();
                QBUser user1 = new QBUser();
                // Without a chat id the target user keeps no id, and the check below dismisses the
                // progress dialog instead of creating a chat.
                if (bean2.getQuickblox_id() != null) {
                    user1.setId(Integer.parseInt(bean2.getQuickblox_id()));
                }
                try {
                    tokenUser.setPassword(QBSessionManager.getInstance().getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                userArrayList.add(user1);
                int myId = Integer.parseInt(myIDBBB);
                if (!(bean2.getId() == myId) && bean2.getQuickblox_id() != null) {
                    createDialog(userArrayList, null, to_id, selectedPos);
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(QBResponseException e) {
                // Hides the progress fragment and dialog first so the retry snackbar is not shown
                // under them.
                ProgressDialogFragment.hide(getChildFragmentManager());
                progressDialog.dismiss();
                ErrorUtils.showSnackbar(
                        cardSV,
                        R.string.login_chat_login_error,
                        e,
                        R.string.dlg_retry,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                login(selectedPos, to_id);
                            }
                        });
            }
        });
    }

    /**
     * Asks the chat helper for a dialog with the given users. On success it keeps the dialog,
     * attaches the shared message listener and opens the chat screen; on failure it clears the
     * progress UI and shows a snackbar without a retry action.
     */
    private void createDialog(ArrayList<QBUser> userArrayList, List<SelectUserList.Data> response_data, int to_qb_id, int selectedPos) {
        Log.e("SELECTEDUSERS", String.valueOf(userArrayList));
        ChatHelper.getInstance().createDialogWithSelectedUsers(userArrayList, new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog dialog, Bundle args) {
                qbChatDialog = dialog;
                Log.e("QBCHATDI24", String.valueOf(qbChatDialog.getOccupants()));
                Log.e("dialogId", "//" + qbChatDialog.getDialogId() + "//" + qbChatDialog.getRoomJid());
                // Attaching the listener here routes incoming messages for this dialog to the
                // counter in ChatMessageListener.
                qbChatDialog.addMessageListener(chatMessageListener);
                ProgressDialogFragment.hide(getChildFragmentManager());

                isChatDialogCreated = true;
                chatStart(response_data, selectedPos, to_qb_id);

            }

            @Override
            public void onError(QBResponseException e) {
                ProgressDialogFragment.hide(getFragmentManager());
                progressDialog.dismiss();
                Log.e("QUICKBLOX", String.valueOf(e));
                showSnackbarError(cardSV, R.string.something, null, null);

            }
        });
    }

    /**
     * Closes the progress dialog and starts the chat screen with the dialog, the origin tag
     * "card", bean2 as JSON, and the chat ids of both users.
     */
    private void chatStart(List<SelectUserList.Data> response_data, int selectedPos, int to_qb_id) {
        String qb_user_id = String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id"));
        progressDialog.hide();
        progressDialog.dismiss();

        Intent i = new Intent(getContext(), ChatActivity.class);
        i.putExtra("dialogId", qbChatDialog);
        i.putExtra("from", "card");
        i.putExtra("user", new Gson().toJson(""));

        // bean2 is the card chosen in the options menu, so the chat screen receives that card's
        // details.
        i.putExtra("data", new Gson().toJson(bean2));

        i.putExtra("from_user_qb_id", myPrefrences.getPrefrencesInt("quick_blox_id"));
        i.putExtra("to_user_qb_id", to_qb_id);

        startActivity(i);

    }

    private void setMessageCount() {
        if (getPref().getMessageCount() > 0) {
            int sdkVersion = Build.VERSION.SDK_INT;
        }

    }

    /**
     * Returns the PreferenceManager instance for the current context, which holds the unread
     * message count.
     */
    public PreferenceManager getPref() {
        PreferenceManager manager = PreferenceManager.getInstance(getContext());
        return manager;
    }

    /**
     * Shows an error snackbar with a retry label; createDialog passes a null listener, so its
     * retry button has no action.
     */
    protected void showSnackbarError(View rootView, @StringRes int resId,
                                     QBResponseException e, View.OnClickListener clickListener) {
        ErrorUtils.showSnackbar(rootView, resId, e,
                R.string.dlg_retry, clickListener);
    }

    @Override
    public void showApiDialog() {
        if (alertDialogs == null && TextUtils.isEmpty(searchET.getText().toString().trim())) {
            alertDialogs = new AlertDialogs(thisActivity);
            alertDialogs.show();
        }
    }

    @Override
    public void showHideDialog() {
        // Setting the field back to null lets showApiDialog create a new dialog for the next
        // request.
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            alertDialogs = null;
        }
    }

    @Override
    public <T> void onApiError(T result, String apiName) {

    }

    @Override
    public void onException(Exception ex, String apiName) {

    }

    @OnClick({R.id.addCardIV, R.id.cardSV})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.addCardIV) {
            dialogUtils.showPopupAddCard(addCardIV, getActivity(), new OnItemClickListenerCustom() {
                @Override
                public void onItemClick(View v, int selectedType, int type, Object object) {
                    switch (selectedType) {
                        case 1:
                            Intent intent = AddEditCardActivityV3.createIntent(getActivity()).putExtra("FROM", "NEW_CARD");
                            startActivityForResult(intent, 111);
                            break;
                        case 2:
                            Intent i2 = new Intent(getActivity(), ScanQrAddCard.class);
                            appUtils.startActivity(getActivity(), i2, false, 0, false, -1);
                            break;
                        case 3:
                            Intent i3 = new Intent(getActivity(), ScanCardAddCard.class);
                            appUtils.startActivity(getActivity(), i3, false, 0, false, -1);
                            break;
                        case 4:
                            showQRCode();
                            break;
                        case 5:
                            Intent i5 = new Intent(getActivity(), NearbyActivity.class);
                            appUtils.startActivity(getActivity(), i5, false, 0, false, -1);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Plain dialog for employee accounts without an active plan; its single button just cancels
     * it.
     */
    private void showEmployeeUpgradeDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setMessage("You can't access this feature");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        androidx.appcompat.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Closes the host activity and starts HomeActivity in its QR mode. finish only asks for the
     * activity to close, so getActivity still returns it on the next line.
     */
    private void showQRCodeActivity() {
        thisActivity.finish();
        Intent intent = new Intent(getActivity(), HomeActivity.class).putExtra("from", "my_qr_");
        appUtils.startActivity(getActivity(), intent, false, 0, false, -1);

    }

    /**
     * Picks the business profile URL on the first tab and the social profile URL on any other tab.
     * The QR dialog opens only if the stored value is non-null, non-empty and not the text "null";
     * this fragment is passed as its share callback.
     */
    private void showQRCode() {
        if (cardTL.getSelectedTabPosition() == 0) {
            if (myPrefrences.getPrefrencesString("business_profile_url") != null
                    && !myPrefrences.getPrefrencesString("business_profile_url").equals("")
                    && !myPrefrences.getPrefrencesString("business_profile_url").equalsIgnoreCase("null")) {

                MyQrDialog myQrDialog = new MyQrDialog(getActivity(), getActivity(),
                        getActivity().getResources().getString(R.string.title_business_qr_code),
                        myPrefrences.getPrefrencesString("business_profile_url"), this);
                myQrDialog.setCancelable(true);
                myQrDialog.show();
            }
        } else {
            if (myPrefrences.getPrefrencesString("social_profile_url") != null
                    && !myPrefrences.getPrefrencesString("social_profile_url").equals("")
                    && !myPrefrences.getPrefrencesString("social_profile_url").equalsIgnoreCase("null")) {
                MyQrDialog myQrDialog = new MyQrDialog(getContext(), getActivity(),
                        getResources().getString(R.string.title_social_qr_code),
                        myPrefrences.getPrefrencesString("social_profile_url"), this);
                myQrDialog.setCancelable(true);
                myQrDialog.show();
            }
        }
    }

    @Override
    public void shareMyQr(Bitmap bitmap, String title) {
        // The share dialog gets this fragment as its callback, so a chosen target comes back
        // through share.
        if (thisActivity != null) {
            ShareDialog shareDialog = new ShareDialog(thisActivity, thisActivity, "", bitmap, title, this);
            shareDialog.setCancelable(true);
            shareDialog.show();
        } else {
            Toast.makeText(thisActivity, "this  null", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void share(String title, String text, Bitmap qr_bitmap, String from) {
        if (from.equalsIgnoreCase("myqr")) {
            shareBitmap(qr_bitmap, "BCard", text);
        }
    }

    /**
     * Writes the bitmap as a PNG to the cache directory, replacing any earlier file of the same
     * name, and sends it through an ACTION_SEND intent with a content URI. The app argument can
     * pin the intent to one installed app, hand off to the email path, or leave the target open
     * when it matches no known name.
     */
    private void shareBitmap(final Bitmap bitmap, final String filename, String app) {
        try {
            // Kept in the field because SendEmail reads the bitmap from here rather than from a
            // parameter.
            this.bitmap = bitmap;
            final String currentTime = "6" + DateFormat.getTimeInstance().toString();
            File file = new File(getContext().getCacheDir(), filename + ".png");
            FileOutputStream fos = null;

            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            file.setReadable(true, false);
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);

            // For each named app the intent is limited to that app's package when it is installed;
            // otherwise a message is shown and nothing is shared.
            if (app.equalsIgnoreCase("facebook")) {
                if (isAppInstalled(getActivity(), "com.facebook.katana")) {
                    intent.setPackage("com.facebook.katana");
                } else {
                    appUtils.displayMessage("Facebopok Application is not installed", getActivity(), mainRel);
                    return;
                }
            } else if (app.equalsIgnoreCase("mail")) {

                // The mail path reuses the bitmap stored above and opens its own chooser, so this
                // intent is not sent.
                SendEmail();

                return;

            } else if (app.equalsIgnoreCase("whatsapp")) {
                if (isAppInstalled(getActivity(), "com.whatsapp")) {
                    intent.setPackage("com.whatsapp");
                } else {
                    appUtils.displayMessage("Whatsapp Application is not installed", getActivity(), mainRel);
                    return;
                }
            } else if (app.equalsIgnoreCase("linkedin")) {
                if (isAppInstalled(getActivity(), "com.linkedin.android")) {
                    intent.setPackage("com.linkedin.android");
                } else {
                    appUtils.displayMessage("Linkedin Application is not installed", getActivity(), mainRel);
                    return;
                }
            } else if (app.equalsIgnoreCase("instagram")) {
                if (isAppInstalled(getActivity(), "com.instagram.android")) {
                    intent.setPackage("com.instagram.android");
                } else {
                    appUtils.displayMessage("Instagram Application is not installed", getActivity(), mainRel);
                    return;
                }
            } else if (app.equalsIgnoreCase("twitter")) {
                if (isAppInstalled(getActivity(), "com.twitter.android")) {
                    intent.setPackage("com.twitter.android");
                } else {
                    appUtils.displayMessage("Twitter Application is not installed", getActivity(), mainRel);
                    return;
                }
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The FileProvider authority is the package name, so the manifest provider must use
            // that authority and cover the cache directory; if it does not, getUriForFile throws,
            // and the catch shows a toast.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Depends on the bitmap field set by shareBitmap. The image is written as QR-Code.jpg in the
     * cache directory at quality 100. A write failure is only logged, and the chooser still
     * opens.
     */
    public void SendEmail() {
        try {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // If no bitmap has been stored yet, compress throws a NullPointerException, which the
            // outer catch turns into the "Unable to open Email intent" toast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            File f = new File(getContext().getCacheDir(), "QR-Code.jpg");
            try {
                //write the bytes in file
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.flush();
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "QR-Code");
            emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName(), f));
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Request code 12 comes back to onActivityResult, where the ImagePicker.shouldHandle
            // check keeps it from being treated as an image.
            startActivityForResult(Intent.createChooser(emailIntent, "Send email..."), 12);


        } catch (Exception e) {
            Toast.makeText(getActivity(), "Unable to open Email intent", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Inserts the bitmap into the shared image store under the title "Title" and returns its URI,
     * or null when the insert returns no path.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    // function to send bitmap to email
    private void sendByMail(File file) {
        // Size in whole kilobytes by integer division; for example, a 5,000 byte file gives 4.
        int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
        Intent email = new Intent(Intent.ACTION_VIEW);
        email.setType("message/rfc822");
        // The view intent is pinned to one mail app package and attaches the stored bitmap through
        // the image store URI, not through the file argument.
        email.setPackage("com.google.android.gm");
        FileProvider fileProvider = new FileProvider();

        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"someone@mail.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        email.putExtra(Intent.EXTRA_TEXT, "Body");
        email.putExtra(Intent.EXTRA_STREAM, getImageUri(getContext(), bitmap));
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(email);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // getApplicationInfo throws NameNotFoundException when the package is not found, which
        // becomes false.
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Offers every category name except the synthetic first entry, then maps the picked name back
     * to a category id by a case-insensitive name match. For example, with [All 0, Work 7],
     * picking "Work" sends category "7" along with "self" or "shared" for the card.
     */
    private void updateCategoryDialog(final CardListResponse.DataBean bean) {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < catList.size(); i++) {
            CategoryListResponse.ResponseBean bean2 = catList.get(i);
            if (i != 0) {
                strings.add(bean2.getName());
            }
        }
        dialogUtils.openCategoryDialog(getActivity(), strings, new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View v, int position, int type, Object object) {
                if (object instanceof String) {
                    String cid = (String) object;
                    String cid_str = bean.getIs_share_card().equalsIgnoreCase(getString(R.string.no)) ? "self" : "shared";

                    for (int index = 0; index < catList.size(); index++) {
                        CategoryListResponse.ResponseBean bean1 = catList.get(index);
                        // Every entry whose name matches is sent, so two categories with the same
                        // name produce two update requests.
                        if (cid.equalsIgnoreCase(bean1.getName())) {
                            cardPresenter.updateCardCategory(bean.getId() + "", bean1.getId() + "", cid_str);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = getActivity();
        profilePresenter = new ProfilePresenter(getActivity());
        profilePresenter.attachView(this);
        profilePresenter.getProfile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if it still points to this fragment's activity, so an
        // activity stored by a newer instance is kept.
        if (activity == thisActivity) {
            activity = null;
        }
    }

    private class SortbyID implements Comparator<CardListResponse.DataBean> {
        // Sorts by order_id, highest first

        @Override
        public int compare(CardListResponse.DataBean first, CardListResponse.DataBean second) {
            // Subtraction gives a positive result when the second card has the larger order, which
            // places it first; for orders 3 and 5 the result is 2, so the card with 5 comes first.
            return second.getOrder_id() - first.getOrder_id();
        }
    }

    /**
     * Counts incoming messages in preferences while isRequestAccepted is true; each counted
     * message adds one to the stored count.
     */
    private class ChatMessageListener extends QbChatDialogMessageListenerImp {
        @Override
        public void processMessage(final String dialogId, QBChatMessage qbChatMessage, Integer senderId) {

            Log.e(TAG, "processMessage");
            if (isRequestAccepted) {
                PreferenceManager manager = getPref();
                Integer counter = manager.getMessageCount() + 1;
                manager.setMessageCount(counter);
                setMessageCount();
            }
        }
    }

    /**
     * Like the other card starters below, this sends the card as JSON under "ITEM_HOME_CARD", with
     * "FROM_ALL_CARD" as the origin tag.
     */
    private  void startNotesActivity(CardListResponse.DataBean bean) {
        appUtils.startActivity(getContext(), NotesActivity.createIntent(getContext()).putExtra("FROM", "FROM_ALL_CARD").putExtra("ITEM_HOME_CARD", new Gson().toJson(bean).toString()), false, 0, false, -1);
    }

    /**
     * Encodes the bitmap as JPEG at quality 80. A failure, such as a null bitmap from a file that
     * could not be decoded, shows a toast and returns an empty array.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Toast.makeText(getContext(), "exc" + e, Toast.LENGTH_LONG).show();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            return outputStream.toByteArray();
        }
    }

    private  void startEditCardActivity(CardListResponse.DataBean bean) {
        appUtils.startActivity(getContext(), AddEditCardActivityV3.createIntent(getContext()).putExtra("FROM", "FROM_ALL_CARD").putExtra("ITEM_HOME_CARD", new Gson().toJson(bean).toString()), false, 0, false, -1);
    }

    private void startProfileOtherActivity(CardListResponse.DataBean bean) {
        appUtils.startActivity(getContext(), ProfileOtherActivity.createIntent(getContext()).putExtra("FROM", "FROM_ALL_CARD").putExtra("ITEM_HOME_CARD", new Gson().toJson(bean).toString()), false, 0, false, -1);
    }

    private void startAddToContactActivity(CardListResponse.DataBean bean) {
        appUtils.startActivity(getContext(), AddToContactActivity.createIntent(getContext()).putExtra("FROM", "FROM_ALL_CARD").putExtra("ITEM_HOME_CARD", new Gson().toJson(bean).toString()), false, 0, false, -1);
    }

    public void requestCamera() {
        // Opens the camera-only picker; the photo comes back through onActivityResult.
        ImagePicker.cameraOnly().start(this);
    }

    /**
     * Offers gallery, camera or cancel and matches the tapped label text to choose the picker.
     */
    private void selectImage(int selectesPostion) {
        final CharSequence[] items = {"Gallery", "Camera", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Camera")) {
                    requestCamera();
                } else if (items[item].equals("Gallery")) {
                    requestGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }
    public void requestGallery() {
        // Uses the same picker settings as the gallery branch of onRequestPermissionsResult; a
        // change to one should be made in both.
        ImagePicker.create(this) // Activity or Fragment
                .returnMode(ReturnMode.GALLERY_ONLY) // set whether pick and / or camera action should return immediate result or not.
                .folderMode(true) // set folder mode
                .toolbarFolderTitle("Folder") // folder selection title
                .toolbarImageTitle("Tap to select") // image selection title
                .toolbarArrowColor(Color.WHITE) // toolbar arrow color
                .single() // single mode
                .imageDirectory(getString(R.string.app_name)) // captured image directory name
                .limit(1) // max images can be selected
                .includeVideo(false) // Show video on image picker
                .showCamera(false) // show camera or not
                .enableLog(true) // enabling log
                .start(); // start image picker activity
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA)) {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImagePicker.cameraOnly().start(this);
                } else {
                    appUtils.setToast(getResources().getString(R.string.no_permission));
                }
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImagePicker.create(this) // Activity or Fragment
                            .returnMode(ReturnMode.GALLERY_ONLY) // set whether pick and / or camera action should return immediate result or not.
                            .folderMode(true) // set folder mode
                            .toolbarFolderTitle("Folder") // folder selection title
                            .toolbarImageTitle("Tap to select") // image selection title
                            .toolbarArrowColor(Color.WHITE) // toolbar arrow color
                            .single() // single mode
                            .imageDirectory(getString(R.string.app_name)) // captured image directory name
                            .limit(1) // max images can be selected
                            .includeVideo(false) // Show video on image picker
                            .showCamera(false) // show camera or not
                            .enableLog(true) // enabling log
                            .start(); // start image picker activity
                } else {
                    appUtils.setToast(getResources().getString(R.string.no_permission));
                }
            }
        } else if (requestCode == REQUEST_PERMISSION) {
            // Expects two results, with the gallery at index 0 and the camera at index 1. For
            // example, [GRANTED, DENIED] sets only isFiledGallery, which is enough to open the
            // photo choice.
            boolean isFiledCamera = false;
            boolean isFiledGallery = false;
            if (grantResults.length == 2) {
                isFiledCamera = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                isFiledGallery = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // The toast appears only when both permissions are refused; any single grant opens
                // the photo choice.
                if (!isFiledCamera && !isFiledGallery) {
                    appUtils.setToast(getResources().getString(R.string.please_grant_permission_upload_photo));
                } else if (!isFiledCamera && !isFiledGallery) {
                    appUtils.setToast(getResources().getString(R.string.please_grant_permission_upload_photo));
                } else {
                    selectImage(current_customimage_pos);
                }
            } else if (grantResults.length == 1) {
                // With a single result the photo choice opens without checking whether it was
                // granted.
                selectImage(current_customimage_pos);
            } else {
                appUtils.setToast(getResources().getString(R.string.please_grant_permission_upload_photo));
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String realPath = null;

        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // get a single image only
            Image image = ImagePicker.getFirstImageOrNull(data);

            realPath = image.getPath();
            byte[] imageinByte = realPath.getBytes();

            try {
                Bitmap realPathBitmap = BitmapFactory.decodeFile(realPath);
                AddCardRequest request = new AddCardRequest();
                request.device_type = HeaderUtils.getDevice_type();
                request.device_id = HeaderUtils.getDevice_id(getActivity());
                request.device_token = HeaderUtils.getDevice_token();
                request.card_id = bean2.getId() + "";
                // The decoded bitmap is re-encoded as JPEG at quality 80 before upload; if
                // decoding returned null, the byte array is empty.
                request.background_image = getFileDataFromDrawable(realPathBitmap);
                // "custom" marks the upload as a custom image, and its response reloads the list
                // with the current filter.
                cardPresenter.updateCardBgImage(request, "custom");
            } catch (Exception e) {
                Toast.makeText(thisActivity, "Exception " + e, Toast.LENGTH_SHORT).show();
                Log.e("EXCEPTION", String.valueOf(e));
            }
        }
    }

    /**
     * Builds a 500 by 500 QR code off the main thread and then shares it. The first argument is
     * the text to encode and the second names the target app for shareBitmap.
     */
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {

        /**
         * The progress dialog is built when the task object is created, so the fragment must be
         * attached to an activity at that moment.
         */
        ProgressDialog pd = new ProgressDialog(getActivity());
        String to = "";

        @Override
        protected void onPreExecute() {
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitmap = null;
            to = strings[1];
            String formData = strings[0];
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            BitMatrix bitMatrix = null;
            try {
                bitMatrix = multiFormatWriter.encode(formData, BarcodeFormat.QR_CODE, 500, 500);
            } catch (WriterException e) {
                e.printStackTrace();
                // On an encoding failure the task returns null. shareBitmap then fails when it
                // compresses the bitmap and shows its "Something went wrong!" toast.
                return null;
            }
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Dismisses the progress dialog before sharing, so the share sheet is not covered by
            // it.
            pd.dismiss();
            shareBitmap(bitmap, "BCard", to);
        }
    }

}
