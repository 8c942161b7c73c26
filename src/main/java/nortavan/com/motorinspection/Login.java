/*
 * Logs a user in by checking the typed id, the password and a category picked from a dropdown
 * against the local Room database, then opens Dashboard. The "Remember Me" checkbox writes the
 * username and flag to the loginPreferences file, and onCreate reads them back to prefill the id
 * field. The register link is hidden once doesRecExist reports any record. Any touch hides the
 * soft keyboard before the event is dispatched as usual.
 */
package nortavan.com.motorinspection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.room.Room;

import nortavan.com.motorinspection.database.AppDatabase;
import nortavan.com.motorinspection.motor.Dashboard;

public class Login extends AppCompatActivity {
    private static final String PREF_NAME = "loginPreferences";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_REMEMBER_ME = "rememberMe";
    ImageButton btLogin;
    EditText loginIdEditText, passwordEditText;
    /**
     * Starts empty and is set only when an entry is picked, so login is refused until the user
     * chooses from the dropdown.
     */
    String category = "";
    /**
     * These strings are shown in the dropdown, and the picked one is passed unchanged as the
     * category in the credential query.
     */
    String item[] = {"AGENT", "CLIENT", "EMPLOYEE","SURVEYOR","WORKSHOP"};
    ArrayAdapter<String> adapterItems;
    AutoCompleteTextView autoCompleteTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        adapterItems = new ArrayAdapter<String>(this, R.layout.list_item_part, item);

        autoCompleteTextView = findViewById(R.id.auto_complete_login);
        autoCompleteTextView.setAdapter(adapterItems);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the displayed text of the picked entry, for example "SURVEYOR".
                category = adapterView.getItemAtPosition(i).toString();

            }

        });

        // Check if there are records in the database
        AppDatabase db = Room.databaseBuilder(getApplicationContext(),
                        AppDatabase.class, "room_db")
                .allowMainThreadQueries()
                .build();
        // Any positive count means at least one record exists, which hides the register link
        // below.
        int found = db.userDao().doesRecExist();
        boolean dbExists = found > 0;

        if (dbExists){
            TextView registerTextView = findViewById(R.id.register_text);
            registerTextView.setVisibility(View.GONE);
        }

        // Set click listener for the TextView
        TextView registerTextView = findViewById(R.id.register_text);
        registerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRegisterClick(view);
            }
        });

        TextView forgotTextView = findViewById(R.id.forgot_text);
        forgotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForgetClick(view);
            }
        });

        final CheckBox rememberMeCheckbox = findViewById(R.id.remember_me_checkbox);
        final EditText usernameEditText = findViewById(R.id.loginId);

        // Retrieve the SharedPreferences instance
        final SharedPreferences preferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Check if "Remember Me" data exists and retrieve it
        if (preferences.getBoolean(KEY_REMEMBER_ME, false)) {
            // The empty default only applies if the flag is set without a stored name.
            String username = preferences.getString(KEY_USERNAME, "");

            // Set the value to the EditText view; the password is never stored
            usernameEditText.setText(username);

            // Check the "Remember Me" checkbox
            rememberMeCheckbox.setChecked(true);
        }




        // This is the same view as usernameEditText, since both come from R.id.loginId, so the
        // remembered name and the typed login id are one text.
        loginIdEditText = findViewById(R.id.loginId);
        passwordEditText = findViewById(R.id.password);

        btLogin = findViewById(R.id.login_button);
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each value is trimmed only for this check, so whitespace-only input counts as
                // empty, while the query below receives the untrimmed text.
                if (isFieldEmpty(loginIdEditText.getText().toString()) ||
                        isFieldEmpty(passwordEditText.getText().toString()) ||
                        isFieldEmpty(category)) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Please fill in all fields", Toast.LENGTH_SHORT).show());
                } else {
                    // Check if the checkbox is checked
                    if (rememberMeCheckbox.isChecked()) {
                        // Get the editor to write data to SharedPreferences
                        SharedPreferences.Editor editor = preferences.edit();

                        // Set the "Remember Me" flag to true
                        editor.putBoolean(KEY_REMEMBER_ME, true);

                        // Store the username only, and drop any password stored before
                        editor.putString(KEY_USERNAME, usernameEditText.getText().toString());
                        // Removing the password key drops any password left in the preferences
                        // file, so only the name and the flag remain.
                        editor.remove(KEY_PASSWORD);

                        // Apply the changes to SharedPreferences
                        editor.apply();
                    } else {
                        // Clear the "Remember Me" data if the checkbox is not checked
                        SharedPreferences.Editor editor = preferences.edit();
                        // clear() empties the whole loginPreferences file, not only the keys
                        // written above.
                        editor.clear();
                        editor.apply();
                    }

                    AppDatabase db = Room.databaseBuilder(getApplicationContext(),
                                    AppDatabase.class, "room_db")
                            .allowMainThreadQueries()
                            .build();
                    // Counts users matching the raw id, password and category text, and any count
                    // above zero counts as a successful login.
                    int found = db.userDao().doesUserExist(loginIdEditText.getText().toString(), passwordEditText.getText().toString(), category);
                    // Each click builds a fresh database instance and closes it after this single
                    // query.
                    db.close();
                    boolean userExists = found > 0;


                    if (userExists) {
                        // User exists, navigate to the next activity
                        Intent intent = new Intent(Login.this, Dashboard.class);
                        startActivity(intent);
                        // Finishing removes Login from the back stack, so pressing back in
                        // Dashboard does not return here.
                        finish(); // Close the login activity
                    } else {
                        // User not found, display a toast message
                        Toast.makeText(Login.this, "Wrong credentials.. ", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Saves the choice as soon as the box is toggled, and a successful login click writes the
        // preferences again with the id typed at that moment.
        rememberMeCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = rememberMeCheckbox.isChecked();

                // Get the editor to write data to SharedPreferences
                SharedPreferences.Editor editor = preferences.edit();

                if (isChecked) {
                    // Set the "Remember Me" flag to true
                    editor.putBoolean(KEY_REMEMBER_ME, true);

                    // Store the username only, and drop any password stored before
                    editor.putString(KEY_USERNAME, usernameEditText.getText().toString());
                    editor.remove(KEY_PASSWORD);
                } else {
                    // Clear the "Remember Me" data if the checkbox is not checked
                    editor.clear();
                }

                // Apply the changes to SharedPreferences
                editor.apply();
            }
        });


    }

    private boolean isFieldEmpty(String field) {
        // The argument must not be null, because trim() is called on it first; every caller passes
        // the text of a field or category, which starts as "".
        return TextUtils.isEmpty(field.trim());
    }

    public void onRegisterClick(View view) {
        Intent intent = new Intent(this, Registration.class);
        startActivity(intent);

    }

    public void onForgetClick(View view) {
        Toast.makeText(Login.this, "Forgot password ", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere hides the keyboard from the focused view before the event is passed
        // on through super.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }
}
