/*
 * Scans barcodes live from the camera preview, or once from a picked gallery image, and passes the
 * decoded value to QrScanResult as the "result" extra before finishing. Each onResume builds a
 * fresh all-formats detector and CameraSource and registers a surface callback that starts the
 * preview once the surface exists and the camera permission is held; onPause releases that source.
 * Camera detections are posted to the UI thread, where the resultLaunched flag lets only the first
 * posted batch open the result screen. The gallery path checks the storage permission, picks an
 * image, loads it as a bitmap and runs a separate QR and Data Matrix detector over it.
 */
package cards.card.views.activity;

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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cards.card.R;
import cards.card.helper.utils.Util;
import cards.card.base.BaseActivity;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class QrScanFromCamera extends BaseActivity implements View.OnClickListener {
    public static final String TAG = QrScanFromCamera.class.getSimpleName();
    /**
     * Holds the value last sent to the result screen; the non-email camera branch clears it back
     * to "" after launching.
     */
    private String intentData = "";
    private boolean isEmail = false;
    /**
     * Serves both as the storage permission request code and as the image picker's activity
     * request code, so both callbacks test for it.
     */
    private static final int REQUEST_GALLERY = 111;
    private static final int REQUEST_PERMISSION = 222;
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    /**
     * Camera-side detector, rebuilt on every resume together with cameraSource; unlike the gallery
     * detector it accepts every barcode format.
     */
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private TextView text_album, txtBarcodeValue;
    private SurfaceView surfaceView;
    private Activity thisActivity;
    private Uri imageUri;
    private BarcodeDetector detector;
    private String filePath = "";
    /**
     * Kept so the previous resume's callback can be removed before a new one is added; otherwise
     * every resume would add one more callback and each would try to start the camera on
     * surfaceCreated.
     */
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * The detector keeps delivering frames after a hit, so this flag, reset on each resume, stops
     * a second result screen from opening.
     */
    private boolean resultLaunched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        findViewById();
        setOnClickListener();
    }

    /**
     * Binds the views and builds the gallery detector once; if that detector is not operational,
     * getQrCodeDetection later refuses to use it and shows a toast.
     */
    private void findViewById() {

        txtBarcodeValue = findViewById(R.id.txtBarcodeValue);
        text_album = findViewById(R.id.text_album);
        text_album.setOnClickListener(this);
        surfaceView = findViewById(R.id.surfaceView);
        // Detector used for images picked from the gallery
        detector = new BarcodeDetector.Builder(getApplicationContext())
                .setBarcodeFormats(Barcode.DATA_MATRIX | Barcode.QR_CODE)
                .build();
        if (!detector.isOperational()) {
            return;
        }


    }


    @Override
    public void onPause(){
        super.onPause();
        // onResume always runs before onPause, so cameraSource is set here; it is released rather
        // than stopped because onResume builds a new one.
        cameraSource.release();
    }

    @Override
    public void onResume(){
        super.onResume();
        initialiseDetectorsAndSources();

    }

    /**
     * Rebuilds the camera pipeline: detector, then CameraSource bound to it, then the surface
     * callback, then the processor that turns detections into a result launch.
     */
    private void initialiseDetectorsAndSources() {
        resultLaunched = false;

        barcodeDetector = new BarcodeDetector.Builder(thisActivity)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        cameraSource = new CameraSource.Builder(thisActivity, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        if (surfaceCallback != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Without the permission, the preview is not started here and the camera
                    // permission is requested under REQUEST_CAMERA_PERMISSION instead.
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
                // stop only halts the preview; the source itself is freed in onPause.
                cameraSource.stop();
            }
        };
        surfaceView.getHolder().addCallback(surfaceCallback);
        // A callback added after the surface already exists receives no surfaceCreated call, so
        // after a pause and resume the preview relies on this call.
        Util.startCameraIfReady(thisActivity, surfaceView, cameraSource);

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {

                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                // Frames with no barcode are ignored, so scanning simply continues.
                if(barcodes.size()!=0){

                    // Several batches can be posted before the first one runs; the resultLaunched
                    // check inside the runnable makes every later batch return at once.
                    txtBarcodeValue.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultLaunched) {
                                return;
                            }
                            resultLaunched = true;
                            // Only the first barcode of the batch is used; an email barcode sends
                            // just its address, and any other sends displayValue.
                            if(barcodes.valueAt(0).email != null){
                                txtBarcodeValue.removeCallbacks(null);
                                intentData = barcodes.valueAt(0).email.address;
                                txtBarcodeValue.setText(intentData);
                                isEmail  = true;
                                Intent intent = new Intent(QrScanFromCamera.this, QrScanResult.class);
                                intent.putExtra("result", intentData);
                                startActivity(intent);
                                finish();
                            }
                            else{
                                isEmail=false;
                                intentData = barcodes.valueAt(0).displayValue;
                                txtBarcodeValue.setText(intentData);
                                Intent intent = new Intent(QrScanFromCamera.this, QrScanResult.class);
                                intent.putExtra("result", intentData);
                                startActivity(intent);

                                intentData = "";
                                finish();
                            }

                        }
                    });

                }
            }
        });

    }


    /**
     * From API 23 the storage permission must be granted at runtime; below that, the manifest
     * grant is enough and the picker opens directly.
     */
    private void getQrCodeFromGallery() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(thisActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_GALLERY);
            }
        } else {
            selectImage();
        }
    }

    /**
     * Checks the permission again because onRequestPermissionsResult calls it as well as
     * getQrCodeFromGallery.
     */
    private void selectImage() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, REQUEST_GALLERY);
            } else {
                String[] permissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permissionArray, REQUEST_GALLERY);
            }
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, REQUEST_GALLERY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the gallery request is handled, and only its first permission entry decides between
        // opening the picker and showing the no_permission message.
        if (requestCode == REQUEST_GALLERY && permissions.length > 0 && grantResults.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            } else {
                appUtils.displayMessage(getResources().getString(R.string.no_permission), thisActivity, surfaceView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no URI, is ignored and the camera screen stays open.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {

            Bitmap mbitmap = null;
            try {
                // The URI was checked above, so the bitmap is read through the content resolver
                // from the picked image.
                mbitmap = data.getData() == null ? (Bitmap) data.getExtras().get("data") : MediaStore.Images.Media.getBitmap(thisActivity.getContentResolver(), data.getData());
                filePath = Util.getRealPathFromURIPath(data.getData(), thisActivity);
                getQrCodeDetection(mbitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(thisActivity, "Failed to load Image", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Runs the gallery detector once over the bitmap and looks at every barcode found; only
     * contact, text and URL barcodes open the result screen, while other formats are only logged.
     */
    private void getQrCodeDetection(Bitmap bitmap) {
        try {
            // A null bitmap and a detector that is not operational both end with the same toast.
            if (!detector.isOperational() || (bitmap == null)) {
                Toast.makeText(getApplicationContext(), "Detector initialisation failed", Toast.LENGTH_SHORT).show();
                return;
            }

            Bitmap myBitmap = bitmap;
            Frame frame = new Frame.Builder().setBitmap(myBitmap).build();

            SparseArray<Barcode> barcodes = detector.detect(frame);

            for (int index = 0; index < barcodes.size(); index++) {
                Barcode code = barcodes.valueAt(index);
                switch (barcodes.valueAt(index).valueFormat) {
                    case Barcode.CONTACT_INFO:
                        Log.i(TAG, "contact: " + code.contactInfo.title);
                        Intent contact = new Intent(QrScanFromCamera.this, QrScanResult.class);
                        contact.putExtra("result", code.displayValue);
                        startActivity(contact);
                        finish();
                        break;
                    case Barcode.EMAIL:
                        Log.i(TAG, code.displayValue);
                        break;
                    case Barcode.ISBN:
                        Log.i(TAG, code.rawValue);
                        break;
                    case Barcode.PHONE:
                        Log.i(TAG, code.phone.number);
                        break;
                    case Barcode.PRODUCT:
                        Log.i(TAG, code.rawValue);
                        break;
                    case Barcode.SMS:
                        Log.i(TAG,code.sms.message);
                        break;
                    case Barcode.TEXT:
                        Log.i(TAG, code.displayValue);
                        // A plain text goes on to open the result screen, as a link does.
                    case Barcode.URL:
                        Log.i(TAG, "url: " + code.displayValue);
                        Intent intent = new Intent(QrScanFromCamera.this, QrScanResult.class);
                        intent.putExtra("result", code.displayValue);
                        startActivity(intent);
                        finish();
                        break;
                    case Barcode.WIFI:
                        Log.i(TAG, code.wifi.ssid);
                        break;
                    case Barcode.GEO:
                        Log.i(TAG, code.geoPoint.lat + ":" + code.geoPoint.lng);
                        break;
                    case Barcode.CALENDAR_EVENT:
                        Log.i(TAG, code.calendarEvent.description);
                        break;
                    case Barcode.DRIVER_LICENSE:
                        Log.i(TAG, code.driverLicense.licenseNumber);
                        break;
                    default:
                        Log.i(TAG, code.rawValue);
                        break;

                }
            }
            // When barcodes were found but none of them was a launching type, nothing is shown to
            // the user beyond the log.
            if (barcodes.size() == 0) {
                Toast.makeText(getApplicationContext(), "No barcode could be detected. Please try again.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Failed to load Image", Toast.LENGTH_SHORT).show();
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes straight away, so the onPause release still runs as the activity closes.
        finish();
    }


    @Override
    public void onClick(View view) {
        // Only the album text registers this listener, so other ids are never seen here.
        if (view.getId() == R.id.text_album) {
            getQrCodeFromGallery();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.qr_scan_fragment;
    }


    private void setOnClickListener() {
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
