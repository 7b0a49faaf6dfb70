/*
 * Stand-in for Google Play services vision's TextBlock (its detectors need a phone's Play services,
 * so the vision classes are stand-ins here): one paragraph found by the stand-in TextRecognizer.
 * getValue() is its text (lines joined by "\n"); getComponents() its lines (Line).
 */
package com.google.android.gms.vision.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextBlock implements Text {

    private final List<Line> lines;

    public TextBlock(List<String> lines) {
        List<Line> list = new ArrayList<>();
        for (String line : lines) {
            list.add(new Line(line));
        }
        this.lines = Collections.unmodifiableList(list);
    }

    @Override
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (Line line : lines) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line.getValue());
        }
        return sb.toString();
    }

    @Override
    public List<? extends Text> getComponents() {
        return lines;
    }
}
