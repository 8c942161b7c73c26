package nortavan.com.motorinspection.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import nortavan.com.motorinspection.database.entities.Pictures;
import nortavan.com.motorinspection.database.entities.Policy;
import nortavan.com.motorinspection.database.entities.User;

import java.util.List;

@Dao
public interface UserDao {
    @Query("SELECT USER_ID FROM USER  LIMIT 1")
    int doesRecExist();

    @Query("SELECT * FROM USER")
    List<User> getUser();

    @Query("SELECT COUNT(*) FROM USER")
    int getRowCount();

    @Query("SELECT COUNT(USER_ID) FROM USER WHERE CNIC_NO LIKE :cnic AND MOBILE_NO LIKE :mobile")
    int doesUserExist(String cnic, String mobile, String category);

    @Query("DELETE FROM USER")
    void deleteAll();

    /**
     * Only rows still marked logged out (LOGGED_IN = 0) are changed; every such row gets the same
     * CNIC, mobile and category and is flagged logged in.
     */
    @Query("UPDATE USER SET LOGGED_IN = 1, CNIC_NO =:cnic, MOBILE_NO =:mobile, CATEGORY =:category WHERE LOGGED_IN = 0")
    void updateLoginAndPassword(String cnic, String mobile, String category);

    /**
     * Writes the entered CNIC, mobile and category onto every picture of the order. Because this
     * is LIKE, a % or _ in orderNo matches more than one order.
     */
    @Query("UPDATE PICTURES SET USER_CNIC =:cnic, USER_MOBILE =:mobile, TYPE=:category WHERE ORDER_NO LIKE :orderNo")
    void updateLoginAndPasswordPic(String cnic, String mobile, String category, String orderNo);

    @Insert
    void insertRecord(User userList);

    @Query("DELETE FROM PICTURES WHERE SEND LIKE 1")
    void deleteSentImages();

    /**
     * An order is pending while at least one of its pictures has SEND = 0; DISTINCT lists each
     * order once.
     */
    @Query("SELECT DISTINCT(ORDER_NO) FROM PICTURES WHERE SEND = 0")
    List<String> loadAllPendingOrderNo();

    @Query("SELECT DISTINCT(ORDER_NO) FROM PICTURES WHERE SEND = 1")
    List<String> loadAllSentOrderNo();

    @Query("SELECT BODY_PART FROM PICTURES WHERE ORDER_NO LIKE :orderNo LIMIT 1")
    List<Pictures> loadAllPendingPictures(String orderNo);

    @Query("SELECT BODY_PART FROM PICTURES WHERE ORDER_NO LIKE :orderNo LIMIT 1")
    List<Pictures> loadAllSentPictures(String orderNo);

    @Insert
    void insertImages(Pictures pictures);

    @Query("UPDATE PICTURES SET SEND = 1 WHERE PID LIKE :pid")
    void updateImageSend(int pid);

    /**
     * Returns full rows, image included, and only the pictures of the order that are not yet sent.
     */
    @Query("SELECT * FROM PICTURES WHERE ORDER_NO LIKE :orderNo AND SEND = 0")
    List<Pictures> getAllBase64Images(String orderNo);

    @Query("SELECT POLICY_NO FROM POLICY")
    List<String> getPolicyNo();

    @Insert
    void insertPolicy(Policy load);

    @Query("SELECT * FROM POLICY WHERE POLICY_NO LIKE :item")
    List<Policy> loadAllByPolicy(String item);

}
