/*
 * Lists categories in a RecyclerView, each row showing a trimmed name with edit and delete
 * actions. Taps on edit or delete go to the listener with type 1 or 2, together with the category
 * bound to that row.
 */
package cards.card.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cards.card.R;
import cards.card.models.Response.CategoryListResponse;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context ctx;
    private final List<CategoryListResponse.ResponseBean> catlist;
    OnItemClickListenerCustom listener;


    public CategoryAdapter(Context ctx, List<CategoryListResponse.ResponseBean> catlist, OnItemClickListenerCustom listener) {
        this.listener = listener;
        this.ctx = ctx;
        this.catlist = catlist;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new CommonViewHolder(view);

    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {
        TextView catNameTV,editTV,deleteTV;
        public CommonViewHolder(View itemView) {
            super(itemView);
            catNameTV = itemView.findViewById(R.id.catNameTV);
            editTV = itemView.findViewById(R.id.editTV);
            deleteTV = itemView.findViewById(R.id.deleteTV);
        }
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {

        // The cast always holds, because onCreateViewHolder only makes CommonViewHolder.
        final CommonViewHolder holder = ((CommonViewHolder) holder1);
        // Bound from the given position. Both click handlers read the current position when tapped.
        final CategoryListResponse.ResponseBean model = catlist.get(position);
        // A null category name would throw here, because trim is called on it.
        holder.catNameTV.setText(model.getName().trim());


        holder.editTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or a layout is pending. The tap is
                // then ignored instead of reporting a stale index.
                if (pos == RecyclerView.NO_POSITION) return;
                listener.onItemClick(holder.editTV, pos, 1, model);
            }
        });

        holder.deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // Type 2 marks a delete request, and type 1 above marks edit.
                listener.onItemClick(holder.editTV, pos, 2, model);
            }
        });

    }



    @Override
    public int getItemCount() {
        // A null list makes size throw, which is caught, so the count falls back to 0 and the list
        // shows empty.
        try {
            return catlist.size();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;

    }


}
