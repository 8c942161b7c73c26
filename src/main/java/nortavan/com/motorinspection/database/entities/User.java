package nortavan.com.motorinspection.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity: the registered user of this device, with the login id, password and category that
 * Login checks.
 */
@Entity(tableName = "USER")
public class User {
    // Pass 0 for a new row so the key is generated on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "USER_ID")
    public int id;
    @ColumnInfo(name = "FIRST_NAME")
    public String firstName;
    @ColumnInfo(name = "MOBILE_NO")
    public String mobileNo;
    @ColumnInfo(name = "CNIC_NO")
    public String cnicNo;
    @ColumnInfo(name = "LOGIN_ID")
    public String loginId;
    @ColumnInfo(name = "PASSWORD")
    public String password;
    @ColumnInfo(name = "CATEGORY")
    public String category;
    // Base64 JPEG of the user's photo, "" when none was taken
    @ColumnInfo(name = "IMAGE")
    public String image;

    public User(int id, String firstName, String mobileNo, String cnicNo, String loginId, String password,
                String category, String image) {
        this.id = id;
        this.firstName = firstName;
        this.mobileNo = mobileNo;
        this.cnicNo = cnicNo;
        this.loginId = loginId;
        this.password = password;
        this.category = category;
        this.image = image;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getCnicNo() {
        return cnicNo;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPassword() {
        return password;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }
}
