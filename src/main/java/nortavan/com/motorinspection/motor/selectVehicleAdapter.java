/*
 * Binds a list of policies to rows showing cover note, client name, registration, engine, chassis
 * and make, and marks rows whose end date has passed. Expired rows show an expired image and hide
 * the forward button. Other rows show the button, which opens the image capture screen with the
 * clicked policy's details and the document type given to the adapter. Each bind copies row values
 * into shared adapter fields first and then into the holder's views.
 */
package nortavan.com.motorinspection.motor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortavan.com.motorinspection.DateUtils;
import nortavan.com.motorinspection.R;
import nortavan.com.motorinspection.database.entities.Policy;

import java.util.List;

public class selectVehicleAdapter extends RecyclerView.Adapter<selectVehicleAdapter.myviewholder> {
    List<Policy> vehicles;
    /**
     * Document type passed unchanged to the capture screen as clDoc for every row.
     */
    String Doc;
    public selectVehicleAdapter(List<Policy> vehicles,String Doc) {
        this.vehicles =vehicles;
        this.Doc=Doc;
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem=LayoutInflater.from(parent.getContext()).inflate(R.layout.select_vechicle_single_row,parent,false);
        return new myviewholder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull myviewholder holder, int Clickedposition) {
        // Values are copied into adapter-level fields on each bind, so these fields always hold
        // the row bound last; the click handler reads the policy from the list again instead.
        clName =vehicles.get(Clickedposition).getClName();
        // The mobile field is a fixed placeholder and is not shown in the row; the intent below
        // sends the policy's own mobile number.
        clMobile ="NA";
        clMake =vehicles.get(Clickedposition).getMake();
        clChassis=vehicles.get(Clickedposition).getChassisNo();
        clEngine=vehicles.get(Clickedposition).getEngineNo();
        clRegistration=vehicles.get(Clickedposition).getRegistrationNo();
        clPolicy=vehicles.get(Clickedposition).getCovNote();
        expireDateText=vehicles.get(Clickedposition).getToDate();
        holder.policyText.setText(clPolicy);
        holder.nameText.setText(clName);
        holder.registrationNoText.setText(clRegistration);
        holder.engineNoText.setText(clEngine);

        holder.chasisNoText.setText(clChassis);
        holder.makeText.setText(clMake);
        // Both branches set the image and button visibility, so a recycled holder never keeps the
        // expired state of the row it showed before.
        if(DateUtils.isExpired(expireDateText)){
            holder.expireImg.setImageResource(R.drawable.expired);
            holder.expireImg.setVisibility(View.VISIBLE);
            holder.nextButtonSelectVehicle.setVisibility(View.GONE);
        } else {
            holder.expireImg.setVisibility(View.GONE);
            holder.nextButtonSelectVehicle.setVisibility(View.VISIBLE);
        }
        holder.nextButtonSelectVehicle.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = holder.nextButtonSelectVehicle.getContext();
                // The policy is fetched at tap time using the position captured when this row was
                // bound.
                Policy clickedPolicy = vehicles.get(Clickedposition);
                Intent intent = new Intent(context, CaptureImage.class);
                intent.putExtra("clPolicy", clickedPolicy.getCovNote());
                intent.putExtra("clName", clickedPolicy.getClName());
                intent.putExtra("clMobile", clickedPolicy.getClMobile());
                intent.putExtra("clMake", clickedPolicy.getMake());
                intent.putExtra("clChassis", clickedPolicy.getChassisNo());
                intent.putExtra("clEngine", clickedPolicy.getEngineNo());
                intent.putExtra("clRegistration", clickedPolicy.getRegistrationNo());
                intent.putExtra("clDoc",Doc);
                context.startActivity(intent);
            }
        });
    }
    /**
     * Scratch fields written by onBindViewHolder; they reflect the last bound row, not a user
     * selection.
     */
    String clPolicy,clName,clMobile,clMake,clChassis,clEngine,clRegistration,expireDateText;
    @Override
    public int getItemCount() {
        return vehicles.size();
    }
    /**
     * Caches the row's views, found once when the row layout is inflated.
     */
    class  myviewholder extends RecyclerView.ViewHolder{
        TextView policyText,nameText,registrationNoText,engineNoText,chasisNoText,makeText;
        ImageButton nextButtonSelectVehicle;
        ImageView expireImg;
        public myviewholder(@NonNull View itemView) {
            super(itemView);
            this.policyText =itemView.findViewById(R.id.policyText);
            this.nameText =itemView.findViewById(R.id.nameText);
            this.registrationNoText =itemView.findViewById(R.id.registrationNoText);
            this.engineNoText=itemView.findViewById(R.id.engineNoText);
            this.chasisNoText=itemView.findViewById(R.id.chasisNoText);
            this.makeText=itemView.findViewById(R.id.makeText);
            this.nextButtonSelectVehicle =itemView.findViewById(R.id.nextButtonSelectVehicle);
            this.expireImg =itemView.findViewById(R.id.expireImg);

        }
    }
}
