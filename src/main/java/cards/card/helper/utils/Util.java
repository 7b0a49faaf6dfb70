package cards.card.helper.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cards.card.R;
import cards.card.app.MyApplication;

import com.bumptech.glide.Glide;
import com.google.android.gms.vision.CameraSource;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * Small helpers the screens share: messages, starting screens, images.
 */
public class Util {

    /** A snackbar on the anchor's screen, or a toast where the anchor has none. */
    public void displayMessage(String msg, Context context, View anchor) {
        try {
            Snackbar.make(anchor, msg, Snackbar.LENGTH_LONG).show();
        } catch (RuntimeException e) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the intent (for a result when requestCode is not -1), with a cleared task when
     * clearTask is set, then finishes the calling activity when finish is set.
     */
    public void startActivity(Context context, Intent intent, boolean finish, int animType, boolean clearTask, int requestCode) {
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (requestCode != -1 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof Activity) {
            if (finish) {
                ((Activity) context).finish();
            }
            anim(animType, (Activity) context);
        }
    }

    public void setToast(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    /** 0: the system's transition; any other type slides the new screen in from the right. */
    public void anim(int type, Activity activity) {
        if (type != 0) {
            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }

    public boolean isContainHttpUrl(String text) {
        return text.contains("http://") || text.contains("https://");
    }

    /**
     * Shows the picture file at once, as the caller reads the view's drawable on its next line; an
     * earlier Glide load into the view is cancelled so that it can't replace the picture.
     */
    public void loadGlideImage(Context context, String path, ImageView imageView) {
        Glide.with(context).clear(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /** Logs the key hash of the app's signature, the value a Facebook app is registered with. */
    public void printHashKey(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KeyHash", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            Log.e("KeyHash", "printHashKey", e);
        }
    }

    /**
     * Starts the preview on the surface once the surface is valid and the camera is granted;
     * otherwise surfaceCreated or the permission result starts it later.
     */
    public static void startCameraIfReady(Context context, SurfaceView surfaceView, CameraSource cameraSource) {
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The file path MediaStore keeps for a picked image (its DATA column). Without a cursor, a row
     * or that column, the URI's own path is returned.
     */
    public static String getRealPathFromURIPath(Uri contentURI, Context context) {
        Cursor cursor = context.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            try {
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (!cursor.moveToFirst() || idx < 0) {
                    return contentURI.getPath();
                }
                return cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
    }

    /** The drawable as JPEG bytes; an empty array when there is none. */
    public static byte[] getFileDataFromDrawable(Drawable drawable) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int w = Math.max(1, drawable.getIntrinsicWidth());
                int h = Math.max(1, drawable.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    public static int dpToPxStatic(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
