/*
 * Binds the road-side rows to a RecyclerView, and each row holds its own nested RecyclerView of
 * entries. The expanded state lives in each DataModelRoadSide, not in the view holder. A recycled
 * view therefore gets the right state when it is bound again. A tap on the header flips that flag
 * and asks for the same position to be bound again.
 */
package nortavan.com.motorinspection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ItemAdapterRoadSide extends RecyclerView.Adapter<ItemAdapterRoadSide.ItemViewHolder> {

    /**
     * Kept by reference, so changes the caller makes to this list appear only after a notify call.
     */
    private List<DataModelRoadSide> mList;
    /**
     * Passed to each NestedAdapterRoadSide; inflation uses the parent's context instead.
     */
    private Context context;

    public ItemAdapterRoadSide(Context context, List<DataModelRoadSide> mList) {
        this.mList = mList;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.each_item_road_side, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        DataModelRoadSide model = mList.get(position);
        holder.mTextView.setText(model.getItemText());
        // A city's helpers show only while it is expanded
        holder.expandableLayout.setVisibility(model.isExpandable() ? View.VISIBLE : View.GONE);
        // A new layout manager and nested adapter are made on every bind, so the inner list always
        // shows the model bound now, not the entries of the row this view held before.
        holder.nestedRecyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        holder.nestedRecyclerView.setAdapter(new NestedAdapterRoadSide(context, model.getNestedList()));
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the model and then notifying runs onBindViewHolder again for this row,
                // which sets the visibility. The position is read from the holder at click time
                // because the position captured at bind can be out of date after other rows move.
                model.setExpandable(!model.isExpandable());
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four views once per inflated row, so each bind reuses them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private RelativeLayout expandableLayout;
        private TextView mTextView;
        private RecyclerView nestedRecyclerView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.linear_layout);
            expandableLayout = itemView.findViewById(R.id.expandable_layout);
            mTextView = itemView.findViewById(R.id.itemTv);
            nestedRecyclerView = itemView.findViewById(R.id.child_rv);
        }
    }
}
