/*
 * Scans barcodes either live from the camera or from an image picked from the gallery, and opens
 * QrScanResult with the decoded text in the "result" extra. Each onResume builds a new detector
 * and camera source and attaches a surface callback that starts the camera once camera permission
 * is granted. onPause releases that camera source. Camera detections are posted to the UI thread,
 * and the resultLaunched flag lets only the first one after each resume launch a result. The
 * gallery path checks storage permission, opens a picker, loads the chosen image as a bitmap and
 * runs a separate QR/Data Matrix detector on it once. When the "from" argument equals
 * "AllCardsFragments" (ignoring case), the host activity is finished after a result is launched.
 */
package cards.card.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cards.card.R;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.Util;
import cards.card.views.activity.QrScanResult;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class ScanQrCodeFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "ScanQrCodeFragment";
    private SurfaceView surfaceView;
    private TextView txtBarcodeValue;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    /**
     * Holds the scanned text only between updating the label and launching the result screen, and
     * is reset to "" after each launch.
     */
    private String intentData = "";
    private boolean isEmail = false;
    /**
     * Camera permission is requested through the host activity, so its result goes to the
     * activity; this fragment's onRequestPermissionsResult only acts on REQUEST_GALLERY.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    public Util appUtils;
    private MyPrefrences myPrefrences;
    private static final int REQUEST_PERMISSION = 222;
    /**
     * Serves both as the storage-permission request code and as the image-pick request code; the
     * two answers arrive in different callbacks, so they cannot be confused.
     */
    private static final int REQUEST_GALLERY = 111;
    private RelativeLayout rel_flash;
    private TextView text_album;
    /**
     * Detector for the gallery path, limited to DATA_MATRIX and QR_CODE and built once per view.
     * It is separate from barcodeDetector, which accepts all formats and is rebuilt on every
     * resume for the camera.
     */
    private BarcodeDetector detector;
    private Uri imageUri;
    private String filePath = "";
    /**
     * Kept so the previous callback can be removed before a new one is added on each resume.
     * Without that, callbacks would pile up and every one of them would call start when the
     * surface is created.
     */
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * False after each resume and set to true by the first detection handled, so later frames of
     * the same code do not start more result screens.
     */
    private boolean resultLaunched;
    /**
     * Activity captured in onCreate and used as the context for permission checks, the camera
     * detector, the camera source and the result intents.
     */
    private Activity thisActivity;
    /**
     * Stays "" unless the arguments contain "from". The value "AllCardsFragments" makes every
     * result launch also finish the host activity.
     */
    String from = "";

    public ScanQrCodeFragment() {
    }

    /**
     * The bundle is empty, so getArguments is non-null but has no "from" key, and from keeps its
     * default "".
     */
    public static ScanQrCodeFragment newInstance() {
        ScanQrCodeFragment fragment = new ScanQrCodeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = getActivity();
        appUtils = new Util();
        myPrefrences = new MyPrefrences();
        myPrefrences.init(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.qr_code_new, container, false);
        // Must run before setOnClickListener, because it assigns text_album and rel_flash, which
        // that method dereferences.
        findVidwById(view);
        setOnClickListener();
        return view;
    }

    private void setOnClickListener() {
        text_album.setOnClickListener(this);
        rel_flash.setOnClickListener(this);
    }

    private void findVidwById(View view) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("from")) {
            from = bundle.getString("from");
        }

        txtBarcodeValue = view.findViewById(R.id.txtBarcodeValue);
        rel_flash = (RelativeLayout) view.findViewById(R.id.rel_flash);
        text_album = (TextView) view.findViewById(R.id.text_album);
        surfaceView = view.findViewById(R.id.surfaceView);
        // Built with the application context. If the detector is not operational, the early return
        // below leaves it in place, and getQrCodeDetection checks isOperational again before each
        // use.
        detector = new BarcodeDetector.Builder(getActivity().getApplicationContext())
                .setBarcodeFormats(Barcode.DATA_MATRIX | Barcode.QR_CODE)
                .build();
        if (!detector.isOperational()) {
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the source created by the last onResume. Because onResume always builds a fresh
        // one, each release pairs with exactly one creation.
        cameraSource.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera source was released in onPause, so the detector, source and surface callback
        // are all rebuilt here.
        initialiseDetectorsAndSources();
    }

    private void initialiseDetectorsAndSources() {
        resultLaunched = false;

        barcodeDetector = new BarcodeDetector.Builder(thisActivity)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        // 1920x1080 is only a requested preview size. Autofocus is enabled for reading small
        // codes.
        cameraSource = new CameraSource.Builder(thisActivity, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        // The holder still holds the callback from the previous resume, which refers to this
        // fragment's cameraSource field. It has to go before the new one is added.
        if (surfaceCallback != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // cameraSource.start can throw IOException. Without camera permission it only
                    // asks for it, and nothing here retries start after the permission is granted.
                    if (ActivityCompat.checkSelfPermission(thisActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(thisActivity, new
                                String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops frames only. The source is released separately in onPause.
                cameraSource.stop();
            }
        };
        surfaceView.getHolder().addCallback(surfaceCallback);
        // Adding a callback does not replay surfaceCreated for a surface that already exists, so
        // on a resume the new source is also handed to Util.startCameraIfReady directly.
        Util.startCameraIfReady(thisActivity, surfaceView, cameraSource);

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Called on the detector's worker thread, which is why the handling below is
                // posted to the view.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                if (barcodes.size() != 0) {
                    // Views and startActivity must be used on the UI thread. Several frames can
                    // post before the first runnable runs, so the resultLaunched check sits inside
                    // the runnable, not here.
                    txtBarcodeValue.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null activity means the fragment is detached, and startActivity
                            // would fail.
                            if (resultLaunched || getActivity() == null) {
                                return;
                            }
                            resultLaunched = true;

                            // When the barcode carries an email structure, only its address is
                            // sent; otherwise the code's displayValue is sent. Only valueAt(0) is
                            // used even when several codes are in the frame.
                            if (barcodes.valueAt(0).email != null) {
                                txtBarcodeValue.removeCallbacks(null);
                                intentData = barcodes.valueAt(0).email.address;
                                txtBarcodeValue.setText(intentData);

                                Intent intent = new Intent(thisActivity, QrScanResult.class);
                                intent.putExtra("result", intentData);
                                startActivity(intent);
                                isEmail = true;
                                intentData = "";
                                if (from.equalsIgnoreCase("AllCardsFragments")) {
                                    getActivity().finish();
                                }
                            } else {
                                isEmail = false;
                                intentData = barcodes.valueAt(0).displayValue;
                                txtBarcodeValue.setText(intentData);

                                Intent intent = new Intent(thisActivity, QrScanResult.class);
                                intent.putExtra("result", intentData);
                                startActivity(intent);
                                intentData = "";
                                if (from.equalsIgnoreCase("AllCardsFragments")) {
                                    getActivity().finish();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void getQrCodeFromGallery() {
        // Runtime permissions exist from API 23. Below that, the manifest grant is enough and the
        // picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            } else {
                // Requested on the fragment rather than the activity, so the answer comes to this
                // fragment's onRequestPermissionsResult.
                this.requestPermissions(new
                        String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
            }
        } else {
            selectImage();
        }
    }

    private void selectImage() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The picked image returns to onActivityResult under REQUEST_GALLERY.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
            } else {
                this.requestPermissions(new
                        String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
            }
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a REQUEST_GALLERY answer whose first permission is READ_EXTERNAL_STORAGE is
        // handled. An empty (cancelled) result is ignored.
        if (requestCode == REQUEST_GALLERY && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equalsIgnoreCase
                (Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission is now granted, so selectImage passes its own check and opens the
                // picker.
                selectImage();
            } else {
                appUtils.displayMessage(getResources().getString(R.string.no_permission), thisActivity, surfaceView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                // Nothing happens when the picker is cancelled or returns no URI.
                if (data != null && data.getData() != null) {
                    Bitmap bmp = null;
                    try {
                        if (data.getData() == null) {
                            bmp = (Bitmap) data.getExtras().get("data");
                        } else {
                            // Loads the full-size image through the content resolver. A load
                            // failure throws IOException, which shows the "Failed to load Image"
                            // toast below.
                            bmp = MediaStore.Images.Media.getBitmap(thisActivity.getContentResolver(), data.getData());
                        }
                        filePath = Util.getRealPathFromURIPath(data.getData(), thisActivity);
                        getQrCodeDetection(bmp);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(thisActivity, "Failed to load Image", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void getQrCodeDetection(Bitmap bitmap) {
        try {
            // A null bitmap also leads to the "Detector initialisation failed" toast, because both
            // conditions share the same else branch.
            if (detector.isOperational() && bitmap != null) {
                Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                SparseArray<Barcode> barcodes = detector.detect(frame);
                // Launches QrScanResult once for each code found. For example, an image with two
                // QR codes starts two result screens in index order.
                for (int index = 0; index < barcodes.size(); index++) {
                    Barcode code = barcodes.valueAt(index);
                    Log.i(TAG, "url: " + code.displayValue);
                    Intent intent = new Intent(thisActivity, QrScanResult.class);
                    intent.putExtra("result", code.displayValue);
                    startActivity(intent);
                    if (from.equalsIgnoreCase("AllCardsFragments")) {
                        getActivity().finish();
                    }
                }
                if (barcodes.size() == 0) {
                    Toast.makeText(getActivity().getApplicationContext(), "No barcode could be detected. Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity().getApplicationContext(), "Detector initialisation failed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), "Failed to load Image", Toast.LENGTH_SHORT).show();
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the album text has a case. Taps on the other registered view fall through without
        // effect.
        switch (v.getId()) {
            case R.id.text_album:
                getQrCodeFromGallery();
                break;
        }

    }
}
