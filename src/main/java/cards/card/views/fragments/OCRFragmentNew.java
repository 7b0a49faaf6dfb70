/*
 * Runs a camera screen that lets the user either take a photo or pick one from the gallery, then
 * opens CropActivity on the chosen image. onCreate asks up front for the camera and storage
 * permissions. onResume builds the live preview through setupCamera, and onPause tears it down
 * again. Taps go through onClick into permission checks, which either act at once or request
 * permissions and pick up again in onRequestPermissionsResult. A shot travels from captureClick
 * through CaptureUtils.takeShot to jpegCallback, which saves, re-tags and rotates the JPEG,
 * inserts it into MediaStore and starts the crop. The fields activeCamera, flashEnabled and
 * screenOrientation, and the static isClicked, carry state across these callbacks.
 */
package cards.card.views.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cards.card.R;
import cards.card.helper.utils.BmpUtils;
import cards.card.helper.utils.CaptureUtils;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.Util;
import cards.card.views.activity.CropActivity;
import cards.card.views.activity.OCRActivity;

import com.yalantis.ucrop.UCropFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Serves as the click listener for its own buttons, so every view registered in setOnClickListener
 * needs a matching case in onClick.
 */
public class OCRFragmentNew extends Fragment implements View.OnClickListener{

    /**
     * Request code for permission prompts started from the gallery buttons;
     * onRequestPermissionsResult matches it and continues with selectFromGallery once both
     * permissions are held.
     */
    private static final int REQUEST_PERMISSION_GALLERY = 444;
    private RelativeLayout previewParent;
    private OrientationEventListener orientationListener;
    /**
     * Holds the current preview, or null between releaseCamera and the next setupCamera; the seek
     * bar callbacks and captureFailed check it for null.
     */
    private CamPreview mPreview ;
    private MyPrefrences myPrefrences;
    private ImageButton ibGrid;
    private ImageView ivGridLines;
    private SeekBar sbZoom;
    private FrameLayout layout;
    private ImageButton ibFlipCamera;
    private ImageView imageButton1;
    private LinearLayout llGallery;
    private RelativeLayout rel_flash;
    private TextView text_flash;
    private ImageView ivGallery;
    private TextView text_album;
    private TextView textCamera;
    /**
     * Only ever set back to null, by openResult after it launches OCRActivity.
     */
    private Bitmap scanning_Bitmap = null;
    /**
     * Filled from the "from" argument in findVidwById and left as an empty string when that key is
     * absent.
     */
    String from = "";

    /**
     * Request code of the gallery pick, matched in onActivityResult.
     */
    private final int RC_GET_PICTURE = 301;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";

    /**
     * Survives camera rebuilds: setupCamera applies it to each new CaptureUtils, so flipping
     * cameras keeps the flash setting.
     */
    private boolean flashEnabled = false;
    public Util appUtils;
    /**
     * Camera id passed to setupCamera; flipClick switches it between 0 and 1, and jpegCallback
     * chooses its EXIF branch by testing it against 0.
     */
    private int activeCamera = 0;
    /**
     * Last device angle, snapped to 0, 90, 180 or 270 by the orientation listener; it stays 90
     * until the first matching reading arrives.
     */
    private int screenOrientation = 90;
    /**
     * Degrees on either side of a right angle that still count as that angle in isOrientation.
     */
    private int THRESHOLD = 30;
    /**
     * Request code of the permission request made at startup.
     */
    private static final int REQUEST_PERMISSION = 222;
    /**
     * Request code for permission prompts started from the capture button; a full grant continues
     * with captureClick.
     */
    private static final int REQUEST_PERMISSION_CAPTURE = 333;

    /**
     * Static, so every instance shares it. It is set once takeShot has been called and cleared in
     * onResume and captureFailed, which blocks a second shot while one is pending.
     */
    public static boolean isClicked;
    private Activity thisActivity;
    /**
     * Wraps the camera of the current preview; it is set to null when the preview could not be
     * built, and flashClick returns early in that case.
     */
    private CaptureUtils captureUtils;
    private UCropFragment fragment;

    public static final int RequestMode = 1;
    /**
     * Log tag; jpegCallback uses it to log the path of each saved photo.
     */
    public static final String TAG = "OCRFragmentNew";

