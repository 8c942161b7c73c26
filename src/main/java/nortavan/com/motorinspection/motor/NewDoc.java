/*
 * Collects client and vehicle details for a new inspection document and hands them to
 * CaptureImage. The inspection type comes from a dropdown and is kept in two places: the activity
 * field itemInspection and the shared preferences file. The Next button checks that field and six
 * text inputs in a fixed order. Once all are non-blank, it starts CaptureImage with them as extras
 * tagged as a new document. The back arrow and the system back gesture both return to
 * SelectVehicle and finish this screen, and any touch hides the soft keyboard.
 */
package nortavan.com.motorinspection.motor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import nortavan.com.motorinspection.R;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

public class NewDoc extends AppCompatActivity {
    ArrayAdapter<String> adapterItems;
    /**
     * Fixed choices for the inspection type dropdown; the chosen string is stored and passed on
     * unchanged.
     */
    String[] item = { "PREINSPECTION", "INSPECTION", "POSTINSPECTION"};
    /**
     * Same file name as SelectVehicle uses, so both screens read and write one preferences store.
     */
    public static String sharefile = "MySharedString";
    SharedPreferences shareDataClaim;
    /**
     * Stays empty until the user picks a type; the Next handler treats empty as no selection.
     */
    String itemInspection = "";
  ImageButton backArrow;
    TextInputEditText cl_name,cl_mobile,cl_vechicle,cl_chassis,cl_engine,cl_registration;
    AutoCompleteTextView autoCompleteTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_doc);
        shareDataClaim = getSharedPreferences(sharefile, Context.MODE_PRIVATE);
        adapterItems = new ArrayAdapter<String>(this, R.layout.list_item_part, item);
        autoCompleteTextView = findViewById(R.id.auto_complete_Inspection);
        autoCompleteTextView.setAdapter(adapterItems);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Keeps the chosen type in the field for the Next check and persists it under
                // inspectionType; commit writes synchronously, so the value is saved before the
                // listener returns.
                itemInspection = parent.getItemAtPosition(i).toString();
                SharedPreferences.Editor shareEditor = shareDataClaim.edit();
                shareEditor.putString("inspectionType", itemInspection);
                shareEditor.commit();
            }
        });
        backArrow = findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to SelectVehicle explicitly and finishes this screen instead of leaving
                // it under the new one.
                Intent intent = new Intent(NewDoc.this, SelectVehicle.class);
                startActivity(intent);
                finish();
            }
        });
        Toolbar toolbar=findViewById(R.id.toolbar);
        String title = getString(R.string.title_name);
        SpannableString spannableString = new SpannableString(title);
        // Apply the bold text appearance to the first letter of each word of the title
        String[] words = title.split("\\s+");
        for (String word : words) {
            // indexOf returns the first position of the word. For a title such as Motor
            // Inspection, the words start at 0 and 6, so each of those two characters gets a
            // one-character bold span from startIndex to startIndex + 1.
            int startIndex = title.indexOf(word);
            if (startIndex >= 0) {
                spannableString.setSpan(
                        new TextAppearanceSpan(NewDoc.this, R.style.BoldText),
                        startIndex,
                        startIndex + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        toolbar.setTitle(spannableString);
        ImageButton buttonNext = findViewById(R.id.buttonNext);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The six inputs are looked up on each click; the checks below run in order and
                // only the first empty one produces a message.
                cl_name = findViewById(R.id.clName);
                cl_mobile = findViewById(R.id.clMobile);
                cl_vechicle = findViewById(R.id.clMake);
                cl_chassis = findViewById(R.id.clChassis);
                cl_engine = findViewById(R.id.clEngine);
                cl_registration = findViewById(R.id.clRegistration);
                // Whitespace-only text counts as empty, because isFieldEmpty trims before
                // checking.
                if(isFieldEmpty(itemInspection)){
                    // The click already runs on the UI thread, so runOnUiThread shows the toast at
                    // once.
                    runOnUiThread(() ->
                            Toast.makeText(getApplicationContext(), "Please select inspection type", Toast.LENGTH_SHORT).show()
                    );
                }
                else if(isFieldEmpty(Objects.requireNonNull(cl_name.getText()).toString())){
                    runOnUiThread(() ->
                            Toast.makeText(getApplicationContext(), "Please fill client name field", Toast.LENGTH_SHORT).show()
                    );
                }
                else if(isFieldEmpty(Objects.requireNonNull(cl_mobile.getText()).toString())){
                    runOnUiThread(() ->
                            Toast.makeText(getApplicationContext(), "Please fill mobile field", Toast.LENGTH_SHORT).show()
                    );
                }
                else if(isFieldEmpty(Objects.requireNonNull(cl_vechicle.getText()).toString())){
                    runOnUiThread(() ->
                            Toast.makeText(getApplicationContext(), "Please fill vehicle field", Toast.LENGTH_SHORT).show()
                    );
                }
                else if(isFieldEmpty(Objects.requireNonNull(cl_chassis.getText()).toString())){
                    runOnUiThread(() ->
                            Toast.makeText(getApplicationContext(), "Please fill chassis field", Toast.LENGTH_SHORT).show()
                    );
                }
                else if(isFieldEmpty(Objects.requireNonNull(cl_engine.getText()).toString())){
                    runOnUiThread(() ->
                            Toast.makeText(getApplicationContext(), "Please fill engine field", Toast.LENGTH_SHORT).show()
                    );
                }

                else if(isFieldEmpty(Objects.requireNonNull(cl_registration.getText()).toString())){
                    runOnUiThread(() ->
                            Toast.makeText(getApplicationContext(), "Please fill registration field", Toast.LENGTH_SHORT).show()
                    );
                }
                else{
                    String strclientName= cl_name.getText().toString();
                    String strclientMobile= cl_mobile.getText().toString();
                    String strclientVechicle= cl_vechicle.getText().toString();
                    String strclientChassis= cl_chassis.getText().toString();
                    String strclientEngine= cl_engine.getText().toString();
                    String strclientRegistration= cl_registration.getText().toString();
                    // Each value goes out under the same key as its input's id. clDoc NEWDOC marks
                    // this origin, while SelectVehicle hands POLICY to its adapter. This screen is
                    // not finished, so it stays on the back stack.
                    Intent intent = new Intent(NewDoc.this, CaptureImage.class);
                    intent.putExtra("clName",strclientName);
                    intent.putExtra("clMobile",strclientMobile);
                    intent.putExtra("clMake",strclientVechicle);
                    intent.putExtra("clChassis",strclientChassis);
                    intent.putExtra("clEngine",strclientEngine);
                    intent.putExtra("clRegistration",strclientRegistration);
                    intent.putExtra("clDoc","NEWDOC");
                    // The type is also sent as an extra, alongside the copy saved in preferences.
                    intent.putExtra("inspectionType",itemInspection);
                    startActivity(intent);
                }
            }
        });
        // System back behaves exactly like the back arrow.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent(NewDoc.this, SelectVehicle.class);
                startActivity(intent);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Trims before checking length, so callers must pass a non-null string; itemInspection starts
     * as an empty string and the input texts come from toString.
     */
    private boolean isFieldEmpty(String field) {
        return TextUtils.isEmpty(field.trim());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the touch is delivered, so tapping anywhere, even another input, first hides
        // the keyboard; the event is then dispatched as usual.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

}
