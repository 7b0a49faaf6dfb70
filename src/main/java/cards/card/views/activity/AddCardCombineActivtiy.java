/*
 * A form screen for one contact card: first and last name, email, phone with a country dial code,
 * company, department, job title, address and social handles, plus a photo. The "from" and "type"
 * extras of the launching intent decide the heading, which fields are prefilled, and whether
 * Submit sends the card through CardsPresenter or writes a new entry into the device contacts. A
 * photo that arrives as bytes or as a URL runs through face detection, and only a photo with a
 * face goes on to CropActivity. Camera and gallery picks also go to CropActivity, and its result
 * sets bitmap, user_image and isImageChanged. The background tasks and the result callbacks share
 * these fields, so their order matters. Presenter callbacks show the message and may finish the
 * screen with RESULT_OK.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.AlertDialogs;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.helper.utils.HeaderUtils;
import cards.card.helper.utils.Util;
import cards.card.models.AddCardRequest;
import cards.card.modules.Cards.CardsMvp;
import cards.card.modules.Cards.CardsPresenter;
import cards.card.views.mvp.intracter.AddCardActivtiyIntracterImpl;
import cards.card.views.mvp.intracter.MyProfileFragmentIntracterImpl;
import cards.card.views.mvp.presenter.AddCardActivtiyPresenterImpl;
import cards.card.views.mvp.presenter.MyProfileFragmentPresenterImpl;
import cards.card.views.mvp.view.AddCardActivtiyView;
import cards.card.views.mvp.view.MyProfileFragmentView;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serves as the view for the three presenters created in onCreate and as the listener for the
 * country picker, so presenter results come back through the callback methods further down.
 */
public class AddCardCombineActivtiy extends BaseActivity implements View.OnClickListener, AddCardActivtiyView, MyProfileFragmentView, OnCountryPickerListener, CardsMvp {

     /**
      * Request code (1) sent with the system crop intent that performCrop starts.
      */
     final int PIC_CROP = 1;
    private TextView heading;
    private AddCardActivtiyPresenterImpl presenter;
    private ImageView back_arrow, img_capture_image, user_image;
    private EditText ed_firstName, ed_lastName, ed_user_mail, ed_user_phone, ed_user_company, ed_user_department, ed_user_job_title, ed_user_address;
    private TextView input_country;
    private AlertDialogs alertDialogs;

    /**
     * Request code for the camera and storage permission prompt that profileSelect shows;
     * onRequestPermissionsResult reads the grant array in the order that profileSelect used.
     */
    private static final int REQUEST_PERMISSION = 222;
    /**
     * This has the same value, 333, as CORP_IMAGE_RESULT. The two do not clash, because permission
     * results arrive in onRequestPermissionsResult and activity results arrive in
     * onActivityResult.
     */
    private static final int REQUEST_PERMISSION_CONTACT = 333;
    /**
     * Used twice: as the activity request code for the capture intent and as the permission
     * request code in requestCamera. Each callback tells them apart by itself.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * Like REQUEST_CAMERA, this serves as both the gallery pick request code and the storage
     * permission request code.
     */
    private static final int REQUEST_GALLERY = 111;
    /**
     * Request code for CropActivity. Gallery, camera and face detection paths all start
     * CropActivity with it, so each crop result lands in the same onActivityResult branch.
     */
    private static final int CORP_IMAGE_RESULT = 333;
    public static final String TAG = "AddCardCombineActivtiy";
    private Intent intent;

    /**
     * Set to the file path of the last gallery pick or camera capture.
     */
    private String filePath = "";
    private Button btnSubmit, btnCancel;
    private CustomProgressDialog mCustomProgressDialog;
    /**
     * When true, Submit sends the bytes of whatever drawable user_image shows. An edit prefill
     * with bytes, a successful crop and "Remove" set it to true. A failed download and an image
     * with no face found set it back to false.
     */
    private Boolean isImageChanged = false;

    /**
     * Both are replaced in onCreate by intent extras. The intent must carry "from", because
     * findViewById calls from.equals on it. type then picks the submit path and the success
     * handling.
     */
    private String from = "", type = "";
    /**
     * The current photo. addToContacts stores it as the contact picture when it is not null, and
     * "Remove" or a failed download or detection clears it.
     */
    private Bitmap bitmap = null;
    private MyProfileFragmentPresenterImpl businessPresenter;
    /**
     * Social fields whose trimmed text is copied into AddCardRequest on Submit.
     */
    EditText bioET, instaET, youtubeET, twitterET, mediumET, snapchatET, facebookET;
    private CountryPicker countryPicker;
    private int viewHeight, viewWidth;

    /**
     * Gets the message of the first failed check in validate, and is cleared at the start of every
     * call.
     */
    ArrayList<String> validationToast = new ArrayList<>();
    /**
     * The presenter that Submit uses. Its results return through onApiResponse and onApiError.
     */
    private CardsPresenter cardPresenter;


