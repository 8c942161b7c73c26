/*
 * Holds one support contact that Gson reads from the support endpoint: a display name, a target
 * string and an icon key.
 */
package nortavan.com.motorinspection.motor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerSupportModel {
    @SerializedName("SUPPORT_NAME")
    @Expose
    private String supportName;
    /**
     * Holds the raw target the adapter sorts into a web URL, a phone number or an email address.
     */
    @SerializedName("URLSTRING")
    @Expose
    private String supportUrl;
    /**
     * Must match one of the adapter's icon keys to get a specific icon; any other key falls back
     * to the avatar.
     */
    @SerializedName("SUPPORT_PIC")
    @Expose
    private String supportPic;

    public String getSupportUrl() {
        return supportUrl;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }



    public String getSupportName() {
        return supportName;
    }

    public void setSupportName(String supportName) {
        this.supportName = supportName;
    }

    public String getSupportPic() {
        return supportPic;
    }

    public void setSupportPic(String supportPic) {
        this.supportPic = supportPic;
    }
}
