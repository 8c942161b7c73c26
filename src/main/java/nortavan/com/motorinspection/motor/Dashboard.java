/*
 * Shows the home screen after sign-in. It styles the toolbar title, blocks the back button and
 * reads the stored user from the Room database to fill in the name and photo. It then copies that
 * user's CNIC, mobile and name into the shared preferences file named by sharefile. Each dashboard
 * button opens one other screen without finishing this one, so that screen returns here when it
 * closes. Every step runs inside onCreate on the main thread, and the database read must end
 * before the preferences are written.
 */
package nortavan.com.motorinspection.motor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.room.Room;

import nortavan.com.motorinspection.PendingInspection;
import nortavan.com.motorinspection.Profile;
import nortavan.com.motorinspection.R;
import nortavan.com.motorinspection.RoadSide;
import nortavan.com.motorinspection.SentInspection;
import nortavan.com.motorinspection.database.AppDatabase;
import nortavan.com.motorinspection.database.daos.UserDao;
import nortavan.com.motorinspection.database.entities.User;

import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.Objects;

public class Dashboard extends AppCompatActivity {

    ImageButton bInspection, btnPending, btSent, bClaim, btClaimStatus, btRoadSide, btnCustomerSupport, btnPolicyDetail, btnCustomerProfile;
    UserDao userDao;
    /**
     * Being public and static, this name lets any class open the same preferences file that
     * onCreate fills with the cnic, mobile and name keys.
     */
    public static String sharefile = "MySharedString";
    SharedPreferences shareDataClaim;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView nav;
    ActionBarDrawerToggle toggle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // MODE_PRIVATE keeps the file readable only by this app; the handle is kept in a field for
        // the write further down.
        shareDataClaim = getSharedPreferences(sharefile, MODE_PRIVATE);

        // Set the custom Toolbar as ActionBar
        toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before its title is set below, or the
        // action bar could later replace that title.
        setSupportActionBar(toolbar);

        String fullText = getString(R.string.title_name);

// Create a SpannableString with the full text
        SpannableString spannableString = new SpannableString(fullText);

// Split the title into words
        String[] wordsToBold = fullText.split("\\s+");

        // For a title such as "Alpha Beta", split gives the words "Alpha" and "Beta", which start
        // at 0 and 6, so the letters at those two places get the bold style.
        for (String word : wordsToBold) {
            // indexOf returns the first match in the whole title, so a word that appears twice
            // styles the same letter both times.
            int start = fullText.indexOf(word);

            // Apply the bold style to the first letter of each word
            if (start >= 0) {
                // The span covers exactly one character, from start to start + 1;
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking on the style.
                spannableString.setSpan(new TextAppearanceSpan(this, R.style.BoldText), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

// Set the styled text to the Toolbar
       Objects.requireNonNull(toolbar).setTitle(spannableString);
        // Override onBackPressed
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Do nothing: back navigation is disabled on this screen
            }
        };

        // Registering with this activity as lifecycle owner means the callback is active only
        // while the dashboard is at least started.
        getOnBackPressedDispatcher().addCallback(this, callback);

        TextView name_text = findViewById(R.id.userName);
        ImageView pic = findViewById(R.id.user_pic);
        // These stay null if the user table is empty, and those nulls are then written to the
        // preferences below.
        String getName = null;
        String getPic = null;
        String getUserCnic = null;
        String getUserMobile = null;

       // Each call builds a fresh database instance; allowMainThreadQueries lets getUser run on
       // the UI thread, which blocks until the query returns.
       AppDatabase db = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "room_db").allowMainThreadQueries().build();
        userDao = db.userDao();
        List<User> getUserDetail = userDao.getUser();
        // Each pass overwrites the locals, so with several rows the last user's values are the
        // ones stored.
        for(User user: getUserDetail){
            getName = user.getFirstName();
            name_text.setText(getName);
            getPic = user.getImage();
            getUserCnic = String.valueOf(user.getCnicNo());
            getUserMobile = user.getMobileNo();



            // An empty image string leaves the ImageView with whatever the layout set.
            if(!getPic.isEmpty()){
                Bitmap bitmap = convertStringToBitmap(getPic);
                pic.setImageBitmap(bitmap);
            }
        }
        // The instance built above is closed here because nothing else in this class keeps a
        // reference to it.
        db.close();
        SharedPreferences.Editor editor = shareDataClaim.edit();
        editor.putString("cnic", getUserCnic);
        editor.putString("mobile", getUserMobile);
        editor.putString("name", getName);

        // commit writes at once and blocks, unlike apply, so the values are on disk before any
        // button can open a screen that reads them.
        editor.commit();

        bInspection =findViewById(R.id.bInspection);
        // Each listener starts its screen without calling finish, so the dashboard stays on the
        // back stack under it.
        bInspection.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard.this,SelectVehicle.class);
               startActivity(intent);



            }

        });

        bClaim =findViewById(R.id.btClaim);
        bClaim.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard.this,ClaimEstimation.class);
                startActivity(intent);



            }

        });


        btnPending =findViewById(R.id.btnPending);
        btnPending.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard.this, PendingInspection.class);

                startActivity(intent);



            }

        });

        btSent =findViewById(R.id.btSent);
        btSent.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard.this, SentInspection.class);

                startActivity(intent);              

            }

        });


        btClaimStatus =findViewById(R.id.btClaimStatus);
        btClaimStatus.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard.this, ClaimStatus.class);

                startActivity(intent);



            }

        });

        btRoadSide =findViewById(R.id.btRoadSide);
        btRoadSide.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard.this, RoadSide.class);

                startActivity(intent);



            }

        });


        btnCustomerSupport =findViewById(R.id.btnCustomerSupport);
        btnCustomerSupport.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard.this, CustomerSupport.class);

                startActivity(intent);



            }

        });


        btnPolicyDetail =findViewById(R.id.btnPolicyDetail);
        btnPolicyDetail.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard.this, MyPolicy.class);

                startActivity(intent);



            }

        });

        btnCustomerProfile =findViewById(R.id.btnCustomerProfile);
        btnCustomerProfile.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Dashboard.this, Profile.class);
                
                startActivity(intent);



            }

        });

    }

    /**
     * Decodes Base64 text into raw bytes and then into a bitmap; decodeByteArray returns null when
     * the bytes are not a known image format, and Base64.decode throws IllegalArgumentException on
     * invalid Base64 text.
     */
    public Bitmap convertStringToBitmap(String base64String) {
        byte[] imageBytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }


}