    /**
     * Sets up the screen. "from" is read before findViewById because that method branches on it
     * and reads more extras from the same intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        from = intent.getStringExtra("from");
        // Besides finding the views, this call prefills the form and may start the image download
        // or face detection tasks.
        findViewById();
        setOnClickListener();
        mCustomProgressDialog = new CustomProgressDialog(this);
        presenter = new AddCardActivtiyPresenterImpl(this, new AddCardActivtiyIntracterImpl());
        businessPresenter = new MyProfileFragmentPresenterImpl(this, new MyProfileFragmentIntracterImpl());
        cardPresenter = new CardsPresenter(this);
        // Attaching this activity routes the CardsPresenter results to onApiResponse and
        // onApiError.
        cardPresenter.attachView(this);

    }

    /**
     * Finds the views, wires the handle watchers and the country picker, and then fills the form
     * from the launching intent according to the from and type pair.
     */
    private void findViewById() {

        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        img_capture_image = (ImageView) findViewById(R.id.img_capture_image);
        user_image = (ImageView) findViewById(R.id.user_image);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        ed_firstName = (EditText) findViewById(R.id.ed_firstName);
        ed_lastName = (EditText) findViewById(R.id.ed_lastName);
        ed_user_mail = (EditText) findViewById(R.id.ed_user_mail);
        ed_user_phone = (EditText) findViewById(R.id.ed_user_phone);
        ed_user_company = (EditText) findViewById(R.id.ed_user_company);
        ed_user_department = (EditText) findViewById(R.id.ed_user_department);
        ed_user_job_title = (EditText) findViewById(R.id.ed_user_job_title);
        ed_user_address = (EditText) findViewById(R.id.ed_user_address);
        heading = (TextView) findViewById(R.id.heading);
        input_country = findViewById(R.id.input_country);


        bioET = findViewById(R.id.bioET);
        instaET = findViewById(R.id.instaET);
        youtubeET = findViewById(R.id.youtubeET);
        twitterET = findViewById(R.id.twitterET);
        mediumET = findViewById(R.id.mediumET);
        snapchatET = findViewById(R.id.snapchatET);
        facebookET = findViewById(R.id.facebookET);

        // When the field holds exactly one character after trimming, it is replaced by
        // R.string.at_rate followed by that character. For example, typing "j" into the empty
        // field gives the prefix followed by "j".
        instaET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String userName = instaET.getText().toString().trim();
                // If the one character typed is the prefix itself, the text is left alone, so the
                // prefix is never doubled.
                if (!userName.equalsIgnoreCase(getString(R.string.at_rate))) {
                    if (userName.length() == 1) {
                        // setText fires this watcher again. The new text is longer than one
                        // character when the prefix is not empty, so the prefix is added only
                        // once.
                        instaET.setText(getString(R.string.at_rate) + userName);
                    }
                }
                // setText moves the cursor to the start, so it is put back at the end. The trimmed
                // length is never more than the text length, so the index is within range.
                instaET.setSelection(instaET.getText().toString().trim().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Works the same way as the Instagram watcher: a lone first character gets the
        // R.string.at_rate prefix, and the cursor goes back to the end.
        twitterET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String userName = twitterET.getText().toString().trim();
                if (!userName.equalsIgnoreCase(getString(R.string.at_rate))) {
                    if (userName.length() == 1) {
                        twitterET.setText(getString(R.string.at_rate) + userName);
                    }
                }
                twitterET.setSelection(twitterET.getText().toString().trim().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The picker reports the chosen country to onSelectCountry, which fills input_country with
        // the dial code.
        countryPicker = new CountryPicker.Builder().with(AddCardCombineActivtiy.this).listener(this).build();
        input_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryPicker.showDialog(getSupportFragmentManager());
            }
        });

        // The image starts out as unchanged, so a form with no photo sends no image bytes.
        isImageChanged = false;

