/*
 * Stand-in for Google Play services vision's TextRecognizer (its detectors need a phone's Play
 * services, so the vision classes are stand-ins here). It hands recognition on to Debian's
 * tesseract (tesseract-ocr, tesseract-ocr-eng): detect writes the frame's bitmap to a temporary PNG
 * (Bitmap.compress), runs `tesseract <png> stdout` and returns one TextBlock per non-empty
 * paragraph of its output (paragraphs are separated by blank lines), keyed 0, 1, ... in reading
 * order. isOperational() is true when a `tesseract` command is on the PATH; without it, or if
 * tesseract fails or takes over 60 s, detect returns an empty SparseArray.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TextRecognizer extends Detector<TextBlock> {

    private TextRecognizer() {
    }

    @Override
    public boolean isOperational() {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File f = new File(dir, "tesseract");
            if (f.isFile() && f.canExecute()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        Bitmap bitmap = frame == null ? null : frame.getBitmap();
        if (bitmap == null || !isOperational()) {
            return blocks;
        }
        File png = null;
        try {
            png = File.createTempFile("textrecognizer", ".png");
            OutputStream out = new FileOutputStream(png);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            String text = runTesseract(png);
            if (text == null) {
                return blocks;
            }
            List<String> lines = new ArrayList<>();
            for (String line : (text.replace('\f', '\n') + "\n").split("\r?\n", -1)) {
                if (line.trim().isEmpty()) {
                    if (!lines.isEmpty()) {
                        blocks.append(blocks.size(), new TextBlock(lines));
                        lines = new ArrayList<>();
                    }
                } else {
                    lines.add(line.trim());
                }
            }
        } catch (IOException e) {
            // no text
        } finally {
            if (png != null) {
                png.delete();
            }
        }
        return blocks;
    }

    /** tesseract's standard output (kept in a temporary file), or null if it did not end well within 60 s. */
    private static String runTesseract(File png) throws IOException {
        File txt = File.createTempFile("textrecognizer", ".txt");
        try {
            ProcessBuilder pb = new ProcessBuilder("tesseract", png.getAbsolutePath(), "stdout");
            // one thread: tesseract's OpenMP threads spin for tens of seconds when the CPUs are busy
            pb.environment().put("OMP_THREAD_LIMIT", "1");
            pb.redirectOutput(txt);
            pb.redirectError(ProcessBuilder.Redirect.to(new File("/dev/null")));
            Process process = pb.start();
            try {
                if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                    return null;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            } finally {
                process.destroy();
            }
            return new String(Files.readAllBytes(txt.toPath()), "UTF-8");
        } finally {
            txt.delete();
        }
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
