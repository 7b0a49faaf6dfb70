package cards.card.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cards.card.R;

import java.util.ArrayList;

/**
 * Rows of the category and plain-list bottom sheets, one per string. A tap reports the row's position
 * with type 1 and the string as the object.
 */
public class OpenBottonCategoryAdapter extends RecyclerView.Adapter<OpenBottonCategoryAdapter.OptionViewHolder> {
    Context ctx;
    private final ArrayList<String> options;
    OnItemClickListenerCustom listener;

    public OpenBottonCategoryAdapter(Context ctx, ArrayList<String> options, OnItemClickListenerCustom listener) {
        this.ctx = ctx;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bottom_option, parent, false);
        return new OptionViewHolder(view);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView optionTV;

        public OptionViewHolder(View itemView) {
            super(itemView);
            optionTV = itemView.findViewById(R.id.optionTV);
        }
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, int position) {
        holder.optionTV.setText(options.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(holder.itemView, pos, 1, options.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }
}
