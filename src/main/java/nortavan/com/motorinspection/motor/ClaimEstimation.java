/*
 * Screen where the user enters an estimated loss price, city, date and claim type, then picks a
 * policy number. When every field is filled, picking a policy saves the four values to shared
 * preferences and lists the matching POLICY rows through selectVehicleAdapter with the document
 * type "CLAIM". The refresh button sends the stored user's mobile and CNIC to a server endpoint
 * chosen by the user's category. It then replaces the local POLICY table with the returned JSON
 * array and restarts this screen so the dropdown is rebuilt. The Room database is built with
 * allowMainThreadQueries, so every DAO call here blocks the UI thread. The back arrow and the
 * system back action both return to Dashboard.
 */
package nortavan.com.motorinspection.motor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClaimEstimation extends AppCompatActivity {
    /**
     * Name of the private preferences file the claim fields are written to; it is public and
     * static, so other classes can open the same file.
     */
    public static String sharefile = "MySharedString";
    ArrayAdapter<String> adapterItems;
    ArrayAdapter<String> adapterItemsClaim;
    RecyclerView selectVechicle;
    UserDao userDao;
    RequestQueue requestQueue;
    AutoCompleteTextView autoCompleteTextView;
    AutoCompleteTextView autoCompleteTextViewClaim;
    ImageButton backArrow;
    FloatingActionButton btRefresh;
    EditText estPrice;
    EditText estCity;
    TextView estDate;
    String[] item = {};
    /**
     * The only choices the claim-type dropdown offers.
     */
    String[] claimType = {"THEFT", "ACCIDENT"};
    /**
     * Document type handed to every adapter this screen creates.
     */
    String clDoc = "CLAIM";
    private TextView dateTextView;
    /**
     * url is reassigned on each refresh according to the user's category; selectedClaimType
     * records the dropdown pick, while validation reads the text box directly.
     */
    String url = "", selectedClaimType = "";
    SharedPreferences shareDataClaim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_estimation);

        // Built with allowMainThreadQueries, so the queries below run synchronously on the UI
        // thread; getroomdata opens the same "room_db" file the same way.
        AppDatabase appDatabase = Room.databaseBuilder(getApplicationContext(),AppDatabase.class, "room_db").allowMainThreadQueries().build();
        userDao = appDatabase.userDao();

        backArrow = findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClaimEstimation.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        });

        btRefresh = findViewById(R.id.btRefresh);
        btRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop keeps the last row's values; with an empty USER table all three stay
                // null, and updateData then reports that there is no registered user.
                List<User> list = userDao.getUser();
                String cnic = null;
                String mobile = null;
                String cate = null;
                for (User user : list) {
                    cate = user.getCategory();
                    cnic = String.valueOf(user.getCnicNo());
                    mobile = user.getMobileNo();
                }
                updateData(cnic,mobile,cate);
            }
        });

        shareDataClaim = this.getSharedPreferences(sharefile, Context.MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        String title = getString(R.string.title_name);
        SpannableString spannableString = new SpannableString(title);

        // Bold the first letter of each word
        String[] words = title.split("\\s+");

        for (String word : words) {
            // indexOf finds the first occurrence, so for a title "Claim Estimation" the words
            // start at 0 and 6 and those two letters are bolded, while a repeated word bolds its
            // first position again.
            int startIndex = title.indexOf(word);

            // A title with leading whitespace splits into an empty first word, which indexOf finds
            // at 0, so the first character is still spanned.
            if (startIndex >= 0) {
                TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this, R.style.BoldText);
                // The exclusive range from startIndex to startIndex + 1 covers exactly one
                // character.
                spannableString.setSpan(textAppearanceSpan, startIndex, startIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        toolbar.setTitle(spannableString);

        // Policy numbers are read once here; refreshAutoCompleteData reloads them after a rejected
        // pick or a server refresh.
        List<String> listOfPolicy = userDao.getPolicyNo();
        ArrayList<String> policyNo = new ArrayList<>(listOfPolicy);

        adapterItems = new ArrayAdapter<>(this, R.layout.list_item_part, policyNo);
        autoCompleteTextView = findViewById(R.id.auto_complete_vehicle);
        autoCompleteTextView.setAdapter(adapterItems);


        // Picking a policy is the submit step: the form is checked first, and the vehicle list is
        // built only when every field has a value.
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                String item = adapterView.getItemAtPosition(i).toString();

                // The views are looked up again on every pick, so the fields always hold the
                // current screen's widgets.
                estPrice = findViewById(R.id.estPrice);
                estCity = findViewById(R.id.estCity);
                estDate = findViewById(R.id.estDate);
                autoCompleteTextViewClaim = findViewById(R.id.auto_complete_vehicle_claim);
                String est_price = estPrice.getText().toString();
                String est_city = estCity.getText().toString();
                String est_date = estDate.getText().toString();
                String selection_claim_type = autoCompleteTextViewClaim.getText().toString();

                // The checks run in order (price, city, date, claim type), and only the first
                // empty field is reported. Each failure clears the policy box and reloads the
                // adapter from the database, so the user must pick again after filling the field.
                if (isFieldEmpty(est_price)) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Please fill in estimated price of loss.", Toast.LENGTH_SHORT).show());
                    autoCompleteTextView.setText("");
                    refreshAutoCompleteData();
                } else if (isFieldEmpty(est_city)) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Please enter the loss city.", Toast.LENGTH_SHORT).show());
                    autoCompleteTextView.setText("");
                    refreshAutoCompleteData();
                } else if (isFieldEmpty(est_date)) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Please enter the date of loss", Toast.LENGTH_SHORT).show());
                    autoCompleteTextView.setText("");
                    refreshAutoCompleteData();
                } else if (isFieldEmpty(selection_claim_type)) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Please enter the type of claim", Toast.LENGTH_SHORT).show());
                    autoCompleteTextView.setText("");
                    refreshAutoCompleteData();
                } else {
                    // commit writes synchronously, so the values are on disk before the vehicle
                    // list is built; its boolean result is not checked.
                    SharedPreferences.Editor myEdit = shareDataClaim.edit();
                    myEdit.putString("estPrice", est_price);
                    myEdit.putString("estCity", est_city);
                    myEdit.putString("estDate", est_date);
                    myEdit.putString("estclaimType", selection_claim_type);
                    myEdit.commit();
                    // The clicked policy number goes to a LIKE query, so a number containing % or
                    // _ can match more than one policy.
                    getroomdata(item);
                }
            }
        });

        // Uses the fixed THEFT/ACCIDENT list, unlike the policy dropdown, which is filled from the
        // database.
        adapterItemsClaim = new ArrayAdapter<>(this, R.layout.list_item_part_claim, claimType);
        autoCompleteTextViewClaim = findViewById(R.id.auto_complete_vehicle_claim);
        autoCompleteTextViewClaim.setAdapter(adapterItemsClaim);

        autoCompleteTextViewClaim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                selectedClaimType = adapterView.getItemAtPosition(i).toString();
            }
        });

        dateTextView = findViewById(R.id.estDate);

        // The date field is filled from the picker dialog, and the empty-date check above reads
        // this text.
        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });
        // Like the back arrow, this opens Dashboard and finishes this screen.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent(ClaimEstimation.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

    }

    private void showDatePickerDialog() {
        // The dialog opens on today's date.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, as Calendar.set expects, so a day in
                        // March arrives as 2 and is printed as 03.
                        updateDateTextView(year, month, dayOfMonth);
                    }
                },
                year,
                month,
                day
        );

        datePickerDialog.show();
    }

    private void updateDateTextView(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        // Gives a year-month-day string such as 2-digit month and day padded with zeros; the
        // default locale decides the digits used.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String selectedDate = dateFormat.format(calendar.getTime());

        dateTextView.setText(selectedDate);
    }

    /**
     * Each call builds its own database instance and replaces the userDao field with it.
     */
    public void getroomdata(String item){
        AppDatabase appDatabase = Room.databaseBuilder(getApplicationContext(),AppDatabase.class, "room_db").allowMainThreadQueries().build();
        userDao = appDatabase.userDao();

        selectVechicle = findViewById(R.id.selectVechicle);
        selectVechicle.setLayoutManager(new LinearLayoutManager(this));

        List<Policy> load = userDao.loadAllByPolicy(item);
        // A new adapter replaces the previous list on every valid pick, showing only rows for the
        // chosen policy.
        selectVehicleAdapter adapter = new selectVehicleAdapter(load, clDoc);
        selectVechicle.setAdapter(adapter);
    }

    /**
     * A whitespace-only value counts as empty; the argument must not be null, because trim is
     * called on it.
     */
    private boolean isFieldEmpty(String fieldValue) {
        return TextUtils.isEmpty(fieldValue.trim());
    }

    private void refreshAutoCompleteData() {
        List<String> listOfPolicy = userDao.getPolicyNo();
        ArrayList<String> newPolicyNo = new ArrayList<>(listOfPolicy);
        // Clearing before addAll replaces the contents rather than appending, and
        // notifyDataSetChanged redraws the dropdown.
        adapterItems.clear();
        adapterItems.addAll(newPolicyNo);
        adapterItems.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch anywhere hides the keyboard when some view has focus; the event is still passed
        // on, so the touched view reacts normally.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void updateData(final String cnic, final String mobile, final String cat) {
        // A null category means the USER table had no rows, so no request is sent.
        if (cat == null) {
            Toast.makeText(getApplicationContext(), "No registered user..", Toast.LENGTH_LONG).show();
            return;
        }
        // "CLIENT" selects the client registration endpoint, and any other category uses the agent
        // endpoint.
        if (cat.equals("CLIENT")) {
            url = NetworkUtils.SERVER_URL + "registration.php";
        } else {
            url = NetworkUtils.SERVER_URL + "registration_agent.php";
        }

        // Show the custom progress dialog
        Dialog progressDialog = showProgressDialog(this, "Please wait...");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // An empty body is treated as no match, and the stored policies stay
                        // untouched.
                        if (response.length() > 0) {
                            JSONArray mJsonArray = null;
                            try {
                                // If the body is not a JSON array, the outer catch keeps the
                                // stored policies and says so.
                                mJsonArray = new JSONArray(response);
                                // Empties the POLICY table before the received policies are inserted.
                                userDao.deleteAll();
                                // Each element is parsed on its own, so a malformed element or a
                                // missing key is skipped while the rest are still inserted.
                                for(int i = 0; i < mJsonArray.length(); i++) {
                                    try {
                                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                        String covNO = "";
                                        String clName = "";
                                        String chesisNo = "";
                                        String engNNo = "";
                                        String regNo ="";
                                        String make = "";
                                        String tPeriod ="";
                                        String fPeriod = "";
                                        String moob_no = "";
                                        // Each field maps an empty string to "NA"; getString
                                        // throws JSONException when the key is absent, and that
                                        // skips this policy.
                                        if (mJsonObject.getString("COV_NOTE").equals("")) {
                                            covNO = "NA";
                                        } else {
                                            covNO = mJsonObject.getString("COV_NOTE");
                                        }
                                        if (mJsonObject.getString("CL_NAME").equals("")) {
                                            clName = "NA";
                                        } else {
                                            clName = mJsonObject.getString("CL_NAME");
                                        }
                                        if (mJsonObject.getString("CHESIS_NO").equals("")) {
                                            chesisNo = "NA";
                                        } else {
                                            chesisNo = mJsonObject.getString("CHESIS_NO");
                                        }
                                        if (mJsonObject.getString("ENGINE_NO").equals("")) {
                                            engNNo = "NA";
                                        } else {
                                            engNNo = mJsonObject.getString("ENGINE_NO");
                                        }
                                        if (mJsonObject.getString("REG_NO").equals("")) {
                                            regNo = "NA";
                                        } else {
                                            regNo = mJsonObject.getString("REG_NO");
                                        }
                                        if (mJsonObject.getString("MAKE").equals("")) {
                                            make = "NA";
                                        } else {
                                            make = mJsonObject.getString("MAKE");
                                        }
                                        if (mJsonObject.getString("T_PERIOD").equals("")) {
                                            tPeriod = "NA";
                                        } else {
                                            tPeriod = mJsonObject.getString("T_PERIOD");
                                        }
                                        if (mJsonObject.getString("F_PERIOD").equals("")) {
                                            fPeriod = "NA";
                                        } else {
                                            fPeriod = mJsonObject.getString("F_PERIOD");
                                        }
                                        if (mJsonObject.getString("MOB_NO").equals("")) {
                                            moob_no = "NA";
                                        } else {
                                            moob_no = mJsonObject.getString("MOB_NO");
                                        }

                                        userDao.insertPolicy(new Policy(0,covNO,clName,chesisNo,engNNo,regNo,make,tPeriod,fPeriod,moob_no));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The adapter is reloaded and the dialog dismissed before the
                                // restart, so neither outlives the finished instance.
                                refreshAutoCompleteData();
                                progressDialog.dismiss();
                                // Starts a fresh copy of this screen so it is built from the new
                                // data, and finishes the current instance.
                                Intent intent = new Intent(ClaimEstimation.this, ClaimEstimation.class);
                                startActivity(intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Server error ..", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Not match..", Toast.LENGTH_LONG).show();
                        }


                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Two toasts follow each other: the library's own message and then a fixed text.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "Network error ..", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls this when it builds the request body, so it uses the cnic and
                // mobile captured when updateData was called, each trimmed first.
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters to request

                //returning parameter
                params.put("mobile", mobile.trim());
                params.put("cnic", cnic.trim());
                return params;
            }
        };
        //Adding the string request to the queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the dialog at once and returns it, so the caller can dismiss it when the request
     * finishes.
     */
    private Dialog showProgressDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCancelable(false); // Make it not cancelable

        // The layout must contain a view with the id messageText, or this lookup returns null.
        TextView messageText = dialog.findViewById(R.id.messageText);
        messageText.setText(message);

        dialog.show();
        return dialog;
    }
}
