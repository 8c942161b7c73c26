/*
 * Maps one row of the POLICY table for Room. Several field names differ from their column names,
 * so queries must use the column names, and the getters only return the public fields.
 */
package nortavan.com.motorinspection.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity: one policy that the server listed for the user, its cover note being the policy
 * number.
 */
@Entity(tableName = "POLICY")
public class Policy {
    // Pass 0 for a new row so the key is generated on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    public int id;
    /**
     * The policy number is stored under POLICY_NO although the field is named covNote, so a query
     * for the policy number must select POLICY_NO.
     */
    @ColumnInfo(name = "POLICY_NO")
    public String covNote;
    @ColumnInfo(name = "CL_NAME")
    public String clName;
    @ColumnInfo(name = "CHASSIS_NO")
    public String chassisNo;
    @ColumnInfo(name = "ENGINE_NO")
    public String engineNo;
    /**
     * Field registrationNo maps to column REG_NO, and the other renamed fields follow the same
     * pattern: query by the column name.
     */
    @ColumnInfo(name = "REG_NO")
    public String registrationNo;
    @ColumnInfo(name = "MAKE")
    public String make;
    // Expiry date (the server's T_PERIOD), e.g. "31-DEC-27"
    @ColumnInfo(name = "TO_DATE")
    public String toDate;
    /**
     * fromDate has no getter, unlike the other columns, so readers use the public field.
     */
    @ColumnInfo(name = "FROM_DATE")
    public String fromDate;
    @ColumnInfo(name = "CL_MOBILE")
    public String clMobile;

    /**
     * The parameter names match the field names, so this constructor lines up one to one with the
     * ten columns; the order here is the order callers must pass.
     */
    public Policy(int id, String covNote, String clName, String chassisNo, String engineNo, String registrationNo,
                  String make, String toDate, String fromDate, String clMobile) {
        this.id = id;
        this.covNote = covNote;
        this.clName = clName;
        this.chassisNo = chassisNo;
        this.engineNo = engineNo;
        this.registrationNo = registrationNo;
        this.make = make;
        this.toDate = toDate;
        this.fromDate = fromDate;
        this.clMobile = clMobile;
    }

    public String getCovNote() {
        return covNote;
    }

    public String getClName() {
        return clName;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getMake() {
        return make;
    }

    public String getToDate() {
        return toDate;
    }

    public String getClMobile() {
        return clMobile;
    }
}
