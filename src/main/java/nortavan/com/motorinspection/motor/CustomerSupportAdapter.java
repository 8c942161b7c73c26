/*
 * Binds support contacts to rows that show a name and an icon. Tapping the name looks at the
 * contact's URL string and sends it to a browser, the dialer or a mail app. setImageResource
 * chooses the icon from a fixed set of keys, and three small pattern checks decide which intent
 * the tap fires.
 */
package nortavan.com.motorinspection.motor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import nortavan.com.motorinspection.R;

public class CustomerSupportAdapter extends RecyclerView.Adapter<CustomerSupportAdapter.supportviewholder> {

    Context context;
    CustomerSupportModel[] data;
    public CustomerSupportAdapter(CustomerSupportModel[] data, Context context) {

        this.data = data;
        this.context = context;

    }


    /**
     * Inflates customer_support_item without attaching it, as RecyclerView needs.
     */
    @Override
    public supportviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_support_item, parent, false);
        return new supportviewholder(view);
    }

    @Override
    public void onBindViewHolder(supportviewholder holder, int position) {

        // The click listener captures this row's model, so each tap uses the contact bound at that
        // position.
        CustomerSupportModel data1 = data[position];

        holder.supportText.setText(data1.getSupportName());
        String imageResourceName = data1.getSupportPic();
        setImageResource(holder.imageSupport, imageResourceName,holder.supportText);

        holder.supportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = data1.getSupportUrl();
                // A null or empty URL string makes the tap do nothing, with no toast.
                if (text != null && !text.isEmpty()) {

                    if (isWebUrl(text)) {

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
                        // The context may be an application context, and starting an activity from
                        // one requires NEW_TASK.
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The activity is started only if some app resolves the intent, which
                        // avoids ActivityNotFoundException.
                        if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(browserIntent);
                        } else {
                            Toast.makeText(context, "No app installed to handle this action", Toast.LENGTH_SHORT).show();
                        }
                    }

                    else if (isPhoneNumber(text)) {

                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                        // For example, "+1-800-555-0100" passes the phone pattern and becomes
                        // "tel:+1-800-555-0100" in the dialer, which is not called directly.
                        phoneIntent.setData(Uri.parse("tel:" + text));
                        phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (phoneIntent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(phoneIntent);
                        } else {
                            Toast.makeText(context, "No app installed to handle this action", Toast.LENGTH_SHORT).show();
                        }
                    }

                  else if (isEmailAddress(text)) {

                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:" + text));
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(emailIntent);
                        } else {
                            Toast.makeText(context, "No app installed to handle this action", Toast.LENGTH_SHORT).show();
                        }
                    }


                    else {

                        Toast.makeText(context, "No app installed to handle this action", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.length;
    }
    public class supportviewholder extends RecyclerView.ViewHolder {




        TextView supportText;
        ImageView imageSupport;
        public supportviewholder(View itemView) {
            super(itemView);
            supportText = itemView.findViewById(R.id.supportText);
            imageSupport = itemView.findViewById(R.id.imageSupport);


        }

    }
    private void setImageResource(ImageView imageView, String imageResourceName, TextView textView) {
        // A switch on a String throws NullPointerException when the value is null, so SUPPORT_PIC
        // must always be present. Unknown keys and "tictok" both show the avatar mipmap.
        switch (imageResourceName) {
            case "linkedin":
                imageView.setImageResource(R.drawable.linkedin);
                break;
            case "tictok":
                imageView.setImageResource(R.mipmap.avatar);
                break;
            case "facebook":
                imageView.setImageResource(R.drawable.facebook);
                break;
            case "whatsapp":
                imageView.setImageResource(R.drawable.whatsapp);
                break;
            case "email":
                imageView.setImageResource(R.drawable.email);
                break;
            case "youtube":
                imageView.setImageResource(R.drawable.youtube);
                break;
            case "instagram":
                imageView.setImageResource(R.drawable.instagram);
                break;
            case "twitter":
                imageView.setImageResource(R.drawable.twitter);
                break;
            case "support":
                imageView.setImageResource(R.drawable.support);
                break;
            case "web":
                imageView.setImageResource(R.drawable.web);
                break;
            default:
                // Default image if not found
                imageView.setImageResource(R.mipmap.avatar);
                break;
        }
    }

    // Function to determine if the text is a web URL
    private boolean isWebUrl(String text) {
        return text.matches("(http|https)://.*");
    }

    // Function to determine if the text is a phone number
    private boolean isPhoneNumber(String text) {
        // This is a basic check
        return text.matches("^[+]?[0-9]{1,3}[-\\s.]?[(]?[0-9]{1,4}[)]?[-\\s.]?[0-9]{1,4}[-\\s.]?[0-9]{1,4}$");
    }

    // Function to determine if the text is an email address
    private boolean isEmailAddress(String text) {
        // This is a basic check
        return text.contains("@") && text.contains(".");
    }
}
