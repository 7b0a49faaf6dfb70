/*
 * Shows a contact-card form that, depending on the launching screen and a "type" extra, creates or
 * edits a card through the card presenter, updates the business-card profile through the profile
 * presenter, or writes the fields into the device contacts. onCreate reads the extras, and
 * findViewById fills in the fields. An incoming photo, given either as bytes or as a URL that
 * LongOperation downloads, goes to detectFace, whose LongOperationDetect task sends it to
 * CropActivity only when it finds a face. The crop result returns through onActivityResult and
 * sets the shared bitmap and isImageChanged fields. The submit methods read isImageChanged to
 * decide whether to send image bytes, and the presenter callbacks close the screen according to
 * type.
 */
package cards.card.views.activity;

import android.Manifest;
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
import android.text.TextUtils;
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
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.helper.utils.Util;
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
 * Serves as the view for two presenters at once and as the country picker's listener. setSuccess
 * and setFailure handle the card presenter's replies, onSuccessUpdate and the empty logout stubs
 * come from the profile view interface, and onSelectCountry receives the picked country.
 */
public class AddCardActivtiy extends BaseActivity implements View.OnClickListener, AddCardActivtiyView, MyProfileFragmentView,
        OnCountryPickerListener {
    public static final String TAG = "AddCardActivtiy";
    /**
     * Used both as a permission request code and as the activity request code for the capture
     * intent. onRequestPermissionsResult and onActivityResult each compare against it in their own
     * callback.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * Also has two roles: the permission request code for storage access and the activity request
     * code for the gallery picker.
     */
    private static final int REQUEST_GALLERY = 111;
    /**
     * Request code for the combined camera and storage request made by profileSelect. Its result
     * branch opens the photo dialog.
     */
    private static final int REQUEST_PERMISSION = 222;
    /**
     * Request code for every CropActivity launch, whether it comes from the gallery, the camera or
     * the face-detection path. onActivityResult reads the cropped image URI under it.
     */
    private static final int CORP_IMAGE_RESULT = 333;
    /**
     * Permission request code for the two contacts permissions that checkPermission asks for. It
     * is only compared inside onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CONTACT = 333;
    /**
     * Input for LongOperationDetect. detectFace sets it just before starting the task, and the
     * task's onPostExecute clears it, so it holds a value only while a detection is pending.
     */
    private Bitmap detectBitmap;
    /**
     * Face count from the latest detection run. Only LongOperationDetect.onPostExecute writes it.
     */
    private int faceDetectionsize;
    /**
     * Built anew inside each detection run and released before that run returns.
     */
    private FaceDetector detector;
    private ImageView back_arrow, img_capture_image, user_image;
    private Button btnCancel, btnSubmit;
    private EditText ed_firstName, ed_lastName, ed_user_mail, ed_user_phone, ed_user_company,
            ed_user_department, ed_user_job_title, ed_user_address;
    /**
     * The launch intent is kept so that later methods can read extras after onCreate, for example
     * submitResultEdit reading "id".
     */
    private Intent intent;
    private TextView heading, input_country;
    private CountryPicker countryPicker;

    /**
     * Records the path of the last picked gallery image or camera capture.
     */
    private String filePath = "";
    /**
     * Name of the launching screen from the "from" extra. findViewById branches on it to choose
     * the heading and what to fill in.
     */
    private String from = "";
    private MyProfileFragmentPresenterImpl businessPresenter;
    /**
     * Mode string that onClick uses to pick the submit action and that the success callbacks use
     * to decide how to close. It is always compared case-insensitively.
     */
    private String type = "";
    /**
     * Current photo for the card, and the image addToContacts stores as the contact photo. It is
     * set by a crop result, a download or an incoming byte array, and cleared by Remove or by a
     * detection that finds no face.
     */
    private Bitmap bitmap;
    /**
     * Holds the message from validate. onClick shows element 0 when the list has one, otherwise a
     * fixed fallback text.
     */
    ArrayList<String> validationToast = new ArrayList<>();
    private AddCardActivtiyPresenterImpl presenter;
    private CustomProgressDialog mCustomProgressDialog;
    private int viewWidth, viewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // from must be read before findViewById, which calls equals on it to choose a branch.
        from = intent.getStringExtra("from");
        findViewById();
        setOnClickListener();
        mCustomProgressDialog = new CustomProgressDialog(this);
        // The card presenter handles addCard for both new and edited cards and reports back
        // through this activity's view callbacks.
        presenter = new AddCardActivtiyPresenterImpl(this, new AddCardActivtiyIntracterImpl());
        // A second presenter is used only for the business-card profile update. It answers through
        // onSuccessUpdate.
        businessPresenter = new MyProfileFragmentPresenterImpl(this, new MyProfileFragmentIntracterImpl());
    }

    /**
     * True when the image view holds something to upload, which can also be the placeholder after
     * Remove. submitResult, submitResultEdit and addBusinessCard send image bytes only when it is
     * set.
     */
    private boolean isImageChanged = false;

    /**
     * Takes no parameters, so it is a separate overload of the framework's findViewById(int), and
     * the calls inside it go to the framework method. It binds views, wires the country picker,
     * then fills in the form from the launch intent according to from and type.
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
        heading = findViewById(R.id.heading);
        input_country = findViewById(R.id.input_country);
        // The picker reports the chosen country to onSelectCountry on this activity.
        countryPicker = new CountryPicker.Builder().with(this)
                .listener(this)
                .build();
        input_country.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                countryPicker.showDialog(getSupportFragmentManager());
            }
        });
        // Reset first, so a form opened without an incoming photo uploads no image unless the user
        // picks one.
        isImageChanged = false;
        // From the card list, type "edit" fills every field from the extras plus an optional
        // "bitmap" byte array. Any other type only sets the add heading.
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
                // When the byte array extra is absent the array stays null, decoding is skipped
                // and the layout's default image remains.
                byte[] byteArray = null;
                try {
                    byteArray = getIntent().getByteArrayExtra("bitmap");
                } catch (Exception e) {
                }
                if (byteArray != null) {
                    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    // Detection runs asynchronously. The image is shown at once, and if a face is
                    // found CropActivity opens with it.
                    detectFace(bitmap);
                    user_image.setImageBitmap(bitmap);
                    // Marks the incoming photo for upload, so an edit that never touches the image
                    // still sends bytes. If detection then finds no face, LongOperationDetect
                    // clears this flag and the bitmap again.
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
                byte[] byteArray = getIntent().getByteArrayExtra("bitmap");
                // Decodes only a non-empty byte array.
                if (byteArray.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    detectFace(bitmap);
                    user_image.setImageBitmap(bitmap);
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
                byte[] byteArray = intent.getByteArrayExtra("bitmap");
                if (byteArray.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    detectFace(bitmap);
                    user_image.setImageBitmap(bitmap);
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
                String link = intent.getStringExtra("bitmap");
                if (link != null && !link.equalsIgnoreCase("")) {
                    try {
                        // execute returns at once, and doInBackground catches download errors
                        // itself. This catch therefore only sees failures raised while the task is
                        // being started.
                        new LongOperation().execute(link);
                    } catch (Exception e) {
                        System.out.println(e);
                        bitmap = null;
                        isImageChanged = false;
                    }
                }
                Toast.makeText(this, "edit card4", Toast.LENGTH_SHORT).show();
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
                String link = intent.getStringExtra("bitmap");
                if (link != null && !link.equalsIgnoreCase("")) {
                    try {
                        new LongOperation().execute(link);
                    } catch (Exception e) {
                        System.out.println(e);
                        bitmap = null;
                        isImageChanged = false;
                    }
                }
                Toast.makeText(this, "edit card5", Toast.LENGTH_SHORT).show();
            }
        } else {
            heading.setText("Add Business Card");
            type = intent.getStringExtra("type");
        }
    }

    /**
     * Stores the bitmap in the shared field that LongOperationDetect reads, then starts the task.
     * Calling it again before a run finishes replaces that input.
     */
    private void detectFace(Bitmap originalBmp) {
        detectBitmap = originalBmp;
        new LongOperationDetect().execute();
    }

    /**
     * Inserts the bitmap into the shared MediaStore images collection and returns the new row's
     * URI, or null when insertImage returns null. Each call adds another image to the device
     * gallery.
     */
    public static Uri getUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    final int PIC_CROP = 1;

    private void performCrop(Uri picUri) {
        // take care of exceptions
        try {
            //call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", true);
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 128);
            cropIntent.putExtra("outputY", 128);
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            startActivityForResult(cropIntent, PIC_CROP);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Stores the dial code, not the country name, in input_country. addBusinessCard sends that
     * text as the country value.
     */
    @Override
    public void onSelectCountry(Country country) {
        input_country.setText(country.getDialCode());
    }

    /**
     * Only these four views use the activity's onClick. input_country has its own anonymous
     * listener.
     */
    private void setOnClickListener() {
        back_arrow.setOnClickListener(this);
        img_capture_image.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(android.view.View v) {
        // Submit dispatches on type. "addtocontact" validates the name and phone, then writes a
        // contact. "edit" updates an existing card. "businessCard" updates the profile with no
        // checks. Anything else, such as "addtocard" or an empty type, needs a well-formed email
        // and phone before a new card is added.
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.img_capture_image:
                profileSelect();
                break;
            case R.id.btnSubmit:
                if (type.equalsIgnoreCase("addtocontact")) {
                    validationToast.clear();
                    if (validate(ed_firstName.getText().toString().trim(), ed_user_phone.getText().toString().trim())) {
                        checkPermission();
                    } else {
                        // validate adds a message before each false return, so the fallback text
                        // appears only if that stops holding.
                        appUtils.displayMessage(validationToast.size() > 0 ? validationToast.get(0) : "Invalid Input", AddCardActivtiy.this, user_image);
                    }
                } else if (type.equalsIgnoreCase("edit")) {
                    submitResultEdit();
                } else if (type.equalsIgnoreCase("businessCard")) {
                    addBusinessCard();
                } else {
                    // type never changes after onCreate, so on this path validationToast stays
                    // empty and the fixed message is the one shown. The emptiness checks come
                    // before the format checks, so an empty field gets the "enter" message rather
                    // than the "check" one.
                    if (TextUtils.isEmpty(ed_user_mail.getText().toString())) {
                        appUtils.displayMessage(validationToast.size() > 0 ? validationToast.get(0) : "Please Enter Your Email", AddCardActivtiy.this, user_image);
                        return;
                    }
                    if (TextUtils.isEmpty(ed_user_phone.getText().toString())) {
                        appUtils.displayMessage(validationToast.size() > 0 ? validationToast.get(0) : "Please enter your mobile number", AddCardActivtiy.this, user_image);
                        return;
                    }
                    if (!isEmailValid(ed_user_mail.getText().toString())) {
                        appUtils.displayMessage(validationToast.size() > 0 ? validationToast.get(0) : "Please check your email id", AddCardActivtiy.this, user_image);
                        return;
                    }
                    if (!isValidMobile(ed_user_phone.getText().toString())) {
                        appUtils.displayMessage(validationToast.size() > 0 ? validationToast.get(0) : "Please check your mobile number", AddCardActivtiy.this, user_image);
                        return;
                    }
                    submitResult();
                }
                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Also a whole-string match. The platform phone pattern needs at least three characters that
     * start and end with a digit, so "12" fails, "123" passes and "+91 98765 43210" passes.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();

    }

    /**
     * Sends the "id" extra with the edit flag set to true. Only isImageChanged decides whether
     * image bytes or null are passed.
     */
    private void submitResultEdit() {
        if (isImageChanged) {
            // Reads the image view's drawable, not the bitmap field, so after Remove these are the
            // placeholder's bytes.
            byte[] bytes = Util.getFileDataFromDrawable(user_image.getDrawable());
            presenter.addCard(intent.getStringExtra("id"), true, myPrefrences.getPrefrencesString("access_token"), "android", getUDID(),
                    myPrefrences.getPrefrencesString("firebase_token"), ed_firstName.getText().toString(), ed_lastName.getText().toString(),
                    ed_user_mail.getText().toString(), ed_user_phone.getText().toString(), ed_user_company.getText().toString(),
                    ed_user_department.getText().toString(), ed_user_job_title.getText().toString(),
                    ed_user_address.getText().toString(), bytes);
        } else {
            presenter.addCard(intent.getStringExtra("id"), true, myPrefrences.getPrefrencesString("access_token"), "android", getUDID(),
                    myPrefrences.getPrefrencesString("firebase_token"), ed_firstName.getText().toString(), ed_lastName.getText().toString(),
                    ed_user_mail.getText().toString(), ed_user_phone.getText().toString(), ed_user_company.getText().toString(),
                    ed_user_department.getText().toString(), ed_user_job_title.getText().toString(),
                    ed_user_address.getText().toString(), null);
        }
    }

    /**
     * Both contacts permissions must be granted before the batch insert. From API 23 a missing one
     * triggers a request, and its result comes back through onRequestPermissionsResult. Below 23,
     * install-time grants apply and the insert runs directly.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
                addToContacts();
            } else {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_CONTACT);
            }
        } else {
            addToContacts();
        }
    }

    /**
     * Checks the name before the phone and stops at the first empty one, so at most one message is
     * stored. Callers trim the strings first, so input made only of spaces counts as empty.
     */
    private boolean validate(String name, String mobile) {
        validationToast.clear();
        if (name.length() == 0) {
            validationToast.add("Please enter First Name");
            return false;
        } else if (mobile.length() == 0) {
            validationToast.add("Please enter Contact");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds one operation list: a raw contact insert followed by data rows that refer back to it.
     * All of them are applied in a single applyBatch call.
     */
    private void addToContacts() {
        ArrayList<ContentProviderOperation> op_list = new ArrayList<ContentProviderOperation>();
        // This is index 0, the position of the raw contact insert. Each later row uses
        // withValueBackReference to receive the id that this insert produces.
        int rawContactInsertIndex = op_list.size();
        // A null account type and name create a device-local contact that is not tied to a sync
        // account.
        op_list.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

        op_list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ed_firstName.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, ed_lastName.getText().toString()).build());

        // The phone is stored with the mobile type.
        op_list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, ed_user_phone.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());

        // The email is stored with the home type.
        op_list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.DATA, ed_user_mail.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME).build());

        // Company, job title, department and address share one organization row, and the address
        // is stored as the office location. TYPE is set to TYPE_WORK each time.
        op_list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, ed_user_company.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, ed_user_job_title.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, ed_user_department.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .withValue(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION, ed_user_address.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK).build());

        // A photo row is added only when a bitmap exists. It is re-encoded as JPEG at quality 80
        // by toByteArray.
        if (bitmap != null) {
            op_list.add(ContentProviderOperation.newInsert(ContactsContract
                    .Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, toByteArray(bitmap))
                    .build());
        }

        // On a RemoteException or OperationApplicationException a stack trace is printed and the
        // user is told the contact was not added.
        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, op_list);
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
     * Creates a new card with an empty id and the edit flag set to false, using the same image
     * rule as submitResultEdit.
     */
    private void submitResult() {
        Log.e("add", "card");
        if (isImageChanged) {
            byte[] bytes = Util.getFileDataFromDrawable(user_image.getDrawable());
            presenter.addCard("", false, myPrefrences.getPrefrencesString("access_token"), "android", getUDID(),
                    myPrefrences.getPrefrencesString("firebase_token"), ed_firstName.getText().toString(),
                    ed_lastName.getText().toString(), ed_user_mail.getText().toString(), ed_user_phone.getText().toString(),
                    ed_user_company.getText().toString(), ed_user_department.getText().toString(),
                    ed_user_job_title.getText().toString(), ed_user_address.getText().toString(), bytes);
        } else {
            presenter.addCard("", false, myPrefrences.getPrefrencesString("access_token"), "android", getUDID(),
                    myPrefrences.getPrefrencesString("firebase_token"), ed_firstName.getText().toString(), ed_lastName.getText().toString(),
                    ed_user_mail.getText().toString(), ed_user_phone.getText().toString(), ed_user_company.getText().toString(),
                    ed_user_department.getText().toString(), ed_user_job_title.getText().toString(),
                    ed_user_address.getText().toString(), null);
        }
    }

    /**
     * The profile update takes department before company, which is the reverse of addCard's order.
     * It passes the image bytes before the address and then the dial-code text from input_country.
     */
    private void addBusinessCard() {
        Log.e("card", "business card");
        if (isImageChanged) {
            byte[] bytes = Util.getFileDataFromDrawable(user_image.getDrawable());
            businessPresenter.updateProfile(myPrefrences.getPrefrencesString("access_token"),
                    "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"),
                    ed_firstName.getText().toString(), ed_lastName.getText().toString(), ed_user_mail.getText().toString(),
                    ed_user_phone.getText().toString(), ed_user_department.getText().toString(), ed_user_company.getText().toString(),
                    ed_user_job_title.getText().toString(), bytes, ed_user_address.getText().toString(), input_country.getText().toString());
        } else {
            businessPresenter.updateProfile(myPrefrences.getPrefrencesString("access_token"),
                    "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"),
                    ed_firstName.getText().toString(), ed_lastName.getText().toString(), ed_user_mail.getText().toString(),
                    ed_user_phone.getText().toString(), ed_user_department.getText().toString(), ed_user_company.getText().toString(),
                    ed_user_job_title.getText().toString(), null, ed_user_address.getText().toString(), input_country.getText().toString());
        }
    }

    /**
     * Returns the device's ANDROID_ID from secure settings, or a fixed text when the lookup
     * throws. Every request to both presenters sends it.
     */
    public String getUDID() {
        String udid;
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
     * From API 23, both storage read and camera must be granted before the photo dialog appears.
     * Otherwise only the missing ones are requested under REQUEST_PERMISSION. For example, with
     * camera granted and storage denied, only storage is requested and the result has one entry.
     */
    private void profileSelect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                selectImage();
            } else if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            } else if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            } else {
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        } else {
            selectImage();
        }
    }

    private void selectImage() {
        final CharSequence[] items = {"All Photos", "Camera", "Remove", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(AddCardActivtiy.this);
        builder.setTitle("Add Photo");
        // Options are matched by their label text. Camera and All Photos each check their own
        // permission again before launching.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    requestCamera();
                } else if (items[item].equals("All Photos")) {
                    requestGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                } else if (items[item].equals("Remove")) {
                    // Clears the photo but sets isImageChanged, so the next submit uploads the
                    // placeholder drawable's bytes.
                    bitmap = null;
                    isImageChanged = true;
                    user_image.setImageDrawable(getResources().getDrawable(R.drawable.user));
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * On API 23 and above the capture target is exposed through a FileProvider whose authority is
     * the package name. Below that, a plain file URI is passed to the camera.
     */
    public void requestCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                // The capture is written to a fixed file in the app's external files folder. Each
                // capture overwrites the last one, and onActivityResult reads it back from the same path.
                String filePath = getExternalFilesDir(null) + "/bcard1.png";
                File file = new File(filePath);
                // getUriForFile throws if no provider with this authority covers the external
                // files folder.
                Uri outputFileUri = FileProvider.getUriForFile(this, getPackageName(), file);
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            } else {
                // The request uses REQUEST_CAMERA, so when it is granted
                // onRequestPermissionsResult calls this method again and the capture starts.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            String filePath = getExternalFilesDir(null) + "/bcard1.png";
            File file = new File(filePath);
            Uri outputFileUri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, REQUEST_CAMERA);

        }
    }

    public void requestGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY);
            } else {
                // The request uses REQUEST_GALLERY, so when it is granted the result handler calls
                // this method again and the picker opens.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Routes by request code. The camera and gallery branches look only at the first entry and
        // retry their launch when it is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCamera();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission), AddCardActivtiy.this, user_image);
                }
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestGallery();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission), AddCardActivtiy.this, user_image);
                }
            }
        } else if (requestCode == REQUEST_PERMISSION) {
            // Two results come from the request for both permissions. The dialog opens if either
            // was granted, and the message shows only when both were refused.
            if (grantResults.length == 2) {
                boolean read = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean bright = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (read || bright) {
                    if (read && bright) {
                        selectImage();
                    } else if (read) {
                        selectImage();
                    } else if (bright) {
                        selectImage();
                    }
                } else if (!read && !bright) {
                    appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), AddCardActivtiy.this, user_image);
                }
            } else if (grantResults.length == 1) {
                selectImage();
            } else {
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), AddCardActivtiy.this, user_image);
            }
        } else if (requestCode == REQUEST_PERMISSION_CONTACT) {
            // The grant order matches the request, write first and read second. The contact is
            // added only when both are granted, and a denied read shows the message.
            if (grantResults.length == 2) {
                boolean read = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean bright = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (read && bright) {
                    addToContacts();
                } else if (!bright) {
                    appUtils.displayMessage(getResources().getString(R.string.please_grant_permission), AddCardActivtiy.this, user_image);
                }
            } else {
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission), AddCardActivtiy.this, user_image);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo;
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            try {
                // Loads the full-size image from the picked content URI.
                photo = imageUri == null ? (Bitmap) data.getExtras().get("data") : MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // save image file path
                filePath = Util.getRealPathFromURIPath(data.getData(), this);
                Intent intent = new Intent(this, CropActivity.class);
                // CropActivity receives the image as a MediaStore URI string in the "uri" extra,
                // with "from" telling it which screen to return to.
                Uri uri = getUri(this, photo);
                if (uri == null) {
                    throw new IOException("Image could not be saved");
                }
                intent.putExtra("uri", uri.toString());
                intent.putExtra("from", "AddCardActivtiy");
                startActivityForResult(intent, CORP_IMAGE_RESULT);
            } catch (IOException e) {
                e.printStackTrace();
                appUtils.displayMessage("Unable to read the selected image", this, user_image);
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Reads back the fixed file that requestCamera told the camera app to write.
            String filePath = getExternalFilesDir(null)
                    + "/bcard1.png";
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    photo = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // Scales to 400x400 before rotating and ignores the original aspect ratio, so
                    // a 4000x3000 capture becomes 400x400.
                    photo = Bitmap.createScaledBitmap(photo, 400, 400, true);
                    ExifInterface exif;
                    // Stays 0 if the EXIF data cannot be read. That value falls to the default
                    // case, and the image is left unrotated.
                    int orientation = 0;
                    try {
                        exif = new ExifInterface(file.getAbsolutePath());
                        orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int rotate;
                    // Maps the EXIF tag to clockwise degrees. For example, ORIENTATION_ROTATE_90
                    // turns the scaled image by 90 degrees so it displays upright, and mirrored
                    // orientations map to 0.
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
                        default:
                            rotate = 0;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotate);
                    photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                    this.filePath = filePath;
                    Intent intent = new Intent(this, CropActivity.class);
                    // Any exception in this block, including one from a null URI, is only printed,
                    // and no crop screen opens.
                    intent.putExtra("uri", getUri(this, photo).toString());
                    intent.putExtra("from", "AddCardActivtiy");
                    startActivityForResult(intent, CORP_IMAGE_RESULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.error_capture), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == CORP_IMAGE_RESULT && data != null) {
            // CropActivity returns a URI string under the "bitmap" extra, not image bytes. If
            // decoding fails the user is told and the view and isImageChanged stay as they were.
            Uri selectedImage = Uri.parse(data.getExtras().getString("bitmap"));
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
            } catch (IOException e) {
                bitmap = null;
                e.printStackTrace();
            }
            if (bitmap == null) {
                appUtils.displayMessage("Unable to read the cropped image", this, user_image);
                return;
            }
            user_image.setImageBitmap(bitmap);
            isImageChanged = true;
        }
    }

    @Override
    public void showProgress() {
        // Progress shown while a presenter call runs uses the base activity's helpers, separate
        // from the dialogs of the two async tasks.
        showApiProgress();
    }

    @Override
    public void hideProgress() {
        hideApiProgress();
    }

    @Override
    public void setSuccess(String msg, JSONObject jsonArray) {
        Log.e("response", msg + type);
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        if (type.equalsIgnoreCase("addtocard")) {
            finish();
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        } else if (type.equalsIgnoreCase("edit") || type.equalsIgnoreCase("")) {
            setResult(-1);
            finish();
        }
    }

    @Override
    public void onSuccessUpdate(String msg, JSONObject jsonArray) {
        Log.e("response2", msg);
        appUtils.displayMessage(msg, AddCardActivtiy.this, user_image);
        if (type.equalsIgnoreCase("businessCard")) {
            myPrefrences.setPrefrencesInt("business_card", 1);
            setResult(-1);
            finish();
        }
    }

    @Override
    public void setFailure(String errMsg) {
        Log.e("fail", errMsg);
        appUtils.displayMessage(errMsg, AddCardActivtiy.this, user_image);
    }

    @Override
    public void onNoNetwork(String no_nw) {
        appUtils.displayMessage(no_nw, AddCardActivtiy.this, user_image);
    }

    @Override
    public void onInputNotValidate(String input_not_validate) {
        appUtils.displayMessage(input_not_validate, AddCardActivtiy.this, user_image);
    }

    @Override
    public Activity getContext() {
        return AddCardActivtiy.this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.add_card_activity;
    }

    /**
     * Encodes as JPEG at quality 80 into a new buffer on each call. It is used only for the
     * contact photo row.
     */
    public byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        byte[] bArray = bos.toByteArray();
        return bArray;
    }

    /**
     * Downloads the image at the first URL argument off the main thread while a progress dialog
     * shows. A decoded bitmap is then passed on to face detection.
     */
    private class LongOperation extends AsyncTask<String, Void, Bitmap> {
        ProgressDialog pd = new ProgressDialog(AddCardActivtiy.this);

        protected void onPreExecute() {
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            Bitmap image = null;
            try {
                URL url1 = new URL(url[0]);
                // The stream is closed in finally, even when decoding throws.
                InputStream input = url1.openConnection().getInputStream();
                try {
                    // decodeStream returns null for data it cannot decode, and onPostExecute
                    // treats that the same as a failed download.
                    image = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
            } catch (MalformedURLException e) {
                bitmap = null;
                isImageChanged = false;
                e.printStackTrace();
            } catch (IOException e) {
                bitmap = null;
                isImageChanged = false;
                e.printStackTrace();
            }
            return image;
        }

        @Override
        protected void onPostExecute(Bitmap uri) {
            super.onPostExecute(uri);
            pd.dismiss();
            // Overwrites bitmap even with null. A null result skips detection, and the form is
            // left with no downloaded photo.
            bitmap = uri;
            if (bitmap != null) {
                detectFace(bitmap);
            }
        }
    }

    /**
     * Left empty, so the logout callbacks of the profile view interface have no effect on this
     * screen.
     */
    @Override
    public void setFailureLogout(String errMsg) {

    }

    @Override
    public void setSuccessLogout(String s, JSONObject jsonObject) {

    }

    //for face detection
    private class LongOperationDetect extends AsyncTask<String, Void, Integer> {

        /**
         * This task counts the faces in detectBitmap, and the count decides whether the photo goes
         * on to cropping or is dropped. Its dialog covers the screen for the whole run.
         */
        ProgressDialog pd = new ProgressDialog(AddCardActivtiy.this);
        /**
         * Holds the analysed bitmap for onPostExecute, which clears detectBitmap before the crop
         * screen opens.
         */
        Bitmap bm = null;

        protected void onPreExecute() {
            pd.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss the dialog while detection is still
            // running.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Integer doInBackground(String... url) {

            // A new detector is built for each run, with tracking off because only a single frame
            // is checked.
            detector = new FaceDetector.Builder(getApplicationContext())
                    .setTrackingEnabled(false).build();
            // When the detector is not operational, the run reports 0 faces, which onPostExecute
            // treats as "no face" and so drops the photo.
            if (!detector.isOperational()) {
                detector.release();
                return 0;
            } else {
                Paint myRectPaint = new Paint();
                myRectPaint.setStrokeWidth(5);
                myRectPaint.setColor(Color.RED);
                myRectPaint.setStyle(Paint.Style.STROKE);
                Bitmap tempBitmap = Bitmap.createBitmap(detectBitmap.getWidth(),
                        detectBitmap.getHeight(), Bitmap.Config.RGB_565);
                Canvas tempCanvas = new Canvas(tempBitmap);
                tempCanvas.drawBitmap(detectBitmap, 0, 0, null);
                // Detection runs on detectBitmap itself.
                Frame frame = new Frame.Builder().setBitmap(detectBitmap).build();
                SparseArray<Face> faces = detector.detect(frame);
                bm = detectBitmap;
                detector.release();
                // Returns the number of faces found. One face gives 1, which sends the photo on to
                // cropping.
                return faces.size();
            }
        }

        @Override
        protected void onPostExecute(Integer size) {
            super.onPostExecute(size);
            pd.dismiss();
            faceDetectionsize = size;
            // With at least one face, the photo is saved to the MediaStore and CropActivity opens.
            // With zero faces or a failed save, the photo is dropped and isImageChanged is
            // cleared, so the next submit sends no image.
            Uri uri = faceDetectionsize > 0 ? AddCardActivtiy.getUri(AddCardActivtiy.this, bm) : null;
            if (uri != null) {
                detectBitmap = null;
                Intent intent = new Intent(AddCardActivtiy.this, CropActivity.class);
                intent.putExtra("uri", uri.toString());
                intent.putExtra("from", "AddCardActivtiy");
                startActivityForResult(intent, CORP_IMAGE_RESULT);
            } else {
                detectBitmap = null;
                bitmap = null;
                isImageChanged = false;
            }
        }
    }
}
