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
        String[] split = data.split("@");
        if(split.length>1){
            String a=split[0];
            if (a.isEmpty()){
                holder.mTv.setText("NA");
            }else {
                holder.mTv.setText(split[0]);
            }
            String b=split[1];
            if (b.isEmpty()){
                holder.mTz.setText("NA");
            }else {
                holder.mTz.setText(split[1]);
            }
            // The third part may be missing entirely
            String c=split.length>2?split[2]:"";
            if (c.isEmpty()){
                holder.mTy.setText("NA");
            }else {
                holder.mTy.setText(c);
            }

        }else {
            String a=split[0];
            if (a.isEmpty()){
                holder.mTv.setText("NA");
            }else {
                holder.mTv.setText(split[0]);
            }
            holder.mTz.setText("NA");
            holder.mTy.setText("NA");
        }
        holder.dailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = holder.mTz.getText().toString();
                // Create an intent with the action ACTION_DIAL and phone number
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class NestedViewHolder extends RecyclerView.ViewHolder {

        private TextView mTv,mTz,mTy;
        RelativeLayout dailer;
        public NestedViewHolder(@NonNull View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.nestedItemTv);
            mTz = itemView.findViewById(R.id.nestedItemTz);
            mTy = itemView.findViewById(R.id.nestedItemTa);
            dailer=itemView.findViewById(R.id.dailerh);

        }
    }
}
