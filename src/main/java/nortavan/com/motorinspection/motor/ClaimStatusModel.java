/*
 * Holds one claim record that Gson builds from the claim status JSON array, mapping the server's
 * upper-case keys onto six string fields through SerializedName.
 */
package nortavan.com.motorinspection.motor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClaimStatusModel {
    @SerializedName("COV_NOTE")
    @Expose
    private String covNote;
    @SerializedName("REG_NO")
    @Expose
    private String regNo;
    /**
     * The estimated loss, the paid amount and the intimation date are all kept as the raw strings
     * the server sends; nothing here parses them.
     */
    @SerializedName("EST_LOSS")
    @Expose
    private String estLoss;
    @SerializedName("PAID_AMOUNT")
    @Expose
    private String paidAmount;
    @SerializedName("CLAIMSTATUS")
    @Expose
    private String claimStatus;
    @SerializedName("INT_DATE")
    @Expose
    private String intDate;

    public String getCovNote() {
        return covNote;
    }

    public void setCovNote(String covNote) {
        this.covNote = covNote;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getEstLoss() {
        return estLoss;
    }

    public void setEstLoss(String estLoss) {
        this.estLoss = estLoss;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    public String getIntDate() {
        return intDate;
    }

    public void setIntDate(String intDate) {
        this.intDate = intDate;
    }

}
