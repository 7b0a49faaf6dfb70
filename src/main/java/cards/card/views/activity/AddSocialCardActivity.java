/*
 * Runs a form for creating or editing a social card: first, last and nick name, four social
 * handles and an optional photo. The "from" extra read at launch sets the title and, on submit,
 * picks the presenter that gets the data: the card presenter (add, or edit by id) or the profile
 * presenter (updateSocialProfile). A photo passes through a permission check, a chooser dialog,
 * the camera or gallery, then CropActivity, and only the cropped result is shown in user_image.
 * isImageChanged tells submit whether to send the shown drawable's bytes or null. Presenter
 * callbacks show messages and, on success, finish with RESULT_OK.
 */
package cards.card.views.activity;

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
import android.provider.Settings;
import android.util.Log;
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
import cards.card.helper.utils.Util;
import cards.card.views.mvp.intracter.AddCardActivtiyIntracterImpl;
import cards.card.views.mvp.intracter.MyProfileFragmentIntracterImpl;
import cards.card.views.mvp.presenter.AddCardActivtiyPresenterImpl;
import cards.card.views.mvp.presenter.MyProfileFragmentPresenterImpl;
import cards.card.views.mvp.view.AddCardActivtiyView;
import cards.card.views.mvp.view.MyProfileFragmentView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Implements both view interfaces so this one screen can take callbacks from either presenter; the
 * two logout callbacks have empty bodies.
 */
public class AddSocialCardActivity extends BaseActivity implements AddCardActivtiyView, View.OnClickListener,MyProfileFragmentView {
    public static final String TAG = "AddSocialCardActivtiy";
    /**
     * REQUEST_CAMERA and REQUEST_GALLERY serve as both permission request codes and activity
     * result codes, and the two result handlers branch on them, so all four codes must stay
     * distinct.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * Used for the combined permission request made in profileSelect, which always leads back to
     * the chooser dialog.
     */
    private static final int REQUEST_PERMISSION = 222;
    private static final int REQUEST_GALLERY = 111;
    /**
     * Request code for CropActivity; its result carries the cropped image URI under the "bitmap"
     * extra.
     */
    private static final int CORP_IMAGE_RESULT = 333;
    private EditText input_firstname,input_lastname,input_nickname,input_whatsapp,input_instagram,input_snapchat,input_facebook;
    private AddCardActivtiyPresenterImpl presenter;
    private Button btn_submit;private CustomProgressDialog mCustomProgressDialog;
    private AlertDialogs alertDialogs;
    /**
     * Set true when an image comes from the intent extras, when a crop finishes, or when Remove is
     * chosen; submit sends image bytes only when it is true.
     */
    private Boolean isImageChanged = false;
    /**
     * Holds the "from" extra; onClick matches "ChooseCreateCardActivity", "AllCardsFragments" and
     * "NewProfileFragment", while setIntent sets a title only for the first two.
     */
    private String from = "";
    /**
     * Stays "" unless from is "AllCardsFragments"; setSuccess reads it to decide whether to close
     * the screen.
     */
    private String type = "";
    ImageView img_capture_image, user_image;
    /**
     * Last bitmap put into user_image, or null after Remove; submit reads the ImageView's
     * drawable, not this field.
     */
    private Bitmap bitmap = null;
    private MyProfileFragmentPresenterImpl businessPresenter;
    /**
     * Set to the resolved gallery path or to the camera file path just before cropping starts.
     */
    private String filePath = "";
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before init, because init calls setIntent, which switches on this value.
        from = getIntent().getStringExtra("from");
        init();

