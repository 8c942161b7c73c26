package nortavan.com.motorinspection.motor.adapters.Models;

import android.graphics.Bitmap;

/**
 * One picture of an order: its document type, body part (name) and image.
 */
public class HorizontalModel {
    String clDoc;
    String name;
    Bitmap image;

    public void setClDoc(String clDoc) {
        this.clDoc = clDoc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
