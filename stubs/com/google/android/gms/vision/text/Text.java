/*
 * Stand-in for Google Play services vision's Text (its detectors need a phone's Play services, so
 * the vision classes are stand-ins here): a piece of recognised text (TextBlock, Line or Element)
 * with its parts. The stand-in has no positions.
 */
package com.google.android.gms.vision.text;

import java.util.List;

public interface Text {

    String getValue();

    List<? extends Text> getComponents();
}
