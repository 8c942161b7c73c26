/*
 * Shows a list of strings in the form "name@phone@address" as rows of three text views. A blank or
 * missing part is shown as "NA". Each row's dial button opens the phone dialer with the phone text
 * currently displayed.
 */
package nortavan.com.motorinspection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class NestedAdapterRoadSide extends RecyclerView.Adapter<NestedAdapterRoadSide.NestedViewHolder> {

    private List<String> mList;
    private Context context;

    public NestedAdapterRoadSide(Context context, List<String> mList) {
        this.mList = mList;
        this.context=context;
    }

    @NonNull
    @Override
    public NestedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nested_item_road_side, parent, false);
        return new NestedViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull NestedViewHolder holder, int position) {
        String data = mList.get(position);
        // String.split drops trailing empty parts, so "Ann@555@Main St" gives three parts,
        // "Ann@555" gives two (the address shows "NA"), and "Ann@@" gives one and goes to the else
        // branch.
        String[] split = data.split("@");
        if(split.length>1){
            String name=split[0];
            if (name.isEmpty()){
                holder.nameText.setText("NA");
            }else {
                holder.nameText.setText(split[0]);
            }
            String phone=split[1];
            if (phone.isEmpty()){
                holder.phoneText.setText("NA");
            }else {
                holder.phoneText.setText(split[1]);
            }
            // The third part may be missing entirely
            String address=split.length>2?split[2]:"";
            if (address.isEmpty()){
                holder.addressText.setText("NA");
            }else {
                holder.addressText.setText(address);
            }

        }else {
            // With no "@" the whole string is the name, and an empty input string yields a single
            // empty part, which shows as "NA".
            String name=split[0];
            if (name.isEmpty()){
                holder.nameText.setText("NA");
            }else {
                holder.nameText.setText(split[0]);
            }
            holder.phoneText.setText("NA");
            holder.addressText.setText("NA");
        }
        holder.dialer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the text at click time, so the dialer gets whatever is shown, including
                // "NA" when no phone was given.
                String phoneNumber = holder.phoneText.getText().toString();
                // Create an intent with the action ACTION_DIAL and phone number
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                // Uses the context passed to the constructor, since the adapter has no activity of
                // its own.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null.
        return mList.size();
    }


    public class NestedViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText,phoneText,addressText;
        RelativeLayout dialer;
        public NestedViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nestedItemTv);
            phoneText = itemView.findViewById(R.id.nestedItemTz);
            addressText = itemView.findViewById(R.id.nestedItemTa);
            dialer=itemView.findViewById(R.id.dailerh);

        }
    }
}
