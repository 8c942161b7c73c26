/*
 * Room data access interface for three tables: USER holds the local account (looked up, counted,
 * credential-checked and updated by CNIC), PICTURES holds inspection photos whose SEND value
 * splits them into pending (0) and sent (1) per order, and POLICY holds downloaded policy rows.
 * Each method runs one statement, and the caller waits for the result.
 */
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
    /**
     * There is no ORDER BY, so if the table has several rows, which USER_ID comes back is up to
     * SQLite.
     */
    @Query("SELECT USER_ID FROM USER  LIMIT 1")
    int doesRecExist();

    @Query("SELECT * FROM USER")
    List<User> getUser();

    @Query("SELECT COUNT(*) FROM USER")
    int getRowCount();

    /**
     * All three values must match exactly, so any result above zero means the credentials fit, and
     * duplicate rows give a count above one.
     */
    @Query("SELECT COUNT(USER_ID) FROM USER WHERE LOGIN_ID = :login AND PASSWORD = :password AND CATEGORY = :category")
    int doesUserExist(String login, String password, String category);

    /**
     * Clears every row of the POLICY table, not USER, before fresh policies are inserted.
     */
    @Query("DELETE FROM POLICY")
    void deleteAll();

    /**
     * Sets the login id and password of the user with that CNIC.
     */
    @Query("UPDATE USER SET LOGIN_ID =:login, PASSWORD =:password WHERE CNIC_NO = :cnic")
    void updateLoginAndPassword(String cnic, String login, String password);

    /**
     * Sets the login id, password and photo of the user with that CNIC.
     */
    @Query("UPDATE USER SET LOGIN_ID =:login, PASSWORD =:password, IMAGE =:image WHERE CNIC_NO = :cnic")
    void updateLoginAndPasswordPic(String cnic, String login, String password, String image);

    @Insert
    void insertRecord(User userList);

    /**
     * LIKE compares as text, so this removes rows whose SEND reads "1", the value updateImageSend
     * writes.
     */
    @Query("DELETE FROM PICTURES WHERE SEND LIKE 1")
    void deleteSentImages();

    /**
     * DISTINCT lists each order once, however many pending photos it has.
     */
    @Query("SELECT DISTINCT(ORDER_NO) FROM PICTURES WHERE SEND = 0")
    List<String> loadAllPendingOrderNo();

    @Query("SELECT DISTINCT(ORDER_NO) FROM PICTURES WHERE SEND = 1")
    List<String> loadAllSentOrderNo();

    /**
     * LIKE treats % and _ in orderNo as wildcards and ignores ASCII case, so an argument such as
     * "ab%" matches several orders.
     */
    @Query("SELECT * FROM PICTURES WHERE ORDER_NO LIKE :orderNo AND SEND = 0")
    List<Pictures> loadAllPendingPictures(String orderNo);

    @Query("SELECT * FROM PICTURES WHERE ORDER_NO LIKE :orderNo AND SEND = 1")
    List<Pictures> loadAllSentPictures(String orderNo);

    @Insert
    void insertImages(Pictures pictures);

    /**
     * The integer pid is matched as text, so it must be the id Room assigned on insert.
     */
    @Query("UPDATE PICTURES SET SEND = 1 WHERE PID LIKE :pid")
    void updateImageSend(int pid);

    /**
     * Returns full rows, image included, of every picture of the order, sent or not.
     */
    @Query("SELECT * FROM PICTURES WHERE ORDER_NO LIKE :orderNo")
    List<Pictures> getAllBase64Images(String orderNo);

    @Query("SELECT POLICY_NO FROM POLICY")
    List<String> getPolicyNo();

    @Insert
    void insertPolicy(Policy load);

    /**
     * The same LIKE rules apply here, so wildcard characters in item widen the match.
     */
    @Query("SELECT * FROM POLICY WHERE POLICY_NO LIKE :item")
    List<Policy> loadAllByPolicy(String item);

}
