/*
 * Shows the signed-in user's profile card and lets them edit it, change the photo, share a QR
 * code, change password or log out. onCreate builds the presenter, and onCreateView binds the
 * views, hides the detail rows and asks the presenter for the profile using the stored access
 * token. The presenter calls back through the MyProfileFragmentView methods; setSuccess and
 * onSuccessUpdate fill both the read-only layout and the edit layout from the returned JSON. Photo
 * changes pass through runtime permission checks, the selectImage dialog, a camera or gallery
 * activity and onActivityResult, which puts the picture into both image views. QR sharing runs
 * from the QR dialog to shareMyQr, then to a share dialog, to share and finally to shareBitmap,
 * which sends a PNG through a FileProvider URI.
 */
package cards.card.views.fragments;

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
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cards.card.R;
import cards.card.helper.AlertDialogs;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.Util;
import cards.card.views.activity.ChangePassword;
import cards.card.views.activity.LoginActivity;
import cards.card.views.customview.MyQrDialog;
import cards.card.views.customview.ShareDialog;
import cards.card.views.mvp.intracter.MyProfileFragmentIntracterImpl;
import cards.card.views.mvp.presenter.MyProfileFragmentPresenterImpl;
import cards.card.views.mvp.view.MyProfileFragmentView;
import cards.card.views.mvp.view.ShareQrView;

import com.facebook.login.LoginManager;
import com.linkedin.platform.LISessionManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in three roles: as the click listener for its own views, as the presenter's
 * view for profile, update and logout results, and as the ShareQrView that the QR and share
 * dialogs call back into, because each dialog is built with this.
 */
public class MyProfileFragment extends Fragment implements View.OnClickListener, MyProfileFragmentView, ShareQrView {

    /**
     * The camera and gallery codes are each used both for startActivityForResult and for
     * requestPermissions. onRequestPermissionsResult and onActivityResult therefore branch on the
     * same constants, and the codes must stay distinct from each other and from
     * REQUEST_PERMISSION.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 111;
    public static final String TAG = "MyProfileFragment";
    /**
     * Helper used to show messages and to start the change-password activity.
     */
    public Util appUtils;
    /**
     * Captured in onCreate, so it is null until then; the QR, share and logout dialogs are built
     * on it.
     */
    private Activity thisActivity;
    /**
     * Non-null exactly while a progress dialog opened by showProgress is on screen; hideProgress
     * dismisses it and sets it back to null.
     */
    private AlertDialogs alertDialogs;
    private ImageView user_image, icon_place, img_edit, img_capture_image, img_ed_capture_image, user_ed_image;
    private RelativeLayout rel_non_editing, rel_editing;
    private FrameLayout imageFrame;
    private TextView text_logout, text_ed_address, user_department, text_my_qrcode, text_address, text_changepassword, text_save, text_cancel, user_name, user_job_title, user_number, user_mail, user_company, text_slash;
    private MyPrefrences myPrefrences;
    private MyProfileFragmentPresenterImpl presenter;
    /**
     * Holds the path of the last gallery pick or camera capture; choosing Remove leaves it
     * unchanged.
     */
    private String filePath = "";
    /**
     * Set to true by a gallery pick, a camera capture or Remove.
     */
    private Boolean isImageChanged = false;
    private EditText ed_firstName, ed_lastName, ed_user_mail, ed_user_phone, ed_user_company, ed_user_department, ed_user_job_title;
    /**
     * Built in findViewById. The user drawable is used while loading, for an empty URI and on
     * failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions options;
    private ProgressBar progress_bar, progress_ed_bar;
    private CustomProgressDialog mCustomProgressDialog;
    private LinearLayout lin_contact, lin_email, lin_address, main_linear;
    /**
     * Code for the combined camera and storage request made by profileSelect. Its result handling
     * opens the photo dialog instead of going straight to the camera or gallery.
     */
    private static final int REQUEST_PERMISSION = 222;

    /**
     * Attaches an empty arguments bundle; no arguments are read back in the code.
     */
    public static MyProfileFragment newInstance() {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the helpers and the presenter, wiring this fragment in as the view. This must run
     * before onCreateView, because findViewById uses both presenter and myPrefrences to start the
     * profile fetch.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = getActivity();
        appUtils = new Util();
        mCustomProgressDialog = new CustomProgressDialog(getActivity());
        myPrefrences = new MyPrefrences();
        myPrefrences.init(getActivity());
        presenter = new MyProfileFragmentPresenterImpl(this, new MyProfileFragmentIntracterImpl());
    }

