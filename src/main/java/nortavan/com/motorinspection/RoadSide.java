/*
 * Shows roadside helpers grouped by city. On creation it fetches a JSON array from the roadSide
 * endpoint, groups consecutive rows that share HP_CITY into lists, and hands one DataModelRoadSide
 * per group to an ItemAdapterRoadSide on a vertical RecyclerView. A non-cancelable progress dialog
 * is shown before the request and dismissed on success or error. The toolbar title gets a bold
 * first letter on each word, and both the toolbar arrow and the system back action open Dashboard
 * and finish this screen.
 */
package nortavan.com.motorinspection;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nortavan.com.motorinspection.motor.Dashboard;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadSide extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<String> parentItems = new ArrayList<>();
    private ArrayList<Object> childItems = new ArrayList<>();
    private List<DataModelRoadSide> mList;
    private ItemAdapterRoadSide adapter;

    ImageButton backArrow;
    RelativeLayout btbackArrow;
    /**
     * The StringRequest constructor used below takes no method, so Volley sends a GET to this
     * address.
     */
    private static final String url = NetworkUtils.SERVER_URL + "roadSide.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_side);
        //for toolbar title
        // Get a reference to your Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Retrieve the title from string resources
        String titleText = getString(R.string.title_name);
        // Each whitespace-separated word has its first letter styled with BoldText; for "Road Side
        // Help" the spans cover indexes 0, 5 and 10.
        SpannableString spannableTitle = new SpannableString(titleText);
        // Find the words in the title text and style their first letters
        for (String word : titleText.split("\\s+")) { // Split the text into words
            // indexOf finds the first occurrence, so a repeated word restyles the letter of its
            // first appearance instead of its own.
            int startIndex = titleText.indexOf(word); // Find the start index of the current word
            if (startIndex >= 0) { // Check if the word was found
                // Apply the new style to the first letter of the current word
                spannableTitle.setSpan(new TextAppearanceSpan(this, R.style.BoldText), startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        toolbar.setTitle(spannableTitle);
        //back arrow
        backArrow = findViewById(R.id.backArrow);
        // Opens Dashboard and finishes this screen, so going back does not return here.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(RoadSide.this, Dashboard.class);
                startActivity(i);
                finish();
            }
        });

        recyclerView = findViewById(R.id.main_recyclervie);

        // setHasFixedSize tells RecyclerView that changes to its items do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mList = new ArrayList<>();
        Dialog progressDialog = showProgressDialog(this, "Please wait...");

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                try {
                    // city starts as a value the first row is compared against; when that row's
                    // city differs, helpers is still empty, so the second branch opens the first
                    // group.
                    String city ="test1";
                    ArrayList<String> helpers = new ArrayList<>();
                    JSONArray jArray = new JSONArray(s);
                    // rows of the same city are grouped into one list
                    for (int i = 0; i < jArray.length(); i++) {
                        try {
                            JSONObject jsonRow = jArray.getJSONObject(i);
                            // Grouping relies on rows of one city being consecutive: for cities A,
                            // A, B, A the rows form three groups (A with two helpers, then B and A
                            // with one each), and mList gets three models. Each helper is one
                            // string of name, phone and address joined by "@".
                            if(city.equals(jsonRow.getString("HP_CITY"))){
                                String hp_name = jsonRow.getString("HP_NAME");
                                String hp_phone = jsonRow.getString("HP_PHONE");
                                String hp_address = jsonRow.getString("HP_ADDRESS");
                                helpers.add(hp_name+"@"+hp_phone+"@"+hp_address);
                            }else if(helpers.isEmpty()) {
                                helpers.add(jsonRow.getString("HP_NAME")+"@"+jsonRow.getString("HP_PHONE")+"@"+jsonRow.getString("HP_ADDRESS"));
                                mList.add(new DataModelRoadSide(helpers,jsonRow.getString("HP_CITY")));
                                city=jsonRow.getString("HP_CITY");
                            }else{
                                // Start a new list for the next group
                                helpers = new ArrayList<>();
                                helpers.add(jsonRow.getString("HP_NAME")+"@"+jsonRow.getString("HP_PHONE")+"@"+jsonRow.getString("HP_ADDRESS"));
                                city=jsonRow.getString("HP_CITY");
                                mList.add(new DataModelRoadSide(helpers,jsonRow.getString("HP_CITY")));
                            }
                        } catch (JSONException e) {
                            // A row missing a key is logged and skipped; the rest of the array is
                            // still grouped.
                            e.printStackTrace();
                        }
                    }
                    // Only the last group's list reaches childItems.
                    childItems.add(helpers);
                    // The adapter is set once, after all rows are grouped; if the whole body fails
                    // to parse, this is skipped and the list stays empty.
                    ItemAdapterRoadSide adapter = new ItemAdapterRoadSide(RoadSide.this, mList);
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Server error ..", Toast.LENGTH_LONG).show();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error only the dialog is closed; the list stays empty and no
                // message is shown.
                progressDialog.dismiss();
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

        // System back is routed to Dashboard as well, matching the toolbar arrow.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent i = new Intent(RoadSide.this, Dashboard.class);
                startActivity(i);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Shows a non-cancelable dialog with the given message and returns it; callers must dismiss it
     * themselves.
     */
    private Dialog showProgressDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCancelable(false);
        TextView messageText = dialog.findViewById(R.id.messageText);
        messageText.setText(message);
        dialog.show();
        return dialog;
    }
}
