/*
 * Lists the user's stored policies and reloads them from the server on request. onCreate keeps one
 * Room DAO open, fills the auto-complete field with policy numbers from getPolicyNo and shows the
 * matching policy rows in a RecyclerView when one is picked. The refresh button reads the stored
 * user's category, CNIC and mobile and posts them to the client or agent registration script. It
 * then rewrites the stored policies from the JSON array returned, refreshes the list and restarts
 * this screen. Back and the back arrow both return to Dashboard and finish this screen.
 */
package nortavan.com.motorinspection.motor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import nortavan.com.motorinspection.NetworkUtils;
import nortavan.com.motorinspection.R;
import nortavan.com.motorinspection.database.AppDatabase;
import nortavan.com.motorinspection.database.daos.UserDao;
import nortavan.com.motorinspection.database.entities.Policy;
import nortavan.com.motorinspection.database.entities.User;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPolicy extends AppCompatActivity {
    RecyclerView selectPolicy;

    AutoCompleteTextView autoCompleteTextView;
   ArrayAdapter<String> adapterItems;
   FloatingActionButton btRefresh;
   ImageButton backArrow;

    String[] item;
    UserDao userDao;
    /**
     * Created on the first refresh and reused by later ones, so repeated refreshes share one
     * queue.
     */
    RequestQueue requestQueue;

    /**
     * Overwritten by each updateData call, depending on the user's category.
     */
    String url="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_policy);
        // This instance stays open for the life of the screen and is used by the refresh handler,
        // the auto-complete list and refreshAutoCompleteData.
        AppDatabase db = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "room_db").allowMainThreadQueries().build();
        userDao = db.userDao();

        // Custom Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);

        String fullText = getString(R.string.title_name);

// Create a SpannableString with the full text
        SpannableString spannableString = new SpannableString(fullText);

