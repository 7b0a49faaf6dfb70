/*
 * Inflates item_select_user for each entry and fills nameTV from the entry's user_info. The click
 * target is the rowLL layout inside the row rather than the whole item view. The name is built
 * only at bind time, so an edited entry shows its new name only after the adapter is notified.
 */
package cards.card.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cards.card.R;
import cards.card.models.Response.SelectUserList;

import java.util.List;

/**
 * Lists the users a new chat can be started with, by name. Tapping a row reports type 1 with the
 * row's position and the whole list.
 */
public class SelectUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String myId;
    Context ctx;
    List<SelectUserList.Data> list;
    String chk;
    OnItemClickListenerCustom listener;

    public SelectUserAdapter(String myId, Context ctx, List<SelectUserList.Data> list, String chk, OnItemClickListenerCustom listener) {
        this.myId = myId;
        this.ctx = ctx;
        this.list = list;
        this.chk = chk;
        this.listener = listener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_user, parent, false);
        return new CommonViewHolder(view);
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rowLL;
        TextView nameTV;

        public CommonViewHolder(View itemView) {
            super(itemView);
            rowLL = itemView.findViewById(R.id.selectUser_rowLL);
            nameTV = itemView.findViewById(R.id.selectUser_nameTV);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        final CommonViewHolder holder = (CommonViewHolder) holder1;
        SelectUserList.UserInfo user = list.get(position).getUser_info();
        // A missing user_info or name part becomes empty, and each part is trimmed before joining.
        // The outer trim drops the joining space when a part is empty: first name "Ana " with no
        // last name gives "Ana", not "Ana ".
        String first = user == null || user.getFirst_name() == null ? "" : user.getFirst_name().trim();
        String last = user == null || user.getLast_name() == null ? "" : user.getLast_name().trim();
        holder.nameTV.setText((first + " " + last).trim());

        holder.rowLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when tapped, so a row moved since binding reports its
                // current place; the receiver must index the passed list with it to find the user.
                listener.onItemClick(view, holder.getAdapterPosition(), 1, list);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows instead of a NullPointerException.
        return list == null ? 0 : list.size();
    }
}
