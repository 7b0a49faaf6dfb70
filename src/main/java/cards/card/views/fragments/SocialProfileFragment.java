/*
 * Shows and edits the signed-in user's social profile, and handles the profile photo, logout and
 * sharing of a QR code. onCreate builds the presenter with this fragment as its view, and init
 * asks it for the profile; the presenter answers through setSuccess, which fills the display
 * fields and the edit fields through setData. Save sends the edit fields and the current edit
 * image, and onSuccessUpdate returns to display mode with the server's data. The photo flow goes
 * from a permission check to a chooser dialog to camera or gallery, and onActivityResult writes
 * the result into both image views. The QR code passes from MyQrDialog to shareMyQr, then to
 * ShareDialog and share, and shareBitmap sends it as a PNG through a FileProvider.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
 * Plays three roles: it is the one click listener for every button, it takes the presenter's
 * MyProfileFragmentView callbacks, and it takes the ShareQrView callbacks, because the QR and
 * share dialogs are given this as their listener.
 */
public class SocialProfileFragment extends Fragment implements View.OnClickListener,MyProfileFragmentView,ShareQrView {
    public static final String TAG = "SocialProfileFragment";
    /**
     * Captured once in onCreate and used as the context for the dialogs, so it refers to the
     * activity the fragment was first attached to.
     */
    private Activity          thisActivity;
    public  Util           appUtils;

    private TextView txt_save,text_cancel,nickname,txt_whatsapp,instagram,snapchat,facebook,text_name;
    EditText fname,lname;
    EditText edt_nickname,edt_whatsapp,edt_instagram,edt_snapchat,edt_facebook;
    private DisplayImageOptions         options;
    ImageView user_image,user_edt_image;
    private MyPrefrences myPrefrences;
    /**
     * REQUEST_CAMERA and REQUEST_GALLERY serve as both activity request codes and permission
     * request codes, so onActivityResult and onRequestPermissionsResult branch on the same
     * constants; the three values must stay distinct.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 111;
    /**
     * Used only for the combined permission request from profileSelect, whose grant leads to the
     * chooser dialog and not straight to camera or gallery.
     */
    private static final int REQUEST_PERMISSION = 222;

    /**
     * Set to the chosen image's path by both branches of onActivityResult.
     */
    private String filePath = "";
    /**
     * Set to true when the photo is removed, picked from the gallery or taken with the camera.
     */
    private Boolean isImageChanged = false;
    ImageView edit;


    /**
     * rl_social holds the read-only fields and rl_edt_social the edit fields; onClick and
     * onSuccessUpdate make exactly one of them visible at a time.
     */
    RelativeLayout rl_edt_social,rl_social;
    private AlertDialogs alertDialogs;

    private TextView text_logout;
    private TextView text_my_qrcode;
    private TextView text_changepassword;
    private CustomProgressDialog mCustomProgressDialog;
    private MyProfileFragmentPresenterImpl presenter;



    /**
     * Attaches an empty Bundle so that getArguments returns a non-null value.
     */
    public static SocialProfileFragment newInstance() {
        SocialProfileFragment fragment = new SocialProfileFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the helpers here, before onCreateView, because init reads the preferences and calls
     * the presenter; myPrefrences.init must run before any getPrefrencesString call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = getActivity();
        appUtils = new Util();
        mCustomProgressDialog=new CustomProgressDialog(getActivity());
        myPrefrences = new MyPrefrences();
        myPrefrences.init(getActivity());
        presenter = new MyProfileFragmentPresenterImpl(this, new MyProfileFragmentIntracterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_social_profile, container, false);
        init(view);
        return view;
    }

