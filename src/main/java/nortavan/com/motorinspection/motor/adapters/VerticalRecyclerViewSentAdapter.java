/*
 * Displays a list of sent orders and re-sends each order's stored pictures to the server when the
 * order's button is tapped. Each row shows a title, a chassis string and a horizontal strip of
 * items from HorizontalRecycleViewAdapter. A tap opens the Room database "room_db", loads that
 * order's pictures, shows a progress dialog that cannot be cancelled and queues one Volley POST
 * per picture. Rows whose clDoc is "CLAIM" post to images.php and also send one claim record to
 * claimIntimation.php; other rows post to imagesInsp.php. All rows share the request queue, the
 * dialog field and the success counter, and the last counted upload reply closes the dialog and
 * opens SentInspection.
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
import nortavan.com.motorinspection.R;
import nortavan.com.motorinspection.SentInspection;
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

public class VerticalRecyclerViewSentAdapter extends RecyclerView.Adapter<VerticalRecyclerViewSentAdapter.VerticalRVViewHolder> {
    /**
     * Rows to display. The constructor keeps the caller's list reference, so getItemCount reflects
     * changes made to that list.
     */
    ArrayList<VerticalModel> arrayList;
    Context context;
    /**
     * Reassigned on every button tap from a newly built database instance.
     */
    UserDao userDao;
    /**
     * Holds the dialog from the most recent tap; every upload callback dismisses whichever dialog
     * this field refers to when the callback runs.
     */
    Dialog progressDialog;
    /**
     * Created the first time any of the three upload methods runs, then reused for every later
     * request.
     */
    RequestQueue requestQueue;
    /**
     * Number of upload replies received in the current session. It is compared with the session's
     * picture count to detect the end, and it is increased before the reply is parsed, so a
     * non-numeric reply is counted too.
     */
    private int uploadedImageCount = 0;

    /**
     * The context is later used to build the database and Volley queue, show Toasts and start
     * SentInspection.
     */
    public VerticalRecyclerViewSentAdapter(Context context, ArrayList<VerticalModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

    }


    @Override
    public VerticalRVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_var_sent, parent, false);
        return new VerticalRVViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VerticalRVViewHolder holder, int position) {
        VerticalModel verticalModel = arrayList.get(position);
        String title = verticalModel.getTitle();
        String chassis = verticalModel.getChassis();

        // This local shadows the field of the same name: it holds the row's horizontal items, not
        // the vertical rows.
        ArrayList<HorizontalModel> arrayList = verticalModel.getArrayList();

        holder.textViewTitle.setText(title);
        holder.ChassisText.setText(chassis);

        // A new horizontal adapter is built on every bind, so a recycled holder shows the current
        // row's items and not the previous row's.
        HorizontalRecycleViewAdapter horizontalRecycleViewAdapter = new HorizontalRecycleViewAdapter(context, arrayList);

        holder.recyclerView.setHasFixedSize(true);
        // Horizontal, not reversed, so the row's items scroll sideways in list order.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        holder.recyclerView.setAdapter(horizontalRecycleViewAdapter);

        // The listener captures this bind's verticalModel and replaces any listener set by an
        // earlier bind of the same holder.
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // allowMainThreadQueries lets the getAllBase64Images query below run
                        // synchronously inside the click handler on the UI thread.
                        AppDatabase db = Room.databaseBuilder(context, AppDatabase.class,"room_db")
                                .allowMainThreadQueries()
                                .build();
                        userDao=db.userDao();
                // Shown before the query. Since it cannot be cancelled, it stays on screen until
                // an upload callback or the empty case below dismisses it.
                progressDialog = showProgressDialog(context, "Please wait...");
                uploadedImageCount = 0; // A new upload session counts from zero

                // Every stored picture for this row's order number becomes its own request, and
                // the list size is the target for the shared counter.
                List<Pictures> pictures= userDao.getAllBase64Images(verticalModel.getOrderno());
                int totalImages = pictures.size();
                // With no pictures, no request is queued and no callback would ever dismiss the
                // dialog, so it is closed here. The empty loop then does nothing.
                if (totalImages == 0) progressDialog.dismiss();
                for(Pictures ps: pictures){
                    String chassisNo = ps.getChassisNo();
                    String engineNo = ps.getEngineNo();
                    String registrationNo = ps.getRegistrationNo();
                    String make = ps.getMake();
                    String clMobile = ps.getClMobile();
                    String clName = ps.getClName();
                    String orderNo = ps.getOrderNo();
                    String policyNo = ps.getPolicyNo();
                    String user = ps.getUser();
                    String bodyPart = ps.getBodyPart();
                    String pid = String.valueOf(ps.getPid());
                    String image = ps.getImage();
                    String estLoss = ps.getEstLoss();
                    String estCity = ps.getEstCity();
                    String estDate = ps.getEstDate();
                    String estLossType = ps.getEstLossType();
                    String ucnic = ps.getUcnic();
                    String umobile = ps.getUmobile();
                    String inspectionType = ps.getInspectionType();
                    String currentDate = ps.getInspDate();



                    // clDoc must not be null, because equals is called on it. Any value other than
                    // "CLAIM" takes the inspection path.
                    if ( verticalModel.getClDoc().equals("CLAIM")) {

                        // Reference comparison with the first element sends the claim record once
                        // per tap. For three pictures, claimData runs once and uploadtoserverClaim
                        // runs three times, and the claim request is queued just before the first
                        // image request.
                        if (ps == pictures.get(0)) // one claim an order
                            claimData(pid,
                                chassisNo,
                                engineNo,
                                registrationNo,
                                make,
                                clMobile,
                                clName,
                                orderNo,
                                policyNo,
                                estDate,
                                estLoss,
                                estCity,
                                estLossType,
                                ucnic,
                                umobile,
                                user,
                                context);

                        // Sent for every picture of a claim row, including the first one.
                        uploadtoserverClaim(pid,
                                chassisNo,
                                engineNo,
                                registrationNo,
                                make,
                                clMobile,
                                clName,
                                orderNo,
                                policyNo,
                                bodyPart,
                                image,
                                ucnic,
                                umobile,
                                user,
                                totalImages,
                                inspectionType,
                                currentDate,
                                context);



                    } else {
                        // Non-claim rows send only picture requests, with no separate claim
                        // record.
                        uploadtoserverInspection(
                                pid,
                                chassisNo,
                                engineNo,
                                registrationNo,
                                make,
                                clMobile,
                                clName,
                                orderNo,
                                policyNo,
                                bodyPart,
                                image,
                                user,
                                totalImages,
                                umobile,
                                ucnic,
                                inspectionType,
                                currentDate,
                                context);

                    }

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    //inspection data to the server
    private void uploadtoserverInspection(String pid, String chassisNo, String engineNo, String registrationNo, String make, String clMobile, String clName, String orderNo, String policyNo, String bodyPart, String image, String user,
                                          int totalImages, String umobile, String ucnic, String inspectionType, String currentDate, Context context) {
        // Posts one picture to imagesInsp.php. The reply is expected to be a plain integer, with
        // surrounding whitespace trimmed before parsing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtils.SERVER_URL + "imagesInsp.php", response -> {
            // Handle the server's response
            uploadedImageCount++;


            int imageIdInt;
            try {
                // A reply that is not a number closes the dialog, shows a Toast and returns before
                // the completion check, so that reply never opens SentInspection.
                imageIdInt = Integer.parseInt(response.trim());
            } catch (NumberFormatException e) {
                progressDialog.dismiss();
                Toast.makeText(context, "Network Error! try later ..", Toast.LENGTH_LONG).show();
                return;
            }


            // Completion check. With totalImages of 4, the fourth counted reply sees a count of 4,
            // dismisses the dialog, resets the counter to 0 and starts SentInspection. Volley
            // delivers replies on the main thread, so the counter is only changed there.
            if (uploadedImageCount == totalImages) {

                progressDialog.dismiss();
                uploadedImageCount = 0;
                Intent intent = new Intent(context, SentInspection.class);
                context.startActivity(intent);

            }

        }, error -> {

            // A failed request closes the shared dialog. Requests still in the queue keep running,
            // and their replies still update the counter.
            progressDialog.dismiss();

            Toast.makeText(context, "Network Error! try later ..", Toast.LENGTH_LONG).show();

        }) {
            // Volley sends this map as the form-encoded POST body. The keys clmobile, clname and
            // bodypart are lower-case here, unlike the keys used by claimData.
            @Override
            protected Map<String, String> getParams() {
                // Create the data to be sent to the server
                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                params.put("chassisNo", chassisNo);  // Use the chassisNo passed as an argument
                params.put("engineNo", engineNo);  // Use the engineNo passed as an argument
                params.put("registrationNo", registrationNo);  // Use the registrationNo passed as an argument
                params.put("make", make);  // Use the make passed as an argument
                params.put("clmobile", clMobile);  // Use the clMobile passed as an argument
                params.put("clname", clName);  // Use the clName passed as an argument
                params.put("orderNo", orderNo);  // Use the orderNo passed as an argument
                params.put("policyNo", policyNo);  // Use the policyNo passed as an argument
                params.put("bodypart", bodyPart);  // Use the bodyPart passed as an argument
                params.put("image", image);  // Use the image passed as an argument
                params.put("user", user);  // Use the user passed as an argument
                params.put("umobile", umobile);  // Use the umobile passed as an argument
                params.put("ucnic", ucnic);  // Use the ucnic passed as an argument
                params.put("inspectionType", inspectionType);  // Use the inspectionType passed as an argument
                params.put("currentDate", currentDate);  // Use the currentDate passed as an argument
                return params;
            }
        };
        // Add the request to the Volley RequestQueue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        // The queue sends requests asynchronously, so this method returns before any reply
        // arrives.
        requestQueue.add(stringRequest);

    }

    //image data to the server
    private void uploadtoserverClaim(String pid,
                                     String chassisNo,
                                     String engineNo,
                                     String registrationNo,
                                     String make,
                                     String clMobile,
                                     String clName,
                                     String orderNo,
                                     String policyNo,
                                     String bodyPart,
                                     String image,
                                     String ucnic,
                                     String umobile,
                                     String user,
                                     int totalImages,
                                     String inspectionType, String currentDate,
                                     Context context) {
        // Posts one claim picture to images.php. Counting and completion work the same way as
        // uploadtoserverInspection, so both methods change the same counter.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, NetworkUtils.SERVER_URL + "images.php", response -> {

            // Handle the server's response
            uploadedImageCount++;


            int imageIdInt;
            try {
                imageIdInt = Integer.parseInt(response.trim());
            } catch (NumberFormatException e) {
                progressDialog.dismiss();
                Toast.makeText(context, "Network Error! try later ..", Toast.LENGTH_LONG).show();
                return;
            }


            // Reached only after a numeric reply. When the count equals the picture count, the
            // dialog closes, the counter resets for the next tap and SentInspection opens.
            if (uploadedImageCount == totalImages) {


                progressDialog.dismiss();
                uploadedImageCount = 0;
                Intent intent = new Intent(context, SentInspection.class);
                context.startActivity(intent);

            }


        }, error -> {
            // The Toast is shown before the dialog closes, the reverse of the inspection error
            // path, and neither step stops the remaining queued requests.
            Toast.makeText(context, "Network Error! try later ..", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();


        }) {
            // These are the same sixteen keys as the inspection request, sent to a different
            // endpoint.
            @Override
            protected Map<String, String> getParams() {
                // Create the data to be sent to the server
                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                params.put("chassisNo", chassisNo);  // Use the chassisNo passed as an argument
                params.put("engineNo", engineNo);  // Use the engineNo passed as an argument
                params.put("registrationNo", registrationNo);  // Use the registrationNo passed as an argument
                params.put("make", make);  // Use the make passed as an argument
                params.put("clmobile", clMobile);  // Use the clMobile passed as an argument
                params.put("clname", clName);  // Use the clName passed as an argument
                params.put("orderNo", orderNo);  // Use the orderNo passed as an argument
                params.put("policyNo", policyNo);  // Use the policyNo passed as an argument
                params.put("bodypart", bodyPart);  // Use the bodyPart passed as an argument
                params.put("image", image);
                params.put("user", user);
                params.put("ucnic", ucnic);
                params.put("umobile", umobile);
                params.put("inspectionType", inspectionType);
                params.put("currentDate", currentDate);
                return params;
            }
        };
        // Add the request to the Volley RequestQueue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);

    }

    //claim data to the server
    public void claimData(String pid,
                          String chassisNo,
                          String engineNo,
                          String registrationNo,
                          String make,
                          String clMobile,
                          String clName,
                          String orderNo,
                          String policyNo,
                          String estDate,
                          String estLoss,
                          String estCity,
                          String estLossType,
                          String ucnic,
                          String umobile,
                          String user,
                          Context context) {

        // Sends the claim record for the order. Its result does not affect the counter or the
        // dialog.
        String url = NetworkUtils.SERVER_URL + "claimIntimation.php"; // API endpoint

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    // The reply is ignored, so a successful claim post neither counts as an upload
                    // nor closes the dialog.
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a Toast is shown. The dialog is left to the image upload callbacks,
                        // which own the counter.
                        Toast.makeText(context, "Network Error! try later ..", Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Values and their request keys, matched by position
                String[] values = {pid,
                        policyNo,
                        clName,
                        clMobile,
                        make,
                        chassisNo,
                        engineNo,
                        registrationNo,
                        orderNo,
                        estDate,
                        estLoss,
                        estCity,
                        estLossType,
                        ucnic,
                        umobile,
                        user};
                // Parallel to values: entry i in keys names entry i in values. For example, index
                // 1 pairs policyNo with "clPolicy" and index 15 pairs user with "users". Both
                // arrays hold 16 entries, so a new field must go at the same position in both.
                String[] keys = {"pid",
                        "clPolicy",
                        "clName",
                        "clMobile",
                        "clMake",
                        "clChassis",
                        "clEngine",
                        "clRegistration",
                        "orderNo",
                        "estDate",
                        "estLoss",
                        "estCity",
                        "estLossType",
                        "ucnic",
                        "umobile",
                        "users"
                };
                Map<String, String> params = new HashMap<>();
                // The loop is bounded by values.length, so keys must be at least as long as values
                // or indexing keys throws.
                for (int i = 0; i < values.length; i++) {
                    params.put(keys[i], values[i]);
                }
                return params;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);

    }


    /**
     * Builds and shows the dialog immediately. The custom layout must contain a TextView with id
     * messageText, or the lookup returns null and setText fails.
     */
    private Dialog showProgressDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_progress_dialog); // Set the custom layout
        dialog.setCancelable(false); // Disable dialog cancellation

        TextView messageText = dialog.findViewById(R.id.messageText);
        messageText.setText(message); // Set the message text

        dialog.show(); // Show the dialog
        return dialog;
    }


    /**
     * Caches the row's child views once per holder, so onBindViewHolder only sets data and does
     * not search the view tree.
     */
    public class VerticalRVViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView textViewTitle,ChassisText;
        ImageButton btnMore;

        public VerticalRVViewHolder(View itemView) {
            super(itemView);

            // These ids come from item_var_sent, the layout inflated in onCreateViewHolder.
            recyclerView = itemView.findViewById(R.id.recyclerview1);
            textViewTitle = itemView.findViewById(R.id.textTitle1);
            ChassisText = itemView.findViewById(R.id.ChassisText);
            btnMore = itemView.findViewById(R.id.btnMore);
        }
    }


}
