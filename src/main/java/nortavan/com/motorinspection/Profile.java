/*
 * Shows the stored user's profile in form fields and lets the user change the login ID, password
 * and profile picture. onCreate reads the user rows from a Room database with main-thread queries
 * allowed, fills the fields and decodes the stored Base64 image into the avatar. A new picture
 * goes from the ImagePicker dialog into the aCapturePhoto launcher, whose callback leaves a Base64
 * JPEG in stringImage. The update button reads stringImage to pick between the two DAO updates,
 * both keyed by cnicOld. Update, cancel and back all open Dashboard and finish this activity.
 */
package nortavan.com.motorinspection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.room.Room;

import nortavan.com.motorinspection.database.AppDatabase;
import nortavan.com.motorinspection.database.daos.UserDao;
import nortavan.com.motorinspection.database.entities.User;
import nortavan.com.motorinspection.motor.Dashboard;

import com.github.drjacky.imagepicker.ImagePicker;
import com.github.drjacky.imagepicker.constant.ImageProvider;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class Profile extends AppCompatActivity {
    ImageView userDp;
    ExtendedFloatingActionButton btn_capture;
    ActivityResultLauncher<Intent> aCapturePhoto;
    /**
     * editTextRepassword is bound only inside the update listener, not during the setup below.
     */
    TextInputEditText editTextCategory, editTextName, editTextMobile, editTextCnic, editTextLogin, editTextPassword, editTextRepassword;
    UserDao userDao;
    /**
     * CNIC of the loaded user row, used as the key of both update queries; it stays null when the
     * table has no rows.
     */
    String cnicOld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        String title = getString(R.string.title_name);

        SpannableString spannableString = new SpannableString(title);
        // Each word's first letter is bolded by looking up where it starts; for a title "Edit My
        // Profile" the spans cover index 0, 5 and 8.
        String[] words = title.split("\\s+");

        for (String word : words) {
            // indexOf returns the first occurrence, so a word that appears twice bolds the same
            // letter twice.
            int startIndex = title.indexOf(word);
            if (startIndex >= 0) {
                // Apply the bold style to the first letter of each word
                spannableString.setSpan(new TextAppearanceSpan(this, R.style.BoldText), startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        toolbar.setTitle(spannableString);
        editTextCategory = findViewById(R.id.editTextCategory);
        editTextName = findViewById(R.id.editTextName);
        editTextMobile = findViewById(R.id.editTextMobile);
        editTextCnic = findViewById(R.id.editTextCnic);
        editTextLogin = findViewById(R.id.editTextLogin);
        editTextPassword = findViewById(R.id.editTextPassword);
        userDp = findViewById(R.id.user_pic);
        AppDatabase db = Room.databaseBuilder(getApplicationContext(),
                AppDatabase.class, "room_db").allowMainThreadQueries().build();
        userDao = db.userDao();
        // Every row overwrites the fields, so with several rows the last one is shown and supplies
        // cnicOld and the image.
        List<User> users = userDao.getUser();
        String image = "";
        for (User user : users) {
            editTextName.setText(user.getFirstName());
            editTextMobile.setText(user.getMobileNo());
            editTextCnic.setText(user.getCnicNo());
            editTextLogin.setText(user.getLoginId());
            editTextPassword.setText(user.getPassword());
            editTextCategory.setText(user.getCategory());
            cnicOld = user.getCnicNo();
            image = user.getImage();
            // An empty string means no stored picture, so the layout's default image is kept.
            if (!image.isEmpty()) {
                userDp.setImageBitmap(convertStringToBitmap(image));
            }
        }

        btn_capture = findViewById(R.id.btnFloat);
        btn_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a source-choice dialog; the result is cropped to an oval and limited to
                // 512 by 512 before being returned through aCapturePhoto.
                ImagePicker.Companion.with(Profile.this)
                        .crop()
                        .cropFreeStyle()
                        .cropOval()
                        .maxResultSize(512, 512, true)
                        .provider(ImageProvider.BOTH)
                        .createIntentFromDialog(new Function1<Intent, Unit>() {
                            @Override
                            public Unit invoke(Intent it) {
                                // The field is assigned further down in onCreate, which runs
                                // before any click can reach this line.
                                aCapturePhoto.launch(it);
                                return Unit.INSTANCE;
                            }
                        });

            }
        });
        // Registered during onCreate, as the Activity Result API requires registration before the
        // activity is started.
        aCapturePhoto = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Uri uri = null;
                    Intent data = result.getData();
                    if (data != null) {
                        uri = data.getData();
                        if (uri != null) {
                            userDp.setImageURI(uri);
                            // The returned URI's path is read as a local file path so the image
                            // can be reloaded and encoded for storage.
                            File file = new File(uri.getPath());
                            Bitmap bitmap = convertFileToBitmap(file);
                            // On a cancelled pick this line is skipped, so stringImage keeps any
                            // earlier choice or stays empty.
                            stringImage = convertBitmapToString(bitmap);
                        }
                    }

                } else {
                    Toast.makeText(Profile.this, "You haven't Pick any Image", Toast.LENGTH_LONG).show();
                }

            }
        });

        ImageButton btnUpdateProfile = findViewById(R.id.buttonUpdateProfile);
        btnUpdateProfile.setOnClickListener(view -> {
            // The login and password views are looked up again here, and the confirm field for the
            // first time.
            editTextLogin = findViewById(R.id.editTextLogin);
            editTextPassword = findViewById(R.id.editTextPassword);
            editTextRepassword = findViewById(R.id.editTextRepassword);
            String login = String.valueOf(editTextLogin.getText());
            String password = String.valueOf(editTextPassword.getText());
            String rePassword = String.valueOf(editTextRepassword.getText());
            // isFieldEmpty trims first, so a value of only spaces counts as empty and blocks the
            // update.
            if (isFieldEmpty(login) || isFieldEmpty(password) || isFieldEmpty(rePassword)) {
                runOnUiThread(() -> {
                    Toast.makeText(getApplicationContext(), "Please fill in all fields", Toast.LENGTH_SHORT).show();
                });
            } else {
                if (password.equals(rePassword)) {
                    // No new picture this session, so the stored image is left as it is and only
                    // the credentials change.
                    if(isFieldEmpty(stringImage)){
                        userDao.updateLoginAndPassword(cnicOld, login, password);
                    }
                    else {
                        userDao.updateLoginAndPasswordPic(cnicOld, login, password,stringImage);
                    }
                    Toast.makeText(this, "Record Updated!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, Dashboard.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "Passwords do not match!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageButton btnCancleProfile = findViewById(R.id.buttonCancleProfile);
        btnCancleProfile.setOnClickListener(view -> {
            Intent intent = new Intent(Profile.this, Dashboard.class);
            startActivity(intent);
            finish();
        });

        // Enabled from creation, so back always goes to Dashboard instead of the default back
        // behaviour.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent(Profile.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        };


        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public Bitmap convertStringToBitmap(String bitmapString) {

        // Reverses convertBitmapToString; BitmapFactory returns null if the bytes are not a
        // decodable image.
        byte[] bitmapBytes = Base64.decode(bitmapString, Base64.DEFAULT);

        return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
    }

    /**
     * Holds the Base64 form of a newly picked picture; empty means none was picked.
     */
    String stringImage = "";

    private Bitmap convertFileToBitmap(File file) {

        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public String convertBitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps the most detail, at the cost of a longer Base64 string stored
        // in the database.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks, which Base64.decode with DEFAULT accepts when the
        // string is read back.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    private boolean isFieldEmpty(String value) {
        return TextUtils.isEmpty(value.trim());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard on every touch, including taps on another field, then passes the
        // event on so normal handling still runs.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }
}
