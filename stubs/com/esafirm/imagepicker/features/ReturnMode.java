// Stand-in for the image-picker library's return modes (com.esafirm.imagepicker), which no registry
// reachable here serves. The system picker that ImagePicker hands on to always returns as soon as
// one image is picked, which is what GALLERY_ONLY asks for.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    GALLERY_ONLY
}
