package cards.card.helper.utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the app's pictures folder in its external files dir (shared through the FileProvider
 * of res/xml/file_paths.xml), in one sub folder.
 */
public class Storage {

    private Activity activity;
    private String subDir;

    public Storage(Activity activity, String subDir) {
        this.activity = activity;
        this.subDir = subDir;
    }

    /**
     * A new, empty JPEG file for the camera to write a capture into, e.g.
     * .../files/Pictures/Images/IMG_20240131_154501_123456.jpg.
     */
    public File setUpPhotoFile() throws IOException {
        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictures == null) {
            throw new IOException("External storage is not available");
        }
        File dir = new File(pictures, subDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Could not create " + dir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", dir);
    }
}
