/*
 * Shows one order's pictures as a strip of cells, each showing a HorizontalModel's name and its
 * already decoded bitmap. The adapter only reads the list it was given. Whoever fills or changes
 * that list must therefore notify the adapter.
 */
package nortavan.com.motorinspection.motor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import nortavan.com.motorinspection.R;
import nortavan.com.motorinspection.motor.adapters.Models.HorizontalModel;

import java.util.ArrayList;

public class HorizontalRecycleViewAdapter extends RecyclerView.Adapter<HorizontalRecycleViewAdapter.HorizontalRVViewHolder> {
    Context context;
    /**
     * Held by reference, not copied, so the caller's later changes to this list show up after a
     * notify.
     */
    ArrayList<HorizontalModel> arrayList;

    public HorizontalRecycleViewAdapter(Context context, ArrayList<HorizontalModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public HorizontalRVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hor, parent, false);
        return new HorizontalRVViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalRVViewHolder holder, int position) {
        HorizontalModel horizontalModel = arrayList.get(position);
        holder.textViewTitle.setText(horizontalModel.getName());
        // No decoding happens here: SentInspection decodes every image in setData, and a null
        // bitmap leaves the thumbnail empty.
        holder.imageViewThumb.setImageBitmap(horizontalModel.getImage());
    }

    @Override
    public int getItemCount() {
        // Counts the list at call time, so items added to the shared list appear once a notify
        // runs.
        return arrayList.size();
    }

    /**
     * Finds the two views once per inflated cell, so each bind reuses them.
     */
    public class HorizontalRVViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;
        ImageView imageViewThumb;

        public HorizontalRVViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textTitleHorizontal);
            imageViewThumb = itemView.findViewById(R.id.ivThumb);
        }
    }
}