    private void init(View view) {

       // Shows the default user drawable while loading, for an empty URI and on failure. The image
       // is cached in memory and on disk and rotated by its EXIF data, and RGB_565 uses 2 bytes
       // per pixel instead of 4 for ARGB_8888.
       options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user)
                .showImageForEmptyUri(R.drawable.user)
                .showImageOnFail(R.drawable.user)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        text_name = (TextView) view.findViewById(R.id.text_name);
        nickname = (TextView) view.findViewById(R.id.text_username);
        txt_whatsapp = (TextView) view.findViewById(R.id.text_whatsapp);
        instagram = (TextView) view.findViewById(R.id.text_instagram);
        snapchat = (TextView) view.findViewById(R.id.text_snapchat);
        facebook = (TextView) view.findViewById(R.id.text_facebook);
        fname = (EditText) view.findViewById(R.id.edt_fname);
        lname = (EditText) view.findViewById(R.id.edt_lname);
        edt_nickname = (EditText) view.findViewById(R.id.edt_nickname);
        edt_whatsapp = (EditText) view.findViewById(R.id.edt_whatsapp);
        edt_instagram = (EditText) view.findViewById(R.id.edt_instagram);
        edt_snapchat = (EditText) view.findViewById(R.id.edt_snapchat);
        edt_facebook = (EditText) view.findViewById(R.id.edt_facebook);
        user_image = (ImageView) view.findViewById(R.id.user_image);
        user_edt_image = (ImageView) view.findViewById(R.id.user_edt_image);
        text_cancel = (TextView) view.findViewById(R.id.text_cancel);
        txt_save = (TextView) view.findViewById(R.id.text_save);
        edit=(ImageView)view.findViewById(R.id.img_edit) ;
        rl_social=(RelativeLayout)view.findViewById(R.id.rl_social);
        rl_edt_social=(RelativeLayout)view.findViewById(R.id.rl_edt_social);
        text_logout=(TextView)view.findViewById(R.id.text_logout);
        text_changepassword=(TextView)view.findViewById(R.id.text_changepassword);
        text_my_qrcode=(TextView)view.findViewById(R.id.text_my_qrcode);

        // Every clickable view is given this same listener, and onClick dispatches on the view id.
        txt_save.setOnClickListener(this);

        edit.setOnClickListener(this);
        text_cancel.setOnClickListener(this);

        user_edt_image.setOnClickListener(this);

        text_logout.setOnClickListener(this);
        text_changepassword.setOnClickListener(this);
        text_my_qrcode.setOnClickListener(this);