// Split the title into words
        String[] wordsToBold = fullText.split("\\s+");

        for (String word : wordsToBold) {
            int start = fullText.indexOf(word);

            // Apply the bold style to the first letter of each word
            if (start >= 0) {
                spannableString.setSpan(new TextAppearanceSpan(this, R.style.BoldText), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

// Set the styled text to the Toolbar
        Objects.requireNonNull(toolbar).setTitle(spannableString);
        backArrow = findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent backarrow = new Intent(MyPolicy.this, Dashboard.class);
                startActivity(backarrow);
                finish();

            }


        });


        btRefresh = findViewById(R.id.btRefresh);
        btRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These stay null if no user row exists; updateData treats a null category as
                // meaning no one is registered.
                String getCategory=null;
                String getCnic=null;
                String getMobile=null;
                List<User> getUserDetail = userDao.getUser();
                // Each row overwrites the three values, so the last user's details are sent.
                for (User user : getUserDetail) {
                    getCategory = user.getCategory();
                    getCnic = String.valueOf(user.getCnicNo());
                    getMobile = user.getMobileNo();

                }
                updateData(getCnic,getMobile,getCategory);


            }
        });


        // The list is copied into an ArrayList because the adapter's clear and addAll in
        // refreshAutoCompleteData need a list that can be changed.
        List<String> myDataList = userDao.getPolicyNo(); // Retrieve data from your data source
        ArrayList<String> myDataArray = new ArrayList<>(myDataList);
        adapterItems = new ArrayAdapter<String>(this, R.layout.list_item_part, myDataArray);
        autoCompleteTextView = findViewById(R.id.auto_complete_vehicle);
        autoCompleteTextView.setAdapter(adapterItems);

        // Picking a policy number loads every stored policy row with that number into the
        // RecyclerView.
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String item = adapterView.getItemAtPosition(position).toString();
                // Show the details of the selected policy
                getroomdata(item);
            }
        });



        // Back goes to a new Dashboard and finishes this screen, doing the same as the back arrow.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event here
                Intent backarrow = new Intent(MyPolicy.this, Dashboard.class);
                startActivity(backarrow);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }


    /**
     * Builds a second database instance and replaces the userDao field with its DAO, so later
     * refreshes use this instance.
     */
    public void getroomdata(String item){
        AppDatabase db = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "room_db").allowMainThreadQueries().build();
        userDao = db.userDao();
        selectPolicy = findViewById(R.id.selectPolicy);
        // A new layout manager and adapter are set on each selection, replacing the earlier list.
        selectPolicy.setLayoutManager(new LinearLayoutManager( this));

        List<Policy> words = userDao.loadAllByPolicy(item);
        selectmypolicyadapter policy = new selectmypolicyadapter(words);
        selectPolicy.setAdapter(policy);

    }

    /**
     * Checks the category, picks the endpoint and posts the user's mobile and CNIC. On a reply
     * with a JSON array it rewrites the stored policy rows, updates the list and restarts the
     * screen. Any other reply or a network failure dismisses the dialog and shows a toast.
     */
    public void updateData(String cnic, String mobile, String cat){
        if (cat == null) {
            Toast.makeText(getApplicationContext(), "No registered user..", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the exact string "CLIENT" selects registration.php; any other category, such as
        // "AGENT", uses registration_agent.php.
        if(cat.equals("CLIENT")) {
            url = NetworkUtils.SERVER_URL + "registration.php";
        }else {
            url = NetworkUtils.SERVER_URL + "registration_agent.php";
        }
        final Dialog dialog = showProgressDialog(MyPolicy.this, "Please wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty reply means nothing matched and skips the database entirely.
                        if(response.length() > 0){
                            try {
                                // If the reply is not a JSON array, this throws before deleteAll,
                                // so the stored rows stay as they were and the outer catch shows
                                // the server error.
                                JSONArray jsonArray = new JSONArray(response);
                                // deleteAll runs once, before the loop, so the inserts that follow
                                // rebuild the stored data from this reply only.
                                userDao.deleteAll();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each object has its own try, so one bad entry is skipped and
                                    // the loop goes on to the next.
                                    try {
                                        JSONObject obj = jsonArray.getJSONObject(i);

                                        // Empty strings become "NA"; for example, "COV_NOTE":"" is
                                        // stored as "NA". A missing key makes getString throw, and
                                        // that entry is skipped.
                                        String COV_NOTE = obj.getString("COV_NOTE").equals("")? "NA": obj.getString("COV_NOTE");
                                        String CL_NAME = obj.getString("CL_NAME").equals("")? "NA": obj.getString("CL_NAME");
                                        String CHESIS_NO = obj.getString("CHESIS_NO").equals("")? "NA": obj.getString("CHESIS_NO");
                                        String ENGINE_NO = obj.getString("ENGINE_NO").equals("")? "NA": obj.getString("ENGINE_NO");
                                        String REG_NO = obj.getString("REG_NO").equals("")? "NA": obj.getString("REG_NO");
                                        String MAKE = obj.getString("MAKE").equals("")? "NA": obj.getString("MAKE");
                                        String T_PERIOD = obj.getString("T_PERIOD").equals("")? "NA": obj.getString("T_PERIOD");
                                        String F_PERIOD = obj.getString("F_PERIOD").equals("")? "NA": obj.getString("F_PERIOD");
                                        String MOB_NO = obj.getString("MOB_NO").equals("")? "NA": obj.getString("MOB_NO");

                                        userDao.insertPolicy(new Policy(0,COV_NOTE, CL_NAME, CHESIS_NO, ENGINE_NO, REG_NO, MAKE, T_PERIOD, F_PERIOD, MOB_NO));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The auto-complete list is updated before the restart; the new
                                // instance then reads the same rows again in its own onCreate.
                                refreshAutoCompleteData();
                                dialog.dismiss();
                                // Starting a fresh MyPolicy and finishing this one rebuilds the
                                // whole screen from the rewritten rows.
                                Intent intent = new Intent(MyPolicy.this, MyPolicy.class);
                                startActivity(intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(),"Server error ..",Toast.LENGTH_LONG).show();
                            }


                        }else{
                            // Reached when the reply is an empty string.
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(),"Not match..",Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handle the error
                Toast.makeText(getApplicationContext(),error.getMessage() ,Toast.LENGTH_LONG).show();
                // Two toasts are queued: first the Volley error message, then the generic one.
                Toast.makeText(getApplicationContext(),"Network error .." ,Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // trim strips spaces at the ends of the stored values before they are posted.
                params.put("mobile", mobile.trim());
                params.put("cnic", cnic.trim());
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(MyPolicy.this);
        requestQueue.add(stringRequest);

        
    }
    /**
     * Reloads the policy numbers into the existing adapter in place, so the auto-complete field
     * keeps the same adapter object.
     */
    private void refreshAutoCompleteData() {
        List<String> updatedData = userDao.getPolicyNo(); // Fetch updated data
        ArrayList<String> updatedDataArray = new ArrayList<>(updatedData);
        adapterItems.clear(); // Clear the existing data
        adapterItems.addAll(updatedDataArray); // Add the updated data
        adapterItems.notifyDataSetChanged(); // Notify adapter of data change
    }
    /**
     * Shows a modal progress dialog with the given message that the user cannot dismiss; each path
     * in updateData's callbacks dismisses it.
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
