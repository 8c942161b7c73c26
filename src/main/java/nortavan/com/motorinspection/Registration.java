/*
 * Collects a new user's details on one screen and stores them as a User row in the local Room
 * database. It then posts the CNIC and mobile number to a server endpoint chosen by the selected
 * category, and stores each returned row as a Policy before moving to the Login screen. A photo
 * can be picked or taken through the image picker; the result callback decodes it and keeps it as
 * a Base64 JPEG string that goes into the User row. The Next button checks, in order: network,
 * category and both passwords, password match, then each remaining field. Only when all pass do
 * the insert and the request run; Room queries run on the main thread, so the insert finishes
 * before the request is queued.
 */
package nortavan.com.motorinspection;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.room.Room;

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
import com.github.drjacky.imagepicker.ImagePicker;
import com.github.drjacky.imagepicker.constant.ImageProvider;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends AppCompatActivity {

    private ProgressDialog pDialog;
    /**
     * Name of the private SharedPreferences file opened in onCreate; public and static, so it is
     * readable without an instance.
     */
    public static String sharefile = "MySharedString";
    UserDao userDao;
    /**
     * Set by user_credential on each call from the chosen category; empty until then.
     */
    String url = "";
    TextInputEditText editTextMobile, editTextCnic;
    TextInputEditText editTextName, editTextLogin, editTextPassword, editTextRepassword;
    ImageView userDp;
    /**
     * Last CNIC and mobile read by the Next button, untrimmed; user_credential receives them, but
     * the request body is built from the text fields again.
     */
    String cnic;
    String mobile;

    SharedPreferences shareData;
    //spinner code
    String cat = "";
    AutoCompleteTextView autoCompleteTextView;
    ArrayAdapter<String> adapterItems;
    /**
     * Options shown in the category dropdown; the picked entry becomes cat, which starts empty and
     * is set only by a click on a list item, so text typed into the field never fills it.
     */
    String[] item = {"AGENT", "CLIENT", "EMPLOYEE", "SURVEYOR", "WORKSHOP"};
    //capture photo
    ExtendedFloatingActionButton btn_capture;
    ActivityResultLauncher<Intent> aCapturePhoto;
    /**
     * Base64 JPEG of the picked photo, or empty if none was picked; stored as is in the User row.
     */
    String stringImage = "";
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        shareData = getSharedPreferences(sharefile, MODE_PRIVATE);
        //for login user engagement spinner
        adapterItems = new ArrayAdapter<String>(this, R.layout.list_item_part, item);
        autoCompleteTextView = findViewById(R.id.auto_complete_login);
        autoCompleteTextView.setAdapter(adapterItems);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                cat = adapterView.getItemAtPosition(position).toString();
            }
        });
        //initiate db
        AppDatabase appDatabase = Room.databaseBuilder(getApplicationContext(),
                        AppDatabase.class, "room_db")
                .allowMainThreadQueries()
                .build();
        // Room is built with allowMainThreadQueries, so userDao calls in the click handler block
        // the UI thread until they finish.
        userDao = appDatabase.userDao();
        //initiate id
        TextInputEditText editTextPassword = findViewById(R.id.editTextPassword);
        // These locals shadow the fields of the same names; the Next handler reads the passwords
        // through them.
        TextInputEditText editTextRepassword = findViewById(R.id.editTextRepassword);
        //latest capture photo code
        userDp = findViewById(R.id.user_pic);
        btn_capture = findViewById(R.id.btnFloat);
        // Opens the picker's chooser (camera or gallery, via ImageProvider.BOTH) with oval
        // free-style cropping and a 512 by 512 cap, and hands the built intent to aCapturePhoto,
        // which is registered below during onCreate, before any click can happen.
        btn_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.Companion.with(Registration.this)
                        .crop()
                        .cropFreeStyle()
                        .cropOval()
                        .maxResultSize(512, 512, true)
                        .provider(ImageProvider.BOTH)
                        .createIntentFromDialog(new Function1<Intent, Unit>() {
                            @Override
                            public Unit invoke(Intent it) {
                                aCapturePhoto.launch(it);
                                return Unit.INSTANCE;
                            }
                        });
            }
        });
        //capture photo
        aCapturePhoto = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Any result other than RESULT_OK, including the user backing out, only
                        // shows a toast and leaves stringImage unchanged.
                        if (result.getResultCode() == RESULT_OK) {
                            //  data contain the file result
                            Intent data = result.getData();
                            // A successful result with no data or no URI is ignored, so
                            // stringImage keeps its earlier value.
                            if (data != null) {
                                Uri uri = data.getData();
                                // set image uri into image view using path
                                if (uri != null) {
                                    userDp.setImageURI(uri);
                                    // here u can get the real path for upload,
                                    File currFile = new File(uri.getPath());
                                    // The URI's path is read as a file path; the decoded bitmap is
                                    // re-encoded as JPEG and kept as Base64 for the User row.
                                    Bitmap bitmap_Photo = convertFileToBitmap(currFile);
                                    stringImage = convertBitmapToString(bitmap_Photo);
                                }
                            }


                        } else {
                            Toast.makeText(Registration.this, "You haven't Pick any Image", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        ImageButton buttonNextRegistration = findViewById(R.id.buttonNextRegistration);
        buttonNextRegistration.setOnClickListener(view -> {
            // The network is checked first, so nothing is validated or saved while offline.
            if (NetworkUtils.isNetworkAvailable(this)) {
                String password = editTextPassword.getText().toString();
                String rePassword = editTextRepassword.getText().toString();

                // isFieldEmpty trims first, so a category or password made only of spaces counts
                // as empty; cat stays empty until a dropdown item is clicked.
                if (isFieldEmpty(cat) || isFieldEmpty(password) || isFieldEmpty(rePassword)) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Please fill in all fields", Toast.LENGTH_SHORT).show());
                } else {
                    // Compared exactly, without trimming: "abc" and "abc " do not match.
                    if (password.equals(rePassword)) {
                        // The textInputs have the same value
                        //initiate id
                        editTextName = findViewById(R.id.editTextName);
                        // The views are looked up on each submit and stored in the fields;
                        // getTextFromEditText returns "" when a view is missing, which the checks
                        // below then reject.
                        editTextMobile = findViewById(R.id.editTextMobile);
                        editTextCnic = findViewById(R.id.editTextCnic);
                        editTextLogin = findViewById(R.id.editTextLogin);
                        //get edit text values
                        String name = getTextFromEditText(editTextName);
                        String login = getTextFromEditText(editTextLogin);
                        mobile = getTextFromEditText(editTextMobile);
                        cnic = getTextFromEditText(editTextCnic);
                        // Each remaining field is checked in turn and only the first empty one is
                        // reported; with name and login both blank, only the name message shows.
                        if (isFieldEmpty(name))
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Please fill the name field", Toast.LENGTH_SHORT).show());
                        else {
                            if (isFieldEmpty(mobile))
                                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Please fill the mobile number field", Toast.LENGTH_SHORT).show());
                            else {
                                if (isFieldEmpty(cnic))
                                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Please fill the cnic field", Toast.LENGTH_SHORT).show());
                                else {
                                    if (isFieldEmpty(login))
                                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Please fill the login field", Toast.LENGTH_SHORT).show());
                                    else {
                                        if (isFieldEmpty(password))
                                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Please fill the password field", Toast.LENGTH_SHORT).show());
                                        else {
                                            // save the user locally, then fetch the policies from the server
                                            userDao.insertRecord(new User(0, name, mobile, cnic, login, password, cat, stringImage));
                                            // The User row is inserted before the request is sent,
                                            // so it stays in the database even when the request
                                            // later fails or the server returns nothing.
                                            user_credential(cnic, mobile, cat);
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // The textInputs have different values
                        Toast.makeText(this, "Passwords do not match!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "Network is not available! check your connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Trims before the emptiness test, so whitespace-only input counts as empty; the value must
     * not be null, as trim is called on it directly.
     */
    private boolean isFieldEmpty(String value) {
        return TextUtils.isEmpty(value.trim());
    }

    /**
     * True only when userDao reports zero rows from its count query.
     */
    public boolean isTableEmpty() {
        return userDao.getRowCount() == 0;
    }

    /**
     * Returns "" for a missing view; a view whose getText() is null makes requireNonNull throw a
     * NullPointerException.
     */
    private String getTextFromEditText(TextInputEditText editText) {
        return editText != null ? Objects.requireNonNull(editText.getText()).toString() : "";
    }

    /**
     * Shows a non-cancelable dialog with the custom progress layout and the given message, and
     * returns it; since back cannot close it, every path that follows must call dismiss.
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

    /**
     * Picks the endpoint from the category: "CLIENT" goes to registration.php, and every other
     * value, e.g. "SURVEYOR", goes to registration_agent.php. It then shows the progress dialog
     * and queues a POST whose listeners dismiss it on every outcome.
     */
    private void user_credential(final String cnic, final String mobile, final String cat) {
        if (cat.equals("CLIENT")) {
            url = NetworkUtils.SERVER_URL + "registration.php";
        } else {
            url = NetworkUtils.SERVER_URL + "registration_agent.php";
        }

        Dialog progressDialog = showProgressDialog(this, "Please wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("TAG", "REGISTRATION Response: " + s);
                        // A non-empty body is parsed as a JSON array; an empty body shows "Not
                        // match.." and still opens Login.
                        if (s.length() > 0) {
                            // Now Proceed to get all user details
                            try {
                                JSONArray jArray = new JSONArray(s);
                                // Each row becomes a Policy; a row missing any of the keys throws
                                // in getString, is logged and skipped, and the loop goes on with
                                // the next row.
                                for (int i = 0; i < jArray.length(); i++) {
                                    try {

                                        JSONObject jsonRow = jArray.getJSONObject(i);

                                        // Every empty value is stored as "NA", e.g. {"REG_NO":""}
                                        // gives reg = "NA".
                                        String cov_note = jsonRow.getString("COV_NOTE").equals("") ? "NA" : jsonRow.getString("COV_NOTE");
                                        String c_name = jsonRow.getString("CL_NAME").equals("") ? "NA" : jsonRow.getString("CL_NAME");
                                        String chesis = jsonRow.getString("CHESIS_NO").equals("") ? "NA" : jsonRow.getString("CHESIS_NO");
                                        String engine = jsonRow.getString("ENGINE_NO").equals("") ? "NA" : jsonRow.getString("ENGINE_NO");
                                        String reg = jsonRow.getString("REG_NO").equals("") ? "NA" : jsonRow.getString("REG_NO");
                                        String make = jsonRow.getString("MAKE").equals("") ? "NA" : jsonRow.getString("MAKE");
                                        String t_period = jsonRow.getString("T_PERIOD").equals("") ? "NA" : jsonRow.getString("T_PERIOD");
                                        String f_period = jsonRow.getString("F_PERIOD").equals("") ? "NA" : jsonRow.getString("F_PERIOD");
                                        // This mobile is the policy row's MOB_NO and hides the
                                        // method parameter of the same name inside the loop.
                                        String mobile = jsonRow.getString("MOB_NO").equals("") ? "NA" : jsonRow.getString("MOB_NO");

                                        //now insert details in db
                                        userDao.insertPolicy(new Policy(
                                                0,
                                                cov_note,
                                                c_name,
                                                chesis,
                                                engine,
                                                reg,
                                                make,
                                                t_period,
                                                f_period,
                                                mobile
                                        ));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The dialog is closed and Login opened only after all rows are
                                // handled; finish removes this screen from the back stack.
                                progressDialog.dismiss();
                                // Go to the login screen
                                Intent intentUser = new Intent(Registration.this, Login.class);
                                startActivity(intentUser);
                                finish();

                            } catch (JSONException e) {
                                // A body that is not a JSON array lands here: nothing from it is
                                // stored, a toast shows, and the user stays on this screen.
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Server error ..", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Not match..", Toast.LENGTH_LONG).show();
                            // Go to the login screen
                            Intent intentUser = new Intent(Registration.this, Login.class);
                            startActivity(intentUser);
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a transport or HTTP error both toasts show and the user stays here;
                        // the User row inserted earlier remains.
                        Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                        Toast.makeText(getApplicationContext(), "Network error ..", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }) {
            // Volley calls this when it builds the body, so the CNIC and mobile are read again
            // from the text fields at that moment and trimmed, rather than taken from the method's
            // arguments.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Get Edittext instance and Text
                editTextMobile = findViewById(R.id.editTextMobile);
                editTextCnic = findViewById(R.id.editTextCnic);
                String mobile = getTextFromEditText(editTextMobile);
                String cnic = getTextFromEditText(editTextCnic);

                // Adding the keys and values for the request body
                params.put("mobile", mobile.trim());
                params.put("cnic", cnic.trim());

                return params;
            }
        };
        // The queue is created on the first submit and reused by later submits from the same
        // activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * BitmapFactory.decodeFile returns null when the file cannot be decoded.
     */
    private Bitmap convertFileToBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Compresses at JPEG quality 100 and Base64-encodes the bytes; Base64.DEFAULT wraps lines, so
     * the string contains newlines.
     */
    public String convertBitmapToString(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on the screen, including one on a text field, hides the soft keyboard when a
        // view has focus. The event is then passed on unchanged, so views still receive it.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

}
