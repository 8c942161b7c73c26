/*
 * Lets a registered user pick one of their stored policies and an inspection type, then lists the
 * vehicles on that policy. Policy data lives in a local Room database. The refresh button takes
 * the stored user's category, CNIC and mobile and posts them to one of two server scripts. It then
 * replaces all stored policies with the returned JSON array and restarts the screen to show them.
 * Picking a policy loads vehicles only once an inspection type is chosen; the other radio button
 * opens NewDoc, and back returns to Dashboard.
 */
package nortavan.com.motorinspection.motor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RadioButton;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectVehicle extends AppCompatActivity {
    /**
     * adapterItems holds policy numbers and is refilled in place on refresh; adapterItemsInsp
     * holds the fixed inspection types.
     */
    ArrayAdapter<String> adapterItems,adapterItemsInsp;
    FloatingActionButton btRefresh;
    RecyclerView selectVechicle;
    UserDao userDao;
    RequestQueue requestQueue;
    String[] item = { "AGENT",  "CLIENT",  "EMPLOYEE",  "SURVEYOR",  "WORKSHOP"};
    String[] item_inspection = { "PREINSPECTION", "INSPECTION", "POSTINSPECTION"};
    public static String sharefile = "MySharedString";
    SharedPreferences shareDataClaim;
    /**
     * Origin tag handed to selectVehicleAdapter; NewDoc sends NEWDOC instead.
     */
    String clDoc="POLICY";
    /**
     * Set by updateData from the user's category before each request.
     */
    String url = "";
    String itemInspection = "";
    ImageButton backArrow;
    AutoCompleteTextView autoCompleteTextView1,autoCompleteTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_vehicle);
        shareDataClaim = getSharedPreferences(sharefile, Context.MODE_PRIVATE);
        // allowMainThreadQueries lets the DAO calls run on the UI thread, where this screen makes
        // them: in onCreate, in click handlers and in the Volley response callback.
        AppDatabase database = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "room_db")
                .allowMainThreadQueries()
                .build();
        userDao = database.userDao();
        backArrow=findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectVehicle.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        });
        btRefresh=findViewById(R.id.btRefresh);
        btRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String old_cnic=null,old_mob=null,old_cat=null;
                // If several users are stored, the loop leaves the values of the last one. With
                // none, all three stay null and updateData stops with a message.
                List<User> users = userDao.getUser();
                for (User user : users) {
                    old_cat=user.getCategory();
                    old_cnic=String.valueOf(user.getCnicNo());
                    old_mob=user.getMobileNo();
                }
                updateData(old_cnic, old_mob,old_cat);
            }
        });
        Toolbar toolbar=findViewById(R.id.toolbar);
        String title = getString(R.string.title_name);
        SpannableString spannableString = new SpannableString(title);
        // Apply the bold text appearance to the first letter of each word of the title
        String[] words = title.split("\\s+");
        for (String word : words) {
            // As in NewDoc, each word's first occurrence gets a bold span on its first character;
            // for Motor Inspection that is characters 0 and 6.
            int startIndex = title.indexOf(word);
            if (startIndex >= 0) {
                spannableString.setSpan(
                        new TextAppearanceSpan(SelectVehicle.this, R.style.BoldText),
                        startIndex,
                        startIndex + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        toolbar.setTitle(spannableString);
        RadioButton nform = findViewById(R.id.rbNform);
        RadioButton policy = findViewById(R.id.rbPolicy);
        nform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton radioButton = (RadioButton) v;
                // Opens NewDoc without finishing this screen.
                if (radioButton.isChecked()) {
                    Intent intent = new Intent(SelectVehicle.this, NewDoc.class);
                    startActivity(intent);
                }
            }
        });
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton radioButton = (RadioButton) v;
                if (radioButton.isChecked()) {
                    Toast.makeText(SelectVehicle.this,"You are already on the current page.",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Policy numbers present in the database when the screen is created; a successful refresh
        // restarts the activity, so this runs again with the new data.
        List<String> userList = userDao.getPolicyNo();
        ArrayList<String> arrayList = new ArrayList<>(userList);
        adapterItemsInsp = new ArrayAdapter<String>(this, R.layout.list_item_part_insp, item_inspection);
        autoCompleteTextView1 = findViewById(R.id.auto_complete_inspection);
        autoCompleteTextView1.setAdapter(adapterItemsInsp);
        autoCompleteTextView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Read by the vehicle dropdown check below and persisted synchronously under the
                // same key NewDoc uses.
                itemInspection = parent.getItemAtPosition(i).toString();
                SharedPreferences.Editor shareEditor = shareDataClaim.edit();
                shareEditor.putString("inspectionType", itemInspection);
                shareEditor.commit();
            }
        });
        adapterItems = new ArrayAdapter<String>(this, R.layout.list_item_part, arrayList);
        autoCompleteTextView = findViewById(R.id.auto_complete_vehicle);
        autoCompleteTextView.setAdapter(adapterItems);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                String item = parent.getItemAtPosition(i).toString();
                // With no type chosen, the selection is cleared and the list reloaded from the
                // database, so the user must choose a type first and then pick again.
                if(isFieldEmpty(itemInspection)){
                    autoCompleteTextView.setText("");
                    refreshAutoCompleteData();
                    Toast.makeText(SelectVehicle.this,"Select Inspection Type. ",Toast.LENGTH_LONG).show();
                }
                else{
                    // Both a policy and an inspection type are set at this point.
                    getroomdata(item);
                }
            }
        });
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent(SelectVehicle.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }
    /**
     * Builds a database handle, replaces userDao with its DAO and shows every Policy row for the
     * given number in the RecyclerView. The adapter also receives clDoc POLICY, and the layout
     * manager is set again on every call.
     */
    public void getroomdata(String policy_no){
        AppDatabase database = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "room_db")
                .allowMainThreadQueries()
                .build();
        userDao = database.userDao();
        selectVechicle=findViewById(R.id.selectVechicle);
        selectVechicle.setLayoutManager(new LinearLayoutManager(SelectVehicle.this));
        List<Policy> policyList = userDao.loadAllByPolicy(policy_no);
        selectVehicleAdapter sadapter=new selectVehicleAdapter(policyList,clDoc);
        selectVechicle.setAdapter(sadapter);
    }

    /**
     * Chooses the endpoint by category: CLIENT goes to registration.php, and every other value
     * goes to registration_agent.php. A null category means no user row exists, so no request is
     * sent. The mobile and CNIC are trimmed and sent as POST form parameters.
     */
    public void updateData(final String old_cnic,final String old_mob,final String old_cat){
        if (old_cat == null) {
            Toast.makeText(getApplicationContext(), "No registered user..", Toast.LENGTH_LONG).show();
            return;
        }
        if(old_cat.equals("CLIENT")){
            this.url = NetworkUtils.SERVER_URL + "registration.php";
        }
        else{
            this.url = NetworkUtils.SERVER_URL + "registration_agent.php";
        }
        // The dialog cannot be cancelled by the user, so each response path below dismisses it.
        Dialog progressDialog = showProgressDialog(this, "Please wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, this.url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body means the server found no match. Anything else must parse
                        // as a JSON array, or the outer catch reports a server error and leaves
                        // the table untouched.
                        if(response.length()>0){
                            try {
                                JSONArray ja_data = new JSONArray(response);
                                // All stored policies are removed before inserting, so afterwards
                                // the table holds only the entries from this response that parsed.
                                userDao.deleteAll();
                                for (int i = 0; i < ja_data.length(); i++) {
                                    // A malformed entry is skipped, the remaining ones are still stored
                                    try {
                                        JSONObject jo_inside = ja_data.getJSONObject(i);
                                        // getString throws when a key is absent, which skips the
                                        // whole entry. An empty value becomes NA, as for every
                                        // field below: COV_NOTE "" is stored as NA, while "X1" is
                                        // kept as X1.
                                        String c_no = jo_inside.getString("COV_NOTE");
                                        if(c_no.equals("")){
                                            c_no="NA";
                                        }
                                        else{
                                            c_no=jo_inside.getString("COV_NOTE");
                                        }
                                        String c_name,c_chassis,c_engine,c_reg,c_make,to_period,from_period,mob_no;
                                        if(jo_inside.getString("CL_NAME").equals("")){
                                            c_name="NA";
                                        }
                                        else{
                                            c_name=jo_inside.getString("CL_NAME");
                                        }
                                        if(jo_inside.getString("CHESIS_NO").equals("")){
                                            c_chassis="NA";
                                        }
                                        else{
                                            c_chassis=jo_inside.getString("CHESIS_NO");
                                        }
                                        if(jo_inside.getString("ENGINE_NO").equals("")){
                                            c_engine="NA";
                                        }
                                        else{
                                            c_engine=jo_inside.getString("ENGINE_NO");
                                        }
                                        if(jo_inside.getString("REG_NO").equals("")){
                                            c_reg="NA";
                                        }
                                        else{
                                            c_reg=jo_inside.getString("REG_NO");
                                        }
                                        if(jo_inside.getString("MAKE").equals("")){
                                            c_make="NA";
                                        }
                                        else{
                                            c_make=jo_inside.getString("MAKE");
                                        }
                                        if(jo_inside.getString("T_PERIOD").equals("")){
                                            to_period="NA";
                                        }
                                        else{
                                            to_period=jo_inside.getString("T_PERIOD");
                                        }
                                        if(jo_inside.getString("F_PERIOD").equals("")){
                                            from_period="NA";
                                        }
                                        else{
                                            from_period=jo_inside.getString("F_PERIOD");
                                        }
                                        if(jo_inside.getString("MOB_NO").equals("")){
                                            mob_no="NA";
                                        }
                                        else{
                                            mob_no=jo_inside.getString("MOB_NO");
                                        }
                                        // Fields are passed in the Policy constructor's order,
                                        // with 0 as the first argument.
                                        Policy policy = new Policy(0,c_no,c_name,c_chassis,c_engine,c_reg,c_make,to_period,from_period,mob_no);
                                        userDao.insertPolicy(policy);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Refreshes the dropdown, then restarts this activity so onCreate
                                // reloads from the updated table.
                                refreshAutoCompleteData();
                                progressDialog.dismiss();
                                Intent intent = new Intent(SelectVehicle.this, SelectVehicle.class);
                                startActivity(intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(),"Server error ..",Toast.LENGTH_LONG).show();
                            }

                        }
                        else{
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(),"Not match..",Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows the library's error text, then a generic message; the stored
                        // policies are not touched on failure.
                        Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();
                        Toast.makeText(getApplicationContext(),"Network error ..",Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String, String>();
                // the POST parameters:
                params.put("mobile", old_mob.trim());
                params.put("cnic", old_cnic.trim());
                return params;
            }
        };
        // The queue is created once per activity instance and reused by later refreshes.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Shows a dialog with the given message that the user cannot cancel and returns it so the
     * caller can dismiss it.
     */
    private Dialog showProgressDialog(Context context,String message) {
        Dialog progressDialog = new Dialog(context);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false); // Prevent the user from cancelling the dialog
        // Set the message
        TextView messageText = progressDialog.findViewById(R.id.messageText);
        messageText.setText(message);
        // Show the dialog
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Reloads policy numbers into the existing adapter, so the dropdown keeps the same adapter
     * object and only its contents change.
     */
    private void refreshAutoCompleteData() {
        List<String> updatedUserList = userDao.getPolicyNo();
        ArrayList<String> updatedArrayList = new ArrayList<>(updatedUserList);
        adapterItems.clear();
        adapterItems.addAll(updatedArrayList);
        adapterItems.notifyDataSetChanged();
    }
    /**
     * Trimmed first, so whitespace-only counts as empty; the argument must not be null.
     */
    private boolean isFieldEmpty(String field) {
        return TextUtils.isEmpty(field.trim());
    }
}
