/*
 * Binds an array of claim status records to list rows inflated from claim_items, filling five text
 * views per row from the record's getters. The paid amount is reformatted with thousands
 * separators by addCommasToAmount, or shown as "NA" when blank. The array is held by reference and
 * can be swapped for an empty one by clearData, which redraws the list.
 */
package nortavan.com.motorinspection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortavan.com.motorinspection.motor.ClaimStatusModel;

import java.text.DecimalFormat;

public class ClaimAdapter extends RecyclerView.Adapter<ClaimAdapter.claimviewholder> {

    ClaimStatusModel[] data;
    Context context;
    public ClaimAdapter(ClaimStatusModel[] data, Context context) {
        this.data=data;
        this.context=context;
    }

    @NonNull
    @Override
    public claimviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.claim_items,parent,false);
        return new claimviewholder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull claimviewholder holder, int position) {
        // The position indexes the array directly, so it stays within bounds only because
        // getItemCount reports the same array's length.
        ClaimStatusModel dataModel=data[position];

        holder.claimHeader.setText(dataModel.getCovNote());
        holder.patientName.setText(dataModel.getRegNo());
        holder.dateSac.setText(dataModel.getIntDate());
        holder.status.setText(dataModel.getClaimStatus());
        String input = dataModel.getPaidAmount();
        String output = addCommasToAmount(input);
        holder.claimAmount.setText(output);
    }

    @Override
    public int getItemCount() {

        // A null array counts as zero rows, so RecyclerView never asks to bind from it.
        return (data!=null)?data.length:0;
    }

    public class claimviewholder extends RecyclerView.ViewHolder {

        TextView claimHeader,claimAmount,patientName,dateSac,status;

        public claimviewholder(@NonNull View itemView) {
            super(itemView);
            claimHeader = itemView.findViewById(R.id.claimHead);
            claimAmount = itemView.findViewById(R.id.claimAmount);
            patientName = itemView.findViewById(R.id.patientName);
            dateSac = itemView.findViewById(R.id.dateSac);
            status = itemView.findViewById(R.id.status);

        }
    }

    /**
     * An empty array rather than null keeps getItemCount at 0, and notifyDataSetChanged then
     * redraws every row so the list shows empty.
     */
    public void clearData() {
        data = new ClaimStatusModel[0];
        notifyDataSetChanged();
    }
    private String addCommasToAmount(String amountString) {
        if (amountString == null || amountString.trim().isEmpty()) return "NA";
        double amount = Double.parseDouble(amountString);
        // The pattern groups digits by three and keeps no decimals, so "1234567.6" parses to
        // 1234567.6 and is formatted as "1,234,568".
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(amount);
    }
}
