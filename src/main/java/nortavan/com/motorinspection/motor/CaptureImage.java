/*
 * Lets the user pick a vehicle body part, photograph it with the camera, keep each photo as a
 * Base64 JPEG row in the local Room database, and later upload the stored rows to the server.
 * Customer and vehicle details arrive as Intent extras, and user, estimate and inspection-type
 * values come from the preferences file named by sharefile. The background thread merges both with
 * the chosen body part and the latest encoded image into a Pictures row tagged with the order
 * number generated in onCreate. The send action reads the stored rows for that order number and
 * posts each one with Volley, counting successful replies and opening InspectionSuccess once the
 * count equals the number of rows. The send-later action skips the server and opens
 * InspectionSuccess directly with values already held in fields.
 */
package nortavan.com.motorinspection.motor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import nortavan.com.motorinspection.NetworkUtils;
import nortavan.com.motorinspection.R;
import nortavan.com.motorinspection.database.AppDatabase;
import nortavan.com.motorinspection.database.daos.UserDao;
import nortavan.com.motorinspection.database.entities.Pictures;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.drjacky.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps capture state in fields shared by the click listeners, the camera result callback, the
 * background insert thread and the Volley response callbacks, so the order in which those run
 * decides which values are stored and sent.
 */
public class CaptureImage extends AppCompatActivity {
    //Top Floating Action Button Implementation Variables
    FloatingActionButton buttonSend, buttonSendLater;
    ExtendedFloatingActionButton addActionFab;
    TextView addAlarmText, AddPersonText;
    /**
     * True while the two send buttons and their labels are shown; each tap on the extended button
     * flips it and shows or hides them to match.
     */
    Boolean isAllFABVisible;

    //Launcher for the camera capture result
    ActivityResultLauncher<Intent> aCapturePhoto;

    //Recylerview Variables
    RecyclerView recview;
    /**
     * files, status, filesUri, filesDate, filesBody and filesChases are appended together in the
     * camera callback, one entry per photo, so the same index in each list describes the same
     * capture.
     */
    List<String> files;
    List<String> filesUri;
    List<String> status;
    List<String> filesBrows;
    List<String> filesDate;
    List<String> filesBody;
    List<String> filesChases;

    //Edit Text Variables
    AutoCompleteTextView autoCompleteTextView;
    ArrayAdapter<String> adapterItems;


    //Progress view variables
    TextView progressText;
    ProgressBar progressBar;

    //Camera Button Variables
    ImageButton btCamera;

    //Back Arrow Button
    ImageButton backArrow;

    // Encoded String Variable of Base 64 Image
    String encodedImages;

    //Body parts shown in the dropdown list
    String[] item = {"Chassis no.",
            "Engine no.",
            "Dashboard",
            "Registration no.",
            "Front",
            "Back",
            "Right front door",
            "Right Rear door",
            "Left front door",
            "Left Rear door",
            "Right Front Fender",
            "Right Rear Fender",
            "Left Front Fender",
            "Left Rear Fender",
            "Trunk",
            "Others "};
//Body part Variable for taking the value from Spinner List
    String bodyPart = "";


    //Variable for push images to the database in base64 and limit image should be 1 for every screen
    String stringImage = "";
    /**
     * Set to 1 when the camera is launched and back to 0 when a dropdown item is picked; the
     * camera button refuses to open while it is 1, so each body-part selection allows one capture.
     */
    Integer counter = 0;

    private String pictureImagePath = "";
    private List<Uri> selectedImageUris = new ArrayList<>();
    private List<Bitmap> selectedBitmap = new ArrayList<>();

    // Upload progress dialog and number of images uploaded in the current batch
    Dialog progressDialog;
    /**
     * Incremented by every successful upload response, then compared with the batch size to decide
     * when the success screen opens; reset to zero when a send starts and when a batch completes.
     */
    private int uploadedImageCount = 0;
    /**
     * Created on the first upload and reused by every later request from this activity.
     */
    RequestQueue requestQueue;

    //Edit Text Variable from Intents
    String clMake,clName,clMobile,chassisNo,clEngine,clRegistration ;

    //Estimate Claim Type variables
    String estLoss,estCity,estDate,estLossType;
    /**
     * Filled by the background thread from preferences and Intent extras before each insert;
     * orderNo is the exception, set once in onCreate by generateOrderNumber.
     */
    String user,ucnic,umobile,orderNo,policyNo,clDoc,send,inspType;
    SharedPreferences shareDataClaim;
    /**
     * Name of the private preferences file read for the user's cnic, mobile and name, the estimate
     * values and the inspection type.
     */
    public static String sharefile = "MySharedString";
    UserDao userDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // aCapturePhoto is registered further down in this method; the camera listener only reads
        // it on a click, which happens after onCreate has returned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_image);