        // load the profile from the server using the stored token
        presenter.getMyProfile(myPrefrences.getPrefrencesString("access_token"));

    }

    /**
     * Ignores a null object. Each group of fields has its own try so that a failure in one group
     * does not skip the rest. getString throws when a key is missing; for example, with no
     * "social_last_name" the concatenation throws before any setText, so all three name fields
     * keep their old text. optString returns an empty string for a missing key, so the other
     * fields are cleared instead.
     */
    private void setData(JSONObject jsonObject) {
        if (jsonObject != null) {

            try {
                text_name.setText(jsonObject.getString("social_first_name")+" "+jsonObject.getString("social_last_name"));
                fname.setText(jsonObject.getString("social_first_name"));
                lname.setText(jsonObject.getString("social_last_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                nickname.setText(jsonObject.optString("nickname"));
                edt_nickname.setText(jsonObject.optString("nickname"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                txt_whatsapp.setText(jsonObject.optString("whatsapp_user"));
                edt_whatsapp.setText(jsonObject.optString("whatsapp_user"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                instagram.setText(jsonObject.optString("instagram_user"));
                edt_instagram.setText(jsonObject.optString("instagram_user"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                snapchat.setText(jsonObject.optString("snapchat_user"));
                edt_snapchat.setText(jsonObject.optString("snapchat_user"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                facebook.setText(jsonObject.optString("facebook_user"));
                edt_facebook.setText(jsonObject.optString("facebook_user"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Loads the picture only when the value is non-empty and is not the text "null",
                // which JSONObject.getString returns for a JSON null. The stored value is a
                // relative path that is appended to a fixed storage base URL.
                if (jsonObject.getString("social_picture")!=null && !jsonObject.getString("social_picture").equals("") && !jsonObject.getString("social_picture").equalsIgnoreCase("null")) {
                    // The loading and progress listeners do nothing; the placeholder and failure
                    // images come from options.
                    ImageLoader.getInstance().displayImage("https://www.profile-host.example/storage/" + jsonObject.getString("social_picture"), user_image, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                  }
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                }
                            }
                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Loads the same picture a second time into the edit-mode image view, in its own
                // try, so that both views show it.
                if (jsonObject.getString("social_picture")!=null && !jsonObject.getString("social_picture").equals("") && !jsonObject.getString("social_picture").equalsIgnoreCase("null")) {
                    ImageLoader.getInstance().displayImage("https://www.profile-host.example/storage/" + jsonObject.getString("social_picture"), user_edt_image, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                 }
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                 }
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                }
                            }
                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The edit icon switches to edit mode by showing the edit layout, Save and Cancel. Cancel
     * switches back but does not reset the edit fields, so typed text stays until the next
     * setData.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_edit:
                rl_social.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                rl_edt_social.setVisibility(View.VISIBLE);
                txt_save.setVisibility(View.VISIBLE);
                text_cancel.setVisibility(View.VISIBLE);
                break;

            case R.id.text_cancel:
                rl_social.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                rl_edt_social.setVisibility(View.GONE);
                txt_save.setVisibility(View.GONE);
                text_cancel.setVisibility(View.GONE);
                break;

            case R.id.user_edt_image:
                // picture select
                profileSelect();
                break;

            case R.id.text_save:
                updateProfile();
                break;

            case R.id.text_logout:
                logout();
                break;
            
                case R.id.text_my_qrcode:
                // The dialog is given the stored social profile URL and this as its ShareQrView,
                // so a share request comes back through shareMyQr.
                MyQrDialog myQrDialog = new MyQrDialog(thisActivity, thisActivity,getActivity().getResources().getString(R.string.title_social_qr_code),myPrefrences.getPrefrencesString("social_profile_url"),this);
                myQrDialog.setCancelable(true);
                myQrDialog.show();
                break;
            
            case R.id.text_changepassword:
                appUtils.startActivity(getActivity(),new Intent(getActivity(),ChangePassword.class),false,0,false,-1);
                break;

        }
    }

    /**
     * Uploads the bytes of whatever drawable user_edt_image holds at that moment, so after Remove
     * this is the default user drawable. It also sends the platform label "android", the device id
     * from getUDID and the stored push token, with every text field trimmed.
     */
    private void updateProfile() {
        byte[] bytearray = Util.getFileDataFromDrawable(user_edt_image.getDrawable());
        presenter.updateSocialProfile(
                myPrefrences.getPrefrencesString("access_token"),
                "android",
                getUDID(),
                myPrefrences.getPrefrencesString("firebase_token"),
                fname.getText().toString().trim(),
                lname.getText().toString().trim(),
                edt_nickname.getText().toString().trim(),
                edt_whatsapp.getText().toString().trim(),
                edt_instagram.getText().toString().trim(),
                edt_snapchat.getText().toString().trim(),
                edt_facebook.getText().toString().trim(),
                bytearray

        );
    }

    /**
     * Returns the device's ANDROID_ID; if the lookup throws, for example when getActivity is null,
     * it returns a fixed text in its place.
     */
    public String getUDID() {
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            android_id = "COULD NOT GET UDID";
        }
        return android_id;
    }

    @Override
    public void showProgress() {
        // Creates a new dialog on each call, so hideProgress dismisses only the most recently
        // shown one.
        alertDialogs=new AlertDialogs(thisActivity);
        alertDialogs.show();
    }

    @Override
    public void hideProgress() {
        // The null check covers a hideProgress call that comes before any showProgress.
        if(alertDialogs!=null){
            alertDialogs.dismiss();
        }
    }

    @Override
    public void setSuccess(String message, JSONObject jsonData) {
        // Fills the views from the profile data that getMyProfile returns.
        setData(jsonData);
    }

    /**
     * Logs out locally whatever the server answers: setFailureLogout runs the same steps. It
     * clears all preferences, including the access token, clears both social login SDK sessions,
     * opens LoginActivity and finishes the host activity so that Back cannot return to it.
     */
    @Override
    public void setSuccessLogout(String message, JSONObject jsonData) {
        myPrefrences.clearAll();
        LISessionManager.getInstance(getActivity()).clearSession();
        LoginManager.getInstance().logOut();
        startActivity(new Intent(getActivity(),LoginActivity.class));
        getActivity().finish();
    }

    @Override
    public void setFailureLogout(String message) {
        myPrefrences.clearAll();
        LISessionManager.getInstance(getActivity()).clearSession();
        LoginManager.getInstance().logOut();
        startActivity(new Intent(getActivity(),LoginActivity.class));
        getActivity().finish();
    }

    /**
     * Returns to display mode the same way Cancel does, shows the server's message and refreshes
     * both sets of fields from the returned data.
     */
    @Override
    public void onSuccessUpdate(String message, JSONObject jsonData) {
        rl_social.setVisibility(View.VISIBLE);
        rl_edt_social.setVisibility(View.GONE);
        txt_save.setVisibility(View.GONE);
        text_cancel.setVisibility(View.GONE);
        edit.setVisibility(View.VISIBLE);
        appUtils.displayMessage(message,getActivity(),user_image);
        setData(jsonData);
    }

    @Override
    public void setFailure(String message) {
        appUtils.displayMessage(message,getActivity(),user_image);
    }

    @Override
    public void onNoNetwork(String message) {
        appUtils.displayMessage(message,getActivity(),user_image);
    }

    /**
     * On API 23 and above, permissions are checked at runtime. If both are granted the chooser
     * opens at once. If one is missing only that one is requested, and if both are missing both
     * are requested, in the order camera then storage. Every such request uses REQUEST_PERMISSION.
     * Below API 23, permissions are granted at install, so the chooser opens directly.
     */
    private void profileSelect() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                selectImage();
            } else if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            } else if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        } else {
            selectImage();
        }
    }

    /**
     * Choices are dispatched by comparing label text, so any change to a label must also be made
     * in the checks below.
     */
    private void selectImage() {
        final CharSequence[] items = {"All Photos", "Camera", "Remove", "Cancel"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
                    // Remove resets both image views to the default drawable locally; the server
                    // sees the change only when Save sends the image bytes.
                    isImageChanged = true;
                    user_image.setImageDrawable(getResources().getDrawable(R.drawable.user));
                    user_edt_image.setImageDrawable(getResources().getDrawable(R.drawable.user));
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The camera writes its full-size image to a fixed file in the app's external files dir.
     * onActivityResult rebuilds the same path, so the file name here, in the else branch and there
     * must match. On API 23 and above the file is exposed as a content URI through a FileProvider
     * whose authority is the package name. Below API 23 a plain file URI is used.
     */
    public void requestCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                String fileName = "beaching1.png";

                String path = getContext().getExternalFilesDir(null) + "/" + fileName;
                Uri outputFileUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), new File(path));
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            } else {
                // Asked under REQUEST_CAMERA, so a grant in onRequestPermissionsResult calls
                // requestCamera again and the capture starts.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            String fileName = "beaching1.png";
            String path = getContext().getExternalFilesDir(null) + "/" + fileName;
            Uri outputFileUri = Uri.fromFile(new File(path));
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        }
    }

    public void requestGallery() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // ACTION_PICK on the MediaStore images collection lets the user choose one
                // existing image, which comes back as a content URI in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY);
            } else {
                // Asked under REQUEST_GALLERY, so a grant leads back into requestGallery.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    /**
     * For the single camera or gallery requests, it acts only when the first permission returned
     * is the expected one: a grant retries the action, and a denial shows the no-permission
     * message. For REQUEST_PERMISSION, two results mean both permissions were asked for. If both
     * are denied, for example [DENIED, DENIED], a message asks for them; otherwise the chooser
     * opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCamera();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission),getActivity(),user_image);
                }
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestGallery();
                } else {
                    appUtils.displayMessage(getResources().getString(R.string.no_permission),getActivity(),user_image);
                }
            }
        } else if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length == 2) {
                boolean cameraGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean loactionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (loactionGranted || cameraGranted) {
                    selectImage();
                } else if (!cameraGranted && !loactionGranted) {
                    appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo),getActivity(),user_image);
                }
            } else if (grantResults.length == 1) {
                // One result means a single permission was asked for, and the chooser opens in
                // that case too.
                selectImage();
            } else {
                // An empty result array, as when the request is interrupted, leads here.
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission_upload_photo),getActivity(),user_image);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch decodes the image at full size through MediaStore without scaling it,
        // and shows the same bitmap in both image views.
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                try {
                    Bitmap bm = null;
                    if (data != null) {
                        if (data.getData() == null) {
                            bm = (Bitmap) data.getExtras().get("data");
                        } else {
                            bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                        }
                    }

                    // Resolved through Util from the picked content URI.
                    filePath = Util.getRealPathFromURIPath(data.getData(), getActivity());

                    isImageChanged = true;
                    user_image.setImageBitmap(bm);
                    user_edt_image.setImageBitmap(bm);
                } catch (IOException e) {
                    // A failure to decode the picked image shows a message and leaves both image
                    // views unchanged.
                    e.printStackTrace();
                    appUtils.displayMessage("Failed to load Image",getActivity(),user_image);
                }

            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // Same fixed file that requestCamera gave the camera as its output.
            String fileName = "beaching1.png";
            String path = getContext().getExternalFilesDir(null) + "/" + fileName;
            File file = new File(path);
            // If the camera app wrote no file, a toast is shown and nothing else changes.
            if (!file.exists()) {
                Toast.makeText(getActivity().getBaseContext(), getResources().getString(R.string.error_capture), Toast.LENGTH_LONG).show();
                return;
            } else {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // Scales to a fixed 400 by 400 whatever the source ratio, so for example a
                    // 4000 by 3000 photo is stretched into a square.
                    Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
                    int rotate = 0;
                    try {
                        // The EXIF data is read from the original file, because
                        // BitmapFactory.decodeFile does not apply orientation. Only the three
                        // rotate tags map to an angle; normal, flipped or unreadable tags leave
                        // the angle at 0.
                        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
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
                    // Rotating the square 400 by 400 bitmap by any multiple of 90 degrees keeps it
                    // at 400 by 400.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmapScaled, 0, 0, bitmapScaled.getWidth(), bitmapScaled.getHeight(), matrix, true);
                    filePath = path;
                    user_image.setImageBitmap(rotatedBitmap);
                    user_edt_image.setImageBitmap(rotatedBitmap);
                    isImageChanged = true;
                } catch (Exception e) {
                    // If the decode fails, for example when decodeFile returns null and
                    // createScaledBitmap then throws, the images stay as they were and no message
                    // is shown.
                    e.printStackTrace();
                }

            }
        }
    }
    
    /**
     * Asks for confirmation before logging out. The title and the message are each tinted over
     * their full length with a ForegroundColorSpan.
     */
    private void logout() {
        androidx.appcompat.app.AlertDialog.Builder builder=new androidx.appcompat.app.AlertDialog.Builder(thisActivity);
        String title = thisActivity.getResources().getString(R.string.logoutsure);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
        ssBuilder.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(ssBuilder);

        String msg = thisActivity.getResources().getString(R.string.areyousurelogout);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(thisActivity.getResources().getColor(R.color.app_color_text));
        SpannableStringBuilder ssBuilder1 = new SpannableStringBuilder(msg);
        ssBuilder1.setSpan(foregroundColorSpan1, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(ssBuilder1);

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
                // Dismisses the dialog before calling the presenter, whose result comes back
                // through setSuccessLogout or setFailureLogout, and both of those end the session
                // locally.
                presenter.logout(myPrefrences.getPrefrencesString("access_token"));
            }
        });
        androidx.appcompat.app.AlertDialog logoutDialog = builder.create();
        logoutDialog.show();
        // Button colors are set after show(), because AlertDialog creates its buttons only when it
        // is shown and getButton returns null before that.
        logoutDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(thisActivity.getResources().getColor(R.color.light_grey));
        logoutDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(thisActivity.getResources().getColor(R.color.app_color_text));
    }
    
    /**
     * Called by MyQrDialog with the rendered QR bitmap. It opens a ShareDialog with this as its
     * listener, so the chosen target comes back through share.
     */
    @Override
    public void shareMyQr(Bitmap bitmap, String from) {
        ShareDialog shareQrDialog = new ShareDialog(thisActivity,thisActivity, "",bitmap,from,this);
        shareQrDialog.setCancelable(true);
        shareQrDialog.show();
    }

    @Override
    public void share(String sharedText, String media, Bitmap bitmap, String from) {
        // Only requests whose source is "myqr", matched without regard to case, are shared; any
        // other source is ignored.
        if (from.equalsIgnoreCase("myqr")) {
            shareBitmap(bitmap,"BCard",media);
        } 
    }

    /**
     * Writes the bitmap as BCard.png in the cache dir, replacing the previous file, and the
     * quality value of 100 has no effect on lossless PNG. Each known media name is tied to one
     * fixed app package; if that app is missing, a message is shown and the method returns before
     * anything is sent. "mail" and any unknown name set no package, so the system offers every app
     * that handles the intent. Any exception is printed and swallowed.
     */
    private void shareBitmap(Bitmap bitmap, String fileName, String media) {
        try {
            File file = new File(getContext().getCacheDir(), fileName + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The receiving app opens the file through the FileProvider, with a read grant.
            file.setReadable(true, false);
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (media.equalsIgnoreCase("facebook")) {
                if (isAppInstalled(getActivity(),"com.facebook.katana")) {
                    intent.setPackage("com.facebook.katana");
                } else {
                    appUtils.displayMessage("Facebopok Application is not installed",getActivity(),user_image);
                    return;
                }
            } else if (media.equalsIgnoreCase("mail")) {
                // no target package: let the user pick a mail app
            } else if (media.equalsIgnoreCase("whatsapp")) {
                if (isAppInstalled(getActivity(),"com.whatsapp")) {
                    intent.setPackage("com.whatsapp");
                } else {
                    appUtils.displayMessage("Whatsapp Application is not installed",getActivity(),user_image);
                    return;
                }
            } else if (media.equalsIgnoreCase("linkedin")) {
                if (isAppInstalled(getActivity(),"com.linkedin.android")) {
                    intent.setPackage("com.linkedin.android");
                } else {
                    appUtils.displayMessage("Linkedin Application is not installed",getActivity(),user_image);
                    return;
                }
            } else if (media.equalsIgnoreCase("instagram")) {
                if (isAppInstalled(getActivity(),"com.instagram.android")) {
                    intent.setPackage("com.instagram.android");
                } else {
                    appUtils.displayMessage("Instagram Application is not installed",getActivity(),user_image);
                    return;
                }
            } else if (media.equalsIgnoreCase("twitter")) {
                if (isAppInstalled(getActivity(),"com.twitter.android")) {
                    intent.setPackage("com.twitter.android");
                } else {
                    appUtils.displayMessage("Twitter Application is not installed",getActivity(),user_image);
                    return;
                }
            }
            // FLAG_ACTIVITY_NEW_TASK starts the target app in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The FileProvider authority must be the package name, the same one requestCamera
            // uses, and the file must lie under a path the provider exposes.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file));
            // Lets the receiving app read the content URI without holding a storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when getApplicationInfo finds the package and false on NameNotFoundException.
     * On API 30 and above, package visibility rules can make an installed app look absent to this
     * lookup.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
         try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
             return false;
        }
    }
    
}
