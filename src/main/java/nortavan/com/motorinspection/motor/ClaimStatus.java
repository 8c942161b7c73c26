/*
 * Shows the claim status for policy numbers held in the local Room database, and can replace those
 * stored policies with fresh ones from the server. Picking a policy number in the auto-complete
 * field first installs an empty ClaimAdapter and then calls getData, which posts the number and
 * fills the list from the JSON array that comes back. The refresh button reads the stored user and
 * calls updateData, which rewrites the policy table, refreshes the suggestions and then restarts
 * this activity. Both network paths share one lazily created request queue and a non-cancelable
 * progress dialog that every response path must dismiss.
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
import nortavan.com.motorinspection.ClaimAdapter;
import nortavan.com.motorinspection.R;
import nortavan.com.motorinspection.database.AppDatabase;
import nortavan.com.motorinspection.database.daos.UserDao;
import nortavan.com.motorinspection.database.entities.Policy;
import nortavan.com.motorinspection.database.entities.User;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimStatus extends AppCompatActivity {
    RecyclerView recview;
    ClaimAdapter adapter;
    RecyclerView selectVechicle;
    ImageButton backArrow;
    FloatingActionButton btRefresh;
    ArrayAdapter<String> adapterItems;
    AutoCompleteTextView autoCompleteTextView;
    String policyNo="";
    UserDao userDao;
    /**
     * Created on first use by getData or updateData and then reused, so both requests go through
     * one queue.
     */
    RequestQueue requestQueue;

    private static final String url = NetworkUtils.SERVER_URL + "claim_status.php";
     /**
      * Endpoint chosen by updateData from the user's category just before it builds its request.
      */
     String urls="";
    String clDoc="CLAIM STATUS";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_status);
        // Main-thread queries are allowed because every DAO call here runs on the UI thread,
        // including those inside the Volley listeners.
        AppDatabase db= Room.databaseBuilder(getApplicationContext(), AppDatabase.class,"room_db").allowMainThreadQueries().build();
        userDao=db.userDao();
        Toolbar toolbar = findViewById(R.id.toolbar);


        String fullText = getString(R.string.title_name); // Get the string resource for the title

        SpannableString spannableString = new SpannableString(fullText);

        // Bold the first letter of each word
        String[] words = fullText.split("\\s+"); // Split the text into words using whitespace as the delimiter

        // Gives the first character of each whitespace-separated word the bold style; for a title
        // like "Ab Cd" the words sit at indexes 0 and 3, so the spans cover 0..1 and 3..4.
        for (String word : words) {
            // indexOf finds the earliest occurrence, so each word is placed at the first position
            // where its text appears in the title.
            int startIndex = fullText.indexOf(word);
            if (startIndex >= 0) {
                spannableString.setSpan(new TextAppearanceSpan(this, R.style.BoldText), startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        toolbar.setTitle(spannableString);

        backArrow=findViewById(R.id.backArrow);
        // Returns to Dashboard and finishes this screen instead of popping the back stack; the
        // back-press callback below does the same.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ClaimStatus.this,Dashboard.class);
                startActivity(intent);
                finish();
            }
        });
        btRefresh = findViewById(R.id.btRefresh);
        btRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no user is stored the loop does not run and cat stays null, which updateData
                // reports as "No registered user".
                String cat=null,cn=null,mbNo=null;
                List<User> users=userDao.getUser();
                // When several users are stored, the values from the last one in the list
                // overwrite the earlier ones.
                for (User user : users) {


                     cat = user.getCategory();
                     cn = String.valueOf(user.getCnicNo());
                     mbNo= user.getMobileNo();

                }
                updateData(cn,mbNo,cat);
            }
        });
        recview = findViewById(R.id.recview);
        recview.setLayoutManager(new LinearLayoutManager(this));
        // The DAO list is copied into a new ArrayList before it goes to the ArrayAdapter, which
        // refreshAutoCompleteData later clears and refills.
        List<String> autoCompleteDataList=userDao.getPolicyNo();
        List<String> autoCompleteDataLists = new ArrayList<>(autoCompleteDataList);
        adapterItems = new ArrayAdapter<>(this, R.layout.list_item_part, autoCompleteDataLists);
        autoCompleteTextView=findViewById(R.id.auto_complete_vehicle);
        autoCompleteTextView.setAdapter(adapterItems);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              String policyNo=  parent.getItemAtPosition(position).toString();
              // Installs an empty adapter before the request starts, so the old results disappear
              // at once and getData's empty-result branch has an adapter to clear.
              adapter=new ClaimAdapter(new ClaimStatusModel[0], ClaimStatus.this);
              recview.setAdapter(adapter);
                getData(policyNo);
            }
        });


        // Enabled from the start, so the system back gesture always takes the Dashboard route.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {



                Intent intent = new Intent(ClaimStatus.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Posts policy_no and shows the returned claims; on a network error the dialog is only
     * dismissed and the list keeps the empty adapter set at selection time.
     */
    private void getData(String policyNo) {
        final Dialog progressDialog = showProgressDialog(this, "Please wait...");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().create();
                ClaimStatusModel[] mModelArray;
                try {
                    // Malformed JSON ends the handler here with a toast; an empty body makes Gson
                    // return null, which falls into the clearing branch below.
                    mModelArray = gson.fromJson(response, ClaimStatusModel[].class);
                } catch (JsonSyntaxException e) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Server error ..", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mModelArray != null && mModelArray.length > 0) {
                    // A fresh adapter replaces the placeholder whenever at least one claim comes
                    // back.
                    ClaimAdapter mAdapter = new ClaimAdapter(mModelArray, getApplicationContext());
                    recview.setAdapter(mAdapter);
                } else {
                    // Relies on the adapter field set in onItemClick, which always happens before
                    // getData is called.
                    adapter.clearData();
                }

                // Dismiss the progress dialog
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismiss the progress dialog
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("policy_no", policyNo);
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * The dialog cannot be cancelled by the user, so each caller must dismiss it on every success,
     * error and parse-failure path.
     */
    private Dialog showProgressDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCancelable(false);

        TextView messageText = dialog.findViewById(R.id.messageText);
        messageText.setText(message);

        dialog.show();

        return dialog;
    }
    /**
     * Reloads the suggestions from the database in place, so the existing adapter keeps its
     * binding to the text view.
     */
    private void refreshAutoCompleteData() {
        List<String> autoCompleteDataList = userDao.getPolicyNo();
        List<String> autoCompleteDataLists = new ArrayList<>(autoCompleteDataList);
        adapterItems.clear();
        adapterItems.addAll(autoCompleteDataLists);
        adapterItems.notifyDataSetChanged();
    }



    /**
     * Needs a non-null category: "CLIENT" posts to registration.php and any other value posts to
     * registration_agent.php, sending the trimmed mobile and CNIC.
     */
    public void updateData(final String cnic, final String mobile, final String cat){
        if (cat == null) {
            Toast.makeText(getApplicationContext(), "No registered user..", Toast.LENGTH_LONG).show();
            return;
        }
        if(cat.equals("CLIENT")){
            urls = NetworkUtils.SERVER_URL + "registration.php";
        }else{
            urls=NetworkUtils.SERVER_URL + "registration_agent.php";
        }
        final Dialog progressDialog = showProgressDialog(this, "Please wait...");
        StringRequest request = new StringRequest(Request.Method.POST, urls, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body is treated as no matching registration, and the stored policies
                // are left as they are.
                if (response.length() > 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Deletion happens only after the body has parsed as a JSON array, so a
                        // malformed response leaves the old data untouched.
                        userDao.deleteAll();
                        // A row that lacks one of the keys throws inside the inner try and is
                        // skipped; the rows around it are still inserted.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String COV_NOTE, CL_NAME, CHESIS_NO, ENGINE_NO, REG_NO, MAKE, T_PERIOD, F_PERIOD, MOB_NO;

                                String polNo = jsonObject.getString("COV_NOTE");
                                // Each empty field value is stored as "NA"; for example, REG_NO ""
                                // is saved as "NA".
                                COV_NOTE = polNo.equals("") ? "NA" : jsonObject.getString("COV_NOTE");
                                String clName = jsonObject.getString("CL_NAME");
                                CL_NAME = clName.equals("") ? "NA" : jsonObject.getString("CL_NAME");
                                String cNo = jsonObject.getString("CHESIS_NO");
                                CHESIS_NO = cNo.equals("") ? "NA" : jsonObject.getString("CHESIS_NO");
                                String eNo = jsonObject.getString("ENGINE_NO");
                                ENGINE_NO = eNo.equals("") ? "NA" : jsonObject.getString("ENGINE_NO");
                                String reNo = jsonObject.getString("REG_NO");
                                REG_NO = reNo.equals("") ? "NA" : jsonObject.getString("REG_NO");
                                String mak = jsonObject.getString("MAKE");
                                MAKE = mak.equals("") ? "NA" : jsonObject.getString("MAKE");
                                String tPer = jsonObject.getString("T_PERIOD");
                                T_PERIOD = tPer.equals("") ? "NA" : jsonObject.getString("T_PERIOD");
                                String fPer = jsonObject.getString("F_PERIOD");
                                F_PERIOD = fPer.equals("") ? "NA" : jsonObject.getString("F_PERIOD");
                                String mbNo = jsonObject.getString("MOB_NO");
                                MOB_NO = mbNo.equals("") ? "NA" : jsonObject.getString("MOB_NO");

                                userDao.insertPolicy(new Policy(0, COV_NOTE, CL_NAME, CHESIS_NO, ENGINE_NO, REG_NO, MAKE, T_PERIOD, F_PERIOD, MOB_NO));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // After the new rows are in place, the activity starts a new copy of
                        // itself and finishes, so the screen is rebuilt from the updated table.
                        refreshAutoCompleteData();
                        progressDialog.dismiss();
                        Intent intent=new Intent(ClaimStatus.this, ClaimStatus.class);
                        startActivity(intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Server error ..", Toast.LENGTH_LONG).show();
                    }
                }else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Not match..", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the Volley message first and then a generic network notice, both as long
                // toasts.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "Network error ..", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile.trim());
                params.put("cnic", cnic.trim());
                return params;
            }

        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);

    }
}
