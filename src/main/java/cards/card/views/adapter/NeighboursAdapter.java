/*
 * Lists neighbours in a RecyclerView, each row showing a full name with a bounce animation on
 * press. A tap reports the row's current adapter position and the item now at that position to the
 * listener, with type 1.
 */
package cards.card.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cards.card.R;
import cards.card.models.Response.NeighboursResponse;

import hari.bounceview.BounceView;

import java.util.List;

public class NeighboursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context ctx;
    List<NeighboursResponse.Data> nab_list;
    OnItemClickListenerCustom listener;

    public NeighboursAdapter(Context ctx, List<NeighboursResponse.Data> nab_list, OnItemClickListenerCustom listener) {
        this.listener = listener;
        this.ctx = ctx;
        this.nab_list = nab_list;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_neighbours, parent, false);
        return new CommonViewHolder(view);

    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {
        TextView catNameTV,editTV,deleteTV;
        LinearLayout linLayoutname;
        ImageView countTV;
        public CommonViewHolder(View itemView) {
            super(itemView);

            catNameTV = itemView.findViewById(R.id.catNameTV);
            editTV = itemView.findViewById(R.id.editTV);
            deleteTV = itemView.findViewById(R.id.deleteTV);
            linLayoutname = itemView.findViewById(R.id.linLayoutname);
            countTV = itemView.findViewById(R.id.cTV);
        }
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {

        final CommonViewHolder holder = ((CommonViewHolder) holder1);
        // Bound with the given position. The click reads the row's current position.
        final int pos = position;
        final NeighboursResponse.Data model = nab_list.get(pos);
        // The first name is trimmed and must not be null. A null last name shows as the text null.
        holder.catNameTV.setText(model.getFirst_name().trim()+" "+model.getLast_name());

        // Adds a press-bounce animation to the name row, which is also the tap target below.
        BounceView.addAnimTo(holder.linLayoutname);
        holder.linLayoutname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) return;
                // The item is read again at the current position, so a row that moved since
                // binding reports the neighbour it now shows.
                listener.onItemClick(holder.linLayoutname, current, 1, nab_list.get(current));
            }
        });
    }



    @Override
    public int getItemCount() {
        // A null list makes size throw, which is caught, so the count falls back to 0.
        try {
            return nab_list.size();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;

    }


}