        //Following were implemented for SignExtended Floating Button
        buttonSend = findViewById(R.id.buttonSend);
        buttonSendLater = findViewById(R.id.buttonSendLater);
        addActionFab = findViewById(R.id.add_fab);
        addAlarmText = findViewById(R.id.add_alarm_text);
        AddPersonText = findViewById(R.id.add_person_text);

        //Hide Floating Button of Fab
        buttonSend.setVisibility(View.GONE);
        buttonSendLater.setVisibility(View.GONE);
        addAlarmText.setVisibility(View.GONE);
        AddPersonText.setVisibility(View.GONE);

        clDoc = "";

        isAllFABVisible = false;
        addActionFab.shrink();
        addActionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAllFABVisible) {

                    buttonSend.show();
                    buttonSendLater.show();
                    addAlarmText.setVisibility(View.VISIBLE);
                    AddPersonText.setVisibility(View.VISIBLE);
                    addActionFab.extend();

                    isAllFABVisible = true;
                } else {

                    buttonSend.hide();
                    buttonSendLater.hide();
                    addAlarmText.setVisibility(View.GONE);
                    AddPersonText.setVisibility(View.GONE);
                    addActionFab.shrink();

                    isAllFABVisible = false;
                }
            }
        });

//***************************Send Button Implementation*****************************
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ///...........................Image Field Validation.........................///
                if (isFieldEmpty(stringImage)) {

                    Toast.makeText(CaptureImage.this, "You haven't Pick any Image", Toast.LENGTH_LONG).show();
                    return;

                } else {
                    shareDataClaim = getSharedPreferences(sharefile, Context.MODE_PRIVATE);

                    // clDoc decides the endpoint in uploadtoserver: "CLAIM" posts to images.php
                    // and any other value to imagesInsp.php.
                    clDoc = getIntent().getStringExtra("clDoc");

                    inspType = shareDataClaim.getString("inspectionType", "NA");
                    String currentDate = getCurrentDateFormatted();

                    // Access the database
                    AppDatabase appDatabase = Room.databaseBuilder(getApplicationContext(),
                            AppDatabase.class, "room_db").allowMainThreadQueries().build();
                    userDao = appDatabase.userDao();
                    progressDialog = showProgressDialog(CaptureImage.this, "Please wait...");
                    uploadedImageCount = 0; // A new upload session counts from zero

                    // Retrieve all images from the database
                    List<Pictures> images = userDao.getAllBase64Images(orderNo);

                    // Upload each image
                    int imagecount = images.size();
                    // With no rows there will be no response to close the dialog, so it is
                    // dismissed here and no request is queued.
                    if (imagecount == 0) progressDialog.dismiss();
                    for (Pictures image : images) {
                        // pid is the row's local id; it is posted as "pid", and the server's reply
                        // to it is used to mark the row as sent.
                        String pid = String.valueOf(image.getPid());
                        String chassisNo = image.getChassisNo();
                        String engineNo = image.getEngineNo();
                        String registrationNo = image.getRegistrationNo();
                        String make = image.getMake();
                        String clmobile = image.getClMobile();
                        String clname = image.getClName();
                        // These locals shadow the fields of the same names, so each request
                        // carries the row's stored values rather than whatever the activity fields
                        // currently hold.
                        String orderNo = image.getOrderNo();
                        String policyNo = image.getPolicyNo();
                        String user = image.getUser();
                        String bodyPart = image.getBodyPart();
                        String ucnic = image.getUcnic();
                        String umobile = image.getUmobile();
                        String encodedImage = image.getImage();
                        String estLossType = image.getEstLossType();

                        // Each call queues an independent request; imagecount travels with every
                        // call so the response handler can tell when the whole batch has answered.
                        // Example: three rows give imagecount 3, and the third successful response
                        // opens InspectionSuccess.
                        uploadtoserver(pid,chassisNo, engineNo, registrationNo, make, clmobile, clname, orderNo, policyNo, bodyPart, encodedImage, user,imagecount,clDoc,estLossType,ucnic,umobile,inspType,currentDate);
                    }
                }
            }
        });
//***************************Send Later Button Implementation*****************************
        buttonSendLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