    public OCRFragmentNew() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument bundle, so getArguments is non-null but has no "from" key, and
     * the from field stays empty.
     */
    public static OCRFragmentNew newInstance() {

        Bundle args = new Bundle();

        OCRFragmentNew fragment = new OCRFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached before checkPermission runs, because the permission checks and the dialogs all
        // read thisActivity.
        thisActivity=getActivity();
        appUtils=new Util();
        myPrefrences=new MyPrefrences();
        myPrefrences.init(getActivity());
        // Requests at startup any permission still missing; the answer arrives in
        // onRequestPermissionsResult under REQUEST_PERMISSION.
        checkPermission();
    }

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findVidwById must run before setOnClickListener, because the listeners are attached to
        // the fields it assigns.
        View rootView = inflater.inflate(R.layout.ocr_fragment_new_new, container, false);
        findVidwById(rootView);
        setOnClickListener();

        return  rootView;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void findVidwById(View view) {

        // Reads the optional "from" argument; without arguments or without the key, from keeps its
        // default.
        Bundle bundle = getArguments();
        if(bundle != null) {
            if (bundle.containsKey("from")) {
                from = bundle.getString("from");
            }
        }

        previewParent =  view.findViewById(R.id.rlPreview);
        layout = view.findViewById(R.id.layout);
        llGallery = view.findViewById(R.id.llGallery);
        rel_flash = view.findViewById(R.id.rel_flash);
        text_flash = view.findViewById(R.id.text_flash);
        ibGrid = view.findViewById(R.id.ibGrid);
        ivGridLines = view.findViewById(R.id.ivGridLines);
        ibFlipCamera = view.findViewById(R.id.ibFlipCamera);
        imageButton1 = view.findViewById(R.id.imageButton1);
        sbZoom = view.findViewById(R.id.sbZoom);
        ivGallery = view.findViewById(R.id.ivGallery);
        text_album = view.findViewById(R.id.text_album);
        // The flip button is shown only when more than one camera exists, which matches the check
        // inside flipClick.
        if (Camera.getNumberOfCameras() > 1) {
            ibFlipCamera.setVisibility(View.VISIBLE);
        } else {
            ibFlipCamera.setVisibility(View.GONE);
        }

        // Only built here; onResume enables it and onPause disables it. Readings between the snap
        // ranges, such as 45, leave screenOrientation unchanged. A reading of -1, which the
        // listener reports when the device lies flat, falls inside the 0 range.
        orientationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (isOrientation(orientation, 0)) {
                    screenOrientation = 0;
                } else if (isOrientation(orientation, 90)) {
                    screenOrientation = 90;
                } else if (isOrientation(orientation, 180)) {
                    screenOrientation = 180;
                } else if (isOrientation(orientation, 270)) {
                    screenOrientation = 270;
                }
            }
        };
    }

    /**
     * Every button sends its click to onClick, which picks the action by view id.
     */
    private void setOnClickListener() {
        ibFlipCamera.setOnClickListener(this);
        imageButton1.setOnClickListener(this);
        ibGrid.setOnClickListener(this);
        rel_flash.setOnClickListener(this);
        ivGallery.setOnClickListener(this);
        text_album.setOnClickListener(this);
    }

    /**
     * True when orientation lies within THRESHOLD of angle, e.g. 100 against 90 checks 60..120 and
     * matches. The second range shifts the window by 360 and only admits real readings for angle
     * 0, where 350 falls in 330..390.
     */
    protected boolean isOrientation(int orientation, int angle) {
        return ((angle - THRESHOLD) <= orientation && orientation <= (angle + THRESHOLD))
                || ((angle + 360 - THRESHOLD) <= orientation && orientation <= (angle + 360 + THRESHOLD));
    }

    /**
     * Frees the camera and stops sensor updates while the screen is not visible; onResume rebuilds
     * both.
     */
    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
        orientationListener.disable();
    }

    /**
     * Uses layout mode NoBlank for the camera preview
     *
     * @param cameraId camera id
     */

    private void setupCamera(int cameraId) {

        // When building the preview throws, captureUtils is cleared, the user sees the permission
        // message and setup stops, so the flash and zoom controls are left untouched.
        try {
            mPreview = new CamPreview(getActivity(), cameraId, CamPreview.LayoutMode.NoBlank);
        } catch (Exception e) {
            e.printStackTrace();
            captureUtils = null;
            appUtils.displayMessage(getResources().getString(R.string.please_grant_permission),thisActivity,previewParent);
            return;
        }
        // A preview without a camera gets the same message, but setup still goes on.
        if (mPreview.getCamera() == null) {
            appUtils.displayMessage(getResources().getString(R.string.please_grant_permission),thisActivity,previewParent);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // The preview is sized as a square whose side is the screen width, e.g. 1080x2160 pixels
        // gives 1080x1080.
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int tempWidth = screenWidth;

        lp.height = tempWidth;
        lp.width = tempWidth;

        // The centre is half of each screen dimension, e.g. (540, 1080) for a 1080x2160 display.
        mPreview.setCenterPosition(screenWidth / 2, screenHeight / 2);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPreview.setDefaultFocusHighlightEnabled(true);
        }

        // Index 0 puts the preview first among the parent's children, so the grid lines and other
        // overlays are drawn on top of it.
        previewParent.addView(mPreview, 0, lp);

        // A new CaptureUtils is made for each camera instance, so the stored flash state is
        // applied again and the flash row is shown only when this camera reports a flash.
        captureUtils = new CaptureUtils(mPreview.getCamera());
        if (captureUtils.isCameraFlashAvailable()) {
            captureUtils.toggleFlash(flashEnabled);
            rel_flash.setVisibility(View.VISIBLE);
            text_flash.setText(getActivity().getResources().getString(flashEnabled ? R.string.on : R.string.off));
        } else {
            rel_flash.setVisibility(View.GONE);
        }

        // Keeps the seek bar in step when the preview itself reports a zoom change.
        mPreview.setOnZoomCallback(new CamPreview.ZoomCallback() {
            @Override
            public void onZoomChanged(int zoom) {
                sbZoom.setProgress(zoom);
            }
        });

        // The zoom bar's visibility follows hasAutofocus; onResume reads this visibility to decide
        // whether to reset the bar.
        sbZoom.setVisibility(captureUtils.hasAutofocus() ? View.VISIBLE : View.GONE);
        sbZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Guards against seek bar events arriving after releaseCamera has cleared
                // mPreview.
                if (mPreview != null) {
                    mPreview.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, the bar's final position is passed to the preview.
                if (mPreview != null && seekBar != null) {
                    mPreview.onStopTrackingTouch(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * Stops the preview, detaches it and clears the field; the null check makes repeated calls,
     * e.g. from flipClick and then onPause, harmless.
     */
    private void releaseCamera() {
        if (mPreview != null) {
            mPreview.stop();
            previewParent.removeView(mPreview);
            mPreview = null;
        }
    }

    @SuppressLint("NewApi")
    public void flipClick() {
        // Selecting a camera by id needs Gingerbread or later, so older devices ignore the tap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            return;

        // Toggles between ids 0 and 1 and rebuilds the preview, e.g. 0 becomes 1; the old camera
        // is released before the new one opens.
        if (Camera.getNumberOfCameras() > 1) {
            activeCamera = (activeCamera == 0 ? 1 : 0);
            releaseCamera();
            setupCamera(activeCamera);
        }
    }


    public void flashClick() {
        // Does nothing when no camera wrapper exists or the current camera has no flash.
        if (captureUtils == null || !captureUtils.isCameraFlashAvailable())
            return;

        // Flips the stored state first, so both the camera and the label reflect the new value.
        flashEnabled = !flashEnabled;
        captureUtils.toggleFlash(flashEnabled);

        if (flashEnabled) {
            text_flash.setText(getActivity().getResources().getString(R.string.on));
        } else {
            text_flash.setText(getActivity().getResources().getString(R.string.off));
        }
    }

    public void captureClick() {
        try {
            // isClicked is set only after takeShot returns, so if takeShot throws, the flag stays
            // false and another tap can retry.
            if(!isClicked){
                captureUtils.takeShot(jpegCallback);
                isClicked = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Saves the captured JPEG, fixes its rotation and opens the crop screen
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] datax, Camera camera) {
            try {
                FileOutputStream outStream = null;
                System.gc();

                // Works from a resampled copy of the raw JPEG bytes rather than the raw data.
                Bitmap image = BmpUtils.getResampledBitmap(datax, 800);

                // Write to the app's external files folder
                String photoName = "tmp" + System.currentTimeMillis() + ".jpg";

                String root = getContext().getExternalFilesDir(null).toString();
                File myDir = new File(root + "/BCard");
                // Creates the BCard folder when missing; an already existing folder is fine.
                myDir.mkdirs();

                File file1 = new File(myDir, photoName);


                Log.i(TAG, "" + file1);

                // The name carries the current time in milliseconds, so an existing file is only
                // replaced when two shots share the same millisecond.
                if (file1.exists())
                    file1.delete();

                // A failed write is only logged and the method goes on; the existence check
                // further down then decides which bitmap is passed on.
                try {
                    outStream = new FileOutputStream(file1);
                    image.compress(Bitmap.CompressFormat.JPEG,
                            100, outStream);
                    outStream.flush();
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // type is the sign applied to screenOrientation in the EXIF case 8 below: 1 for
                // camera 0 and -1 for the other camera.
                int type = 0;
                int orientation;

                String fullPath = root + "/BCard/" + photoName;

                // For camera 0, the tag is read from the freshly written file; Bitmap.compress
                // writes no orientation tag, so this normally yields the default 1, and 90 is then
                // stored in the tag. The other camera stores 0 and forces orientation 8.
                if (activeCamera == 0) {
                    type = 1;
                    ExifInterface exif = new ExifInterface(fullPath);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(90));
                    exif.saveAttributes();

                } else {
                    type = -1;
                    ExifInterface exif = new ExifInterface(fullPath);
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(0));
                    exif.saveAttributes();
                    orientation = 8;
                }

                // Picks the rotation from the EXIF value and the snapped device angle, e.g. case 1
                // with screenOrientation 90 gives 90. Case 8 with type -1 and screenOrientation 90
                // gives -90+270 = 180. Values outside these five cases skip rotation.
                switch (orientation) {
                    case 0:
                        BmpUtils.rotateBitmap(fullPath, normalizeRot(screenOrientation + 90));
                        break;
                    case 1:
                        BmpUtils.rotateBitmap(fullPath, normalizeRot(screenOrientation));
                        break;
                    case 3:
                        BmpUtils.rotateBitmap(fullPath, normalizeRot(screenOrientation + 180));
                        break;
                    case 6:
                        BmpUtils.rotateBitmap(fullPath, normalizeRot(screenOrientation + 90));
                        break;
                    case 8:
                        BmpUtils.rotateBitmap(fullPath, normalizeRot((type * screenOrientation) + 270));
                        break;
                }

                // rotateBitmap receives the file path, and the file is read back from disk here.
                // If no file is found, the in-memory resampled image is used instead; either way,
                // a null MediaStore URI counts as a failed capture.
                File finalFile = new File(fullPath);
                if (finalFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(finalFile.getAbsolutePath());
                    Uri uri=getUri(getActivity(),bitmap);
                    if (uri!=null)
                        startCrop(uri);
                    else
                        captureFailed();
                }else {
                    Uri uri=getUri(getActivity(),image);
                    if (uri!=null)
                        startCrop(uri);
                    else
                        captureFailed();
                }
            } catch (FileNotFoundException e) {

                e.printStackTrace();
                captureFailed();
            } catch (IOException e) {
                e.printStackTrace();
                captureFailed();
            }
        }
    };

    /** A shot that could not be saved: capture is allowed again, the preview restarts and the user is told. */
    private void captureFailed() {
        isClicked = false;
        // The preview may already have been released, so the restart is skipped when mPreview is
        // null.
        if (mPreview != null) mPreview.getCamera().startPreview();
        appUtils.displayMessage(getResources().getString(R.string.please_grant_permission),thisActivity,previewParent);
    }

    /**
     * The extras carry the image URI as a string under "uri" and this fragment's name under
     * "from".
     */
    private void startCrop(@NonNull Uri uri) {
        Intent intent = new Intent(getActivity(), CropActivity.class);
        intent.putExtra("uri",uri.toString());
        intent.putExtra("from","OCRFragmentNew");
        startActivity(intent);
    }

    /**
     * Inserts the bitmap into MediaStore through getUri and passes the resulting URI string under
     * "bitmap".
     */
    private void openResult(Bitmap bitmap) {
        Intent intent = new Intent(getActivity(), OCRActivity.class);
        Uri uri = getUri(getActivity(), bitmap);
        intent.putExtra("bitmap", uri.toString());
        startActivity(intent);
        scanning_Bitmap = null;
    }

    public void checkPermission() {
        // Runtime permissions exist from Marshmallow on, so older devices skip all requests. Only
        // the missing permissions are asked for, e.g. with the camera granted and storage denied,
        // only storage is requested.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                if(ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED )
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_PERMISSION);
                else if(ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA},REQUEST_PERMISSION);}
                else
                {requestPermissions(new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_PERMISSION);}

            }

        }
    }
    /**
     * The zoom reset must follow setupCamera, because setupCamera decides whether the bar is
     * visible. Clearing isClicked re-enables capture after returning from the crop screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        isClicked = false;
        orientationListener.enable();
        setupCamera(activeCamera);
        if (sbZoom.getVisibility() == View.VISIBLE) sbZoom.setProgress(0);

    }


    /**
     * The three request codes are handled alike and differ only in the follow-up. In the
     * two-permission requests the camera comes first, so location holds the storage result and
     * read_fault the camera result. If both are denied, a message is shown; otherwise both are
     * checked again. E.g. camera granted and storage denied on the capture code leads to
     * checkIfBothGrantedCapture, which shows the dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode== REQUEST_PERMISSION) {
            boolean location = false;
            boolean read_fault = false;
            // A two-entry result comes from the combined request; a single entry comes from a
            // request for just one missing permission.
            if(grantResults.length==2) {
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    location = true;
                else
                    location = false;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    read_fault = true;
                else
                    read_fault = false;

                if(location==false&&read_fault==false){
                    if(location==false&&read_fault==false){
                        appUtils.displayMessage(getResources().getString(R.string.please_grant_permission),thisActivity,previewParent);
                    }
                }
                else
                    checkIfBothGranted();
            }
            else if(grantResults.length==1) {
                checkIfBothGranted();
            }
            else
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission),thisActivity,previewParent);
        }
        else  if (requestCode== REQUEST_PERMISSION_CAPTURE) {
            boolean location = false;
            boolean read_fault = false;
            if(grantResults.length==2) {
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    location = true;
                else
                    location = false;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    read_fault = true;
                else
                    read_fault = false;

                if(location==false&&read_fault==false){
                    if(location==false&&read_fault==false){
                        appUtils.displayMessage(getResources().getString(R.string.please_grant_permission),thisActivity,previewParent);
                    }
                }
                else
                    checkIfBothGrantedCapture();
            }
            else if(grantResults.length==1) {
                checkIfBothGrantedCapture();
            }
            else
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission),thisActivity,previewParent);
        }
        else  if (requestCode== REQUEST_PERMISSION_GALLERY) {
            boolean location = false;
            boolean read_fault = false;
            if(grantResults.length==2) {
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    location = true;
                else
                    location = false;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    read_fault = true;
                else
                    read_fault = false;

                if(location==false&&read_fault==false){
                    if(location==false&&read_fault==false){
                        appUtils.displayMessage(getResources().getString(R.string.please_grant_permission),thisActivity,previewParent);
                    }
                }
                else
                    checkIfBothGrantedGallery();
            }
            else if(grantResults.length==1) {
                checkIfBothGrantedGallery();
            }
            else
                appUtils.displayMessage(getResources().getString(R.string.please_grant_permission),thisActivity,previewParent);
        }
    }

    /**
     * Follow-up for the startup request: with anything still missing it shows the dialog; with
     * both granted there is nothing further to do.
     */
    private void checkIfBothGranted() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(thisActivity,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                permissioncheckDialog(getResources().getString(R.string.please_grant_permission));
            }
        }
    }

    /**
     * Results only arrive on Marshmallow and later, where this check runs; with both granted the
     * gallery opens, otherwise the dialog offers to ask again under the gallery code.
     */
    private void checkIfBothGrantedGallery() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(thisActivity,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                permissioncheckDialogGallery(getResources().getString(R.string.please_grant_permission));

            }else {
                selectFromGallery();
            }
        }
    }

    /**
     * Same as the gallery check, but a full grant takes the photo.
     */
    private void checkIfBothGrantedCapture() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(thisActivity,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                permissioncheckDialogCapture(getResources().getString(R.string.please_grant_permission));
            }
            else {
                captureClick();
            }
        }
    }


    /**
     * Ok re-requests both permissions under the capture code, so the answer returns to
     * onRequestPermissionsResult and can loop through this dialog again; Cancel hides the main
     * layout.
     */
    private void permissioncheckDialogCapture(String message) {
        new AlertDialog.Builder(thisActivity)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("Permissions")
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_PERMISSION_CAPTURE);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        layout.setVisibility(View.GONE);
                        dialog.dismiss();

                    }
                })
                .show();
    }


    /**
     * Same dialog as the capture one, but it re-requests under the gallery code.
     */
    private void permissioncheckDialogGallery(String message) {
        new AlertDialog.Builder(thisActivity)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("Permissions")
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_PERMISSION_GALLERY);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        layout.setVisibility(View.GONE);
                        dialog.dismiss();

                    }
                })
                .show();
    }
    /**
     * Same dialog again, re-requesting under the startup code.
     */
    private void permissioncheckDialog(String message) {
        new AlertDialog.Builder(thisActivity)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("Permissions")
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_PERMISSION);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        layout.setVisibility(View.GONE);
                        dialog.dismiss();

                    }
                })
                .show();
    }

    /**
     * Opens the system picker for external images; the choice comes back through onActivityResult
     * under RC_GET_PICTURE.
     */
    public void selectFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RC_GET_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with a non-null data URI goes on to the crop screen.
        if (requestCode == RC_GET_PICTURE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                if (data != null) {
                    try {
                        Bitmap bitmap1;
                        if (data.getData() != null) {
                            // Decoding the image first means an unreadable pick throws IOException
                            // and shows a load failure message instead of opening the crop screen.
                            bitmap1 = MediaStore.Images.Media.getBitmap(thisActivity.getContentResolver(), data.getData());
                        }
                        else {
                            bitmap1 = (Bitmap) data.getExtras().get("data");
                        }
                        // The picked URI itself, not the decoded bitmap, is handed to startCrop.
                        Uri uri=data.getData();
                        if (uri!=null)
                            startCrop(uri);
                        else
                            appUtils.displayMessage(getResources().getString(R.string.please_grant_permission),thisActivity,previewParent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        appUtils.displayMessage("Failed to load Image",thisActivity,previewParent);
                    }
                }
            }
        }
    }
    public Uri getUri2(Context mContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }
    /**
     * Static, so it takes the Context as a parameter; jpegCallback and openResult both use it.
     * Each call adds a new entry titled "Title" to the shared MediaStore image collection, and the
     * returned path string is parsed into the URI.
     */
    public static Uri getUri(Context mContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), inImage, "Title", null);
        // insertImage returns null when the image could not be stored
        return path == null ? null : Uri.parse(path);
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Expects an active preview; it restarts the camera preview and refreshes the gallery
     * thumbnail.
     */
    protected void resetCam() {
        mPreview.getCamera().startPreview();
        showLatestPhoto();
    }
    /**
     * Returns degrees. Content URIs read the MediaStore orientation column; file URIs read EXIF
     * through exifOrientationToDegrees. Any other scheme, an empty cursor or an IOException gives
     * 0.
     */
    public int rotationForImage(Uri uri) {
        try {

            if (uri.getScheme().equals("content")) {
                String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
                Cursor c = getActivity().getContentResolver().query(uri, projection, null, null, null);
                if (c.moveToFirst()) {
                    return c.getInt(0);
                }
            } else if (uri.getScheme().equals("file")) {
                int orientation = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                return exifOrientationToDegrees(orientation);
            }
            return 0;

        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Maps the standard EXIF codes to degrees, e.g. ORIENTATION_ROTATE_90, value 6, gives 90;
     * normal, mirrored and unknown codes all give 0.
     */
    private static int exifOrientationToDegrees(int exifOrientation)
    {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
    private void showLatestPhoto() {

        // Column order matters: DATA is read at index 1 and DATE_TAKEN at index 3.
        final String[] imageColumns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.Media.MIME_TYPE };
        final String imageOrderBy = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
        final Cursor imageCursor = getActivity().managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null,
                null, imageOrderBy);
        final Cursor imageCursor2 = getActivity().managedQuery(MediaStore.Images.Media.INTERNAL_CONTENT_URI, imageColumns, null,
                null, imageOrderBy);
        String filePath = null;
        long dateInMillis = 0;
        long dateInMillis2 = 0;

        // Each cursor is sorted newest first, so the first row is its latest image. The internal
        // entry wins only when strictly newer, e.g. 2000 against 1000; a tie keeps the external
        // path.
        if (imageCursor.moveToFirst()) {
            dateInMillis = imageCursor.getLong(3);
            filePath = imageCursor.getString(1);
        }
        if (imageCursor2.moveToFirst()) {
            dateInMillis2 = imageCursor2.getLong(3);
            if (dateInMillis2 > dateInMillis) { // the internal storage has the newer image
                filePath = imageCursor2.getString(1);
            }
        }

        // With no image in either collection, the thumbnail is left as it is.
        if (filePath == null) {
            return;
        }

        String mImagePath = filePath;
        // The path is made into a file URI so that rotationForImage takes its EXIF branch.
        int deg = rotationForImage(Uri.parse("file://" + mImagePath));

        File file = new File(mImagePath);
        if (file.exists()) {
            // A missing file leaves the thumbnail unchanged; otherwise a small resampled copy is
            // rotated upright when EXIF asks for it.
            Bitmap bitmap = BmpUtils.getResampledBitmap(mImagePath, 100);
            if (deg != 0) {
                bitmap = BmpUtils.rotateBitmap(bitmap, deg, 100, 100);
            }
            ivGallery.setImageBitmap(bitmap);
        }
    }



    public void gridClick() {
        // isShown also accounts for hidden ancestors, so a grid under a hidden parent counts as
        // not shown and the tap makes it visible.
        boolean visible =  ivGridLines.isShown();
        ivGridLines.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Capture and gallery taps pass through the permission checks first; flip, flash and grid
        // act at once.
        switch (v.getId()){
            case R.id.ibFlipCamera:
                flipClick();
                break;
            case R.id.rel_flash:
                flashClick();
                break;
            case R.id.imageButton1:
                checkPermissionCameraCapture();
                break;

            case R.id.ibGrid:
                gridClick();
                break;

            case R.id.ivGallery:
            case R.id.text_album:
                checkPermissionCameraGallery();
                break;
        }

    }

    /**
     * Opens the gallery only when both storage and camera are granted. Otherwise it requests
     * exactly the missing ones under the gallery code, e.g. only CAMERA when storage is already
     * held. Before Marshmallow it opens the gallery directly.
     */
    public void checkPermissionCameraGallery() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
                selectFromGallery();
            }
            else if(ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED )
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_PERMISSION_GALLERY);
            else if(ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{android.Manifest.permission.CAMERA},REQUEST_PERMISSION_GALLERY);}
            else
            {requestPermissions(new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_PERMISSION_GALLERY);}

        }else {
            selectFromGallery();
        }
    }
    /**
     * Same logic as the gallery check, but a full grant, or a device before Marshmallow, takes the
     * photo and requests use the capture code.
     */
    public void checkPermissionCameraCapture() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
                captureClick();
            }
            else if(ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED )
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_PERMISSION_CAPTURE);
            else if(ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(thisActivity,android.Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{android.Manifest.permission.CAMERA},REQUEST_PERMISSION_CAPTURE);}
            else
            {requestPermissions(new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_PERMISSION_CAPTURE);}

        }else {
            captureClick();
        }
    }


    private void cropImage(Bitmap photo) {

    }

    /**
     * Normalizes a rotation angle in degree
     *
     * @param rot
     *            The rotation angle to normalize
     * @return The normalized angle
     */
    protected int normalizeRot(int rot) {
        // Makes one correction each way, so an input from -360 to 720 ends up in 0..360, e.g. -90
        // becomes 270 and 450 becomes 90; 360 itself is returned unchanged. jpegCallback only
        // passes values from 0 to 450.
        if (rot < 0) {
            rot += 360;
        }
        if (rot > 360) {
            rot -= 360;
        }
        return rot;
    }

    protected void selectCategory(String key) {

    }


}
