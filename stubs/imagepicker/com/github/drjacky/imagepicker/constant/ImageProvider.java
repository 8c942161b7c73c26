package com.github.drjacky.imagepicker.constant;

/**
 * Stand-in for the image-picker library's provider choice (see ImagePicker): the camera or the
 * gallery.
 */
public enum ImageProvider {
    BOTH
}