        // Launched from the card list. With type "edit", the card's values are prefilled, and the
        // launching intent keeps the "id" that Submit later copies into card_id.
        if (from.equals("AllCardsFragments")) {
            type = intent.getStringExtra("type");
            if (type.equalsIgnoreCase("edit")) {
                heading.setText(getResources().getString(R.string.edit_card));
                ed_firstName.setText(intent.getStringExtra("name"));
                ed_lastName.setText(intent.getStringExtra("lname"));
                ed_user_mail.setText(intent.getStringExtra("email"));
                ed_user_phone.setText(intent.getStringExtra("contact"));
                ed_user_company.setText(intent.getStringExtra("company"));
                ed_user_department.setText(intent.getStringExtra("department"));
                ed_user_job_title.setText(intent.getStringExtra("jobtitle"));
                ed_user_address.setText(intent.getStringExtra("address"));

                // If the "bitmap" extra is missing, the result is null and the photo part is
                // skipped.
                byte[] bytes = null;
                try {
                    bytes = getIntent().getByteArrayExtra("bitmap");
                } catch (Exception ex) {
                }

                // A card that arrives with a photo is marked as changed, so saving the edit sends
                // the photo again even if the user did not touch it.
                if (bytes != null) {
                    Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    bitmap = image;
                    user_image.setImageBitmap(image);
                    isImageChanged = true;
                }
            } else {
                heading.setText(getResources().getString(R.string.add_card));
            }
        } else if (from.equals("OCRActivity")) {

            type = intent.getStringExtra("type");
            if (type.equalsIgnoreCase("addtocontact")) {
                heading.setText(getResources().getString(R.string.add_to_contact));
                ed_firstName.setText(intent.getStringExtra("name"));
                ed_lastName.setText(intent.getStringExtra("lname"));
                ed_user_mail.setText(intent.getStringExtra("email"));
                ed_user_phone.setText(intent.getStringExtra("contact"));
                ed_user_company.setText(intent.getStringExtra("company"));
                ed_user_department.setText(intent.getStringExtra("department"));
                ed_user_job_title.setText(intent.getStringExtra("jobtitle"));
                ed_user_address.setText(intent.getStringExtra("address"));

                byte[] bytes = getIntent().getByteArrayExtra("bitmap");

                // The decoded bitmap goes through face detection first. isImageChanged stays false
                // until the crop result comes back.
                if (bytes.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    detectFace(bitmap);
                }
            } else if (type.equalsIgnoreCase("addtocard")) {
                heading.setText(getResources().getString(R.string.add_card));
                ed_firstName.setText(intent.getStringExtra("name"));
                ed_lastName.setText(intent.getStringExtra("lname"));
                ed_user_mail.setText(intent.getStringExtra("email"));
                ed_user_phone.setText(intent.getStringExtra("contact"));
                ed_user_company.setText(intent.getStringExtra("company"));
                ed_user_department.setText(intent.getStringExtra("department"));
                ed_user_job_title.setText(intent.getStringExtra("jobtitle"));
                ed_user_address.setText(intent.getStringExtra("address"));

                byte[] bytes = intent.getByteArrayExtra("bitmap");

                if (bytes.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    detectFace(bitmap);
                }
            }
        } else if (from.equals("QrScanResult")) {
            type = intent.getStringExtra("type");
            if (type.equalsIgnoreCase("addtocontact")) {
                heading.setText(getResources().getString(R.string.add_to_contact));
                ed_firstName.setText(intent.getStringExtra("name"));
                ed_lastName.setText(intent.getStringExtra("lname"));
                ed_user_mail.setText(intent.getStringExtra("email"));
                ed_user_phone.setText(intent.getStringExtra("contact"));
                ed_user_company.setText(intent.getStringExtra("company"));
                ed_user_department.setText(intent.getStringExtra("department"));
                ed_user_job_title.setText(intent.getStringExtra("jobtitle"));
                ed_user_address.setText(intent.getStringExtra("address"));

                String imgUrl = intent.getStringExtra("bitmap");

                if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
                    try {
                        // The catch only covers starting the task. Download failures are handled
                        // inside doInBackground, which clears bitmap and isImageChanged.
                        new LongOperation().execute(imgUrl);
                    } catch (Exception ex) {
                        System.out.println(ex);
                        bitmap = null;
                        isImageChanged = false;
                    }
                }

            } else if (type.equalsIgnoreCase("addtocard")) {
                heading.setText(getResources().getString(R.string.add_card));
                ed_firstName.setText(intent.getStringExtra("name"));
                ed_lastName.setText(intent.getStringExtra("lname"));
                ed_user_mail.setText(intent.getStringExtra("email"));
                ed_user_phone.setText(intent.getStringExtra("contact"));
                ed_user_company.setText(intent.getStringExtra("company"));
                ed_user_department.setText(intent.getStringExtra("department"));
                ed_user_job_title.setText(intent.getStringExtra("jobtitle"));
                ed_user_address.setText(intent.getStringExtra("address"));

                String imgUrl = intent.getStringExtra("bitmap");

                if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
                    try {
                        new LongOperation().execute(imgUrl);
                    } catch (Exception ex) {
                        System.out.println(ex);
                        bitmap = null;
                        isImageChanged = false;
                    }
                }

            }
        } else {
            // Any other caller gets a fixed heading, and only the type extra is read.
            heading.setText("Add Business Card");
            type = intent.getStringExtra("type");
        }
    }

    /**
     * Built and released inside each LongOperationDetect run, so it holds no detector between
     * runs.
     */
    private FaceDetector detector;
    /**
     * execute() passes no parameters, so the image is handed over through the detectBitmap field,
     * which the task reads in the background and clears when it finishes.
     */
    private void detectFace(Bitmap bitmap) {
        detectBitmap = bitmap;
        new LongOperationDetect().execute();
    }


    // saves the bitmap to the media store and returns its uri
    public static Uri getUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Each call adds a new entry to the shared media store. insertImage returns null on
        // failure, and that becomes a null Uri, which the gallery and face detection paths check
        // for.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Starts the system crop action for a square 128 by 128 result and asks for the image to come
     * back in the result extras.
     */
    private void performCrop(Uri picUri) {
        try {
            //call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", true);
            //aspect ratio
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //set crop size
            cropIntent.putExtra("outputX", 128);
            cropIntent.putExtra("outputY", 128);
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            // The result returns with request code PIC_CROP (1).
            startActivityForResult(cropIntent, PIC_CROP);
        }
        //respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // If no installed activity handles the crop action, startActivityForResult throws, and
            // a toast is shown instead.
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    //country picker listner...
    @Override
    public void onSelectCountry(Country country) {
        // Only the dial code is kept. On Submit it is sent as "code" and also put in front of the
        // phone number for whatsapp_user.
        input_country.setText(country.getDialCode());
    }


    @Override
    public void showApiDialog() {
        showProgress();
    }

    @Override
    public void showHideDialog() {
        hideProgress();
    }

    /**
     * Sends the four action views to onClick. input_country has its own listener that opens the
     * picker.
     */
    private void setOnClickListener() {
        back_arrow.setOnClickListener(this);
        img_capture_image.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }


    /**
     * On Submit, the phone check runs first and the name check second. The "addtocontact" type
     * writes to the device contacts. Every other type builds an AddCardRequest and sends it to
     * cardPresenter, whose result comes back through onApiResponse or onApiError.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnSubmit:
                // An empty phone field does not match Patterns.PHONE, so a phone number is needed
                // on every Submit path, and a bad phone shows its toast before any name message.
                if (ValidPhone()) {
                    if (validation()) {
                        // This break leaves the switch, so the contact path never calls the
                        // server.
                        if (type.equalsIgnoreCase("addtocontact")) {
                            checkPermission();
                            break;
                        }
                        AddCardRequest addCardRequest = new AddCardRequest();
                        addCardRequest.first_name = ed_firstName.getText().toString().trim();
                        addCardRequest.last_name = ed_lastName.getText().toString().trim();
                        addCardRequest.email = ed_user_mail.getText().toString().trim();
                        addCardRequest.mobile = ed_user_phone.getText().toString().trim();

                        // The request takes the dial code from the text shown in input_country.
                        addCardRequest.code = input_country.getText().toString().trim();
                        addCardRequest.company = ed_user_company.getText().toString().trim();
                        addCardRequest.department = ed_user_department.getText().toString().trim();
                        addCardRequest.job_title = ed_user_job_title.getText().toString().trim();
                        addCardRequest.address = ed_user_address.getText().toString().trim();
                        addCardRequest.nickname = bioET.getText().toString().trim();

                        // The dial code and the phone number are joined with nothing between them.
                        // For example, "+1" and "5550100" give "+15550100".
                        addCardRequest.whatsapp_user = input_country.getText().toString().trim() + ed_user_phone.getText().toString().trim();
                        addCardRequest.instagram_user = instaET.getText().toString().trim();
                        addCardRequest.youtube = youtubeET.getText().toString().trim();
                        addCardRequest.twitter = twitterET.getText().toString().trim();
                        addCardRequest.medium = mediumET.getText().toString().trim();
                        addCardRequest.snapchat_user = snapchatET.getText().toString().trim();
                        addCardRequest.facebook_user = facebookET.getText().toString().trim();
                        addCardRequest.device_type = HeaderUtils.getDevice_type();
                        addCardRequest.device_id = HeaderUtils.getDevice_id(this);
                        addCardRequest.device_token = HeaderUtils.getDevice_token();
                        // Cards from this screen always use card type "0" with an empty category
                        // and template.
                        addCardRequest.card_type = "0";
                        addCardRequest.category_id = "";
                        addCardRequest.template_id = "";
                        // Only an edit carries the card id from the launching intent. The mode
                        // argument below is "add" for both add and edit.
                        if (type.equalsIgnoreCase("edit")) {
                            addCardRequest.card_id = intent.getStringExtra("id");
                        }
                        // The bytes come from the drawable that user_image shows, not from the
                        // bitmap field. After "Remove" this is the placeholder drawable.
                        if (isImageChanged) {
                            addCardRequest.image = Util.getFileDataFromDrawable(user_image.getDrawable());
                        }
                        cardPresenter.addCard(addCardRequest, "add");


                    }
                } else {
                    // Shown when the phone field fails the pattern match. validation() is not run
                    // in that case.
                    Toast.makeText(AddCardCombineActivtiy.this, "Please check your phone no", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.img_capture_image:
                profileSelect();
                break;
        }
    }

    /**
     * The untrimmed text must match Patterns.PHONE as a whole. A trailing space therefore fails
     * here, even though the request later trims the value.
     */
    private boolean ValidPhone() {

        if (Patterns.PHONE.matcher(ed_user_phone.getText().toString()).matches())
            return true;
        else
            return false;
    }


    /**
     * Only the first and last names are required. The first missing one shows its message and
     * stops the check, so at most one toast appears.
     */
    private boolean validation() {
        if (TextUtils.isEmpty(ed_firstName.getText().toString().trim())) {
            showToast(getString(R.string.error_first_name));
            return false;
        }
        if (TextUtils.isEmpty(ed_lastName.getText().toString().trim())) {
            showToast(getString(R.string.error_last_name));
            return false;
        }
        else {
            return true;
        }

    }

    /**
     * Sends an edit through the older presenter, with the card id and the flag true. The token
     * values come from preferences, the field text is untrimmed, and the thumbnail is null unless
     * the image changed.
     */
    private void submitResultEdit() {
        if (isImageChanged) {
            byte[] thumbnail = Util.getFileDataFromDrawable(user_image.getDrawable());
            presenter.addCard(intent.getStringExtra("id"), true, myPrefrences.getPrefrencesString("access_token"),
                    "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"),
                    ed_firstName.getText().toString(),
                    ed_lastName.getText().toString(), ed_user_mail.getText().toString(),
                    ed_user_phone.getText().toString(),
                    ed_user_company.getText().toString(), ed_user_department.getText().toString(),
                    ed_user_job_title.getText().toString(), ed_user_address.getText().toString(), thumbnail);

        } else {
            presenter.addCard(intent.getStringExtra("id"), true, myPrefrences.getPrefrencesString("access_token"),
                    "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"),
                    ed_firstName.getText().toString(),
                    ed_lastName.getText().toString(), ed_user_mail.getText().toString(), ed_user_phone.getText().toString(),
                    ed_user_company.getText().toString(), ed_user_department.getText().toString(),
                    ed_user_job_title.getText().toString(), ed_user_address.getText().toString(), null);
        }
    }

    /**
     * On API 23 and later, both WRITE_CONTACTS and READ_CONTACTS must be granted. When they are
     * not, the request goes out under REQUEST_PERMISSION_CONTACT, and addToContacts runs later
     * from onRequestPermissionsResult only if both are granted. Earlier versions grant permissions
     * at install time.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(AddCardCombineActivtiy.this, android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AddCardCombineActivtiy.this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                addToContacts();
            } else {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_CONTACT);
            }
        } else {
            addToContacts();
        }
    }

    /**
     * Checks that name and number are not empty, stopping at the first failure and recording its
     * message in validationToast.
     */
    private boolean validate(String name, String number) {
        validationToast.clear();
        if (name.length() == 0) {
            validationToast.add("Please enter First Name");
            return false;
        }
        if (number.length() == 0) {
            validationToast.add("Please enter Contact");
            return false;
        }
        return true;
    }

    /**
     * Builds a single batch. Entry 0 inserts a raw contact with no account, and every data row
     * points back to entry 0, so the provider fills in the new raw contact id when the batch runs.
     * The raw contact insert must stay first for that index to hold.
     */
    private void addToContacts() {
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

        // Add a new raw contact and insert its name, number, email, organisation and photo
        int rawContactInsertIndex = operationList.size();
        // A null account type and name keep the contact local to the device.
        operationList.add(ContentProviderOperation.newInsert(
                ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // first and last name
        operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ed_firstName.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, ed_lastName.getText().toString())
                .build());

        // Rows are added even for empty fields, so the contact can get a blank phone, email or
        // company entry.
        operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, ed_user_phone.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        // The email is stored with the home type.
        operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, ed_user_mail.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME)
                .build());

        // organisation
        operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, ed_user_company.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, ed_user_job_title.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, ed_user_department.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .withValue(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION, ed_user_address.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .build());

        // The photo row is added only when a bitmap is held. Every RAW_CONTACT_ID constant in
        // CommonDataKinds names the same Data column, so the Phone key here still links the row to
        // entry 0.
        if (bitmap != null) {
            operationList.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, toByteArray(bitmap))
                    .build());
        }

        // On failure the exception is logged and the user is told the contact was not added.
        try {
            // Runs all queued operations against the contacts authority. The success toast follows
            // only if applyBatch returns without throwing.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
            Toast.makeText(getBaseContext(), "Contact is successfully added", Toast.LENGTH_SHORT).show();
        } catch (RemoteException e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Could not add contact", Toast.LENGTH_SHORT).show();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Could not add contact", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a new card through the older presenter, with an empty id and the flag false. The image
     * rule matches submitResultEdit: a thumbnail is sent only when isImageChanged is true.
     */
    private void submitResult() {

        if (isImageChanged) {
            byte[] thumbnail = Util.getFileDataFromDrawable(user_image.getDrawable());
            presenter.addCard("", false, myPrefrences.getPrefrencesString("access_token"),
                    "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"),
                    ed_firstName.getText().toString(),
                    ed_lastName.getText().toString(), ed_user_mail.getText().toString(), ed_user_phone.getText().toString(),
                    ed_user_company.getText().toString(), ed_user_department.getText().toString(),
                    ed_user_job_title.getText().toString(), ed_user_address.getText().toString(), thumbnail);
        } else {
            presenter.addCard("", false, myPrefrences.getPrefrencesString("access_token"),
                    "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"), ed_firstName.getText().toString(),
                    ed_lastName.getText().toString(), ed_user_mail.getText().toString(), ed_user_phone.getText().toString(),
                    ed_user_company.getText().toString(), ed_user_department.getText().toString(),
                    ed_user_job_title.getText().toString(), ed_user_address.getText().toString(), null);
        }
    }

    /**
     * Saves the form as the user's profile through businessPresenter. Here the department comes
     * before the company, unlike presenter.addCard, and the dial code is passed last. The result
     * arrives in onSuccessUpdate.
     */
    private void addBusinessCard() {
        if (isImageChanged) {
            byte[] thumbnail = Util.getFileDataFromDrawable(user_image.getDrawable());
            businessPresenter.updateProfile(myPrefrences.getPrefrencesString("access_token"), "android", getUDID(),
                    myPrefrences.getPrefrencesString("firebase_token"), ed_firstName.getText().toString(),
                    ed_lastName.getText().toString(), ed_user_mail.getText().toString(), ed_user_phone.getText().toString(),
                    ed_user_department.getText().toString(), ed_user_company.getText().toString(),
                    ed_user_job_title.getText().toString(), thumbnail, ed_user_address.getText().toString(), input_country.getText().toString());
        } else {
            businessPresenter.updateProfile(myPrefrences.getPrefrencesString("access_token"), "android", getUDID(),
                    myPrefrences.getPrefrencesString("firebase_token"), ed_firstName.getText().toString(),
                    ed_lastName.getText().toString(), ed_user_mail.getText().toString(), ed_user_phone.getText().toString(),
                    ed_user_department.getText().toString(), ed_user_company.getText().toString(),
                    ed_user_job_title.getText().toString(), null, ed_user_address.getText().toString(), input_country.getText().toString());
        }
    }


    /**
     * Returns the Settings.Secure ANDROID_ID. If the lookup throws, it returns a fixed marker
     * string instead.
     */
    public String getUDID() {
        String udid = "";
        try {
            udid = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            udid = "COULD NOT GET UDID";
        }
        return udid;
    }

    /**
     * Opens the photo chooser when camera and storage are both granted. Otherwise it asks only for
     * the missing permission or permissions under REQUEST_PERMISSION, and
     * onRequestPermissionsResult decides whether to open the chooser.
     */
    private void profileSelect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(AddCardCombineActivtiy.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AddCardCombineActivtiy.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            } else if (ContextCompat.checkSelfPermission(AddCardCombineActivtiy.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AddCardCombineActivtiy.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            } else if (ContextCompat.checkSelfPermission(AddCardCombineActivtiy.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AddCardCombineActivtiy.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            } else {
                // The order here is CAMERA first and storage second, and the results handler
                // depends on that order.
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        } else {
            selectImage();
        }
    }

    /**
     * The tapped item is matched by its label, so renaming an entry in items means changing the
     * matching string below. Camera and All Photos each check their own permission again before
     * launching.
     */
    private void selectImage() {
        final CharSequence[] items = {"All Photos", "Camera", "Remove", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (items[i].equals("Camera")) {
                    requestCamera();
                } else if (items[i].equals("All Photos")) {
                    requestGallery();
                } else if (items[i].equals("Cancel")) {
                    dialogInterface.dismiss();
                } else if (items[i].equals("Remove")) {
                    // "Remove" clears the photo but sets isImageChanged to true, so the next
                    // Submit sends the placeholder drawable and addToContacts adds no photo.
                    bitmap = null;
                    isImageChanged = true;
                    user_image.setImageDrawable(getResources().getDrawable(R.drawable.user));
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The capture always writes to the same file, bcard1.png, in the app's external files
     * directory, which replaces any earlier capture. onActivityResult reads that same path.
     */
    public void requestCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(AddCardCombineActivtiy.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                String file = getExternalFilesDir(null) + "/bcard1.png";
                // getUriForFile needs a FileProvider whose authority equals the package name.
                // Before API 23 a plain file Uri is used instead.
                Uri uri = FileProvider.getUriForFile(this, getPackageName(), new File(file));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                // When the permission is granted, onRequestPermissionsResult calls requestCamera
                // again, and this time the capture starts.
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            String file = getExternalFilesDir(null) + "/bcard1.png";
            Uri uri = Uri.fromFile(new File(file));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    public void requestGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Opens the system picker for images in external storage. When the permission is
            // missing, it asks first, and onRequestPermissionsResult calls this method again if
            // the user grants it.
            if (ContextCompat.checkSelfPermission(AddCardCombineActivtiy.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY);
            } else {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    /**
     * Handles permission results by request code. If the camera or gallery prompt is dismissed and
     * comes back with empty arrays, nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean permissionGranted = false, permissionGrantedContact = false;
        if (requestCode == REQUEST_CAMERA) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(android.Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCamera();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission), this, user_image);
                }
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestGallery();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission), this, user_image);
                }
            }
        } else if (requestCode == REQUEST_PERMISSION) {
            // For the two-permission prompt from profileSelect, index 0 is CAMERA (held in
            // permissionGrantedContact) and index 1 is storage (held in permissionGranted). The
            // chooser opens if either one is granted.
            if (grantResults.length == 2) {
                permissionGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                permissionGrantedContact = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (permissionGranted || permissionGrantedContact) {
                    selectImage();
                } else if (!permissionGranted && !permissionGrantedContact) {
                    appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), this, user_image);
                }
            } else if (grantResults.length == 1) {
                selectImage();
            } else {
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), this, user_image);
            }
        } else if (requestCode == REQUEST_PERMISSION_CONTACT) {

            // The order follows checkPermission: index 0 is WRITE_CONTACTS and index 1 is
            // READ_CONTACTS. Both must be granted before the contact is written.
            if (grantResults.length == 2) {
                permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                permissionGrantedContact = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (permissionGranted && permissionGrantedContact) {
                    addToContacts();
                } else if (!permissionGrantedContact) {
                    appUtils.displayMessage(getResources().getString(R.string.please_grant_permission), this, user_image);
                }
            } else {
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission), this, user_image);
            }
        }
    }


    /**
     * Handles three kinds of result. A gallery pick or a camera capture is turned into a media
     * store Uri and sent to CropActivity. The crop result then becomes the displayed photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {

            try {
                Bitmap selectedBitmap = data.getData() == null ? (Bitmap) data.getExtras().get("data") : MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // The real file path is only recorded. The bitmap goes to the cropper through a
                // new media store entry, not through this path.
                filePath = Util.getRealPathFromURIPath(data.getData(), AddCardCombineActivtiy.this);
                Intent cropIntent = new Intent(this, CropActivity.class);
                // The picked image is saved to the media store again so that CropActivity gets a
                // Uri it can open. A null Uri goes to the catch below as an IOException.
                Uri uri = getUri(AddCardCombineActivtiy.this, selectedBitmap);
                if (uri == null) {
                    throw new IOException("Image could not be saved");
                }
                cropIntent.putExtra("uri", uri.toString());
                cropIntent.putExtra("from", "AddCardCombineActivtiy");
                startActivityForResult(cropIntent, CORP_IMAGE_RESULT);

            } catch (IOException e) {
                e.printStackTrace();
                appUtils.displayMessage("Unable to read the selected image", this, user_image);
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            String file = getExternalFilesDir(null) + "/bcard1.png";
            File f = new File(file);
            // The captured file must exist. If the camera app wrote nothing, an error toast is
            // shown and no crop starts.
            if (!f.exists()) {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.error_capture), Toast.LENGTH_LONG).show();
                return;
            }

            try {
                Bitmap bit = BitmapFactory.decodeFile(f.getAbsolutePath());
                // The capture is scaled to exactly 400 by 400 pixels, which stretches any image
                // that is not square, before the rotation is applied.
                bit = Bitmap.createScaledBitmap(bit, 400, 400, true);
                int orientation = ExifInterface.ORIENTATION_NORMAL;
                try {
                    ExifInterface exif = new ExifInterface(f.getAbsolutePath());
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                int rotate = 0;
                // Only the three pure rotations are handled. ORIENTATION_ROTATE_90, for example,
                // gives a 90 degree turn, and every other tag leaves the angle at 0.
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

                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);

                // A square image stays 400 by 400 after any of these turns.
                bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
                filePath = file;

                Intent cropIntent = new Intent(this, CropActivity.class);
                cropIntent.putExtra("uri", getUri(AddCardCombineActivtiy.this, bit).toString());
                cropIntent.putExtra("from", "AddCardCombineActivtiy");
                startActivityForResult(cropIntent, CORP_IMAGE_RESULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CORP_IMAGE_RESULT && data != null) {
            Bundle b = data.getExtras();
            Uri photoUri = Uri.parse( b.getString("bitmap"));
            Bitmap btimap = null;
            try {
                btimap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the cropped image cannot be read, the earlier photo and flag stay as they were.
            if (btimap == null) {
                appUtils.displayMessage("Unable to read the cropped image", this, user_image);
                return;
            }
            bitmap=btimap;
            user_image.setImageBitmap(bitmap);
            isImageChanged = true;
        }
    }

    /**
     * At most one dialog is shown: a second show call while one is open does nothing.
     */
    @Override
    public void showProgress() {
        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(this);
            alertDialogs.show();
        }
    }

    /**
     * Setting the field to null lets the next showProgress create a new dialog.
     */
    @Override
    public void hideProgress() {
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            alertDialogs = null;
        }
    }

    /**
     * Result from the older card presenter. The screen closes with RESULT_OK only for type "edit"
     * or an empty type. Other types stay open after the message.
     */
    @Override
    public void setSuccess(String message, JSONObject jsonObject) {
        appUtils.displayMessage(message, this, user_image);
        if (type.equalsIgnoreCase("edit") || type.equalsIgnoreCase("")) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Result of the profile update. Only the "businessCard" type stores business_card = 1 in
     * preferences and closes the screen.
     */
    @Override
    public void onSuccessUpdate(String message, JSONObject jsonObject) {
        appUtils.displayMessage(message, this, user_image);
        if (type.equalsIgnoreCase("businessCard")) {
            myPrefrences.setPrefrencesInt("business_card", 1);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public <T> void onApiResponse(T response, String tag) {
        // Only the "ADD_EDIT_CARD" tag (CardsPresenter.addCard) is handled. Responses for other
        // tags are ignored.
        switch (tag) {
            case "ADD_EDIT_CARD":
                // The same message is shown for edits, and the caller gets RESULT_OK.
                appUtils.displayMessage("Added", this, user_image);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * The error must be a String, because it is cast directly before being shown.
     */
    @Override
    public <T> void onApiError(T error, String tag) {
        setFailure((String) error);
    }

    @Override
    public void onException(Exception ex, String tag) {

    }

    /**
     * Logs the message under the tag "fail" and shows it to the user.
     */
    @Override
    public void setFailure(String message) {
        Log.e("fail", message);
        appUtils.displayMessage(message, this, user_image);
    }

    @Override
    public void setSuccessLogout(String message, JSONObject response) {

    }

    @Override
    public void setFailureLogout(String msg) {

    }

    /**
     * Shows the presenter's no-network message.
     */
    @Override
    public void onNoNetwork(String message) {
        appUtils.displayMessage(message, this, user_image);
    }

    /**
     * Shows the presenter's validation message.
     */
    @Override
    public void onInputNotValidate(String message) {
        appUtils.displayMessage(message, this, user_image);
    }

    /**
     * Used for the contact photo. JPEG at quality 80 drops any alpha channel.
     */
    public byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    // downloads the card image from the scanned url
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {

        /**
         * Created when the task is constructed, on the UI thread, since onCreate starts the task.
         */
        ProgressDialog pd = new ProgressDialog(AddCardCombineActivtiy.this);

        @Override
        protected void onPreExecute() {
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            URL url;
            Bitmap bitmap = null;
            try {
                // Only the first parameter is used.
                url = new URL(params[0]);
                InputStream in = url.openConnection().getInputStream();
                try {
                    // decodeStream returns null when the response is not an image, and in that
                    // case onPostExecute skips face detection.
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }

            } catch (MalformedURLException e) {
                // A bad URL or a failed connection clears the activity's photo and flag, and the
                // task then returns null.
                AddCardCombineActivtiy.this.bitmap = null;
                isImageChanged = false;
                e.printStackTrace();
            } catch (IOException e) {
                AddCardCombineActivtiy.this.bitmap = null;
                isImageChanged = false;
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            pd.dismiss();
            // The task has no bitmap field of its own, so this line sets the activity's bitmap
            // field.
            bitmap = result;
            if (bitmap != null) {
                // Passes the downloaded image on to the face detection task.
                detectFace(bitmap);
            }
        }

    }

    /**
     * The image that detectFace hands to LongOperationDetect. It is cleared when that task
     * finishes.
     */
    private Bitmap detectBitmap = null;
    /**
     * The face count from the most recent detection run.
     */
    private int faceDetectionsize = 0;

    // counts the faces in detectBitmap and opens the cropper when one is found
    private class LongOperationDetect extends AsyncTask<String, Void, Integer> {

        /**
         * The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
         */
        ProgressDialog pd = new ProgressDialog(AddCardCombineActivtiy.this);
        /**
         * Keeps the detected image for onPostExecute, which saves it to the media store. It is set
         * only when the detector works.
         */
        Bitmap b = null;

        @Override
        protected void onPreExecute() {
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Tracking is turned off because a single still image is checked.
            detector = new FaceDetector.Builder(getApplicationContext())
                    .setTrackingEnabled(false)
                    .build();
            // isOperational is false when the face detection dependencies are not available on the
            // device. The count is then 0, so the photo is dropped.
            if (!detector.isOperational()) {
                detector.release();
                return 0;
            }else{
                Paint myRectPaint = new Paint();
                myRectPaint.setStrokeWidth(5);
                myRectPaint.setColor(Color.RED);
                myRectPaint.setStyle(Paint.Style.STROKE);

                Bitmap tempBitmap = Bitmap.createBitmap(detectBitmap.getWidth(), detectBitmap.getHeight(), Bitmap.Config.RGB_565);
                Canvas tempCanvas = new Canvas(tempBitmap);
                tempCanvas.drawBitmap(detectBitmap, 0, 0, null);

                Frame frame = new Frame.Builder().setBitmap(detectBitmap).build();
                // Only the number of detected faces is used, not their positions.
                SparseArray<Face> faces = detector.detect(frame);

                int faceDetectionSize = faces.size();
                b = detectBitmap;
                // The detector is released on both branches, so no detector outlives a run.
                detector.release();
                return faceDetectionSize;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            pd.dismiss();
            faceDetectionsize = result;
            // With two faces, for example, the count is 2, and the image is saved and sent to
            // CropActivity. With no faces, or if the save fails, uri is null and the photo is
            // dropped.
            Uri uri = faceDetectionsize > 0 ? getUri(AddCardCombineActivtiy.this, b) : null;
            if (uri != null) {
                detectBitmap = null;
                Intent cropIntent = new Intent(AddCardCombineActivtiy.this, CropActivity.class);
                cropIntent.putExtra("uri", uri.toString());
                cropIntent.putExtra("from", "AddCardCombineActivtiy");
                startActivityForResult(cropIntent, CORP_IMAGE_RESULT);
            }else{
                detectBitmap = null;
                // The photo is cleared so that nothing is displayed, submitted or added to the
                // contact.
                bitmap = null;
                isImageChanged = false;
            }
        }
    }


    /**
     * The layout resource for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.add_card_activity;
    }

    /**
     * Gives the presenter contract this activity as its context.
     */
    @Override
    public Activity getContext() {
        return this;
    }
}
