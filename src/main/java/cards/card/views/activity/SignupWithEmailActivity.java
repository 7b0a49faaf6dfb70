/*
 * Runs the sign-up screen where a user enters contact, company and social profile details, picks a
 * card style, accepts the terms and optionally sets a profile photo. Pressing Next runs
 * validation(); on success onClick copies the trimmed field values into a RegisterRequest, adds
 * JPEG bytes of whatever image user_image is showing, and hands the request to RegisterPresenter.
 * The photo comes from a camera flow run by ImagePicker or from a gallery pick, with runtime
 * permission checks first; onActivityResult puts the image into user_image. The presenter reports
 * back through onApiResponse, which parses the reply with Gson, stores the session values in
 * preferences and opens mobile verification or login. Click handlers, the permission callback and
 * the result callback share state through fields such as cardType, check_terms, filePath and
 * isImageChanged.
 */
package cards.card.views.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.AlertDialogs;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.helper.utils.Storage;
import cards.card.helper.utils.Util;
import cards.card.models.RegisterRequest;
import cards.card.models.Response.RegisterResponse;
import cards.card.modules.Register.RegisterMvp;
import cards.card.modules.Register.RegisterPresenter;
import cards.card.views.mvp.intracter.SignupWithEmailActivityIntracterImpl;
import cards.card.views.mvp.presenter.SignupWithEmailActivityPresenterImpl;
import cards.card.views.mvp.view.SignupWithEmailView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.ImagePicker;
import com.google.gson.Gson;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupWithEmailActivity extends BaseActivity implements View.OnClickListener, SignupWithEmailView, OnCountryPickerListener, RegisterMvp {
    /**
     * View references are looked up once in findViewById() and used for the life of the activity;
     * each must exist in the layout or later calls on it fail.
     */
    private Button btnNext;
    private ImageView back_arrow;
    private EditText input_firstname, input_lastname, input_email, input_phone, input_company, input_department, input_job_title, input_password, input_confirm_password;
    private ImageView img_capture_image, user_image;
    private CountryPicker countryPicker;
    private TextView input_country;
    private AlertDialogs alertDialogs;
    private EditText input_instagram, input_snapchat, input_facebook;
    private EditText referralCodeET, linkedInET, bioET, youtubeET, twitterET, mediumET;
    private RelativeLayout businessRL, socialRL;
    private ImageView businessCardIV, socialCardIV;
    /**
     * Card style chosen by tapping a row: 0 means none chosen yet, which validation() rejects. 1
     * comes from the business row and 2 from the social row, and the value is sent as the
     * request's templateType.
     */
    int cardType;
    CheckBox checkBox;
    /**
     * Kept equal to the terms checkbox by its change listener; validation() reads this flag, not
     * the checkbox itself.
     */
    boolean check_terms;
    /**
     * Distinct codes route both onActivityResult and onRequestPermissionsResult. REQUEST_CAMERA
     * and REQUEST_GALLERY serve as activity request codes and also as permission request codes,
     * while REQUEST_PERMISSION is used only for the combined camera and storage request made from
     * profileSelect().
     */
    private static final int REQUEST_CAMERA = 100, REQUEST_GALLERY = 111, REQUEST_PERMISSION = 222;
    private String filePath = "";
    /**
     * Set to true whenever a gallery, camera or ImagePicker result replaces the shown image.
     */
    private Boolean isImageChanged = false;
    private CustomProgressDialog mCustomProgressDialog;
    private SignupWithEmailActivityPresenterImpl presenter;
    /**
     * Explicit reference to the activity for use inside anonymous listener classes, where plain
     * this would mean the listener.
     */
    SignupWithEmailActivity context = this;
    /**
     * Path of the image returned by ImagePicker, shown through Glide.
     */
    String imagePath;
    String mCurrentPhotoPath;
    TextView terms_TV;
    RegisterPresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups below return null unless the content view is already set, so they must
        // stay after this call.
        super.onCreate(savedInstanceState);
        // Views are resolved before any listener is attached, because setOnClickListener() and the
        // checkbox listener below dereference these fields.
        findViewById();
        setOnClickListener();
        mCustomProgressDialog = new CustomProgressDialog(this);
        presenter = new SignupWithEmailActivityPresenterImpl(new SignupWithEmailActivityIntracterImpl(), this);
        registerPresenter = new RegisterPresenter(this);
        // The activity is both the context and the attached view of RegisterPresenter, so API
        // results come back through onApiResponse, onApiError and the dialog callbacks below.
        registerPresenter.attachView(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the checkbox both ways, so unticking after a tick blocks sign-up again.
                if (isChecked) {
                    check_terms = true;
                } else {
                    check_terms = false;
                }
            }
        });

        terms_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms screen on top of this one; the sign-up form stays underneath.
                appUtils.startActivity(getContext(),
                        new Intent(getContext(), TermsActivity.class), false, 0, false, -1);
            }
        });

    }

    private void setOnClickListener() {
        btnNext.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
        img_capture_image.setOnClickListener(this);
        // This registration is replaced by the one at the end of this method, because a view holds
        // only one click listener. Taps on the country field therefore open the picker and never
        // reach onClick.
        input_country.setOnClickListener(this);
        businessRL.setOnClickListener(this);
        socialRL.setOnClickListener(this);

        input_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the country dialog; the chosen country comes back through onSelectCountry.
                countryPicker.showDialog(getSupportFragmentManager());
            }
        });
    }


    private void findViewById() {
        btnNext = findViewById(R.id.btnNext);
        back_arrow = findViewById(R.id.back_arrow);
        input_firstname = findViewById(R.id.input_firstname);
        input_lastname = findViewById(R.id.input_lastname);
        input_email = findViewById(R.id.input_email);
        input_phone = findViewById(R.id.input_phone);
        input_company = findViewById(R.id.input_company);
        input_department = findViewById(R.id.input_department);
        input_job_title = findViewById(R.id.input_job_title);
        input_password = findViewById(R.id.input_password);
        input_confirm_password = findViewById(R.id.input_confirm_password);
        img_capture_image = findViewById(R.id.img_capture_image);
        user_image = findViewById(R.id.user_image);

        input_country = findViewById(R.id.input_country);
        businessRL = findViewById(R.id.businessRL);
        socialRL = findViewById(R.id.socialRL);
        businessCardIV = findViewById(R.id.businessCardIV);
        socialCardIV = findViewById(R.id.socialCardIV);

        referralCodeET = findViewById(R.id.referralCodeET);
        linkedInET = findViewById(R.id.linkedInET);
        bioET = findViewById(R.id.bioET);
        input_instagram = findViewById(R.id.input_instagram);
        youtubeET = findViewById(R.id.youtubeET);
        twitterET = findViewById(R.id.twitterET);
        mediumET = findViewById(R.id.mediumET);
        input_snapchat = findViewById(R.id.input_snapchat);
        input_facebook = findViewById(R.id.input_facebook);
        checkBox = findViewById(R.id.terms_checkbox);
        terms_TV = findViewById(R.id.terms_TV);

        // The picker is given this activity as its listener, so a selection calls onSelectCountry
        // and writes the dial code into input_country.
        countryPicker = new CountryPicker.Builder().with(this)
                .listener(this)
                .build();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the country field is absent because its own listener handles it.
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.btnNext:
                // Nothing is built or sent unless every check in validation() passes; each failing
                // check has already shown its own toast.
                if (validation()) {
                    RegisterRequest request = new RegisterRequest();
                    request.fname = input_firstname.getText().toString().trim();
                    request.lname = input_lastname.getText().toString().trim();
                    request.email = input_email.getText().toString().trim();
                    // The phone code is whatever dial code onSelectCountry put into the country
                    // field.
                    request.phoneCode = input_country.getText().toString().trim();
                    request.phone = input_phone.getText().toString().trim();
                    // The password is trimmed before it is sent, matching the trimmed comparison
                    // in validation(); for example " secret1 " is sent as "secret1".
                    request.pass = input_password.getText().toString().trim();
                    request.company = input_company.getText().toString().trim();
                    request.department = input_department.getText().toString().trim();
                    request.position = input_job_title.getText().toString().trim();
                    request.linkedin = linkedInET.getText().toString().trim();
                    request.bio = bioET.getText().toString().trim();
                    request.instagram = input_instagram.getText().toString().trim();
                    request.youtube = youtubeET.getText().toString().trim();
                    request.twitter = twitterET.getText().toString().trim();
                    request.medium = mediumET.getText().toString().trim();
                    request.snapchat = input_snapchat.getText().toString().trim();
                    request.facebook = input_facebook.getText().toString().trim();
                    // Converts the chosen card style to text, giving "1" or "2"; validation() has
                    // already ruled out 0.
                    request.templateType = "" + cardType;
                    request.referralCode = referralCodeET.getText().toString().trim();
                    // getFileDataFromDrawable already catches its own errors, so this guard only
                    // protects the assignment. If nothing throws, request.image holds the
                    // compressed bytes of the image currently shown.
                    try {
                        request.image = getFileDataFromDrawable(user_image.getDrawable());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Log.e("PROFILEBYTE", String.valueOf(request.image));
                    registerPresenter.signUp(request);
                }
                break;
            case R.id.img_capture_image:
                profileSelect();
                break;
            case R.id.businessRL:
                // Choosing a row sets the card type and updates the tick marks; tapping the same
                // row again changes nothing.
                cardType = 1;
                manageCardTickView();
                break;
            case R.id.socialRL:
                cardType = 2;
                manageCardTickView();
                break;
        }
    }

    public byte[] getFileDataFromDrawable(Drawable drawable) {
        try {
            // The cast succeeds only for a bitmap-backed drawable; any other drawable, or a null
            // one, throws and falls into the catch below.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Re-encodes the current bitmap as JPEG at quality 80, whatever format the source
            // image had.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            // On any failure the result is a zero-length array, not null, so callers get an empty
            // image payload rather than an exception.
            return new ByteArrayOutputStream().toByteArray();
        }
    }


    /**
     * Runs the checks in a fixed order and stops at the first failure with one toast. The order
     * is: email present, phone present, email format, dial code present, phone at least 10
     * characters, password present, password at least 6 characters, confirmation matching, card
     * type chosen, terms accepted.
     */
    private boolean validation() {

        if (TextUtils.isEmpty(input_email.getText().toString().trim())) {
            showToast(getString(R.string.error_email));
            return false;
        } else if (TextUtils.isEmpty(input_phone.getText().toString().trim())) {
            showToast(getString(R.string.error_phone));
            return false;
        } else if (!(TextUtils.isEmpty(input_email.getText().toString().trim()))
                && !(isValidEmail(input_email.getText().toString().trim()))) {
            showToast(getString(R.string.error_valid_email));
            return false;
        } else if (!(TextUtils.isEmpty(input_phone.getText().toString().trim()))) {
            if (TextUtils.isEmpty(input_country.getText().toString().trim())) {
                showToast(getString(R.string.error_phone_code));
                return false;
            } else if (input_phone.getText().toString().trim().length() < 10) {
                showToast(getString(R.string.error_length_phone));
                return false;
            }
        }
        if (TextUtils.isEmpty(input_password.getText().toString().trim())) {
            showToast(getString(R.string.error_pass));
            return false;
        } else if (input_password.getText().toString().trim().length() < 6) {
            showToast(getString(R.string.error_pass_char));
            return false;
        } else if (!(input_password.getText().toString().trim().equals(input_confirm_password.getText().toString().trim()))) {
            showToast(getString(R.string.error_pass_not_matched));
            return false;
        } else if (cardType == 0) {
            showToast(getString(R.string.error_card_type));
            return false;
        } else if (!check_terms) {
            showToast(getString(R.string.please_accept_term_conditioin));
            return false;
        }


        return true;
    }

    /**
     * Shows the tick on the selected card and hides the other one; any value other than 1 or 2
     * leaves both ticks as they are.
     */
    private void manageCardTickView() {
        switch (cardType) {
            case 1:
                businessCardIV.setVisibility(View.VISIBLE);
                socialCardIV.setVisibility(View.GONE);
                break;
            case 2:
                socialCardIV.setVisibility(View.VISIBLE);
                businessCardIV.setVisibility(View.GONE);
                break;

        }
    }

    private void register() {
        if (isImageChanged) {
            byte[] byteArr = Util.getFileDataFromDrawable(user_image.getDrawable());
            presenter.signUp(byteArr, "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"),
                    input_email.getText().toString(), input_phone.getText().toString(), input_country.getText().toString(),
                    input_password.getText().toString(), input_confirm_password.getText().toString());
        } else {
            presenter.signUp(null, "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"),
                    input_email.getText().toString(), input_phone.getText().toString(), input_country.getText().toString(),
                    input_password.getText().toString(), input_confirm_password.getText().toString());
        }
    }

    /**
     * On Android 6 and above the chooser opens only when both storage and camera are already
     * granted. Otherwise exactly the missing permissions are requested under REQUEST_PERMISSION,
     * and onRequestPermissionsResult opens the chooser afterwards. Below Android 6 permissions are
     * granted at install time, so the chooser opens at once.
     */
    private void profileSelect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED)) {
                selectImage();
            } else {
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                } else if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission
                            .READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                }
            }
        } else {
            //you can perform action straight away
            selectImage();
        }

    }

    private void selectImage() {
        // The click handler compares the tapped item by its text, so these labels must match the
        // strings tested below.
        final CharSequence[] items = {"All Photos", "Camera", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    // The camera path goes through ImagePicker; its result comes back via the
                    // ImagePicker.shouldHandle check at the end of onActivityResult, not through
                    // the REQUEST_CAMERA branch.
                    ImagePicker.cameraOnly().start(context);
                } else if (items[item].equals("All Photos")) {
                    requestGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void requestCamera() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED)) {
                    String dir = Environment.getExternalStorageDirectory() + "/bcard1.png";
                    File f = new File(dir);
                    Uri.fromFile(f);
                    Uri photoURI = Uri.parse(f.getPath());
                    Log.e("CAMERPATH1", f.getPath());
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_CAMERA);

                } else {
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
            } else {//you can perform action straight away
                String dir = Environment.getExternalStorageDirectory() + "/bcard1.png";
                File f = new File(dir);
                Uri.fromFile(f);
                Uri photoURI = Uri.parse(f.getPath());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);

            }
        } catch (Exception ex) {
            Log.e("CAMEREXCEPTION", String.valueOf(ex));
        }

    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = new Storage(this, "Images").setUpPhotoFile();
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            Toast.makeText(context, "" + mCurrentPhotoPath, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName(), photoFile));
        } else takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(takePictureIntent, REQUEST_CAMERA);
    }

    /**
     * Opens the system picker for images in external media when storage read is granted. Otherwise
     * it requests that permission under REQUEST_GALLERY, and the permission callback calls this
     * method again after a grant.
     */
    public void requestGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
            } else {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_GALLERY);
            }
        } else {//you can perform action straight away
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media
                    .EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code has its own handling. A grant for the single-permission codes resumes
        // the camera or gallery action directly, and REQUEST_PERMISSION comes from
        // profileSelect().
        if (requestCode == REQUEST_CAMERA) {
            // The length checks guard against an interrupted request, which reports empty arrays;
            // without them the index below would throw.
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImagePicker.cameraOnly().start(context);
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission), this, user_image);
                }
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Calling back in now passes the permission check and starts the picker.
                    requestGallery();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission), this, user_image);
                }
            }
        } else if (requestCode == REQUEST_PERMISSION) {
            // Two results mean profileSelect() asked for camera and storage together; the chooser
            // opens if at least one was granted.
            if (grantResults.length == 2) {
                boolean isPermitted1 = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean isPermitted2 = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (isPermitted2 || isPermitted1) {
                    selectImage();
                } else if (!isPermitted2 && !isPermitted1) {
                    appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), this, user_image);
                }
            } else if (grantResults.length == 1) {
                selectImage();
            } else {
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), this, user_image);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;
        // Handles a successful gallery pick. The bitmap is decoded at full size from the returned
        // content Uri, shown in user_image, and its path is stored via Util in filePath.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                if (data.getData() == null) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                }
                String filepath = Util.getRealPathFromURIPath(data.getData(), this);
                filePath = filepath;
                isImageChanged = true;
                user_image.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            String path = Environment.getExternalStorageDirectory() + "/bcard1.png";
            File imgFile = new File(path);
            Log.e("CAMERPATH", imgFile.getPath());
            if (imgFile.exists()) {
                try {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    // Scales to exactly 400 by 400 without keeping the aspect ratio; for example a
                    // 4000 by 3000 photo becomes 400 by 400, so it is stretched vertically.
                    Bitmap bitmap1 = Bitmap.createScaledBitmap(myBitmap, 400, 400, true);
                    int rotate = 0;
                    // The EXIF orientation is read from the original file; if reading fails,
                    // rotate stays 0 and the image is shown unrotated.
                    try {
                        ExifInterface exif = new ExifInterface(imgFile.getAbsolutePath());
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
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotate);
                    // Rotates the 400 by 400 bitmap by the EXIF angle; because it is square, the
                    // result is still 400 by 400.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(),
                            matrix, true);
                    filePath = path;
                    user_image.setImageBitmap(rotatedBitmap);
                    isImageChanged = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.error_capture), Toast
                        .LENGTH_LONG).show();
                return;
            }
        }
        // Runs after the branches above for any result, so images returned by ImagePicker's camera
        // flow are handled here whatever the request code was.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            imagePath = ImagePicker.getFirstImageOrNull(data).getPath();
            Log.e("image path", imagePath);
            LoadGlideImage(context, imagePath, user_image);
            isImageChanged = true;
        }
    }

    /**
     * Does nothing for a null or empty path. Otherwise Glide loads the file into the given view,
     * showing the placeholder drawable while loading and the same drawable on error.
     */
    public void LoadGlideImage(SignupWithEmailActivity act, String path, ImageView logoView) {
        if (TextUtils.isEmpty(path))
            return;
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ef_image_placeholder);
        options.error(R.drawable.ef_image_placeholder);

        if (logoView instanceof CircleImageView)
            Glide.with(context).setDefaultRequestOptions(options).
                    load(path)
                    .into(((CircleImageView) logoView));
        else if (logoView instanceof ImageView)
            Glide.with(context).setDefaultRequestOptions(options).
                    load(path)
                    .into(((ImageView) logoView));
    }

    public void setImage(String path, Object objectView) {
        Toast.makeText(context, "set", Toast.LENGTH_SHORT).show();
        if (path.isEmpty())
            return;
        if (path.length() != 0 && path != null) {
            Bitmap bitmap = getBitmap(path);
            if (objectView instanceof CircleImageView) {
                CircleImageView imageView = (CircleImageView) objectView;
                imageView.setImageBitmap(null);
                imageView.setImageBitmap(bitmap);

            } else {
                ((ImageView) objectView).setImageBitmap(bitmap);
                Toast.makeText(context, "set", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decodes the file as ARGB_8888, closing the stream in the finally block even if decoding
     * throws, then applies any EXIF rotation. Any exception, such as a missing file, makes it
     * return null.
     */
    public Bitmap getBitmap(String path) {

        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            FileInputStream fis = new FileInputStream(f);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(fis, null, options);
            } finally {
                fis.close();
            }
            ExifInterface ei = null;
            try {
                File file = new File(path);
                ei = new ExifInterface(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Defaults to normal orientation, so a file whose EXIF cannot be read is returned as
            // decoded.
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            if (ei != null) {
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(bitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns a new bitmap rotated by the given degrees with filtering. The width and height swap
     * for 90 and 270, so a 300 by 200 source rotated by 90 becomes 200 by 300.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    /**
     * Returns the device's secure Android ID, or the fixed fallback text if the lookup throws.
     */
    public String getUDID() {
        String ANDROID_ID = "COULD NOT GET UDID";
        try {
            ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ANDROID_ID;
    }

    @Override
    public void showProgress() {
        try {
            // A dialog is created only when none is showing, so repeated calls do not stack
            // dialogs.
            if (alertDialogs == null) {
                alertDialogs = new AlertDialogs(this);
                alertDialogs.show();
            }
        } catch (Exception r) {
            r.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        try {
            // Clearing the field after dismissing lets the next showProgress create a fresh
            // dialog.
            if (alertDialogs != null) {
                alertDialogs.dismiss();
                alertDialogs = null;
            }
        } catch (Exception r) {
            r.printStackTrace();
        }
    }

    @Override
    public void setSuccess(String message, JSONObject object, String slug, String key) {
        // Both values start empty, so if the JSON lacks either key, the check below fails and no
        // screen is opened. When "mobile" is missing, the exception also skips reading the token.
        String mobleNo = "";
        String token = "";
        try {
            mobleNo = object.getString("mobile");
            token = object.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!mobleNo.isEmpty() && !token.isEmpty()) {
            Intent intent = new Intent(this, VerifyMobileActivtiy.class);
            intent.putExtra("phone", mobleNo);
            intent.putExtra("token", token);
            // Opens mobile verification with the phone and access token from the reply.
            appUtils.startActivity(this, intent, true, 0, false, -1);
        }
    }

    @Override
    public void setFailure(String message) {
        appUtils.displayMessage(message, this, btnNext);
    }

    @Override
    public void onNoNetwork(String message) {
        appUtils.displayMessage(message, this, btnNext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onSelectCountry(Country country) {
        // Only the dial code is stored, and it becomes the request's phone code when Next is
        // pressed.
        input_country.setText(country.getDialCode());

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signupwith_email;
    }

    @Override
    public void onException(Exception response, String apiTag) {

    }


    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void showApiDialog() {
        showProgress();
    }

    @Override
    public void showHideDialog() {
        hideProgress();
    }

    @Override
    public <T> void onApiResponse(T response, String apiTag) {
        if (response instanceof JSONObject) {
            JSONObject responseObj = ((JSONObject) response);
            Log.e("Test", responseObj.toString());
            Gson gson = new Gson();
            RegisterResponse signUpResponse = gson.fromJson(responseObj.toString(), RegisterResponse.class);
            showToast(signUpResponse.getMessage() + "");
            myPrefrences.setPrefrencesString("access_token", signUpResponse.getData().getAccess_token());
            myPrefrences.setPrefrencesString("user_id", signUpResponse.getData().getUser_id() + "");
            myPrefrences.setPrefrencesString("mobile", signUpResponse.getData().getMobile());
            myPrefrences.setPrefrencesString("PHONE", signUpResponse.getData().getPhone());
            myPrefrences.setPrefrencesString("PHONE_CODE", signUpResponse.getData().getCode());
            myPrefrences.setIsLoggedIn(true);
            if (TextUtils.isEmpty(signUpResponse.getData().getMobile())) {
                appUtils.startActivity(context,
                        new Intent(context, LoginActivity.class), true, 0, false, -1);
            } else {
                myPrefrences.setPrefrencesString("mobile", signUpResponse.getData().getMobile());
                Intent intent = new Intent(context, VerifyMobileActivtiy.class);
                intent.putExtra("phone", myPrefrences.getPrefrencesString("mobile"));
                intent.putExtra("password", "");
                appUtils.startActivity(context, intent, true, 0, false, -1);
            }

        }
    }

    @Override
    public <T> void onApiError(T errorResponse, String apiTag) {
        // Only text error payloads are shown; other error types are ignored here.
        if (errorResponse instanceof String) {
            showToast((String) errorResponse);
        }
    }

    @Override
    public void setSuccessLogin(String message, JSONObject object) {

    }
}