/// Check that an image has been captured
                if (isFieldEmpty(stringImage)) {

                    Toast.makeText(CaptureImage.this, "You haven't Pick any Image", Toast.LENGTH_LONG).show();
                    return;

                } else {
                    shareDataClaim = getSharedPreferences(sharefile, Context.MODE_PRIVATE);
                    // Estimate values are read fresh from preferences here, with "NA" when a key
                    // is absent.
                    estLoss = shareDataClaim.getString("estPrice", "NA");

                    estCity = shareDataClaim.getString("estCity", "NA");

                    estDate = shareDataClaim.getString("estDate", "NA");

                    shareDataClaim = getSharedPreferences(sharefile, Context.MODE_PRIVATE);
                    inspType = shareDataClaim.getString("inspectionType", "NA");

                    String currentDate = getCurrentDateFormatted();


                    // Opens the success screen without contacting the server; this path never
                    // calls updateImageSend, so stored rows keep the send value "0" they were
                    // inserted with.
                    Intent intent = new Intent(CaptureImage.this, InspectionSuccess.class);

                    intent.putExtra("clPolicy", policyNo);
                    // clName, clMobile and the other customer fields were written by the
                    // background thread during the last capture, which the stringImage check above
                    // guarantees has started.
                    intent.putExtra("clName", clName);
                    intent.putExtra("clMobile", clMobile);
                    intent.putExtra("clMake", clMake);
                    intent.putExtra("clChassis", chassisNo);
                    intent.putExtra("clEngine", clEngine);
                    intent.putExtra("clRegistration", clRegistration);
                    intent.putExtra("estDate", estDate);
                    intent.putExtra("estLoss", estLoss);
                    intent.putExtra("estCity", estCity);
                    intent.putExtra("clDoc", clDoc);
                    intent.putExtra("inspType", inspType);
                    intent.putExtra("currentDate", currentDate);

                    startActivity(intent);

                }
            }
        });

//Left Arrow Button Implementation
        backArrow = findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // Returns to vehicle selection and finishes this activity, dropping any photos not
                // yet shown elsewhere.
                Intent intent = new Intent(CaptureImage.this, SelectVehicle.class);
                
                startActivity(intent);
                finish();
            }
        });


        shareDataClaim = getSharedPreferences(sharefile, Context.MODE_PRIVATE);
//Custom Toolbar Implemnetation, the first letter of each word of the title is Bold style
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Get the text from resources
        String titleName = getString(R.string.title_name);

        // Create a SpannableString from the title name
        SpannableString spannableString = new SpannableString(titleName);

        // Split the name by spaces
        String[] words = titleName.split("\\s+");

        // Apply styles to each word
        for (String word : words) {
            // indexOf finds the first occurrence, so a repeated word bolds the same letter twice.
            // Example: a title "Car Check" splits into "Car" at index 0 and "Check" at index 4,
            // making C and C bold.
            int startIndex = titleName.indexOf(word);

            // Make the first letter of the word bold
            if (startIndex >= 0) {
                spannableString.setSpan(new TextAppearanceSpan(this, R.style.BoldText), startIndex, startIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Set the styled title to the toolbar
        toolbar.setTitle(spannableString);

//Generate the OrderNo or Ref No.
        orderNo = generateOrderNumber();


//Dropdown AutocompleteTextView Implementations
//Here is the prezterntation of list of items which were continioed in group of "item" variable
        adapterItems = new ArrayAdapter<String>(this, R.layout.list_item_part, item);

        autoCompleteTextView = findViewById(R.id.auto_complete_part);
        autoCompleteTextView.setAdapter(adapterItems);
//Here is implementattion when user selecting drop down and also choosing one items then accoridingly it
        // implementaed the Body part based on what user choose and initial value is 0 bydedult

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the chosen label as the body part for the next photo and clears counter
                // so the camera can open again; picking the same label again also clears it.
                bodyPart = adapterView.getItemAtPosition(i).toString();
                counter = 0;
            }
        });

//RecylerView Implentation Array List of Different ParaMeters
        files = new ArrayList<>();
        status = new ArrayList<>();
        filesUri = new ArrayList<>();
        filesBrows = new ArrayList<>();
        filesDate = new ArrayList<>();
        filesBody = new ArrayList<>();
        filesChases = new ArrayList<>();
        recview = findViewById(R.id.recview);
        recview.setLayoutManager(new LinearLayoutManager(this));
        // The same list objects are later appended in the camera callback before
        // notifyDataSetChanged is called.
        adapter = new myadapter( files, status, filesUri, filesDate, filesBody,filesChases);
        recview.setAdapter(adapter);

