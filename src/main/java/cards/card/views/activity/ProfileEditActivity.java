/*
 * Lets the user edit their profile, choose a profile photo from the gallery or camera, pick a card
 * type, and send the edit through a presenter. onCreate looks up the views and wires the
 * listeners. It then asks the presenter for either the employee profile or the user's own profile,
 * depending on the stored parent_id, and for the template list on active non-employee accounts.
 * Responses come back to onApiResponse keyed by URL path and are cached as JSON in preferences.
 * setDrawerData and setCustomCardData read that cache back to fill the fields and colour the
 * template previews. cardType is the shared selection: tap handlers or the loaded profile set it,
 * manageCardTickView draws it, validation requires it, and saving turns it into templateType and
 * templateId.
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import cards.card.R;
import cards.card.helper.utils.Util;
import cards.card.app.MyApplication;
import cards.card.base.BaseActivity;
import cards.card.helper.AlertDialogs;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.models.RegisterRequest;
import cards.card.models.Response.ListTemplateResponse;
import cards.card.models.Response.ProfileResponse;
import cards.card.modules.Profile.ProfileMvp;
import cards.card.modules.Profile.ProfilePresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class ProfileEditActivity extends BaseActivity implements
        View.OnClickListener, OnCountryPickerListener, ProfileMvp {

    /**
     * REQUEST_CAMERA and REQUEST_GALLERY are used both as permission request codes and as activity
     * result codes, so both onRequestPermissionsResult and onActivityResult branch on them.
     * REQUEST_PERMISSION is used only for the combined permission request made by profileSelect.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 111;
    private static final int REQUEST_PERMISSION = 222;
    /**
     * Set in onActivityResult together with the shown image: the gallery file's resolved path, or
     * the fixed camera file path.
     */
    private String filePath = "";
    private Boolean isImageChanged = false;
    private EditText input_firstname,
            input_lastname,
            input_email,
            input_phone,
            input_company,
            input_department,
            input_job_title;

    private TextView input_country, saveTV;

    private ImageView img_capture_image, user_image, backIV;
    private RelativeLayout businessRL, socialRL;
    private ImageView businessCardIV, socialCardIV;
    private EditText linkedInET, bioET, input_instagram, youtubeET, twitterET, mediumET, input_snapchat, input_facebook;
    private CountryPicker countryPicker;
    /**
     * 0 means nothing is chosen yet, and validation rejects it. 1 is the business card, 2 the
     * social card, and 3 to 7 are the five template cards. Saving sends this number as
     * templateType and maps 3..7 to templateId "1".."5". setDrawerData applies the reverse mapping
     * when the profile loads.
     */
    int cardType;


    //    All Templates
    LinearLayout all_templateLL;
    /**
     * The temp*RL layouts are the tap targets for template cards 3..7. The temp*IV images are
     * their tick marks, and temp7TP_IV shows the fifth template's picture. These are not assigned
     * in findViewById, so the binding must have run before onCreate attaches listeners to them.
     */
    @BindView(R.id.temp3RL)
    RelativeLayout temp3RL;
    @BindView(R.id.temp4RL)
    RelativeLayout temp4RL;
    @BindView(R.id.temp5RL)
    RelativeLayout temp5RL;
    @BindView(R.id.temp6RL)
    RelativeLayout temp6RL;
    @BindView(R.id.temp7RL)
    RelativeLayout temp7RL;

    @BindView(R.id.temp3LL)
    LinearLayout temp3LL;
    @BindView(R.id.temp4LL)
    LinearLayout temp4LL;
    @BindView(R.id.temp5LL)
    LinearLayout temp5LL;
    @BindView(R.id.temp6LL)
    LinearLayout temp6LL;
    @BindView(R.id.temp7LL)
    LinearLayout temp7LL;

    @BindView(R.id.temp3IV)
    ImageView temp3IV;
    @BindView(R.id.temp4IV)
    ImageView temp4IV;
    @BindView(R.id.temp5IV)
    ImageView temp5IV;
    @BindView(R.id.temp6IV)
    ImageView temp6IV;
    @BindView(R.id.temp7IV)
    ImageView temp7IV;

    @BindView(R.id.temp7TP_IV)
    ImageView temp7TP_IV;

    /**
     * Colour blocks inside the template previews. setCustomCardData paints them for template ids 1
     * to 4.
     */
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

    /**
     * Created in onCreate with this activity as both context and view. Results return through
     * onApiResponse and onApiError.
     */
    ProfilePresenter profilePresenter;
    private CustomProgressDialog mCustomProgressDialog;
    /**
     * Holds the progress dialog while a request runs; null means no dialog is shown.
     * showMyProgress uses the null check to avoid stacking dialogs, and hideMyProgress resets the
     * field to null.
     */
    private AlertDialogs alertDialogs;

    /**
     * Used as the Toast context in getFileDataFromDrawable.
     */
    ProfileEditActivity context = this;

    /**
     * Returns an explicit intent with no extras. getBundle reads the "from" extra only when extras
     * exist, so a caller that wants the employee "my_profile" layout must add that extra itself.
     */
    public static Intent createIntent(Context mContext) {
        Intent intent = new Intent(mContext, ProfileEditActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups below run after the base setup because findViewById can only return
        // views from a layout that is already in place.
        super.onCreate(savedInstanceState);
        // Views must be found before the listeners are attached and before getBundle toggles their
        // visibility.
        findViewById();
        setOnClickListener();

        getBundle();
        // The template section starts hidden for every account, whatever getBundle decided. Only
        // the active, non-employee branch below shows it again.
        all_templateLL.setVisibility(View.GONE);
        mCustomProgressDialog = new CustomProgressDialog(getContext());

        profilePresenter = new ProfilePresenter(this);
        profilePresenter.attachView(this);
        // A non-zero parent_id marks an employee account. It loads the employee profile, and the
        // template tap listeners below are never attached, so taps on template cards do nothing.
        // Other accounts load their own profile, and they fetch the template list only when
        // IS_ACTIVE is true.
        if (myPrefrences.getPrefrencesInt("parent_id") != 0) {
            profilePresenter.getEmployeProfile();
        } else {
            profilePresenter.getProfile();
            if (myPrefrences.getPrefrencesBoolean("IS_ACTIVE")) {
                all_templateLL.setVisibility(View.VISIBLE);
                profilePresenter.listTemplate();
            }


            // Each template card sets its own cardType (3 to 7) and redraws the ticks. Nothing is
            // saved until the user presses save or back.
            temp3RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardType = 3;
                    manageCardTickView();
                }
            });
            temp4RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardType = 4;
                    manageCardTickView();
                }
            });
            temp5RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardType = 5;
                    manageCardTickView();
                }
            });
            temp6RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardType = 6;
                    manageCardTickView();
                }
            });
            temp7RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardType = 7;
                    manageCardTickView();
                }
            });
        }
    }

    /**
     * When the screen is opened from "my_profile" by an employee account, this hides all three
     * card choices: templates, business and social. Those accounts can then only edit their fields
     * and photo.
     */
    private void getBundle() {
        if (null != getIntent().getExtras()) {
            String from = getIntent().getStringExtra("from");
            if (from.equalsIgnoreCase("my_profile"))
                if (myPrefrences.getPrefrencesInt("parent_id") != 0) {
                    all_templateLL.setVisibility(View.GONE);
                    businessRL.setVisibility(View.GONE);
                    socialRL.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Sends taps to onClick, the switch that handles the photo, card, save and back actions.
     */
    private void setOnClickListener() {
        img_capture_image.setOnClickListener(this);
        input_country.setOnClickListener(this);
        businessRL.setOnClickListener(this);
        socialRL.setOnClickListener(this);
        saveTV.setOnClickListener(this);
        backIV.setOnClickListener(this);

        // A view keeps only one click listener, so this replaces the one set on input_country a
        // few lines above. The country dialog opens instead, and onSelectCountry writes the chosen
        // dial code back.
        input_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryPicker.showDialog(getSupportFragmentManager());
            }
        });
    }

    /**
     * Assigns the views that are not bound by annotation, then builds the country picker with this
     * activity as its listener. It must run before setOnClickListener, which attaches listeners to
     * these views.
     */
    private void findViewById() {
        input_firstname = findViewById(R.id.input_firstname);
        input_lastname = findViewById(R.id.input_lastname);
        input_email = findViewById(R.id.input_email);
        input_phone = findViewById(R.id.input_phone);
        input_company = findViewById(R.id.input_company);
        input_department = findViewById(R.id.input_department);
        input_job_title = findViewById(R.id.input_job_title);
        img_capture_image = findViewById(R.id.img_capture_image);
        user_image = findViewById(R.id.user_image);
        input_country = findViewById(R.id.input_country);
        saveTV = findViewById(R.id.saveTV);
        businessRL = findViewById(R.id.businessRL);
        socialRL = findViewById(R.id.socialRL);
        businessCardIV = findViewById(R.id.businessCardIV);
        socialCardIV = findViewById(R.id.socialCardIV);
        backIV = findViewById(R.id.backIV);
        linkedInET = findViewById(R.id.linkedInET);
        bioET = findViewById(R.id.bioET);
        input_instagram = findViewById(R.id.input_instagram);
        youtubeET = findViewById(R.id.youtubeET);
        twitterET = findViewById(R.id.twitterET);
        mediumET = findViewById(R.id.mediumET);
        input_snapchat = findViewById(R.id.input_snapchat);
        input_facebook = findViewById(R.id.input_facebook);

        all_templateLL = findViewById(R.id.all_templateLL);

        CountryPicker.Builder builder = new CountryPicker.Builder()
                .with(this)
                .listener(this);
        countryPicker = builder.build();

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_edit;
    }

    /**
     * Has no effect on this screen; error messages shown to the user come through onApiError
     * instead.
     */
    @Override
    public void onException(Exception mException, String mUrl) {

    }

    /**
     * Supplies this activity as the context for dialogs and the progress view.
     */
    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // Template cards 3 to 7 have their own listeners set in onCreate, so only the photo,
        // business, social, save and back views reach this switch.
        switch (view.getId()) {
            case R.id.img_capture_image:
                profileSelect();
                break;
            // Business and social are chosen the same way as templates: set cardType, then redraw
            // the single tick.
            case R.id.businessRL:
                cardType = 1;
                manageCardTickView();
                break;
            case R.id.socialRL:
                cardType = 2;
                manageCardTickView();
                break;
            case R.id.saveTV:
                // Nothing is sent unless every validation rule passes; a failing rule shows its
                // own toast.
                if (validation()) {
                    RegisterRequest registerRequest = new RegisterRequest();
                    registerRequest.fname = input_firstname.getText().toString().trim();
                    registerRequest.lname = input_lastname.getText().toString().trim();
                    registerRequest.email = input_email.getText().toString().trim();
                    // The country field holds the dial code picked in the country dialog, and it
                    // is sent as the phone code.
                    registerRequest.phoneCode = input_country.getText().toString().trim();
                    registerRequest.phone = input_phone.getText().toString().trim();
                    registerRequest.company = input_company.getText().toString().trim();
                    registerRequest.department = input_department.getText().toString().trim();
                    registerRequest.position = input_job_title.getText().toString().trim();
                    registerRequest.linkedin = linkedInET.getText().toString().trim();
                    registerRequest.bio = bioET.getText().toString().trim();
                    registerRequest.instagram = input_instagram.getText().toString().trim();
                    registerRequest.youtube = youtubeET.getText().toString().trim();
                    registerRequest.twitter = twitterET.getText().toString().trim();
                    registerRequest.medium = mediumET.getText().toString().trim();
                    registerRequest.snapchat = input_snapchat.getText().toString().trim();
                    registerRequest.facebook = input_facebook.getText().toString().trim();
                    // The type is sent as the decimal text of cardType, so cardType 4 is sent as
                    // "4".
                    registerRequest.templateType = "" + cardType;
                    // Worked example: cardType 5 gives "0" first, because it is not 3, and the
                    // check below then sets it to "3". cardType 1 or 2 matches none of the checks
                    // and stays "0", meaning no template.
                    String templateId = cardType == 3 ? "1" : "0";
                    if (cardType == 4)
                        templateId = "2";
                    if (cardType == 5)
                        templateId = "3";
                    if (cardType == 6)
                        templateId = "4";
                    if (cardType == 7)
                        templateId = "5";

                    try {
                        // Encodes whatever image user_image shows, whether the user just picked it
                        // or it was loaded from the server. getFileDataFromDrawable catches its
                        // own failures and returns an empty array, so the request is still sent.
                        registerRequest.image = getFileDataFromDrawable(user_image.getDrawable());
                        Log.e("PROFILEBYTE", String.valueOf(registerRequest.image));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    profilePresenter.editProfileReq(registerRequest, templateId);

                }

                break;
            // The back button also validates and saves instead of simply closing. If validation
            // fails, the screen stays open with a toast; if the update succeeds, onApiResponse
            // finishes the activity.
            case R.id.backIV:
                if (validation()) {

                    updateProfile();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds and sends the same request as the save button, with the same cardType to templateId
     * mapping, and is used by the back button.
     */
    public void updateProfile() {
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.fname = input_firstname.getText().toString().trim();
        registerRequest.lname = input_lastname.getText().toString().trim();
        registerRequest.email = input_email.getText().toString().trim();
        registerRequest.phoneCode = input_country.getText().toString().trim();
        registerRequest.phone = input_phone.getText().toString().trim();
        registerRequest.company = input_company.getText().toString().trim();
        registerRequest.department = input_department.getText().toString().trim();
        registerRequest.position = input_job_title.getText().toString().trim();
        registerRequest.linkedin = linkedInET.getText().toString().trim();
        registerRequest.bio = bioET.getText().toString().trim();
        registerRequest.instagram = input_instagram.getText().toString().trim();
        registerRequest.youtube = youtubeET.getText().toString().trim();
        registerRequest.twitter = twitterET.getText().toString().trim();
        registerRequest.medium = mediumET.getText().toString().trim();
        registerRequest.snapchat = input_snapchat.getText().toString().trim();
        registerRequest.facebook = input_facebook.getText().toString().trim();
        registerRequest.templateType = "" + cardType;
        // Same mapping as the save path: 3..7 become "1".."5", and every other cardType becomes
        // "0".
        String templateId = cardType == 3 ? "1" : "0";
        if (cardType == 4)
            templateId = "2";
        if (cardType == 5)
            templateId = "3";
        if (cardType == 6)
            templateId = "4";
        if (cardType == 7)
            templateId = "5";

        try {
            registerRequest.image = getFileDataFromDrawable(user_image.getDrawable());
            Log.e("PROFILEBYTE", String.valueOf(registerRequest.image));
        } catch (Exception e) {
            e.printStackTrace();
        }

        profilePresenter.editProfileReq(registerRequest, templateId);
    }

    /**
     * Gets the bitmap by casting to BitmapDrawable and compresses it in memory to JPEG at quality
     * 80. If the drawable is null or not bitmap-backed, the exception is caught, a toast shows it,
     * and an empty array is returned, so the result is never null.
     */
    public byte[] getFileDataFromDrawable(Drawable drawable) {
        try {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Toast.makeText(context, "exc" + e, Toast.LENGTH_SHORT).show();
        }
        return new ByteArrayOutputStream().toByteArray();
    }

    /**
     * The rules are checked in order and the first one that fails shows its single toast. Either
     * email or phone is required; an email, if given, must be valid; a phone needs a country code
     * and at least 10 characters after trimming; and a card type must be chosen. Example: empty
     * email, phone "12345", code "+1" passes the first three rules and fails the length rule,
     * since 5 < 10.
     */
    private boolean validation() {
        if (TextUtils.isEmpty(input_email.getText().toString().trim()) && TextUtils.isEmpty(input_phone.getText().toString().trim())) {
            showToast(getString(R.string.error_email_phone));
            return false;
        } else if (!TextUtils.isEmpty(input_email.getText().toString().trim()) && !isValidEmail(input_email.getText().toString().trim())) {
            showToast(getString(R.string.error_valid_email));
            return false;
        } else if (!TextUtils.isEmpty(input_phone.getText().toString().trim()) && TextUtils.isEmpty(input_country.getText().toString().trim())) {
            showToast(getString(R.string.error_phone_code));
            return false;
        } else if (!TextUtils.isEmpty(input_phone.getText().toString().trim()) && input_phone.getText().toString().trim().length() < 10) {
            showToast(getString(R.string.error_length_phone));
            return false;
        } else if (cardType == 0) {
            showToast(getString(R.string.error_card_type));
            return false;
        }
        return true;
    }

    /*
      manage tick view for card select
     */
    private void manageCardTickView() {
        // Makes exactly one tick visible, the one for the current cardType (1 to 7), and hides the
        // other six. For cardType 0 or any other value no case matches and the ticks stay as they
        // were.
        switch (cardType) {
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


    /*
    profile select option dialog
    */
    private void profileSelect() {
        // Ask for storage and camera permissions that are missing, otherwise show the picker
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If both storage and camera permissions are granted, the picker opens. If one is
            // missing, only that one is requested; if both are missing, both are requested. Every
            // request here uses REQUEST_PERMISSION, so onRequestPermissionsResult decides whether
            // to open the picker. Below API 23 permissions are granted at install, so the picker
            // opens directly.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        } else {
            selectImage();
        }
    }

    /*
        Dialog with the options "All Photos", "Camera", "Cancel"
    */
    private void selectImage() {
        // The labels are both what the user sees and what onClick compares against, so renaming an
        // entry means changing both places. Cancel only closes the dialog.
        final CharSequence[] items = {"All Photos", "Camera", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    requestCamera();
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
     * Called when the camera option is chosen; the photo is saved as bcard1.png in the app's
     * external files folder.
     */
    public void requestCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // The photo is written to a fixed file in the app's external files folder, and
                // each capture overwrites it. onActivityResult reads this same path, so both places
                // must agree.
                String cameraFilePath = getExternalFilesDir(null) + "/bcard1.png";
                // The authority passed here is the package name, so it must match the authority of
                // a FileProvider declared for this app. On newer versions the camera app gets a
                // content URI here instead of a file URI.
                Uri uri = FileProvider.getUriForFile(this, getPackageName(), new File(cameraFilePath));

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                // The request uses REQUEST_CAMERA so that, once granted,
                // onRequestPermissionsResult calls requestCamera again and the capture starts.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            String cameraFilePath = getExternalFilesDir(null) + "/bcard1.png";
            Uri uri = Uri.fromFile(new File(cameraFilePath));

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }


    /*
    Called when user tapped gallery option from dialog box
     */
    public void requestGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same pattern as requestCamera: open the gallery picker if storage access is granted;
            // otherwise request it under REQUEST_GALLERY so that a grant calls this method again.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
            }
        } else {
            startActivityForResult(new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        }
    }


    /*
    Handles the results of the permission requests.
    */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For the single-permission codes, the first result is used only if its name matches the
        // permission that was asked for.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // If granted, the same camera request is made again; if refused, a message is shown
            // anchored on the profile image.
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCamera();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission), getContext(), user_image);
                }
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // If granted, the gallery request is repeated; if refused, the same message as for the
            // camera is shown.
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestGallery();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission), getContext(), user_image);
                }
            }
        } else if (requestCode == REQUEST_PERMISSION) {
            // With two results, the picker opens if at least one permission was granted, and the
            // upload message appears only when both were refused. Because either grant is enough,
            // which index holds which permission does not change the outcome.
            if (grantResults.length == 2) {
                boolean cameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean externalFile = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (externalFile || cameraPermission) {
                    selectImage();
                } else {
                    if (!externalFile && !cameraPermission) {
                        appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), getContext(), user_image);
                    }
                }
            } else if (grantResults.length == 1) {
                selectImage();
            } else {
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), getContext(), user_image);
            }
        }
    }


    /*
    Shows the image picked from the gallery or taken with the camera
    */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with RESULT_OK are handled; a cancelled pick or capture leaves the current image
        // and state unchanged.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                try {

                    Bitmap bitmap = null;
                    if ((data.getData() == null)) {
                        Bundle extras = data.getExtras();
                        bitmap = (Bitmap) extras.get("data");
                    } else {
                        // The data check above already requires a URI, so the image is always read
                        // as a full-size bitmap from the picked content URI.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    }
                    // update image path
                    filePath = Util.getRealPathFromURIPath(data.getData(), getContext());
                    // The image is shown only after both the bitmap load and the path lookup
                    // succeed. An IOException leaves the previous image in place.
                    isImageChanged = true;
                    user_image.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Rebuilds the fixed path that requestCamera gave the camera. If no file is there, the
            // capture did not write one, so an error toast is shown and nothing changes.
            String cameraFilePath = getExternalFilesDir(null) + "/bcard1.png";
            File fileCheck = new File(cameraFilePath);
            if (!fileCheck.exists()) {
                Toast.makeText(ProfileEditActivity.this.getBaseContext(), getResources().getString(R.string.error_capture), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(fileCheck.getAbsolutePath());
                // The photo is squeezed to 400 by 400 before rotating, whatever its aspect ratio.
                // Because the result is square, rotating keeps it at 400 by 400.
                bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
                int rotate = 0;
                try {
                    // The rotation comes from the photo's EXIF orientation. Example:
                    // ORIENTATION_ROTATE_90 sets rotate to 90, and the matrix below turns the
                    // bitmap 90 degrees so it displays upright. An unreadable EXIF block leaves
                    // rotate at 0.
                    ExifInterface exif = new ExifInterface(fileCheck.getAbsolutePath());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                // If the decode fails, or any step here throws, the outer catch leaves the
                // previous image, path and flag untouched.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                filePath = cameraFilePath;
                user_image.setImageBitmap(bitmap);
                isImageChanged = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**********************************************************************
     * Method Name : getUDID()
     * Description : Returns the device's Android ID
     * Return type : String
     * Arguments : void
     **********************************************************************/
    public String getUDID() {
        // The placeholder text is returned only when the lookup throws. Any value the platform
        // returns, including null, is passed back unchanged.
        String UUID = "COULD NOT GET UDID";

        try {
            UUID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return UUID;
    }

    /**********************************************************************
     * Method Name : showMyProgress()
     * Description : Shows the progress dialog if it is not shown yet
     * Return type : void
     * Arguments : void
     **********************************************************************/
    public void showMyProgress() {
        try {
            // Creates and shows a dialog only when none is held, so repeated calls during one
            // request show a single dialog. Exceptions, such as showing on a finishing window, are
            // swallowed.
            if (alertDialogs == null) {
                alertDialogs = new AlertDialogs(ProfileEditActivity.this);
                alertDialogs.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**********************************************************************
     * Method Name : hideMyProgress()
     * Description : Dismisses the progress dialog
     * Return type : void
     * Arguments : void
     **********************************************************************/
    public void hideMyProgress() {
        try {
            // Clearing the field after dismissing lets the next showMyProgress build a fresh
            // dialog.
            if (alertDialogs != null) {
                alertDialogs.dismiss();
                alertDialogs = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectCountry(Country country) {
        // Saving sends this dial code as the phone code, and validation requires it whenever a
        // phone number is entered.
        input_country.setText(country.getDialCode());
    }

    @Override
    public <T> void onApiResponse(T responseData, String mURL) {
        // Only JSONObject responses are handled, and the URL must equal one of these endpoint
        // paths exactly; anything else is ignored. Both profile endpoints cache the parsed profile
        // under RESPONSE_PROFILE before setDrawerData reads it back.
        if (responseData instanceof JSONObject) {
            JSONObject mJsonObject = (JSONObject) responseData;
            switch (mURL) {
                case "v2/profile":
                    ProfileResponse response = new Gson().fromJson(mJsonObject.toString(), ProfileResponse.class);
                    myPrefrences.setPrefrencesString("RESPONSE_PROFILE", new Gson().toJson(response));
                    setDrawerData();
                    break;
                case "v3/list/template":
                    try {
                        // If parsing fails, nothing new is stored, but setCustomCardData still
                        // runs on whatever template list was cached before.
                        ListTemplateResponse templateResponse = new Gson().fromJson(mJsonObject.toString(), ListTemplateResponse.class);
                        myPrefrences.setPrefrencesString("listTemplate", new Gson().toJson(templateResponse));
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    setCustomCardData();
                    break;
                case "v2/update/profile":
                    Log.e("PROFILERESPONSE", mJsonObject.toString());
                    showToast(getString(R.string.profile_updated));
                    // On a successful update this screen closes; the ProfileActivity below it
                    // fetches the profile again when it resumes.
                    finish();
                    break;
                case "v3/employee-profile":
                    ProfileResponse profileResponse = new Gson().fromJson(mJsonObject.toString(), ProfileResponse.class);
                    myPrefrences.setPrefrencesString("RESPONSE_PROFILE", new Gson().toJson(profileResponse));
                    setDrawerData();
                    break;
            }
        }
    }

    /**
     * For each template, the user's own customised colours and image are used when present;
     * otherwise the template's defaults apply. Ids 1 to 4 paint their colour blocks, id 5 loads
     * its image into the fifth preview, and other ids are skipped. The whole loop is inside one
     * try, so an exception on any entry stops the ones after it.
     */
    private void setCustomCardData() {
        try {
            String resultResponse = myPrefrences.getPrefrencesString("listTemplate");
            ListTemplateResponse response = new Gson().fromJson(resultResponse, ListTemplateResponse.class);
            for (int i = 0; i < response.getData().size(); i++) {
                ListTemplateResponse.DataBean bean = response.getData().get(i);
                int textColor;
                int viewColor1, viewColor2, viewColor3, viewColor4;
                String imageString = null;
                ListTemplateResponse.DataBean.UserTemplateBean userTemplateBean = bean.getUser_template();
                if (userTemplateBean == null) {
                    textColor = getColorFromString(bean.getText_color());
                    viewColor1 = getColorFromString(bean.getView_color_1());
                    viewColor2 = getColorFromString(bean.getView_color_2());
                    viewColor3 = getColorFromString(bean.getView_color_3());
                    viewColor4 = getColorFromString(bean.getView_color_4());
                    imageString = (String) bean.getImage();
                } else {
                    textColor = getColorFromString(userTemplateBean.getText_color());
                    viewColor1 = getColorFromString(userTemplateBean.getView_color_1());
                    viewColor2 = getColorFromString(userTemplateBean.getView_color_2());
                    viewColor3 = getColorFromString(userTemplateBean.getView_color_3());
                    viewColor4 = getColorFromString(userTemplateBean.getView_color_4());
                    imageString = (String) userTemplateBean.getImage();
                }
                switch (bean.getId()) {
                    case 1:
                        oneViewOneLL.setBackgroundColor(viewColor1);
                        oneViewTwoLL.setBackgroundColor(viewColor2);
                        break;
                    case 2:
                        twoViewOneLL.setBackgroundColor(viewColor1);
                        twoViewTwoLL.setBackgroundColor(viewColor2);
                        twoViewThreeLL.setBackgroundColor(viewColor3);
                        break;
                    case 3:
                        threeViewOneLL.setBackgroundColor(viewColor1);
                        threeViewTwoLL.setBackgroundColor(viewColor2);
                        break;
                    case 4:
                        fourViewOneLL.setBackgroundColor(viewColor1);
                        fourViewTwoLL.setBackgroundColor(viewColor2);
                        break;

                    case 5:
                        // With no image, the fifth preview keeps whatever it showed before; the
                        // placeholder appears only while Glide is loading.
                        if (imageString != null) {
                            RequestOptions requestOptions2 = new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.drawable.background_white_profile)
                                    .error(R.drawable.background_white_profile);
                            Glide.with(ProfileEditActivity.this).load(imageString)
                                    .apply(requestOptions2).into(temp7TP_IV);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every field from the cached profile, then picks the card type and loads the photo. An
     * exception on any step, such as a null template id, is caught and skips all the steps after
     * it, including the photo load.
     */
    private void setDrawerData() {
        try {
            String resultResponse = myPrefrences.getPrefrencesString("RESPONSE_PROFILE");
            Log.e("Test", resultResponse);
            ProfileResponse response = new Gson().fromJson(resultResponse.toString(), ProfileResponse.class);
            Log.e("Test", new Gson().toJson(response).toString());
            ProfileResponse.DataBean bean = response.getData();
            Log.e("bean", new Gson().toJson(bean).toString());
            input_firstname.setText(bean.getFirst_name());
            input_lastname.setText(bean.getLast_name());
            input_job_title.setText(bean.getJob_title());
            input_company.setText(bean.getCompany());
            input_department.setText(bean.getDepartment());
            input_phone.setText(bean.getPhone());
            input_country.setText(bean.getCode());
            input_email.setText(bean.getEmail());
            linkedInET.setText(bean.getAddress());
            bioET.setText(bean.getNickname());
            input_instagram.setText(bean.getInstagram_user());
            youtubeET.setText(bean.getYoutube());
            twitterET.setText(bean.getTwitter());
            mediumET.setText(bean.getMedium());
            input_snapchat.setText(bean.getSnapchat_user());
            input_facebook.setText(bean.getFacebook_user());

            // Each matching flag overwrites cardType, so the last match wins. Example:
            // business_profile 1 with template_id "3" first sets 1 and then 5, so the tick ends on
            // the third template card. If nothing matches, cardType keeps its earlier value, which
            // is 0 on first load.
            int busiProfile = bean.getBusiness_profile();
            int soclProfile = bean.getSocial_profile();

            if (busiProfile == 1) {
                cardType = 1;
                manageCardTickView();
            }
            if (soclProfile == 1) {
                cardType = 2;
                manageCardTickView();
            }
            String templPrefer = bean.getTemplate_id();
            if (templPrefer.equalsIgnoreCase("1")) {
                cardType = 3;
                manageCardTickView();
            }
            if (templPrefer.equalsIgnoreCase("2")) {
                cardType = 4;
                manageCardTickView();
            }
            if (templPrefer.equalsIgnoreCase("3")) {
                cardType = 5;
                manageCardTickView();
            }
            if (templPrefer.equalsIgnoreCase("4")) {
                cardType = 6;
                manageCardTickView();
            }
            if (templPrefer.equalsIgnoreCase("5")) {
                cardType = 7;
                manageCardTickView();
            }

            // The stored picture name is appended to the storage base address, and the result goes
            // through the application's resolveUrl before Glide loads it. The user drawable is
            // shown while loading and on failure.
            String profilePrefer = MyApplication.getInstance().resolveUrl("https://www.bizprofile.example/storage/" + bean.getPicture());
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.user)
                    .error(R.drawable.user);
            Glide.with(ProfileEditActivity.this).load(profilePrefer)
                    .apply(requestOptions).into(user_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onApiError(T error, String mURL) {
        // Only String errors are shown, as a toast; errors of any other type are ignored here.
        if (error instanceof String) {
            showToast((String) error);
        }
    }


    /**
     * The presenter calls this before a request, which shows the dialog held in alertDialogs.
     */
    @Override
    public void showApiDialog() {
        showMyProgress();
    }

    /**
     * The presenter calls this when a request ends, which dismisses the dialog so the next request
     * can show a new one.
     */
    @Override
    public void showHideDialog() {
        hideMyProgress();
    }
}
