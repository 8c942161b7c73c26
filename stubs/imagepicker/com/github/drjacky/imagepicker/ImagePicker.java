package com.github.drjacky.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.github.drjacky.imagepicker.constant.ImageProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the image-picker library (com.github.drjacky:imagepicker), which the registry does
 * not serve: only the members the app calls. It hands the app the Intent that asks the device for
 * a picture (the camera, or the camera or the gallery); the device answers with the Uri of an
 * image file. Cropping and resizing are the library's own work and are not done here.
 */
public class ImagePicker {
    public static final Companion Companion = new Companion();

    public static Builder with(Activity activity) {
        return Companion.with(activity);
    }

    public static final class Companion {
        public Builder with(Activity activity) {
            return new Builder();
        }
    }

    public static final class Builder {
        private boolean cameraOnly;

        public Builder crop() {
            return this;
        }

        public Builder cropFreeStyle() {
            return this;
        }

        public Builder cropOval() {
            return this;
        }

        public Builder maxResultSize(int width, int height, boolean keepRatio) {
            return this;
        }

        public Builder provider(ImageProvider provider) {
            cameraOnly = false;
            return this;
        }

        public Builder cameraOnly() {
            cameraOnly = true;
            return this;
        }

        public Intent createIntent() {
            if (cameraOnly) {
                return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            }
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            return Intent.createChooser(pick, null)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }

        public void createIntentFromDialog(Function1<Intent, Unit> onResult) {
            onResult.invoke(createIntent());
        }
    }
}
