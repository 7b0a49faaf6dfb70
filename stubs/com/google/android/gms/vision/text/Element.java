/*
 * Stand-in for Google Play services vision's text Element (its detectors need a phone's Play
 * services, so the vision classes are stand-ins here): one word of a Line; it has no parts.
 */
package com.google.android.gms.vision.text;

import java.util.Collections;
import java.util.List;

public class Element implements Text {

    private final String value;

    public Element(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public List<? extends Text> getComponents() {
        return Collections.<Text>emptyList();
    }
}