/////.............Camera Function Started here...........///////



        btCamera = findViewById(R.id.cameraButton);
////Main Camera Button Implementations
        btCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses when no part is chosen or when a capture was already launched for the
                // current choice; both cases show the same message.
                if (isFieldEmpty(bodyPart) || counter == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(getApplicationContext(), "Please Select Body Part.", Toast.LENGTH_SHORT).show();

                        }
                    });

                } else {
                    // Set before launching so a second tap while the camera is open is refused. If
                    // the capture is cancelled, counter stays 1, so another dropdown pick is
                    // needed before the camera opens again.
                    counter = 1;
                    // Asks ImagePicker for a camera-only capture with cropping, capped at 1080 by
                    // 1080 pixels.
                    aCapturePhoto.launch(ImagePicker.with(CaptureImage.this).crop().maxResultSize(1080, 1080, true).cameraOnly().createIntent());
                }
            }
        });

//Camera Activity Result After clicking on the camera button the Following Code was executed.
       
        aCapturePhoto = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Any non-OK result, such as the user backing out of the camera, only shows a
                // toast and adds nothing to the list or database.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri imageUri = data.getData();
                        if (imageUri != null) {
                            // Process the image here

                            // Let us define values here from Intent
                            Intent intent = getIntent();
                            String clDoc = intent.getStringExtra("clDoc");
                            String clMake = intent.getStringExtra("clMake");
                            String clName = intent.getStringExtra("clName");
                            String clMobile = intent.getStringExtra("clMobile");
                            String clChasis = intent.getStringExtra("clChassis");
                            String clEngine = intent.getStringExtra("clEngine");
                            // Of these extras, only clMake and the chassis value feed the list
                            // rows below.
                            String clRegno = intent.getStringExtra("clRegistration");

                            String clDate = getCurrentDate();
                            files.add(clMake);
                            status.add("loading");
                            filesDate.add(clDate);
                            filesBody.add(bodyPart);
                            filesChases.add(clChasis);
                            // The Uri path is read as a plain file path and decoded from disk.
                            File file = new File(imageUri.getPath());
                            Bitmap bitmapval = convertFileToBitmap(file);
                            // Overwrites the previous encoding; the background thread started
                            // below reads this field when it runs.
                            stringImage = convertBitmapToString(bitmapval);
                            selectedImageUris.add(imageUri);
                            filesUri.add(String.valueOf(imageUri));

                            // The list updates at once, while the database insert happens on the
                            // background thread.
                            adapter.notifyDataSetChanged();
                       // Save the image to the local database on a background thread
                            new bgthread().start();
                        }
                    }
                } else {
                    Toast.makeText(CaptureImage.this, "You haven't Pick any Image", Toast.LENGTH_LONG).show();
                }
            }

        });

//..........................OnBackPressedCallback will override back button press listener and action will be done...........//
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                // Unlike the back arrow, this does not call finish, so this activity remains on
                // the back stack beneath SelectVehicle.
                Intent intent = new Intent(CaptureImage.this, SelectVehicle.class);
                startActivity(intent);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);


    }

