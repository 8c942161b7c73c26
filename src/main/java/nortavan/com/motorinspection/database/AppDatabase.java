/*
 * Declares the Room database over the User, Policy and Pictures entities at schema version 1,
 * reached only through UserDao. Room generates its implementation, and exportSchema false writes
 * no schema file.
 */
package nortavan.com.motorinspection.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import nortavan.com.motorinspection.database.daos.UserDao;
import nortavan.com.motorinspection.database.entities.Pictures;
import nortavan.com.motorinspection.database.entities.Policy;
import nortavan.com.motorinspection.database.entities.User;

/**
 * The app's Room database, opened by every screen as "room_db".
 */
@Database(entities = {User.class, Policy.class, Pictures.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract UserDao userDao();
}
