/*
 * Lists customer support contacts fetched from the server as soon as the screen opens. onCreate
 * styles the toolbar title, wires both back paths to the Dashboard and calls getData. getData
 * posts to the support endpoint with no parameters, parses the reply with Gson into
 * CustomerSupportModel objects and hands them to CustomerSupportAdapter, which handles the taps. A
 * non-cancelable progress dialog covers the request and is dismissed on each outcome.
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
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nortavan.com.motorinspection.NetworkUtils;
import nortavan.com.motorinspection.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class CustomerSupport extends AppCompatActivity {


    RecyclerView recview;
    RecyclerView selectVechicle;
    ImageButton backArrow;
    ArrayAdapter<String> adapterItems;


    private static final String url = NetworkUtils.SERVER_URL + "customer_support.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_support);
        Toolbar toolbar = findViewById(R.id.toolbar);


        String fullText = getString(R.string.title_name); // Get the string resource for the title

        SpannableString spannableString = new SpannableString(fullText);

        // Bold the first letter of each word
        String[] words = fullText.split("\\s+"); // Split the text into words using whitespace as the delimiter

        // Gives the first letter of each word in the title the bold style, placing each word at
        // the first index where its text appears.
        for (String word : words) {
            int startIndex = fullText.indexOf(word);
            if (startIndex >= 0) {
                spannableString.setSpan(new TextAppearanceSpan(this, R.style.BoldText), startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        toolbar.setTitle(spannableString);
        backArrow=findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CustomerSupport.this,Dashboard.class);
                startActivity(intent);
                finish();
            }
        });

        recview = findViewById(R.id.recview);
        recview.setLayoutManager(new LinearLayoutManager(this));
        // Runs once per onCreate, so the list is refetched every time the screen is opened.
        getData();

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {



                Intent intent = new Intent(CustomerSupport.this, Dashboard.class);
                startActivity(intent);
                finish();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Sends a POST with no form parameters; parse failures and network failures each end in their
     * own toast after the dialog closes.
     */
    private void getData() {
        final Dialog progressDialog = showProgressDialog(this, "Please wait...");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().create();
                CustomerSupportModel[] mModelArray;
                try {
                    // Malformed JSON stops here with a toast, before any adapter is set.
                    mModelArray = gson.fromJson(response, CustomerSupportModel[].class);
                } catch (JsonSyntaxException e) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Server error ..", Toast.LENGTH_LONG).show();
                    return;
                }

                    // The parsed array goes straight to the adapter with no length check, so an
                    // empty array gives an empty list. The application context passed here is why
                    // the adapter adds FLAG_ACTIVITY_NEW_TASK.
                    CustomerSupportAdapter mAdapter = new CustomerSupportAdapter(mModelArray, getApplicationContext());
                    recview.setAdapter(mAdapter);

                // Dismiss the progress dialog
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismiss the progress dialog and say why the list is empty
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network error ..", Toast.LENGTH_LONG).show();
            }
        });

        // A new request queue is created on each call rather than kept in a field.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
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
