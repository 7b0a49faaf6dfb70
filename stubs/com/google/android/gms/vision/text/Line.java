/*
 * Stand-in for Google Play services vision's text Line (its detectors need a phone's Play services,
 * so the vision classes are stand-ins here): one line of a TextBlock; its parts are its words
 * (Element, split at white space).
 */
package com.google.android.gms.vision.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Line implements Text {

    private final String value;
    private final List<Element> words;

    public Line(String value) {
        this.value = value;
        List<Element> list = new ArrayList<>();
        for (String word : value.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                list.add(new Element(word));
            }
        }
        this.words = Collections.unmodifiableList(list);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public List<? extends Text> getComponents() {
        return words;
    }
}
