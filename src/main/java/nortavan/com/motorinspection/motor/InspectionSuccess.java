/*
 * Shows a confirmation screen once an inspection or claim form is finished. It shows the stored
 * user's name and photo and the vehicle and policy details passed in the launching Intent. When
 * the clDoc extra equals "CLAIM", it also posts the claim fields to the server's
 * claimIntimation.php and shows a progress dialog that cannot be cancelled until the request ends.
 * The back button does nothing here, so the close button, which returns to Dashboard, is the only
 * way out.
 */
package nortavan.com.motorinspection.motor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.room.Room;

import nortavan.com.motorinspection.NetworkUtils;
import nortavan.com.motorinspection.R;
import nortavan.com.motorinspection.database.AppDatabase;
import nortavan.com.motorinspection.database.daos.UserDao;
import nortavan.com.motorinspection.database.entities.User;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class InspectionSuccess extends AppCompatActivity {
    UserDao userDao;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_success);

        // Set the custom Toolbar as ActionBar
        toolbar = findViewById(R.id.toolbar);
        // Installs the toolbar as the action bar before its title is replaced with the styled text
        // below.
        setSupportActionBar(toolbar);

        String fullText = getString(R.string.title_name);

// Create a SpannableString with the full text
        SpannableString spannableString = new SpannableString(fullText);

// Split the title into words
        String[] wordsToBold = fullText.split("\\s+");

        for (String word : wordsToBold) {
            // Takes the first place the word appears in the title; a repeated word therefore bolds
            // the same letter again.
            int start = fullText.indexOf(word);

            // Apply the bold style to the first letter of each word
            if (start >= 0) {
                // Styles one character, the first letter of the word, with the BoldText
                // appearance.
                spannableString.setSpan(new TextAppearanceSpan(this, R.style.BoldText), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

// Set the styled text to the Toolbar
        Objects.requireNonNull(toolbar).setTitle(spannableString);
        // displayData runs first, so the summary is on screen while the claim request is still
        // running.
        displayData();
        // The comparison is exact and case-sensitive: "CLAIM" sends the request, while any other
        // value such as "claim" shows the screen only.
        if(getIntent().getStringExtra("clDoc").equals("CLAIM")){
            claimData();
        }
        ImageButton backBt = findViewById(R.id.buttonClose);
        // Starts a new Dashboard and finishes this screen, so it is not left on the back stack.
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent backarrow = new Intent(InspectionSuccess.this, Dashboard.class);
                startActivity(backarrow);
                finish();

            }


        });
        // Override onBackPressed
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Do nothing: back navigation is disabled on this screen
            }
        };

        // With this registered, pressing back has no effect while the screen is active.
        getOnBackPressedDispatcher().addCallback(this, callback);




    }

    /**
     * Base64 is decoded with the DEFAULT flags, then turned into a bitmap; the result is null if
     * the bytes are not an image.
     */
    public Bitmap convertStringToBitmap(String base64String) {
        byte[] imageBytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }
    /**
     * Volley delivers the response on the main thread, and the dialog is dismissed there on
     * success or failure; the body of a successful response is not read.
     */
    public void claimData(){
        // The progress dialog is shown before the request is queued, so the user cannot act while
        // the claim is being sent.
        final Dialog dialog1 = showProgressDialog(InspectionSuccess.this, "Please wait...");
    // The endpoint is the shared server base URL with the script name added.
    String url = NetworkUtils.SERVER_URL + "claimIntimation.php";

    StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dialog1.dismiss();
                }
            }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dialog1.dismiss();
            // Only the generic message is shown; the VolleyError's details are not displayed.
            Toast.makeText(getApplicationContext(), "Network Error! try later ..", Toast.LENGTH_LONG).show();
        }
    }) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Volley calls getParams while it builds the POST body, so the extras are read at send
            // time, not when the request object is made.
            String[] values = {getIntent().getStringExtra("clPolicy"), getIntent().getStringExtra("clName"), getIntent().getStringExtra("clMobile"), getIntent().getStringExtra("clMake"), getIntent().getStringExtra("clChassis"), getIntent().getStringExtra("clEngine"), getIntent().getStringExtra("clRegistration"), getIntent().getStringExtra("orderNo"), getIntent().getStringExtra("estDate"), getIntent().getStringExtra("estLoss"), getIntent().getStringExtra("estCity"), getIntent().getStringExtra("estLossType"), getIntent().getStringExtra("ucnic"), getIntent().getStringExtra("umobile"), getIntent().getStringExtra("user")};
            // keys and values are matched by index, and both arrays hold 15 entries; the extra
            // read as "user" is posted under the key "users".
            String[] keys = {"clPolicy", "clName", "clMobile", "clMake", "clChassis", "clEngine", "clRegistration", "orderNo", "estDate", "estLoss", "estCity", "estLossType", "ucnic", "umobile","users"};
            Map<String, String> params = new HashMap<>();
            for (int i=0;i< keys.length;i++) {
                // A missing extra gives null, which is stored as the value for its key.
                params.put(keys[i], values[i]);
            }
            return params;
        }

    };
        // Each call creates a new RequestQueue that starts its own worker threads.
        RequestQueue requestQueue = Volley.newRequestQueue(InspectionSuccess.this);
        requestQueue.add(stringRequest);



}

    /**
     * Fills the header with the stored user and the summary fields with the launching Intent's
     * extras; it opens its own database instance, separate from any other screen's.
     */
    public void displayData() {
        Intent displayData = getIntent();
        TextView name_text = findViewById(R.id.userName);
        ImageView pic = findViewById(R.id.user_pic);
        String getName = null;
        String getPic = null;
        AppDatabase db = Room.databaseBuilder(getApplicationContext(),
                        AppDatabase.class, "room_db").allowMainThreadQueries().build();
                userDao = db.userDao();
                List<User> getUserDetail = userDao.getUser();
                // Each row overwrites the name and photo, so the last stored user is the one
                // shown.
                for (User user : getUserDetail) {
                    getName = user.getFirstName();
                    name_text.setText(getName);
                    getPic = user.getImage();
                    // An empty image string leaves the default picture from the layout.
                    if (!getPic.isEmpty()) {
                        Bitmap bitmap = convertStringToBitmap(getPic);
                        pic.setImageBitmap(bitmap);
                    }
                }

        TextView name = findViewById(R.id.nameText);
        TextView policy = findViewById(R.id.policyText);
        TextView registration = findViewById(R.id.registrationText);
        TextView engine = findViewById(R.id.engineText);
        TextView chassis = findViewById(R.id.chassisText);
        TextView model = findViewById(R.id.makeText);
        // Each summary view shows the Intent extra of the same name; a missing extra sets null,
        // which leaves the view blank.
        name.setText(displayData.getStringExtra("clName"));
        policy.setText(displayData.getStringExtra("clPolicy"));
        registration.setText(displayData.getStringExtra("clRegistration"));
        engine.setText(displayData.getStringExtra("clEngine"));
        chassis.setText(displayData.getStringExtra("clChassis"));
        model.setText(displayData.getStringExtra("clMake"));

    }
    /**
     * Builds and shows a modal dialog from custom_progress_dialog with the given message; the
     * caller must keep the returned Dialog and dismiss it when its work ends.
     */
    private Dialog showProgressDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCancelable(false); // Disable dismiss on back button or touch outside
        TextView messageText = dialog.findViewById(R.id.messageText);
        messageText.setText(message);
        dialog.show();
        return dialog;
    }
}
