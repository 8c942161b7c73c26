/*
 * Binds a list of policies to read-only rows showing cover note, client name, registration, end
 * date and make, with an image that marks each policy expired or active. Rows have no click
 * handling. Each bind copies values into adapter fields and then into the holder's views.
 */
package nortavan.com.motorinspection.motor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortavan.com.motorinspection.DateUtils;
import nortavan.com.motorinspection.R;
import nortavan.com.motorinspection.database.entities.Policy;

import java.util.List;

public class selectmypolicyadapter extends RecyclerView.Adapter<selectmypolicyadapter.myviewholder> {
    List<Policy> vehicles;
    public selectmypolicyadapter(List<Policy> vehicles) {
        this.vehicles =vehicles;
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem=LayoutInflater.from(parent.getContext()).inflate(R.layout.select_policy_single_row,parent,false);
        return new myviewholder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull myviewholder holder, int Clickedposition) {
        // Adapter-level fields are overwritten on every bind, so after scrolling they hold only
        // the last bound row.
        clName =vehicles.get(Clickedposition).getClName();
        // Fixed placeholder; it is stored but never shown in the row.
        clMobile ="NA";
        clMake =vehicles.get(Clickedposition).getMake();
        expireDateText=vehicles.get(Clickedposition).getToDate();
        clRegistration=vehicles.get(Clickedposition).getRegistrationNo();
        clPolicy=vehicles.get(Clickedposition).getCovNote();
        holder.policyText.setText(clPolicy);
        holder.nameText.setText(clName);
       holder.registrationNoText.setText(clRegistration);
       holder.expireDateText.setText(expireDateText);
       // The same end-date string feeds both the shown text and the expiry check, and both
       // outcomes set an image, so a recycled holder always shows this policy's status.
       if(DateUtils.isExpired(expireDateText)){
           holder.activeImage.setImageResource(R.drawable.expired);
       }else{
           holder.activeImage.setImageResource(R.drawable.active);
       }
        holder.makeText.setText(clMake);
    }
    String clPolicy,clName,clMobile,clMake,clRegistration,expireDateText;
    @Override
    public int getItemCount() {
        return vehicles.size();
    }
    class  myviewholder extends RecyclerView.ViewHolder{
        TextView policyText,nameText,registrationNoText,expireDateText,makeText;
        ImageView activeImage;
        public myviewholder(@NonNull View itemView) {
            super(itemView);
            this.policyText =itemView.findViewById(R.id.policyText);
            this.nameText =itemView.findViewById(R.id.nameText);
            this.registrationNoText =itemView.findViewById(R.id.registrationNoText);

            this.expireDateText=itemView.findViewById(R.id.expireDateText);

            this.makeText=itemView.findViewById(R.id.makeText);
            // The status image is looked up by the nextButtonSelectVehicle id in this row layout.
            this.activeImage =itemView.findViewById(R.id.nextButtonSelectVehicle);
        }
    }
}
