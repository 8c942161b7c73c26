/*
 * Shows the orders whose pictures are marked sent, one vertical row per order, each with a strip
 * of that order's pictures. onCreate opens the Room database with main-thread queries allowed and
 * hands arrayListVertical to the adapter. It then fills that list through setData, which reads
 * each sent order's pictures and decodes their Base64 text to bitmaps. The delete button and
 * setData both change that one shared list in place. The back arrow and the system back both start
 * Dashboard and finish this screen.
 */
package nortavan.com.motorinspection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageButton;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import nortavan.com.motorinspection.database.AppDatabase;
import nortavan.com.motorinspection.database.daos.UserDao;
import nortavan.com.motorinspection.database.entities.Pictures;
import nortavan.com.motorinspection.motor.Dashboard;
import nortavan.com.motorinspection.motor.adapters.Models.HorizontalModel;
import nortavan.com.motorinspection.motor.adapters.Models.VerticalModel;
import nortavan.com.motorinspection.motor.adapters.VerticalRecyclerViewSentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders whose pictures were sent, each of which can be sent again; delete removes the sent
 * pictures from the device.
 */
public class SentInspection extends AppCompatActivity {
    RecyclerView verticalRecyclerView;
    ImageButton backArrow, deleteSentImg;
    UserDao userDao;
    VerticalRecyclerViewSentAdapter adapter;
    /**
     * Shared with the adapter by reference: setData and the delete button change it in place, so
     * each change needs a notify call.
     */
    ArrayList<VerticalModel> arrayListVertical = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_inspection);
        // allowMainThreadQueries lets setData and the delete button query on the UI thread, which
        // blocks until Room returns.
        userDao = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "room_db").allowMainThreadQueries().build().userDao();

        backArrow = findViewById(R.id.backArrow);
        backArrow.setOnClickListener(v -> {
            startActivity(new Intent(SentInspection.this, Dashboard.class));
            finish();
        });

        verticalRecyclerView = findViewById(R.id.recyclerview);
        verticalRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new VerticalRecyclerViewSentAdapter(this, arrayListVertical);
        verticalRecyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, so its closing notify redraws the list already on
        // screen.
        setData();

        deleteSentImg = findViewById(R.id.deleteSentImg);
        deleteSentImg.setOnClickListener(v -> {
            userDao.deleteSentImages();
            // The shown list must be cleared as well, because the adapter is never reloaded from
            // the database.
            arrayListVertical.clear();
            adapter.notifyDataSetChanged();
        });

        // Replaces the default back behaviour, so back goes to Dashboard just as the back arrow
        // does.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                startActivity(new Intent(SentInspection.this, Dashboard.class));
                finish();
            }
        });
    }

    private void setData() {
        // One query for the order numbers, then one more per order, all on the main thread.
        for (String orderNo : userDao.loadAllSentOrderNo()) {
            List<Pictures> sentImages = userDao.loadAllSentPictures(orderNo);
            // An order with no sent pictures gets no row. Otherwise the heading takes make,
            // chassis, order number and document type only from the first picture.
            if (!sentImages.isEmpty()) {
                Pictures pic = sentImages.get(0);
                VerticalModel verticalModel = new VerticalModel();
                verticalModel.setTitle(pic.getMake());
                verticalModel.setChassis(pic.getChassisNo());
                verticalModel.setOrderno(pic.getOrderNo());
                verticalModel.setClDoc(pic.getClDoc());
                ArrayList<HorizontalModel> arrayList = new ArrayList<>();
                for (Pictures picture : sentImages) {
                    HorizontalModel horizontalModel = new HorizontalModel();
                    horizontalModel.setClDoc(picture.getClDoc());
                    horizontalModel.setName(picture.getBodyPart());
                    // Every image is decoded here, before binding, so the picture adapter only
                    // sets ready bitmaps.
                    horizontalModel.setImage(convertStringToBitmap(picture.getImage()));
                    arrayList.add(horizontalModel);
                }
                verticalModel.setArrayList(arrayList);
                arrayListVertical.add(verticalModel);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public Bitmap convertStringToBitmap(String base64String) {
        // Base64.decode throws on text that is not valid Base64. decodeByteArray returns null when
        // the bytes are not an image, and the thumbnail is then left empty.
        byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
