/*
 * Room entity for the Pictures table, with one row per captured inspection photo. Each row carries
 * the image string and a send flag, together with vehicle, client, order, policy, loss-estimate
 * and user details. Room matches the constructor's parameters to the fields by name to build each
 * row it reads, and the public fields and accessor pairs give callers the same values. Only
 * orderNo and bodyPart have explicit column names (ORDER_NO, BODY_PART); the other columns take
 * their field names. Inserting with pid 0 lets the table assign the id that later send updates
 * match on.
 */
package nortavan.com.motorinspection.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity (tableName = "Pictures")
public class Pictures {
    // With autoGenerate, an int key of 0 at insert is treated as unset and SQLite assigns the next
    // id; any other value is stored as given and must not collide.
    @PrimaryKey (autoGenerate = true)
    public int pid;
    // No ColumnInfo, so the column name is the field name itself; renaming the field renames the
    // column.
    public String chassisNo;

    public String getUcnic() {
        return ucnic;
    }

    public void setUcnic(String ucnic) {
        this.ucnic = ucnic;
    }

    public String getUmobile() {
        return umobile;
    }

    public void setUmobile(String umobile) {
        this.umobile = umobile;
    }

    public String engineNo;
    public String registrationNo;
    public String make;
    public String clMobile;
    public String clName;
    // The DAO filters and groups on ORDER_NO, so this mapping must keep that exact name.
    @ColumnInfo(name = "ORDER_NO")
    public String orderNo;
    public String policyNo;
    public String user;
    // A plain String column, read back in full whenever a query selects whole rows with *.
    public String image;
    // Stored as text, but the DAO queries compare it with 0 for pending and 1 for sent, so only
    // those two values place a row in either list.
    public String send;
    // Fixed column name, unlike most fields here, which keep their field names as column names.
    @ColumnInfo(name = "BODY_PART")
    public String bodyPart;
    public String estLoss;
    public String estCity;
    public String estDate;
    public String estLossType;
    public String clDoc;
    public String ucnic; // user enter cnic while enter order no
    public String umobile; // user enter mobile no while enter order no
    public String inspectionType;
    public String inspDate;

    // Parameter names match the field names one to one, and Room relies on that to build the rows
    // it reads; adding a field means adding a matching parameter.
    public Pictures(int pid, String chassisNo, String engineNo, String registrationNo, String make,
                    String clMobile, String clName, String orderNo, String policyNo, String user, String image,
                    String send, String bodyPart, String estLoss, String estCity, String estDate,
                    String estLossType, String clDoc, String ucnic, String umobile, String inspectionType, String inspDate) {
        // Pass 0 here for a new photo so the insert gets a generated id.
        this.pid = pid;
        this.chassisNo = chassisNo;
        this.engineNo = engineNo;
        this.registrationNo = registrationNo;
        this.make = make;
        this.clMobile = clMobile;
        this.clName = clName;
        this.orderNo = orderNo;
        this.policyNo = policyNo;
        this.user = user;
        this.image = image;
        this.send = send;
        this.bodyPart = bodyPart;
        this.estLoss = estLoss;
        this.estCity = estCity;
        this.estDate = estDate;
        this.estLossType = estLossType;
        this.clDoc = clDoc;
        this.ucnic = ucnic;
        this.umobile = umobile;
        this.inspectionType = inspectionType;
        this.inspDate = inspDate;
    }

    public int getPid() {
        return pid;
    }

    public String getBodyPart() {
        return bodyPart;
    }

    public String getInspDate() {
        return inspDate;
    }

    public void setInspDate(String inspDate) {
        this.inspDate = inspDate;
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }

    public void setBodyPart(String bodyPart) {
        this.bodyPart = bodyPart;
    }

    // Changing pid only changes this object; the send update matches on the stored id, so a
    // different value would mark another row or none.
    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public String getEstLossType() {
        return estLossType;
    }

    public void setEstLossType(String estLossType) {
        this.estLossType = estLossType;
    }

    public void setChassisNo(String chassisNo) {
        this.chassisNo = chassisNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getEstCity() {
        return estCity;
    }

    public void setEstCity(String estCity) {
        this.estCity = estCity;
    }

    public String getClDoc() {
        return clDoc;
    }

    public void setClDoc(String clDoc) {
        this.clDoc = clDoc;
    }

    public String getEstLoss() {
        return estLoss;
    }

    public void setEstLoss(String estLoss) {
        this.estLoss = estLoss;
    }

    public String getEstDate() {
        return estDate;
    }

    public void setEstDate(String estDate) {
        this.estDate = estDate;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getClMobile() {
        return clMobile;
    }

    public void setClMobile(String clMobile) {
        this.clMobile = clMobile;
    }

    public String getClName() {
        return clName;
    }

    public void setClName(String clName) {
        this.clName = clName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSend() {
        return send;
    }

    // Only changes the object; the stored flag changes through the DAO update or a fresh insert.
    public void setSend(String send) {
        this.send = send;
    }
}