    /**
     * findViewById must run before onClickListner, because the listeners are attached to the
     * fields that findViewById fills.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile_card, container, false);
        findViewById(view);
        onClickListner(view);
        return view;
    }

    /**
     * Sends clicks from nine views to onClick, which tells them apart by view id.
     */
    private void onClickListner(View view) {
        img_edit.setOnClickListener(MyProfileFragment.this);
        img_capture_image.setOnClickListener(MyProfileFragment.this);
        text_save.setOnClickListener(MyProfileFragment.this);
        text_cancel.setOnClickListener(MyProfileFragment.this);
        text_logout.setOnClickListener(MyProfileFragment.this);
        text_changepassword.setOnClickListener(MyProfileFragment.this);
        user_ed_image.setOnClickListener(MyProfileFragment.this);
        img_ed_capture_image.setOnClickListener(MyProfileFragment.this);
        text_my_qrcode.setOnClickListener(MyProfileFragment.this);
    }

    /**
     * Besides binding views, this builds the image-loader options and starts the profile request.
     * It then hides every detail row, the image frame and the slash until setSuccess decides what
     * to show.
     */
    private void findViewById(@NonNull View view) {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user).showImageForEmptyUri(R.drawable.user).showImageOnFail(R.drawable.user).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        img_edit = (ImageView) view.findViewById(R.id.img_edit);
        img_capture_image = (ImageView) view.findViewById(R.id.img_capture_image);
        img_ed_capture_image = (ImageView) view.findViewById(R.id.img_ed_capture_image);
        user_image = (ImageView) view.findViewById(R.id.user_image);
        user_ed_image = (ImageView) view.findViewById(R.id.user_ed_image);
        icon_place = (ImageView) view.findViewById(R.id.icon_place);
        rel_non_editing = (RelativeLayout) view.findViewById(R.id.rel_non_editing);
        rel_editing = (RelativeLayout) view.findViewById(R.id.rel_editing);
        text_logout = (TextView) view.findViewById(R.id.text_logout);
        text_changepassword = (TextView) view.findViewById(R.id.text_changepassword);
        text_save = (TextView) view.findViewById(R.id.text_save);
        text_cancel = (TextView) view.findViewById(R.id.text_cancel);
        user_name = (TextView) view.findViewById(R.id.user_name);
        user_mail = (TextView) view.findViewById(R.id.user_mail);
        user_number = (TextView) view.findViewById(R.id.user_number);
        user_company = (TextView) view.findViewById(R.id.user_company);
        text_my_qrcode = (TextView) view.findViewById(R.id.text_my_qrcode);
        text_address = (TextView) view.findViewById(R.id.text_address);
        text_ed_address = (TextView) view.findViewById(R.id.text_ed_address);
        user_department = (TextView) view.findViewById(R.id.user_department);
        user_job_title = (TextView) view.findViewById(R.id.user_job_title);
        text_slash = (TextView) view.findViewById(R.id.text_slash);
        lin_contact = (LinearLayout) view.findViewById(R.id.lin_contact);
        lin_email = (LinearLayout) view.findViewById(R.id.lin_email);
        lin_address = (LinearLayout) view.findViewById(R.id.lin_address);
        imageFrame = (FrameLayout) view.findViewById(R.id.imageFrame);
        ed_firstName = (EditText) view.findViewById(R.id.ed_firstName);
        ed_lastName = (EditText) view.findViewById(R.id.ed_lastName);
        ed_user_mail = (EditText) view.findViewById(R.id.ed_user_mail);
        ed_user_phone = (EditText) view.findViewById(R.id.ed_user_phone);
        ed_user_company = (EditText) view.findViewById(R.id.ed_user_company);
        ed_user_department = (EditText) view.findViewById(R.id.ed_user_department);
        ed_user_job_title = (EditText) view.findViewById(R.id.ed_user_job_title);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progress_ed_bar = (ProgressBar) view.findViewById(R.id.progress_ed_bar);
        // setSuccess is what makes the rows visible again. A result delivered before the hiding
        // lines below had run would therefore be hidden by them.
        presenter.getMyProfile(myPrefrences.getPrefrencesString("access_token"));
        // The rows start hidden so that empty labels and the placeholder frame are not shown
        // before any profile data arrives.
        user_name.setVisibility(View.GONE);
        user_job_title.setVisibility(View.GONE);
        user_company.setVisibility(View.GONE);
        user_department.setVisibility(View.GONE);
        lin_contact.setVisibility(View.GONE);
        lin_email.setVisibility(View.GONE);
        lin_address.setVisibility(View.GONE);
        imageFrame.setVisibility(View.GONE);
        text_slash.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Enters edit mode by swapping the read-only layout for the edit layout and showing
            // save, cancel and both camera buttons. No field values are changed here.
            case R.id.img_edit:
                rel_non_editing.setVisibility(View.GONE);
                img_edit.setVisibility(View.GONE);
                rel_editing.setVisibility(View.VISIBLE);
                text_save.setVisibility(View.VISIBLE);
                text_cancel.setVisibility(View.VISIBLE);
                img_capture_image.setVisibility(View.VISIBLE);
                img_ed_capture_image.setVisibility(View.VISIBLE);
                break;
            // Cancel only reverses the visibility changes. Typed text stays in the edit fields,
            // and a newly picked photo stays in both image views.
            case R.id.text_cancel:
                rel_non_editing.setVisibility(View.VISIBLE);
                img_edit.setVisibility(View.VISIBLE);
                rel_editing.setVisibility(View.GONE);
                text_save.setVisibility(View.GONE);
                text_cancel.setVisibility(View.GONE);
                img_capture_image.setVisibility(View.GONE);
                img_ed_capture_image.setVisibility(View.GONE);
                break;
            case R.id.text_my_qrcode:
                // The dialog gets the stored business profile URL and this fragment as its
                // ShareQrView, so its share action comes back to shareMyQr.
                MyQrDialog myQrDialog = new MyQrDialog(thisActivity, thisActivity, getActivity().getResources().getString(R.string.title_business_qr_code), myPrefrences.getPrefrencesString("business_profile_url"), this);
                myQrDialog.setCancelable(true);
                myQrDialog.show();
                break;
            // Both camera buttons, read-only and edit, lead to the same permission check and
            // picker.
            case R.id.img_capture_image:
                profileSelect();
                break;
            case R.id.img_ed_capture_image:
                profileSelect();
                break;
            case R.id.text_save:
                updateProfile();
                break;
            case R.id.text_logout:
                logout();
                break;
            case R.id.text_changepassword:
                Intent changepassword = new Intent(getActivity(), ChangePassword.class);
                // The extra arguments are passed to appUtils.startActivity exactly as given.
                appUtils.startActivity(getActivity(), changepassword, false, 0, false, -1);
                break;
            default:
                break;
        }
    }

    /**
     * The image bytes come from whatever drawable user_ed_image shows at save time, whether a
     * loaded server picture, a new pick or the placeholder set by Remove. The text fields are
     * trimmed, the address is sent untrimmed and the last argument is an empty string.
     */
    private void updateProfile() {
        byte[] bytes = Util.getFileDataFromDrawable(user_ed_image.getDrawable());
        String deviceId = getUDID();
        presenter.updateProfile(myPrefrences.getPrefrencesString("access_token"), "android", deviceId, myPrefrences.getPrefrencesString("firebase_token"), ed_firstName.getText().toString().trim(), ed_lastName.getText().toString().trim(), ed_user_mail.getText().toString().trim(), ed_user_phone.getText().toString().trim(), ed_user_department.getText().toString().trim(), ed_user_company.getText().toString().trim(), ed_user_job_title.getText().toString().trim(), bytes,text_ed_address.getText().toString(),"");
    }

    /**
     * Reads Settings.Secure.ANDROID_ID. If that throws, for example because getActivity() returns
     * null after detaching, the fixed fallback text is returned instead.
     */
    public String getUDID() {
        String device_uuid = "";
        try {
            device_uuid = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            device_uuid = "COULD NOT GET UDID";
        }
        return device_uuid;
    }

    /**
     * On API 23 and above the dialog opens only when both storage read and camera are granted.
     * Otherwise only the missing permissions are requested, all under REQUEST_PERMISSION. Below
     * API 23 both are granted at install time, so the dialog opens straight away.
     */
    private void profileSelect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            } else {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
                } else {
                    // When both are missing, camera is asked first. The two-result branch in
                    // onRequestPermissionsResult relies on this order: index 0 is camera and index
                    // 1 is storage.
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                }
            }
        } else {
            selectImage();
        }
    }

    /**
     * The click handler compares the label text, so renaming an entry in items needs the matching
     * comparison changed as well. Remove puts the placeholder drawable into both image views and
     * marks the image changed.
     */
    private void selectImage() {
        final CharSequence[] items = {"All Photos", "Camera", "Remove", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
                    isImageChanged = true;
                    user_image.setImageDrawable(getResources().getDrawable(R.drawable.user));
                    user_ed_image.setImageDrawable(getResources().getDrawable(R.drawable.user));
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The camera app writes the full-size picture to a fixed file in the app's external files
     * directory, and onActivityResult rebuilds the same path to read it back. The path expression
     * must therefore match in all three places.
     */
    public void requestCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                String myFilePath = getContext().getExternalFilesDir(null) + "/beaching" + 1 + ".png";
                File myFile = new File(myFilePath);
                Uri outputFileUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), myFile);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                // Requested under REQUEST_CAMERA, so a grant comes back to
                // onRequestPermissionsResult, which calls requestCamera again and now takes the
                // granted branch.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            String myFilePath = getContext().getExternalFilesDir(null) + "/beaching" + 1 + ".png";
            File myFile = new File(myFilePath);
            Uri outputFileUri = Uri.fromFile(myFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }
    }

    public void requestGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // ACTION_PICK on the external images collection returns the chosen item's content
                // URI in the result data.
                Intent galleryTnt = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryTnt, REQUEST_GALLERY);
            } else {
                // As with the camera, a grant under REQUEST_GALLERY comes back and calls
                // requestGallery again.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
            }
        } else {
            Intent galleryTnt = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryTnt, REQUEST_GALLERY);
        }
    }

    /**
     * Handles three request codes. For the camera and gallery codes only the first result is
     * checked, and only when it is the expected permission. A grant repeats the original request,
     * and a denial shows the no-permission message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCamera();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission), getActivity(), user_image);
                }
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestGallery();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission), getActivity(), user_image);
                }
            }
        } else if (requestCode == REQUEST_PERMISSION) {
            // For REQUEST_PERMISSION, two results mean both were requested. The dialog opens if
            // either was granted: with camera granted and storage denied, getCamera is true and
            // selectImage runs. One result opens the dialog whether granted or not. An empty
            // array, which the platform gives when the request is cancelled, shows the grant
            // message.
            boolean writeStorage = false, getCamera = false;
            if (grantResults.length == 2) {
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    writeStorage = true;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCamera = true;
                }
                if (!getCamera && !writeStorage) {
                    if (!getCamera && !writeStorage) {
                        appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), getActivity(), user_image);
                    }
                } else {
                    selectImage();
                }
            } else if (grantResults.length == 1) {
                selectImage();
            } else {
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo), getActivity(), user_image);
            }
        }
    }

    /**
     * Gallery results load the full-size bitmap through MediaStore without scaling. Camera results
     * read the fixed capture file back. In both cases the picture goes into both image views and
     * the image is marked changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getData() != null) {
                    try {
                        Bitmap image;
                        if (data.getData() == null) {
                            image = (Bitmap) data.getExtras().get("data");
                        } else {
                            image = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                        }
                        Uri gallleryUri = data.getData();
                        // The file path is resolved from the content URI by the Util helper.
                        filePath = Util.getRealPathFromURIPath(gallleryUri, getActivity());
                        isImageChanged = true;
                        user_image.setImageBitmap(image);
                        user_ed_image.setImageBitmap(image);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read failure leaves both image views and filePath as they were.
                        appUtils.displayMessage("Failed to load Image", getActivity(), user_image);
                    }
                }
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            String myFilePath = getContext().getExternalFilesDir(null) + "/beaching" + 1 + ".png";
            File file = new File(myFilePath);
            // A missing file means the camera app did not write the output, so an error toast is
            // shown and nothing else changes.
            if (!file.exists()) {
                Toast.makeText(getActivity().getBaseContext(), getResources().getString(R.string.error_capture), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // Scales to exactly 400 by 400 whatever the source shape, so a 4000 by 3000 photo
                // becomes 400 by 400 before rotation.
                bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
                Matrix matrix = new Matrix();
                int angle = 0;
                try {
                    ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                    // The default of 1 is ORIENTATION_NORMAL, used when the tag is absent. Only
                    // the three rotation values change the angle; any other value, or a failure
                    // reading EXIF, leaves it at 0.
                    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                    if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                        angle = 0;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        angle = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        angle = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        angle = 270;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                matrix.postRotate(angle);
                // The rotation is applied to the already scaled bitmap, so rotating 90 degrees
                // keeps the 400 by 400 size while turning the content upright.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                filePath = myFilePath;
                user_image.setImageBitmap(bitmap);
                user_ed_image.setImageBitmap(bitmap);
                isImageChanged = true;
            } catch (Exception e) {
                // A decode failure, where decodeFile returns null and the scaling call throws, is
                // only logged, and the views keep their previous image.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a confirmation dialog whose title and message carry a colour span over the whole
     * text. Only the positive button calls presenter.logout; the negative button just dismisses.
     */
    private void logout() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(thisActivity);
        String cancel = thisActivity.getResources().getString(R.string.logoutsure);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder spannable = new SpannableStringBuilder(cancel);
        spannable.setSpan(foregroundColorSpan, 0, cancel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(spannable);
        cancel = thisActivity.getResources().getString(R.string.areyousurelogout);
        foregroundColorSpan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        spannable = new SpannableStringBuilder(cancel);
        spannable.setSpan(foregroundColorSpan, 0, cancel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(spannable);
        builder.setNegativeButton(thisActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(thisActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.logout(myPrefrences.getPrefrencesString("access_token"));
            }
        });
        androidx.appcompat.app.AlertDialog ad = builder.create();
        ad.show();
        // getButton returns the buttons only once the dialog has been created and shown, so the
        // colours are set after show().
        ad.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(thisActivity.getResources().getColor(R.color.light_grey));
        ad.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));
    }

    /**
     * The null check stops a second call from stacking another progress dialog; the matching
     * hideProgress releases it.
     */
    @Override
    public void showProgress() {
        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(thisActivity);
            alertDialogs.show();
        }
    }

    @Override
    public void shareMyQr(Bitmap bitmap, String url) {
        ShareDialog shareDialog = new ShareDialog(thisActivity, thisActivity, "", bitmap, url, this);
        shareDialog.setCancelable(true);
        shareDialog.show();
    }

    @Override
    public void share(String title, String onShare, Bitmap bitmap, String myqr) {
        // Only the "myqr" tag, compared without case, is handled; any other tag does nothing.
        if (myqr.equalsIgnoreCase("myqr")) {
            shareBitmap(bitmap, "BCard", onShare);
        }
    }

    /**
     * Writes the bitmap as PNG and sends it with ACTION_SEND, choosing the target app from
     * onShare. PNG is lossless, so the quality value of 100 has no effect. Any exception, such as
     * a failed write or no activity to handle the intent, is only logged.
     */
    private void shareBitmap(Bitmap bitmap, String fileNmae, String onShare) {
        try {
            // The file has a fixed name in the cache directory, so each share overwrites
            // BCard.png. The receiving app opens it through the FileProvider, with a read grant.
            File file = new File(getContext().getCacheDir(), fileNmae + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // Targets are compared without case. For a named app that is not installed, a message
            // is shown and the method returns before any intent is started.
            if (onShare.equalsIgnoreCase("facebook")) {
                if (isAppInstalled(getActivity(), "com.facebook.katana")) {
                    intent.setPackage("com.facebook.katana");
                } else {
                    appUtils.displayMessage("Facebopok Application is not installed", getActivity(), user_image);
                    return;
                }
            } else if (onShare.equalsIgnoreCase("mail")) {
                // no target package: any app that accepts the image may handle it
            } else if (onShare.equalsIgnoreCase("whatsapp")) {
                if (isAppInstalled(getActivity(), "com.whatsapp")) {
                    intent.setPackage("com.whatsapp");
                } else {
                    appUtils.displayMessage("Whatsapp Application is not installed", getActivity(), user_image);
                    return;
                }
            } else if (onShare.equalsIgnoreCase("linkedin")) {
                if (isAppInstalled(getActivity(), "com.linkedin.android")) {
                    intent.setPackage("com.linkedin.android");
                } else {
                    appUtils.displayMessage("Linkedin Application is not installed", getActivity(), user_image);
                    return;
                }
            } else if (onShare.equalsIgnoreCase("instagram")) {
                if (isAppInstalled(getActivity(), "com.instagram.android")) {
                    intent.setPackage("com.instagram.android");
                } else {
                    appUtils.displayMessage("Instagram Application is not installed", getActivity(), user_image);
                    return;
                }
            } else if (onShare.equalsIgnoreCase("twitter")) {
                if (isAppInstalled(getActivity(), "com.twitter.android")) {
                    intent.setPackage("com.twitter.android");
                } else {
                    appUtils.displayMessage("Twitter Application is not installed", getActivity(), user_image);
                    return;
                }
            }
            // setFlags replaces all flags, so it must come before addFlags. In the opposite order
            // the read-URI grant would be wiped out and the receiving app could not open the file.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uses the same package-name authority as requestCamera, so the FileProvider must be
            // able to serve the cache directory.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package cannot be found, and that
     * is mapped to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void hideProgress() {
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            alertDialogs = null;
        }
    }

    @Override
    public void setSuccess(String message, JSONObject object) {
        if (object != null) {
            try {
                user_name.setText(object.getString("first_name") + " " + object.getString("last_name"));
                ed_firstName.setText(object.getString("first_name"));
                ed_lastName.setText(object.getString("last_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // A value is shown only when it is non-empty and not the text "null", which
                // org.json's getString returns for a JSON null. For example, "mobile": null gives
                // "null", so the contact row is hidden.
                if (!object.getString("mobile").isEmpty() && !object.getString("mobile").equalsIgnoreCase("null")) {
                    lin_contact.setVisibility(View.VISIBLE);
                    user_number.setText(object.getString("mobile"));
                    ed_user_phone.setText(object.getString("mobile"));
                } else {
                    lin_contact.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!object.getString("email").isEmpty() && !object.getString("email").equalsIgnoreCase("null")) {
                    lin_email.setVisibility(View.VISIBLE);
                    user_mail.setText(object.getString("email"));
                    ed_user_mail.setText(object.getString("email"));
                } else {
                    lin_email.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!object.getString("department").isEmpty() && !object.getString("department").equalsIgnoreCase("null")) {
                    user_department.setVisibility(View.VISIBLE);
                    user_department.setText(object.getString("department"));
                    ed_user_department.setText(object.getString("department"));
                } else {
                    user_department.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!object.getString("company").isEmpty() && !object.getString("company").equalsIgnoreCase("null")) {
                    user_company.setVisibility(View.VISIBLE);
                    user_company.setText(object.getString("company"));
                    ed_user_company.setText(object.getString("company"));
                } else {
                    // Company and job title use INVISIBLE rather than GONE, so they keep their
                    // space in the layout; the slash check at the end tests only for VISIBLE.
                    user_company.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!object.getString("job_title").isEmpty() && !object.getString("job_title").equalsIgnoreCase("null")) {
                    user_job_title.setVisibility(View.VISIBLE);
                    user_job_title.setText(object.getString("job_title"));
                    ed_user_job_title.setText(object.getString("job_title"));
                } else {
                    user_job_title.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                if (!object.getString("address").isEmpty() && !object.getString("address").equalsIgnoreCase("null")) {
                    lin_address.setVisibility(View.VISIBLE);
                    text_address.setText(object.getString("address"));
                    text_ed_address.setText(object.getString("address"));
                } else {
                    lin_address.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The picture value is a path appended to the fixed storage base URL. The same
                // image is then loaded into the read-only and edit image views, each with its own
                // progress bar.
                if (object.getString("picture") != null && !object.getString("picture").equals("") && !object.getString("picture").equalsIgnoreCase("null")) {
                    ImageLoader.getInstance().displayImage("https://www.bizprofile.example/storage/" + object.getString("picture"), user_image, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progress_bar.setProgress(0);
                            progress_bar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progress_bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progress_bar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Converts bytes to a percentage: 512 of 2048 gives 25. Float division
                            // means a total of 0 does not throw, and ProgressBar clamps values
                            // outside its range.
                            progress_bar.setProgress(Math.round(100.0f * current / total));
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.getString("picture") != null && !object.getString("picture").equals("") && !object.getString("picture").equalsIgnoreCase("null")) {
                    ImageLoader.getInstance().displayImage("https://www.bizprofile.example/storage/" + object.getString("picture"), user_ed_image, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progress_ed_bar.setProgress(0);
                            progress_ed_bar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progress_ed_bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progress_ed_bar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            progress_ed_bar.setProgress(Math.round(100.0f * current / total));
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The name and image frame are shown once any profile object arrives, even if the name
            // lookup failed.
            user_name.setVisibility(View.VISIBLE);
            imageFrame.setVisibility(View.VISIBLE);
            // text_slash is set to GONE only when both job title and company are visible;
            // otherwise it keeps its current visibility.
            if (user_job_title.getVisibility() == View.VISIBLE && user_company.getVisibility() == View.VISIBLE) {
                text_slash.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSuccessLogout(String message, JSONObject object) {
        myPrefrences.clearAll();
        LISessionManager.getInstance(getActivity()).clearSession();
        LoginManager.getInstance().logOut();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void setFailureLogout(String message) {
        myPrefrences.clearAll();
        LISessionManager.getInstance(getActivity()).clearSession();
        LoginManager.getInstance().logOut();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onSuccessUpdate(String message, JSONObject object) {
        rel_non_editing.setVisibility(View.VISIBLE);
        img_edit.setVisibility(View.VISIBLE);
        rel_editing.setVisibility(View.GONE);
        text_save.setVisibility(View.GONE);
        text_cancel.setVisibility(View.GONE);
        img_capture_image.setVisibility(View.GONE);
        appUtils.displayMessage(message, getActivity(), user_image);
        if (object != null) {
            try {
                user_name.setText(object.getString("first_name") + " " + object.getString("last_name"));
                ed_firstName.setText(object.getString("first_name"));
                ed_lastName.setText(object.getString("last_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!object.getString("mobile").isEmpty() && !object.getString("mobile").equalsIgnoreCase("null")) {
                    lin_contact.setVisibility(View.VISIBLE);
                    user_number.setText(object.getString("mobile"));
                    ed_user_phone.setText(object.getString("mobile"));
                } else {
                    lin_contact.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!object.getString("email").isEmpty() && !object.getString("email").equalsIgnoreCase("null")) {
                    lin_email.setVisibility(View.VISIBLE);
                    user_mail.setText(object.getString("email"));
                    ed_user_mail.setText(object.getString("email"));
                } else {
                    lin_email.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!object.getString("department").isEmpty() && !object.getString("department").equalsIgnoreCase("null")) {
                    user_department.setVisibility(View.VISIBLE);
                    user_department.setText(object.getString("department"));
                    ed_user_department.setText(object.getString("department"));
                } else {
                    user_department.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!object.getString("company").isEmpty() && !object.getString("company").equalsIgnoreCase("null")) {
                    user_company.setVisibility(View.VISIBLE);
                    user_company.setText(object.getString("company"));
                    ed_user_company.setText(object.getString("company"));
                } else {
                    user_company.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (!object.getString("job_title").isEmpty() && !object.getString("job_title").equalsIgnoreCase("null")) {
                    user_job_title.setVisibility(View.VISIBLE);
                    user_job_title.setText(object.getString("job_title"));
                    ed_user_job_title.setText(object.getString("job_title"));
                } else {
                    user_job_title.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (!object.getString("address").isEmpty() && !object.getString("address").equalsIgnoreCase("null")) {
                    lin_address.setVisibility(View.VISIBLE);
                    text_address.setText(object.getString("address"));
                    text_ed_address.setText(object.getString("address"));
                } else {
                    lin_address.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.getString("picture") != null && !object.getString("picture").equals("") && !object.getString("picture").equalsIgnoreCase("null")) {
                    ImageLoader.getInstance().displayImage("https://www.bizprofile.example/storage/" + object.getString("picture"), user_image, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progress_bar.setProgress(0);
                            progress_bar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progress_bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progress_bar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            progress_bar.setProgress(Math.round(100.0f * current / total));
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (object.getString("picture") != null && !object.getString("picture").equals("") && !object.getString("picture").equalsIgnoreCase("null")) {
                    ImageLoader.getInstance().displayImage("https://www.bizprofile.example/storage/" + object.getString("picture"), user_ed_image, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progress_ed_bar.setProgress(0);
                            progress_ed_bar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progress_ed_bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progress_ed_bar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            progress_ed_bar.setProgress(Math.round(100.0f * current / total));
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Here text_slash is made visible only when both job title and department are visible;
            // otherwise it keeps its current visibility.
            if (user_job_title.getVisibility() == View.VISIBLE && user_department.getVisibility() == View.VISIBLE) {
                text_slash.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setFailure(String message) {
        appUtils.displayMessage(message, getActivity(), user_image);
    }

    @Override
    public void onNoNetwork(String message) {
        appUtils.displayMessage(message, getActivity(), user_image);
    }
}