        mCustomProgressDialog = new CustomProgressDialog(this);
        // Both presenters get this activity as their view, so their callbacks land in the
        // overrides below.
        presenter = new AddCardActivtiyPresenterImpl(this, new AddCardActivtiyIntracterImpl());
        businessPresenter = new MyProfileFragmentPresenterImpl(this, new MyProfileFragmentIntracterImpl());
    }

    private void init() {

        input_firstname = (EditText) findViewById(R.id.input_firstname);
        input_lastname = (EditText) findViewById(R.id.input_lastname);
        input_nickname = (EditText) findViewById(R.id.input_nickname);
        input_whatsapp = (EditText) findViewById(R.id.input_whatsapp);
        input_instagram = (EditText) findViewById(R.id.input_instagram);
        input_snapchat = (EditText) findViewById(R.id.input_snapchat);
        input_facebook= (EditText) findViewById(R.id.input_facebook);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        title= (TextView) findViewById(R.id.txt_title);
        user_image = (ImageView) findViewById(R.id.user_image);

        img_capture_image = (ImageView) findViewById(R.id.img_capture_image);
        btn_submit.setOnClickListener(this);
        img_capture_image.setOnClickListener(this);

        // Starts false; setData may switch it to true right after when an edit comes with an
        // image.
        isImageChanged = false;

        // Runs last because it writes to title and the input fields, which must already be found.
        setIntent();
    }



    /**
     * Chooses the title from the caller; only "AllCardsFragments" with type "edit" fills the form,
     * and any other from value keeps the layout's own title.
     */
    private void setIntent() {

        switch(from){
            case "AllCardsFragments":
                type = getIntent().getStringExtra("type");
                if (type.equalsIgnoreCase("edit")) {
                    title.setText("Edit Social Card");
                    setData();
                }else{
                    title.setText("Add Social Card");
                }
                break;
            case "ChooseCreateCardActivity":
                title.setText("Add Social Profile");
                break;
        }
    }

    /**
     * Copies the card's current values from intent extras into the fields, using the same keys the
     * caller put them under.
     */
    private void setData() {
        input_firstname.setText(getIntent().getStringExtra("fname"));
        input_lastname.setText(getIntent().getStringExtra("lname"));
        input_nickname.setText(getIntent().getStringExtra("nickname"));
        input_whatsapp.setText(getIntent().getStringExtra("whatsapp"));
        input_instagram.setText(getIntent().getStringExtra("instagram"));
        input_snapchat.setText(getIntent().getStringExtra("snapchat"));
        input_facebook.setText(getIntent().getStringExtra("facebook"));

        // The image extra may be missing; the empty catch leaves byteArray null, so no image is
        // decoded.
        byte[] byteArray = null;
        try {
            byteArray = (byte[]) getIntent().getByteArrayExtra("bitmap");
        }catch (Exception e){
        }


        // Marking the image as changed here makes an edit send the existing picture again; without
        // the extra, an edit sends null for the image.
        if (byteArray != null) {
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            user_image.setImageBitmap(bitmap);
            isImageChanged = true;
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_social_card;
    }

    /**
     * Submit routing: "ChooseCreateCardActivity" and "NewProfileFragment" go to addSocialCard
     * (profile presenter), and "AllCardsFragments" goes to submitResult (card presenter).
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                Log.e("btn","click"+from);
                switch(from){
                    case "ChooseCreateCardActivity":
                        addSocialCard();
                        break;
                    case "AllCardsFragments":
                        // Read again from the intent, so the branch does not depend on setIntent
                        // having set the field.
                        type = getIntent().getStringExtra("type");
                        if (type.equalsIgnoreCase("edit")) {
                            // Edit sends the card's "id" extra with true; add sends an empty id
                            // with false.
                            submitResult(getIntent().getStringExtra("id"), true);
                        } else {
                            submitResult("", false);
                        }
                        break;
                    case "NewProfileFragment":
                        addSocialCard();
                        break;
                }

                break;
            case R.id.img_capture_image:
                profileSelect();
                break;
        }
    }

    /**
     * Sends the access token, platform "android", device id, Firebase token, the seven field texts
     * in form order, and either the image bytes or null to the card presenter; its replies arrive
     * in setSuccess, setFailure and the other view callbacks.
     */
    private void submitResult(String id, boolean isEdit) {

        if (isImageChanged) {
            // Bytes come from whatever drawable user_image shows, so after Remove they are the
            // R.drawable.user placeholder, not an empty image.
            byte[] imagefile = Util.getFileDataFromDrawable(user_image.getDrawable());
            presenter.addSocialCard(id,isEdit, myPrefrences.getPrefrencesString("access_token"), "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"),
                    input_firstname.getText().toString(), input_lastname.getText().toString(), input_nickname.getText().toString(),
                    input_whatsapp.getText().toString(), input_instagram.getText().toString(), input_snapchat.getText().toString(), input_facebook.getText().toString(), imagefile);


        } else {
            presenter.addSocialCard(id,isEdit, myPrefrences.getPrefrencesString("access_token"), "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"),
                    input_firstname.getText().toString(), input_lastname.getText().toString(), input_nickname.getText().toString(),
                    input_whatsapp.getText().toString(), input_instagram.getText().toString(), input_snapchat.getText().toString(),
                    input_facebook.getText().toString(), null);
        }
    }

    /**
     * Same argument order as submitResult but with no id or edit flag, sent to the profile
     * presenter; success comes back through onSuccessUpdate.
     */
    private void addSocialCard() {

        if (isImageChanged) {
            byte[] imagefile = Util.getFileDataFromDrawable(user_image.getDrawable());
            businessPresenter.updateSocialProfile(myPrefrences.getPrefrencesString("access_token"), "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"),
                    input_firstname.getText().toString(), input_lastname.getText().toString(), input_nickname.getText().toString(),
                    input_whatsapp.getText().toString(), input_instagram.getText().toString(), input_snapchat.getText().toString(), input_facebook.getText().toString(), imagefile);


        } else {
            businessPresenter.updateSocialProfile(myPrefrences.getPrefrencesString("access_token"), "android", getUDID(), myPrefrences.getPrefrencesString("firebase_token"),
                    input_firstname.getText().toString(), input_lastname.getText().toString(), input_nickname.getText().toString(),
                    input_whatsapp.getText().toString(), input_instagram.getText().toString(), input_snapchat.getText().toString(),
                    input_facebook.getText().toString(), null);
        }
    }

    /**
     * The null check keeps at most one dialog open; hideProgress nulls the field so the next call
     * builds a fresh one. mCustomProgressDialog is not used here.
     */
    @Override
    public void showProgress() {
        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(this);
            alertDialogs.show();
        }
    }

    @Override
    public void hideProgress() {
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            alertDialogs = null;
        }

    }

    /**
     * Closes with RESULT_OK only when type is "edit" or ""; any other type, such as an add from
     * "AllCardsFragments", shows the message and keeps the form open.
     */
    @Override
    public void setSuccess(String responce_msg, JSONObject responce) {

            appUtils.displayMessage(responce_msg, this, user_image);
            if (type.equalsIgnoreCase("edit") || type.equalsIgnoreCase("")) {
                setResult(RESULT_OK);
                finish();
            }
    }

    /**
     * Stores social_card = 1 in preferences before returning RESULT_OK, so other screens can see a
     * social profile now exists.
     */
    @Override
    public void onSuccessUpdate(String responce_msg, JSONObject jsonObject) {
        appUtils.displayMessage(responce_msg, this, user_image);
        myPrefrences.setPrefrencesInt("social_card", 1);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setFailureLogout(String material_msg) {

    }

    @Override
    public void setSuccessLogout(String responce_msg, JSONObject jsonObject) {

    }

    /**
     * Logs the error and shows it to the user; the form keeps its contents so the user can retry.
     */
    @Override
    public void setFailure(String errorMessage) {
        Log.e("fail", errorMessage);
        appUtils.displayMessage(errorMessage, this, user_image);
    }


    @Override
    public void onNoNetwork(String materialMsg) {
        appUtils.displayMessage(materialMsg, this, user_image);
    }


    @Override
    public void onInputNotValidate(String materialMsg) {
        appUtils.displayMessage(materialMsg, this, user_image);
    }

    /**
     * From API 23 on, checks both permissions: if both are granted the chooser opens, if one is
     * missing only that one is requested, and if both are missing both are requested. Below API
     * 23, permissions are granted at install, so the chooser opens at once.
     */
    private void profileSelect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            } else if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            } else if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            } else {
                // Camera comes first and storage second; onRequestPermissionsResult reads index 0
                // as camera and index 1 as storage, so this order must not change.
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        } else {
            selectImage();
        }

    }

    private void selectImage() {
        // Taps are matched by label text in onClick below, so renaming an item means changing the
        // matching string too.
        final CharSequence[] items = {"All Photos", "Camera", "Remove", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
                } else if (items[item].equals("Remove")) {
                    // Remove shows the placeholder and marks the image as changed, so the next
                    // submit sends the placeholder's bytes.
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
     * On API 23+ the camera gets a FileProvider content URI whose authority is the package name,
     * so a provider must be declared with that authority. Older versions get a plain file URI.
     * Without camera permission it asks for it using REQUEST_CAMERA, and a grant calls this method
     * again.
     */
    public void requestCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                // The capture goes to a fixed file in the app's external files folder, and
                // onActivityResult reads the same path back, so both strings must stay equal. Each
                // new capture overwrites the previous file.
                String path = getExternalFilesDir(null) +
                        "/bcard1.png";
                File photo = new File(path);
                Uri selectedImage = FileProvider.getUriForFile(this, getPackageName(), photo); // content url to store image/video

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage); // set the image file name
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                // This code routes the permission result to the REQUEST_CAMERA branch, which
                // retries the capture once permission is granted.
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            String path = getExternalFilesDir(null) +
                    "/bcard1.png";
            File photo = new File(path);
            Uri selectedImage = Uri.fromFile(photo); // file url to store image/video

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage); // set the image file name
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * Opens the system picker for the shared images collection, first requesting storage
     * permission on API 23+ if needed; a grant comes back through REQUEST_GALLERY and calls this
     * method again.
     */
    public void requestGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY);
            } else {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Single-permission requests from requestCamera and requestGallery: a grant retries the
        // action, and a denial shows no_permission. Results with empty arrays are ignored.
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
            // Two results come from the combined request, with camera at index 0 and storage at
            // index 1. If either is granted the chooser opens, and picking the option whose
            // permission is still missing asks for it again.
            if (grantResults.length == 2) {
                boolean isReadExternalStoragePermissionGranted =
                        grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean isCameraPermissionGranted =
                        grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (isCameraPermissionGranted || isReadExternalStoragePermissionGranted) {
                    selectImage();
                } else if (!isCameraPermissionGranted && !isReadExternalStoragePermissionGranted) {
                    appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), this, user_image);
                }
            } else if (grantResults.length == 1) {
                selectImage();
            } else {
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), this, user_image);
            }
        }

    }

    /**
     * Handles three stages in turn: a gallery pick or camera capture is sent to CropActivity, and
     * the crop result is finally shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery image is decoded at full size, then saved to MediaStore by getUri so
        // CropActivity can get it as a content URI string.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = null;
                if (data.getData() == null) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                }
                filePath = Util.getRealPathFromURIPath(data.getData(), AddSocialCardActivity.this);
                Intent intent = new Intent(AddSocialCardActivity.this, CropActivity.class);
                Uri uri = getUri(this, bitmap);
                // A failed MediaStore insert becomes an IOException, so it shows the same message
                // as a failed read.
                if (uri == null) {
                    throw new IOException("Image could not be saved");
                }
                intent.putExtra("uri", uri.toString());
                intent.putExtra("from", TAG);
                startActivityForResult(intent, CORP_IMAGE_RESULT);

            } catch (IOException e) {
                e.printStackTrace();
                appUtils.displayMessage("Unable to read the selected image", this, user_image);
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Must match the path built in requestCamera, since the capture was written there.
            String path = getExternalFilesDir(null) + "/bcard1.png";
            File imagefile = new File(path);

            // The camera can return RESULT_OK without having written the file; in that case
            // error_capture is shown and cropping is skipped.
            if (!imagefile.exists()) {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.error_capture),
                        Toast.LENGTH_LONG).show();
            } else {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagefile.getAbsolutePath());
                    // Scales to exactly 400x400 whatever the aspect ratio, so a 3000x4000 photo is
                    // squeezed into a square before it is rotated.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);

                    // rotate stays 0 for normal orientation, for tags other than the three
                    // rotations such as mirrored ones, and when EXIF cannot be read.
                    int rotate = 0;
                    try {
                        ExifInterface exif = new ExifInterface(
                                imagefile.getAbsolutePath());
                        int orientation = exif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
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
                    // Example: ORIENTATION_ROTATE_90 gives postRotate(90), so the 400x400 square
                    // keeps its size but its content is turned a quarter turn clockwise.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    filePath = path;
                    Intent intent = new Intent(AddSocialCardActivity.this, CropActivity.class);
                    // Any exception while decoding, rotating or saving is caught below and only
                    // logged, so the shown image and isImageChanged stay as they were.
                    intent.putExtra("uri", getUri(this, bitmap).toString());
                    intent.putExtra("from", TAG);
                    startActivityForResult(intent, CORP_IMAGE_RESULT);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CORP_IMAGE_RESULT && data != null) {
            final String result = data.getExtras().getString("bitmap");
            Bitmap bitmap = null;
            Uri imageUri = Uri.parse(result);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the cropped image cannot be read, the previous image and flag are kept and only a
            // message is shown.
            if (bitmap == null) {
                appUtils.displayMessage("Unable to read the cropped image", this, user_image);
                return;
            }
            // The qualified this is needed because the local bitmap shadows the field.
            AddSocialCardActivity.this.bitmap = bitmap;
            user_image.setImageBitmap(AddSocialCardActivity.this.bitmap);
            isImageChanged = true;
        }


    }

    /**
     * Saves the bitmap into the shared MediaStore images collection under the title "Title" and
     * returns the URI of the new entry, or null when insertImage returns no path. Each call adds
     * another entry.
     */
    public static Uri getUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Returns the ANDROID_ID secure setting, or the fixed text "COULD NOT GET UDID" if reading it
     * throws; both submit paths send this as the device id.
     */
    public String getUDID() {
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            android_id = "COULD NOT GET UDID";
        }

        return android_id;
    }
}
