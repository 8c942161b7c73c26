/*
 * Lists orders as rows, each showing a title, a chassis number and a horizontal strip of its
 * images fed by a nested adapter, and lets the user upload that order's stored pictures. Tapping a
 * row's button reads the order's saved pictures from the Room database, shows a blocking progress
 * dialog and posts one Volley request per picture. The request goes to the claim or the inspection
 * endpoint depending on the row's document type, and claim orders also queue one intimation
 * request before the first picture. Each successful picture response is parsed as an id, marked as
 * sent in the database and counted in uploadedImageCount. When the count reaches the total, the
 * dialog closes and the pending-inspection screen opens; the dialog, DAO, queue and counter are
 * adapter fields shared by all rows and all requests in flight.
 */
package nortavan.com.motorinspection.motor.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import nortavan.com.motorinspection.NetworkUtils;
import nortavan.com.motorinspection.PendingInspection;
import nortavan.com.motorinspection.R;
import nortavan.com.motorinspection.database.AppDatabase;
import nortavan.com.motorinspection.database.daos.UserDao;
import nortavan.com.motorinspection.database.entities.Pictures;
import nortavan.com.motorinspection.motor.adapters.Models.HorizontalModel;
import nortavan.com.motorinspection.motor.adapters.Models.VerticalModel;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerticalRecyclerViewAdapter extends RecyclerView.Adapter<VerticalRecyclerViewAdapter.VerticalRVViewHolder> {
    /**
     * Backing list; each element becomes one row, and its size is the item count.
     */
    ArrayList<VerticalModel> arrayList;
    Context context;
    UserDao userDao;
    /**
     * Assigned on each upload tap; the response callbacks dismiss whichever dialog is current at
     * the moment they run.
     */
    Dialog progressDialog;
    /**
     * Created on first use by whichever of the three request methods runs first, then reused for
     * all later requests.
     */
    RequestQueue requestQueue;
    public VerticalRecyclerViewAdapter(Context context, ArrayList<VerticalModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public VerticalRVViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ver, viewGroup, false);
        return new VerticalRVViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VerticalRVViewHolder verticalRVViewHolder, int position) {
        VerticalModel verticalModel = arrayList.get(position);
        String title = verticalModel.getTitle();
        String chassis = verticalModel.getChassis();
        ArrayList<HorizontalModel> horizontalModelArrayList = verticalModel.getArrayList();
        verticalRVViewHolder.textViewTitle.setText(title);
        verticalRVViewHolder.ChassisText.setText(chassis);
        // A new horizontal adapter is built on every bind, so a recycled holder's nested list is
        // fully replaced with this row's images.
        HorizontalRecycleViewAdapter horizontalRecycleViewAdapter = new HorizontalRecycleViewAdapter(context, horizontalModelArrayList);
        verticalRVViewHolder.recyclerView.setHasFixedSize(true);
        verticalRVViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        verticalRVViewHolder.recyclerView.setAdapter(horizontalRecycleViewAdapter);

        verticalRVViewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a Room handle on the database named room_db; main-thread queries are
                // allowed because the picture read below runs directly inside this click handler.
                AppDatabase db = Room.databaseBuilder(context,
                        AppDatabase.class, "room_db").allowMainThreadQueries().build();
                userDao = db.userDao();
                progressDialog = showProgressDialog(context, "Please wait...");
                // The counter is shared with the response callbacks, so starting a new session
                // here also discards any count left from an earlier tap.
                uploadedImageCount = 0; // A new upload session counts from zero
                // Pictures are looked up by the row's order number, and every returned entry
                // becomes one upload request.
                List<Pictures> imagesData = userDao.getAllBase64Images(verticalModel.getOrderno());
                int totalImages = imagesData.size();
                // With no pictures, no response would ever reach the completion count, so the
                // dialog is closed here instead.
                if (totalImages == 0) progressDialog.dismiss();
                for (Pictures image : imagesData) {
                    String clChassis = image.getChassisNo();
                    String clEngine = image.getEngineNo();
                    String clRegistration = image.getRegistrationNo();
                    String clMake = image.getMake();
                    String clMobile = image.getClMobile();
                    String clName = image.getClName();
                    String clOrder = image.getOrderNo();
                    String clPolicyNo = image.getPolicyNo();
                    String clUser = image.getUser();
                    String clBodyPartNo = image.getBodyPart();
                    String clUid = String.valueOf(image.getPid());
                    String clImage = image.getImage();
                    String clDateEst = image.getEstDate();
                    String clLoss = image.getEstLoss();
                    String clEstCity = image.getEstCity();
                    String clEstLossType = image.getEstLossType();
                    String ucnic = image.getUcnic();
                    String umobile = image.getUmobile();
                    String clInspectionType = image.getInspectionType();
                    String clDate = image.getInspDate();
                    // getClDoc must be non-null here; the exact string CLAIM selects the claim
                    // path and any other value selects the inspection path.
                    if (verticalModel.getClDoc().equals("CLAIM")) {
                        // Reference comparison with the first list element sends the intimation
                        // only once per order, queued just before that first picture's upload.
                        if (image == imagesData.get(0)) // one claim an order
                            claimData(clUid, clChassis, clEngine, clRegistration, clMake, clMobile, clName, clOrder, clPolicyNo, clDateEst, clLoss, clEstCity, clEstLossType, ucnic, umobile, clUser, context);
                        // The claim upload takes ucnic before umobile, while the inspection upload
                        // below takes umobile before ucnic, so arguments must follow each method's
                        // own order.
                        uploadtoserverClaim(clUid, clChassis, clEngine, clRegistration, clMake, clMobile, clName, clOrder, clPolicyNo, clBodyPartNo, clImage, ucnic, umobile, clUser, totalImages, clInspectionType, clDate, context);
                    } else {
                        uploadtoserverInspection(clUid, clChassis, clEngine, clRegistration, clMake, clMobile, clName, clOrder, clPolicyNo, clBodyPartNo, clImage, clUser, totalImages, umobile, ucnic, clInspectionType, clDate, context);
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the views of one row layout, looked up once when the row is inflated.
     */
    public class VerticalRVViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView textViewTitle, ChassisText;
        ImageButton btnMore;

        public VerticalRVViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerview1);
            textViewTitle = itemView.findViewById(R.id.textTitle1);
            ChassisText = itemView.findViewById(R.id.ChassisText);
            btnMore = itemView.findViewById(R.id.btnMore);

        }
    }

    /**
     * Counts picture responses in the current session; both upload paths increment it and compare
     * it with the total passed in with each request. Example: with three pictures, the third
     * response makes it 3, which closes the dialog and resets it to 0.
     */
    private int uploadedImageCount = 0;

    /**
     * Posts one picture and its order details as form fields to imagesInsp.php; totalImage lets
     * the response handler decide when the whole session is done.
     */
    private void uploadtoserverInspection(String clUid, String chassisNo, String engineNo, String registrationNo, String make, String clMobile, String clName, String orderNo, String policyNo, String bodyPart, String image, String user, int totalImage, String umobile, String ucnic, String clInspectionType, String iDate, Context context) {
        String URL = NetworkUtils.SERVER_URL + "imagesInsp.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
            // Incremented before the body is parsed, so every response that arrives counts toward
            // the total, whether or not it holds a number.
            uploadedImageCount++;
            int imageUuid;
            try {
                // The reply, trimmed of whitespace, must be an integer picture id; any other text
                // closes the dialog and shows the toast without marking a picture.
                imageUuid = Integer.parseInt(response.trim());
            } catch (NumberFormatException e) {
                progressDialog.dismiss();
                Toast.makeText(context, "Network Error! try later ..", Toast.LENGTH_LONG).show();
                return;
            }
            AppDatabase db = Room.databaseBuilder(context,
                    AppDatabase.class, "room_db").allowMainThreadQueries().build();
            userDao = db.userDao();
            // Marks the picture row with the returned id as sent.
            userDao.updateImageSend(imageUuid);
            if (uploadedImageCount == totalImage) { // Check if all images are uploaded
                progressDialog.dismiss();
                uploadedImageCount = 0; // Reset the counter for the next upload session

                // Once the count matches the total, control moves to the pending-inspection
                // screen, started from the adapter's context.
                Intent intent = new Intent(context, PendingInspection.class);
                context.startActivity(intent);
            }
        }, error -> {
            // A transport or HTTP error closes the dialog and shows the toast; the counter is left
            // unchanged.
            progressDialog.dismiss();
            Toast.makeText(context, "Network Error! try later ..", Toast.LENGTH_LONG).show();
        }) {
            // Volley calls this when building the request body and sends each entry as a
            // URL-encoded form field under the key shown.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pid", clUid);
                params.put("chassisNo", chassisNo);
                params.put("engineNo", engineNo);
                params.put("registrationNo", registrationNo);
                params.put("make", make);
                params.put("clmobile", clMobile);
                params.put("clname", clName);
                params.put("orderNo", orderNo);
                params.put("policyNo", policyNo);
                params.put("bodypart", bodyPart);
                params.put("image", image);
                params.put("user", user);
                params.put("umobile", umobile);
                params.put("ucnic", ucnic);
                params.put("inspectionType", clInspectionType);
                params.put("currentDate", iDate);
                return params;
            }
        };
        // The queue is created by whichever request method runs first and shared by all later
        // requests from this adapter.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as the inspection upload but posts to images.php; its error handler shows the
     * toast before closing the dialog.
     */
    private void uploadtoserverClaim(String clUid, String chassisNo, String engineNo, String registrationNo, String make, String clMobile, String clName, String orderNo, String policyNo, String bodyPart, String image, String ucnic, String umobile, String user, int totalImage, String clInspectionType, String iDate, Context context) {
        String URL = NetworkUtils.SERVER_URL + "images.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
            uploadedImageCount++;
            int imageUuid;
            try {
                imageUuid = Integer.parseInt(response.trim());
            } catch (NumberFormatException e) {
                progressDialog.dismiss();
                Toast.makeText(context, "Network Error! try later ..", Toast.LENGTH_LONG).show();
                return;
            }
            AppDatabase db = Room.databaseBuilder(context,
                    AppDatabase.class, "room_db").allowMainThreadQueries().build();
            userDao = db.userDao();
            userDao.updateImageSend(imageUuid);
            if (uploadedImageCount == totalImage) { // Check if all images are uploaded
                progressDialog.dismiss();
                uploadedImageCount = 0; // Reset the counter for the next upload session

                Intent intent = new Intent(context, PendingInspection.class);
                context.startActivity(intent);
            }
        }, error -> {
            Toast.makeText(context, "Network Error! try later ..", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pid", clUid);
                params.put("chassisNo", chassisNo);
                params.put("engineNo", engineNo);
                params.put("registrationNo", registrationNo);
                params.put("make", make);
                params.put("clmobile", clMobile);
                params.put("clname", clName);
                params.put("orderNo", orderNo);
                params.put("policyNo", policyNo);
                params.put("bodypart", bodyPart);
                params.put("image", image);
                params.put("user", user);
                params.put("ucnic", ucnic);
                params.put("umobile", umobile);
                params.put("inspectionType", clInspectionType);
                params.put("currentDate", iDate);
                return params;
            }
        };


        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts an order's claim intimation fields to claimIntimation.php; the response body is
     * ignored, and a failure only shows a toast, leaving the progress dialog and the counter
     * untouched.
     */
    public void claimData(String clUid, String clChassis, String clEngine, String clRegistration, String clMake, String clMobile, String clName, String clOrder, String clPolicyNo, String clDateEst, String clLoss, String clEstCity, String clEstLossType, String ucnic, String umobile, String clUser, Context context) {
        String url = NetworkUtils.SERVER_URL + "claimIntimation.php";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Network Error! try later ..", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // values and keys are parallel arrays paired by index, so both must keep the same
                // length and order. Example: index 0 sends clUid as pid, and index 15 sends clUser
                // as users.
                String[] values = {clUid, clPolicyNo, clName, clMobile, clMake, clChassis, clEngine, clRegistration, clOrder, clDateEst, clLoss, clEstCity, clEstLossType, ucnic, umobile, clUser};
                String[] keys = {"pid", "clPolicy", "clName", "clMobile", "clMake", "clChassis", "clEngine", "clRegistration", "orderNo", "estDate", "estLoss", "estCity", "estLossType", "ucnic", "umobile", "users"};
                Map<String, String> params = new HashMap<>();
                for (int i = 0; i < values.length; i++) {
                    params.put(keys[i], values[i]);
                }
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(request);
    }


    /**
     * Shows a non-cancelable dialog from the custom progress layout with the given message; back
     * presses and outside taps cannot close it, so the caller must dismiss it.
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


}
