/*
 * Binds one item_user_chat row per conversation. It picks the participant who is not the current
 * user, shows that user's trimmed full name, and uses the conversation's blocked value to switch
 * the row between two states. In the blocked state the status text and Unblock button show;
 * otherwise only Block shows. The three click listeners are set anew on every bind and read the
 * holder's position only when tapped.
 */
package cards.card.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cards.card.R;
import cards.card.models.Response.SelectUserList;
import cards.card.models.dateModel.UserChatList;

import java.util.List;

/**
 * Lists the user's conversations by the other user's name. Tapping a row reports type 1 (open the
 * chat); its Block button type 2 and, on a blocked conversation, its Unblock button type 3. Each
 * report carries the row's position and the whole list.
 */
public class TestUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String myId;
    List<UserChatList.Data> list;
    Context ctx;
    String chk;
    OnItemClickListenerCustom listener;

    public TestUserListAdapter(String myId, List<UserChatList.Data> list, Context ctx, String chk, OnItemClickListenerCustom listener) {
        this.myId = myId;
        this.list = list;
        this.ctx = ctx;
        this.chk = chk;
        this.listener = listener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_chat, parent, false);
        return new CommonViewHolder(view);
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rowLL;
        TextView nameTV, statusTV;
        Button blockBTN, unblockBTN;

        public CommonViewHolder(View itemView) {
            super(itemView);
            rowLL = itemView.findViewById(R.id.chatUser_rowLL);
            nameTV = itemView.findViewById(R.id.chatUser_nameTV);
            statusTV = itemView.findViewById(R.id.chatUser_statusTV);
            blockBTN = itemView.findViewById(R.id.chatUser_blockBTN);
            unblockBTN = itemView.findViewById(R.id.chatUser_unblockBTN);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        final CommonViewHolder holder = (CommonViewHolder) holder1;
        // The id of user_info1 is turned into text with String.valueOf and compared to myId
        // ignoring case. On a match user_info2 is shown; in every other case user_info1 is shown.
        UserChatList.Data row = list.get(position);

        // The other user is the side whose id is not mine.
        SelectUserList.UserInfo other = String.valueOf(row.getUser_info1().getId()).equalsIgnoreCase(myId)
                ? row.getUser_info2() : row.getUser_info1();
        holder.nameTV.setText(fullName(other));

        // Every visibility is set on each bind in both states because holders are reused.
        // Otherwise a holder recycled from a blocked conversation would keep its status text and
        // Unblock button on an unblocked one.
        boolean blocked = isBlocked(row.getBlocked());
        holder.statusTV.setVisibility(blocked ? View.VISIBLE : View.GONE);
        holder.blockBTN.setVisibility(blocked ? View.GONE : View.VISIBLE);
        holder.unblockBTN.setVisibility(blocked ? View.VISIBLE : View.GONE);

        holder.rowLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time; the receiver indexes the passed list with it
                // to find the conversation.
                listener.onItemClick(view, holder.getAdapterPosition(), 1, list);
            }
        });
        // Block and Unblock report types 2 and 3 the same way; the visibility settings above leave
        // only one of the two shown for any row.
        holder.blockBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, holder.getAdapterPosition(), 2, list);
            }
        });
        holder.unblockBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, holder.getAdapterPosition(), 3, list);
            }
        });
    }

    /**
     * The backend marks a blocked conversation with a non-zero "blocked".
     */
    private boolean isBlocked(String blocked) {
        // "1" or "2" counts as blocked, while null, "", "0" and "null" in any case do not. Any
        // other text, e.g. "yes", counts as blocked, since only these exact values are excluded.
        return blocked != null && !blocked.isEmpty() && !blocked.equals("0") && !blocked.equalsIgnoreCase("null");
    }

    /**
     * Returns "" for a null user. Otherwise each name part is trimmed, with a null part treated as
     * empty, and the joined result is trimmed so a lone first or last name has no stray space.
     */
    private String fullName(SelectUserList.UserInfo user) {
        if (user == null) {
            return "";
        }
        String first = user.getFirst_name() == null ? "" : user.getFirst_name().trim();
        String last = user.getLast_name() == null ? "" : user.getLast_name().trim();
        return (first + " " + last).trim();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