//***********************************************Created Functions*****************************************************************
//...................Image Field Validation .............................................................

    private boolean isFieldEmpty(String field) {

        // Whitespace-only text counts as empty: "  " trims to "" and returns true, while "Others "
        // keeps its letters and returns false.
        return TextUtils.isEmpty(field.trim());
    }

    //Convert an image as a file input to bitmap
    private Bitmap convertFileToBitmap(File file) {
        // BitmapFactory.decodeFile returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    //Get the available Date and return current date in String format as String
    private String getCurrentDate() {
        Date currentDate = Calendar.getInstance().getTime();
        // dd-MM-yyyy is used only for the list rows; the database and server receive
        // getCurrentDateFormatted, which spells the month as a short name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return simpleDateFormat.format(currentDate);
    }

    //Convert Images into Base 64 string format because it was required for database to store the images in database and also transfer to server
    public String convertBitmapToString(Bitmap bitmap) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 100, so the stored bytes differ from the camera file even
        // when the picture looks the same.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        // Base64.DEFAULT inserts line breaks into long output, and that text is what gets stored
        // and posted.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

//Convert a base 64 string back into a Bitmap.
    public Bitmap convertStringToBitmap(String encodedString) {
        byte[] bytes = Base64.decode(encodedString, Base64.DEFAULT);
        // BitmapFactory.decodeByteArray returns null when the decoded bytes are not a readable
        // image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

//Generate the order number from the current date and time
    private String generateOrderNumber() {
        // Second precision: the result is "ASIC" followed by twelve digits, two each for year,
        // month, day, hour, minute and second, sixteen characters in all, and two calls within the
        // same second give the same number.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        String dateString = sdf.format(new Date());
        return "ASIC" + dateString;
    }


//Upload an image to the server and mark it as sent in the local database once the upload succeeds
    private void uploadtoserver(String pids,String chassisNos, String engineNos, String registrationNos, String makes, String clmobiles, String clnames, String orderNos, String policyNos, String bodyparts, String encodedImage, String users, int totimages,String clDocs,String estLossType,String ucnic,String umobile,String inspTypes,String currentDate) {
        // clDocs picks the endpoint but is not itself among the posted parameters.
        String url = clDocs.equals("CLAIM") ? NetworkUtils.SERVER_URL + "images.php" : NetworkUtils.SERVER_URL + "imagesInsp.php";
        // Create an object of StringRequest with POST method
        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                response -> {
                    // The server returns the pid of the uploaded image
                    uploadedImageCount++;

                    int pid;
                    try {
                        // The reply is trimmed before parsing, so a body of "42" followed by a
                        // newline yields pid 42.
                        pid = Integer.parseInt(response.trim());
                    } catch (NumberFormatException e) {
                        // A non-numeric reply closes the dialog without marking the row as sent.
                        Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        return;
                    }
                    // Access the database
                    AppDatabase appDatabase = Room.databaseBuilder(getApplicationContext(),
                            AppDatabase.class, "room_db").allowMainThreadQueries().build();
                    userDao = appDatabase.userDao();
                // Marks as sent the row whose id the server returned.
                userDao.updateImageSend(pid);
                    Intent intent = new Intent(this, InspectionSuccess.class);

                    // Responses can arrive in any order, so the extras describe the row whose
                    // response completed the count, not necessarily the last row in the list;
                    // estDate, estLoss and estCity come from activity fields rather than the row.
                    if (uploadedImageCount == totimages) {
                        // All images have been uploaded
                        progressDialog.dismiss();
                        uploadedImageCount = 0;
                        intent.putExtra("clPolicy", policyNos);
                        intent.putExtra("clName", clnames);
                        intent.putExtra("clMobile", clmobiles);
                        intent.putExtra("clMake", makes);
                        intent.putExtra("clChassis", chassisNos);
                        intent.putExtra("clEngine", engineNos);
                        intent.putExtra("clRegistration", registrationNos);
                        intent.putExtra("estDate", estDate);
                        intent.putExtra("estLoss", estLoss);
                        intent.putExtra("estCity", estCity);
                        intent.putExtra("orderNo", orderNos);
                        intent.putExtra("clDoc", clDocs);
                        intent.putExtra("estLossType", estLossType);
                        intent.putExtra("ucnic",ucnic);
                        intent.putExtra("umobile",umobile);
                        intent.putExtra("user",users);
                        intent.putExtra("inspectionType",inspTypes);
                        intent.putExtra("currentDate", currentDate);
                        startActivity(intent);
                    }


                },

                error -> {
                    // If there is an error. Display error message
                    Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show();
                    // Closes the dialog; other requests already queued keep running and their
                    // responses are still handled.
                    progressDialog.dismiss();
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                // Add all the parameter to pram variable.
                Map<String, String> param = new HashMap<>();
                // data and keys are paired by index, so both arrays must keep the same order and
                // length, seventeen entries each; changing one without the other sends values
                // under the wrong names.
                String[] data = {pids,chassisNos, engineNos, registrationNos, makes, clmobiles, clnames, orderNos, policyNos, bodyparts, encodedImage, users,estLossType,ucnic,umobile,inspTypes,currentDate};
                String[] keys = {"pid","chassisNo", "engineNo", "registrationNo", "make", "clmobile", "clname", "orderNo", "policyNo", "bodypart", "image", "user","estLossType","ucnic","umobile","inspectionType","currentDate"};
                for (int i = 0; i < data.length; i++) {
                    param.put(keys[i], data[i]);
                }
                return param;
            }
        };
        // Create a Volley Request Queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        // Add the request to the Volley request queue
        requestQueue.add(request);
    }



//Show Message through Progress Bar Dialog
    private Dialog showProgressDialog(Context context, String message) {
        Dialog progressDialog = new Dialog(context);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        // Not cancelable, so only the code in this class closes it, on an empty batch, a failure
        // or a completed upload.
        progressDialog.setCancelable(false);

        TextView tvMessage = progressDialog.findViewById(R.id.messageText);
        tvMessage.setText(message);

        progressDialog.show();
        return progressDialog;
    }

    myadapter adapter;

// background thread
    class bgthread extends Thread {
        @Override
        public void run() {
            super.run();

            // Access the database
            AppDatabase appDatabase = Room.databaseBuilder(getApplicationContext(),
                    AppDatabase.class, "room_db").build();
            UserDao userDao = appDatabase.userDao();

// Retrieve the user values from SharedPreferences
            shareDataClaim = getSharedPreferences(sharefile, Context.MODE_PRIVATE);
            // Each key falls back to "NA" when it is absent from preferences.
            ucnic = shareDataClaim.getString("cnic", "NA");
            umobile = shareDataClaim.getString("mobile", "NA");
            user = shareDataClaim.getString("name", "NA");

            String currentDate = getCurrentDateFormatted();


            Intent intent = getIntent();
            clDoc = intent.getStringExtra("clDoc");

            // clDoc selects how the row is filled: "NEWDOC" has no policy or estimate, "POLICY"
            // adds the policy number, and "CLAIM" adds policy and estimate values; any other value
            // leaves these fields as earlier captures set them.
            if (clDoc.equals("NEWDOC")) {
                clMake = intent.getStringExtra("clMake");
                clName = intent.getStringExtra("clName");
                clMobile = intent.getStringExtra("clMobile");
                chassisNo = intent.getStringExtra("clChassis");
                clEngine = intent.getStringExtra("clEngine");
                clRegistration = intent.getStringExtra("clRegistration");
                policyNo = "NA";
                send = "0";

                estDate = "NA";
                estLoss = "NA";
                estCity = "NA";
                estLossType = "NA";

                // The inspection type has a different source in each branch: the Intent extra
                // here, preferences for "POLICY", and the fixed value "INSPECTION" for "CLAIM".
                inspType = intent.getStringExtra("inspectionType");

            } else if (clDoc.equals("POLICY")) {
                clMake = intent.getStringExtra("clMake");
                clName = intent.getStringExtra("clName");
                clMobile = intent.getStringExtra("clMobile");
                chassisNo = intent.getStringExtra("clChassis");
                clEngine = intent.getStringExtra("clEngine");
                clRegistration = intent.getStringExtra("clRegistration");
                policyNo = intent.getStringExtra("clPolicy");
                send = "0";


                estDate = "NA";
                estLoss = "NA";
                estCity = "NA";
                estLossType = "NA";

                shareDataClaim = getSharedPreferences(sharefile, Context.MODE_PRIVATE);
                inspType = shareDataClaim.getString("inspectionType", "NA");

            } else if (clDoc.equals("CLAIM")) {
                clMake = intent.getStringExtra("clMake");
                clName = intent.getStringExtra("clName");
                clMobile = intent.getStringExtra("clMobile");
                chassisNo = intent.getStringExtra("clChassis");
                clEngine = intent.getStringExtra("clEngine");
                clRegistration = intent.getStringExtra("clRegistration");
                policyNo = intent.getStringExtra("clPolicy");
                send = "0";

                shareDataClaim = getSharedPreferences(sharefile, Context.MODE_PRIVATE);
                estLoss = shareDataClaim.getString("estPrice", "NA");

                estCity = shareDataClaim.getString("estCity", "NA");

                estDate = shareDataClaim.getString("estDate", "NA");

                estLossType = shareDataClaim.getString("estclaimType", "NA");
                inspType = "INSPECTION";

            }


            // Create a new Pictures object and insert it into the database
            Pictures newpics = new Pictures(0, chassisNo, clEngine, clRegistration, clMake, clMobile, clName, orderNo, policyNo, user, stringImage, send, bodyPart, estLoss, estCity, estDate, estLossType, clDoc, ucnic, umobile, inspType,currentDate);

            // Uses the thread's own DAO instance, separate from the userDao field that the send
            // path reassigns.
            userDao.insertImages(newpics);
        }
    }

    // Returns the current date formatted as "dd-MMM-yyyy"
    public static String getCurrentDateFormatted() {
        // Formatted into day, short month name and four-digit year; the month name follows the
        // device locale, so the same day can read differently on devices with different languages.
        Date date = new Date();

        // Define the desired date format
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

        // Format the date and return it
        return dateFormat.format(date);
    }

}
