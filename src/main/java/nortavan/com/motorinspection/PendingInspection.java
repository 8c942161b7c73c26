/*
 * Lists pending inspections from the local Room database as one row per order number, each holding
 * a horizontal set of its pictures. setData asks the DAO for pending order numbers, loads each
 * order's pictures, and builds a VerticalModel headed by the first picture's details with one
 * HorizontalModel per picture, whose image is decoded from Base64. The toolbar title gets the
 * BoldText style on the first letter of each word. Both the back arrow and the system back action
 * open Dashboard and finish this screen.
 */
package nortavan.com.motorinspection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import nortavan.com.motorinspection.database.AppDatabase;
import nortavan.com.motorinspection.database.daos.UserDao;
import nortavan.com.motorinspection.database.entities.Pictures;
import nortavan.com.motorinspection.motor.Dashboard;
import nortavan.com.motorinspection.motor.adapters.Models.HorizontalModel;
import nortavan.com.motorinspection.motor.adapters.Models.VerticalModel;
import nortavan.com.motorinspection.motor.adapters.VerticalRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PendingInspection extends AppCompatActivity {
    RecyclerView verticalRecyclerView;
    ImageButton backArrowP;
    UserDao userDao;
    VerticalRecyclerViewAdapter adapter;
    /**
     * This initial list is replaced in onCreate before the adapter is built, and setData must add
     * to that same instance because the adapter keeps a reference to it.
     */
    ArrayList<VerticalModel> arrayListVertical = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_inspection);

        backArrowP = findViewById(R.id.backArrowP);
        backArrowP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PendingInspection.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);


        String fullTitle = getString(R.string.title_name);

        // Create a SpannableString
        SpannableString spannableTitle = new SpannableString(fullTitle);

        // Split the title into words
        String[] words = fullTitle.split("\\s+");

        for (String word : words) {
            // indexOf finds the first occurrence, so if the title were "Car Car" both passes would
            // style index 0 and the second word would stay plain.
            int startIndex = fullTitle.indexOf(word);
            if (startIndex >= 0) {
                // The span covers one character, from startIndex up to startIndex + 1 exclusive.
                spannableTitle.setSpan(
                        new TextAppearanceSpan(this, R.style.BoldText),
                        startIndex,
                        startIndex + 1, // Only the first letter of each word is bold
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

// Set the SpannableString as the toolbar title
        toolbar.setTitle(spannableTitle);



        verticalRecyclerView = findViewById(R.id.recyclerview);
        verticalRecyclerView.setHasFixedSize(true);
        verticalRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        arrayListVertical = new ArrayList<>();

        adapter = new VerticalRecyclerViewAdapter(this, arrayListVertical);
        verticalRecyclerView.setAdapter(adapter);

        // setData builds its own DAO before the userDao field is assigned below, so the rows are
        // loaded with that DAO and the field is then reset to another instance.
        setData();
        userDao = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "room_db").allowMainThreadQueries().build().userDao();


        // Passing true enables the callback at once, so it replaces the default back behaviour for
        // as long as this activity is registered.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Start the previous activity here
                Intent intent = new Intent(PendingInspection.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        };

// Add the callback to the activity
        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    private void setData() {
        userDao = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "room_db").allowMainThreadQueries().build().userDao();

        // Each order number returned here is then queried separately for its pictures.
        List<String> pendingInspections = userDao.loadAllPendingOrderNo();
        for(String orderNo:pendingInspections){
            List<Pictures> pendingImages = userDao.loadAllPendingPictures(orderNo);
            VerticalModel verticalModel = new VerticalModel();
            // Orders with no pictures are skipped, so every row has a first picture to take its
            // header from.
            if(!pendingImages.isEmpty()) {
                Pictures pic = pendingImages.get(0);
                verticalModel.setTitle(pic.getMake());
                verticalModel.setChassis(pic.getChassisNo());
                verticalModel.setOrderno(pic.getOrderNo());
                verticalModel.setClDoc(pic.getClDoc());
                ArrayList<HorizontalModel> arrayList = new ArrayList<>();
                for (Pictures picture : pendingImages) {
                    HorizontalModel horizontalModel = new HorizontalModel();
                    horizontalModel.setClDoc(picture.getClDoc());
                    horizontalModel.setName(picture.getBodyPart());
                    // Every image is decoded here while the list is built, so all bitmaps are held
                    // in memory together.
                    horizontalModel.setImage(convertStringToBitmap(picture.getImage()));

                    arrayList.add(horizontalModel);
                }
                verticalModel.setArrayList(arrayList);

                arrayListVertical.add(verticalModel);
            }
        }
        // One full refresh after all rows are added, since the adapter was attached while the list
        // was still empty.
        adapter.notifyDataSetChanged();
    }
    public Bitmap convertStringToBitmap(String base64String) {
        // BitmapFactory returns null when the decoded bytes are not a recognisable image, so a row
        // can carry a null bitmap.
        byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
