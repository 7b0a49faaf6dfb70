/*
 * Shows the signed-in user's chat conversations as a list and lets the user open a chat with,
 * block or unblock the other participant of a row. A CardsPresenter fetches the list, and its
 * answers come back through onApiResponse, keyed by endpoint tag. A list answer rebuilds the
 * adapter, and a block or unblock answer shows the server message and fetches the list again.
 * Tapping a row of type 1 asks ChatHelper for a QuickBlox dialog with the other participant, and
 * the success callback starts ChatActivity with both users' data. Once per fragment, on the first
 * list answer after the first resume, createChat signs in to QuickBlox and creates a dialog for
 * the first row without opening it. The created dialog is kept in a static field that the static
 * logout helpers share.
 */
package cards.card.views.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cards.card.R;
import cards.card.helper.AlertDialogs;
import cards.card.helper.utils.GlobalsVariables;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.PreferenceManager;
import cards.card.models.Test;
import cards.card.models.dateModel.RequestUserData;
import cards.card.models.dateModel.UserChatList;
import cards.card.models.dateModel.UserDataModel;
import cards.card.modules.Cards.CardsMvp;
import cards.card.modules.Cards.CardsPresenter;
import cards.card.quickblox.ChatActivity;
import cards.card.quickblox.utils.ErrorUtils;
import cards.card.quickblox.utils.ProgressDialogFragment;
import cards.card.quickblox.utils.SharedPrefsHelper;
import cards.card.quickblox.utils.SubscribeToNotification;
import cards.card.quickblox.utils.chat.ChatHelper;
import cards.card.quickblox.utils.qb.QbChatDialogMessageListenerImp;
import cards.card.views.activity.BlockUsersActivity;
import cards.card.views.activity.SelectUserChatActivity;
import cards.card.views.adapter.OnItemClickListenerCustom;
import cards.card.views.adapter.TestUserListAdapter;

import com.google.gson.Gson;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.utils.DialogUtils;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import hari.bounceview.BounceView;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CardsMvp so the presenter attached in onViewCreated can report responses, errors and
 * dialog show and hide requests back to this fragment.
 */
public class MessageFragment extends Fragment implements CardsMvp {

    /**
     * The last parsed chat-list response, replaced on every "v3/getChatList" answer.
     */
    UserChatList response;
    /**
     * Rows of the last response. The adapter shows them, and every click handler and session
     * helper indexes into this list by position, so it must be set before any of them run.
     */
    List<UserChatList.Data> userChatList;
    TestUserListAdapter userListAdapter;
    CardsPresenter cardPresenter;
    public static final String TAG = "MessageFragment";

    boolean onResume = true;

    /**
     * Counts resumes, starting at 1. setAdapter starts the first chat session only while the count
     * is exactly 2 and then raises it to 3, so the session starts at most once per fragment
     * instance.
     */
    int countc = 1;
    MyPrefrences myPrefrences;
    /**
     * The stored "user_id" preference as text, set in onActivityCreated. It is compared
     * case-insensitively with String.valueOf of each participant id to find which side of a row is
     * the current user.
     */
    String my_id;

    /**
     * isUser1 is set when the current user is user_info2 of the tapped row, and isUser2 when it is
     * user_info1. chatStart uses them to decide which participant is the sender and which the
     * recipient.
     */
    boolean isUser1, isUser2;

    /**
     * Returns a fragment with an empty argument bundle; this class reads no arguments back.
     */
    public static MessageFragment newInstance() {
        MessageFragment recentChatFragment = new MessageFragment();
        Bundle bundle = new Bundle();
        recentChatFragment.setArguments(bundle);
        return recentChatFragment;
    }

    @BindView(R.id.textView)
    TextView textView;

    @BindView(R.id.user_chat_list_RV)
    RecyclerView user_chat_list_RV;

    /**
     * Sample rows from fill_with_data4, rebuilt on each setAdapter call.
     */
    private List<Test> data3;

    ImageView select_userIV, block_userIV;

    /**
     * Empty-state text, shown only when the last chat-list answer had no rows.
     */
    TextView no_userFount_TV;

    /**
     * The loading dialog. It is non-null only while shown, which keeps showApiDialog from stacking
     * a second one.
     */
    private AlertDialogs alertDialogs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //This is where we inflate our xml layout
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Each view field is assigned by findViewById here. setAdapter and the click listeners
        // later assume these ids exist in fragment_chat.
        textView = (TextView) view.findViewById(R.id.textView);
        user_chat_list_RV = (RecyclerView) view.findViewById(R.id.user_chat_list_RV);
        select_userIV = (ImageView) view.findViewById(R.id.select_userIV);
        block_userIV = (ImageView) view.findViewById(R.id.block_userIV);
        no_userFount_TV = (TextView) view.findViewById(R.id.no_userFount_TV);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built here because onActivityCreated runs after this in the fragment
        // lifecycle and calls getMyUsers on it at once.
        cardPresenter = new CardsPresenter(getActivity());
        // attachView makes this fragment the receiver of onApiResponse, onApiError and the dialog
        // callbacks.
        cardPresenter.attachView(this);
    }


    /**
     * A fixed sample profile filled in onActivityCreated; login overwrites only its quickBloxId.
     */
    RequestUserData requestUserData = null;
    /**
     * A type 1 row tap sets this to "start". createDialog's success callback opens ChatActivity
     * only in that state.
     */
    String check = "new";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requestUserData = new RequestUserData();
        requestUserData.firstName = "JOHN";
        requestUserData.lastName = "DOE";
        requestUserData.image = "http://dev.example/storage/user/pictures/sample.png";
        requestUserData.quickBloxId = "93227556";

        myPrefrences = new MyPrefrences();
        myPrefrences.init(getContext());
        // my_id must be set before the list arrives, because setAdapter passes it to the adapter
        // and the click handlers compare against it. String.valueOf turns a null preference into
        // the text "null".
        my_id = String.valueOf(myPrefrences.getPrefrencesString("user_id"));

        // This is the first list request. onResume sends another, so two chat-list requests go out
        // on start, and each answer rebuilds the adapter.
        cardPresenter.getMyUsers();

        // BounceView adds a press animation to the button, and its click opens
        // SelectUserChatActivity.
        BounceView.addAnimTo(select_userIV);
        select_userIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SelectUserChatActivity.class));
            }
        });

        BounceView.addAnimTo(block_userIV);
        block_userIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), BlockUsersActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        // Refetches on every resume, so the list also refreshes when the user returns from the
        // activities started by the two buttons.
        cardPresenter.getMyUsers();
        // The first resume moves countc from 1 to 2, which arms the one-time createChat(0) in
        // setAdapter.
        countc++;
        super.onResume();
    }

    private void setAdapter() {

        // A new layout manager and a new adapter are created on each list answer instead of
        // updating the old adapter.
        user_chat_list_RV.setLayoutManager(new LinearLayoutManager(getActivity()));
        data3 = fill_with_data4();
        // The click callback gets a type code: 1 opens a chat, 2 blocks and 3 unblocks the other
        // participant of row pos. data is cast unchecked to the row list.
        userListAdapter = new TestUserListAdapter(my_id, userChatList, getContext(), "show", new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View v, int pos, int type, Object data) {
                List<UserChatList.Data> data1 = (List<UserChatList.Data>) data;
                if (type == 1) {
                    try {
                        ArrayList<QBUser> users = new ArrayList<>();
                        QBUser user1 = new QBUser();
                        QBUser user = new QBUser();
                        // Clears the previous dialog and both side flags, so chatStart sees only
                        // the state from this tap.
                        qbChatDialog = null;
                        isUser1 = false;
                        isUser2 = false;
                        // The current user is user_info2, so the chat partner is user_info1, and
                        // its QuickBlox id goes into the dialog request.
                        if (my_id.equalsIgnoreCase(String.valueOf(userChatList.get(pos).getUser_info2().getId()))) {
                            isUser1 = true;
                            Log.e("USER_QB", String.valueOf(userChatList.get(pos).getUser_info1().getQuickblox_id()));
                            Log.e("MY_QB", String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id")));
                            Log.e("USER_ID", String.valueOf(userChatList.get(pos).getUser_info1().getId()));
                            Log.e("MY_ID", String.valueOf(myPrefrences.getPrefrencesString("user_id")));
                            user.setId(userChatList.get(pos).getUser_info1().getQuickblox_id());
                        }

                        // Both tests run. If the current user matches neither participant, user
                        // keeps no id and the request still goes out with it.
                        if (my_id.equalsIgnoreCase(String.valueOf(userChatList.get(pos).getUser_info1().getId()))) {
                            isUser2 = true;
                            user.setId(userChatList.get(pos).getUser_info2().getQuickblox_id());
                            Log.e("USER_QB", String.valueOf(userChatList.get(pos).getUser_info2().getQuickblox_id()));
                            Log.e("MY_QB", String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id")));
                            Log.e("USER_ID", String.valueOf(userChatList.get(pos).getUser_info2().getId()));
                            Log.e("MY_ID", String.valueOf(myPrefrences.getPrefrencesString("user_id")));
                        }
                        // The list holds one user, the chat partner.
                        users.add(user);
                        // data1 and pos travel with the request so its success callback can build
                        // the ChatActivity extras from the same row.
                        createDialog(users, data1, pos);
                        // check is assigned after the request is made; createDialog reads it only
                        // inside its success callback.
                        check = "start";
                    } catch (Exception e) {
                        // Any exception from the lookups, such as an out-of-range pos or a null
                        // user_info, is shown as a toast and logged instead of crashing.
                        Toast.makeText(getContext(), "exception " + e, Toast.LENGTH_SHORT).show();
                        Log.e("EXCEPTION", String.valueOf(e));
                    }
                } else if (type == 2) {
                    // Block sends the other participant's user id, not its QuickBlox id, with 0
                    // and an empty string as the other arguments.
                    if (my_id.equalsIgnoreCase(String.valueOf(userChatList.get(pos).getUser_info2().getId()))) {
                        isUser1 = true;
                        Log.e("USER_QB", String.valueOf(userChatList.get(pos).getUser_info1().getQuickblox_id()));
                        Log.e("MY_QB", String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id")));
                        Log.e("USER_ID", String.valueOf(userChatList.get(pos).getUser_info1().getId()));
                        Log.e("MY_ID", String.valueOf(myPrefrences.getPrefrencesString("user_id")));
                        cardPresenter.blockUser(0, userChatList.get(pos).getUser_info1().getId(), "");
                    } else if (my_id.equalsIgnoreCase(String.valueOf(userChatList.get(pos).getUser_info1().getId()))) {
                        isUser2 = true;
                        Log.e("USER_QB", String.valueOf(userChatList.get(pos).getUser_info2().getQuickblox_id()));
                        Log.e("MY_QB", String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id")));
                        Log.e("USER_ID", String.valueOf(userChatList.get(pos).getUser_info2().getId()));
                        Log.e("MY_ID", String.valueOf(myPrefrences.getPrefrencesString("user_id")));
                        cardPresenter.blockUser(0, userChatList.get(pos).getUser_info2().getId(), "");
                    }
                } else if (type == 3) {
                    // Unblock sends the row's block id in both branches, so the side test only
                    // decides which participant gets logged.
                    if (my_id.equalsIgnoreCase(String.valueOf(userChatList.get(pos).getUser_info2().getId()))) {
                        isUser1 = true;
                        Log.e("USER_QB", String.valueOf(userChatList.get(pos).getUser_info1().getQuickblox_id()));
                        Log.e("MY_QB", String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id")));
                        Log.e("USER_ID", String.valueOf(userChatList.get(pos).getUser_info1().getId()));
                        Log.e("MY_ID", String.valueOf(myPrefrences.getPrefrencesString("user_id")));
                        cardPresenter.unblockUser(0, userChatList.get(pos).getBlock_id(), "");
                    } else if (my_id.equalsIgnoreCase(String.valueOf(userChatList.get(pos).getUser_info1().getId()))) {
                        isUser2 = true;
                        Log.e("USER_QB", String.valueOf(userChatList.get(pos).getUser_info2().getQuickblox_id()));
                        Log.e("MY_QB", String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id")));
                        Log.e("USER_ID", String.valueOf(userChatList.get(pos).getUser_info2().getId()));
                        Log.e("MY_ID", String.valueOf(myPrefrences.getPrefrencesString("user_id")));
                        cardPresenter.unblockUser(0, userChatList.get(pos).getBlock_id(), "");
                    }
                }
            }
        });
        user_chat_list_RV.setAdapter(userListAdapter);
        if (userChatList != null) {
            // Open the first chat once, on the first resume after the list is loaded
            if (countc == 2) {
                // Raising the count before createChat keeps later list answers, such as the one
                // from the request sent in onResume, from starting another session.
                countc++;
                // Position 0 exists here because onApiResponse calls setAdapter only for a
                // non-empty list.
                createChat(0);
            }
            Log.e("COUNT", String.valueOf(countc));
        }
    }

    /**
     * Builds the ChatActivity intent from row pos, choosing the from and to QuickBlox ids by
     * isUser1 or isUser2, which the click handler sets. Example: if the current user is
     * user_info2, isUser1 is true, so from_user_qb_id is user_info2's id and to_user_qb_id is
     * user_info1's. If neither flag is set, only the shared extras below are added.
     */
    private void chatStart(List<UserChatList.Data> data1, int pos) {
        Intent i = new Intent(getContext(), ChatActivity.class);
        if (isUser1) {
            i.putExtra("blocked","" + data1.get(pos).getBlocked());
            i.putExtra("type", "u1");
            i.putExtra("from_user_qb_id", data1.get(pos).getUser_info2().getQuickblox_id());
            i.putExtra("to_user_qb_id", data1.get(pos).getUser_info1().getQuickblox_id());
            Log.e("MYQUICKBLOX_ID", String.valueOf(myPrefrences.getPrefrencesString("user_id")));
            Log.e("REC_QUICKBLOX_ID", String.valueOf(data1.get(pos).getUser_info1().getQuickblox_id()));
        }
        if (isUser2) {
            i.putExtra("blocked","" + data1.get(pos).getBlocked());
            i.putExtra("type", "u2");
            i.putExtra("from_user_qb_id", data1.get(pos).getUser_info1().getQuickblox_id());
            i.putExtra("to_user_qb_id", data1.get(pos).getUser_info2().getQuickblox_id());
            Log.e("MYQUICKBLOX_ID", String.valueOf(myPrefrences.getPrefrencesString("quick_blox_id")));
            Log.e("REC_QUICKBLOX_ID", String.valueOf(data1.get(pos).getUser_info2().getQuickblox_id()));
        }
        // This is the dialog stored by createDialog's success callback, which is the only caller
        // of this method.
        i.putExtra("dialogId", qbChatDialog);
        i.putExtra("from", "chat");
        // The whole row and each participant are passed as Gson JSON strings.
        i.putExtra("data", new Gson().toJson(data1.get(pos)));
        i.putExtra("user1", new Gson().toJson(data1.get(pos).getUser_info1()));
        i.putExtra("user2", new Gson().toJson(data1.get(pos).getUser_info2()));
        startActivity(i);
    }

    /**
     * Returns three fixed sample rows that share one picture URL and status.
     */
    private List<Test> fill_with_data4() {
        List<Test> data = new ArrayList<>();

        data.add(new Test("John", "http://dev.example/storage/user/pictures/sample.png", "Active"));
        data.add(new Test("Bob", "http://dev.example/storage/user/pictures/sample.png", "Active"));
        data.add(new Test("Carol", "http://dev.example/storage/user/pictures/sample.png", "Active"));
        return data;
    }

    /**
     * Dispatches presenter answers by endpoint tag and ignores tags not listed here.
     */
    @Override
    public <T> void onApiResponse(T data, String tag) {
        switch (tag) {
            case "v3/getChatList": {
                // The payload is parsed from its toString form, so any data object whose text is
                // the chat-list JSON is accepted.
                response = new Gson().fromJson(data.toString(), UserChatList.class);
                // Stored before the size checks, so the adapter and the click handlers see the new
                // rows.
                userChatList = response.getData();
                Log.e("RESPONSE", new Gson().toJson(response));

                // An empty list removes the old adapter and shows the empty-state text. A
                // non-empty list hides that text and rebuilds the adapter.
                if (response.getData().size() > 0) {
                    no_userFount_TV.setVisibility(View.GONE);
                    setAdapter();
                }
                if (response.getData().size() <= 0) {
                    user_chat_list_RV.setAdapter(null);
                    no_userFount_TV.setVisibility(View.VISIBLE);
                }
            }
            break;
            case "v3/block-user": {
                // Block and unblock answers must be JSONObject. A missing "message" key throws
                // JSONException, which skips both the toast and the refetch.
                JSONObject blockedUser = (JSONObject) data;
                try {
                    String msg = blockedUser.getString("message");
                    Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();
                    // The refetch redraws the list with the new block state.
                    cardPresenter.getMyUsers();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case "v3/unblock-user": {
                // Handled the same way as a block answer.
                JSONObject blockedUser = (JSONObject) data;
                try {
                    String msg = blockedUser.getString("message");
                    Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();
                    cardPresenter.getMyUsers();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Closes any loading dialog before logging. data is cast to String for the log line.
     */
    @Override
    public <T> void onApiError(T data, String tag) {
        showHideDialog();
        Log.e("EXCEPTION1", (String) data);
    }

    /**
     * Exceptions reported by the presenter are ignored here, so a loading dialog that is open
     * stays shown.
     */
    @Override
    public void onException(Exception e, String tag) {
    }

    /**
     * Shows at most one AlertDialogs; a call while one is already shown does nothing.
     */
    @Override
    public void showApiDialog() {
        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(getActivity());
            alertDialogs.show();
        }
    }

    /**
     * Dismisses the dialog and clears the reference so the next showApiDialog creates a fresh one.
     * A call with no dialog shown does nothing.
     */
    @Override
    public void showHideDialog() {
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            alertDialogs = null;
        }
    }


    private void setMessageCount() {
        Integer count = getPref().getMessageCount();
        if (count > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            }
        }
    }


    /**
     * Attached to each dialog created here. On an incoming message it adds one to the stored
     * message count, but only while isRequestAccepted is true.
     */
    private class ChatMessageListener extends QbChatDialogMessageListenerImp {
        @Override
        public void processMessage(final String dialogId, final QBChatMessage qbChatMessage, Integer senderId) {
            Log.e(TAG, "processMessage");

            if (isRequestAccepted) {
                Integer count = getPref().getMessageCount() + 1;
                getPref().setMessageCount(count);
                setMessageCount();
            }
        }
    }

    /**
     * Static, so every instance shares it, and it is the dialog logoutquick leaves. Each
     * successful dialog creation replaces it.
     */
    static QBChatDialog qbChatDialog;
    private ChatMessageListener chatMessageListener = new ChatMessageListener();
    private boolean isRequestAccepted = false;

    /**
     * Builds a private dialog for one QuickBlox user id, stores it and attaches the message
     * listener. On failure it shows a toast with the exception.
     */
    private void createPriDialog(int user_id) {
        QBChatDialog dialog = DialogUtils.buildPrivateDialog(user_id);
        ChatHelper.getInstance().createPrivateChatDialog(dialog, new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog chatDialog, Bundle bundle) {
                qbChatDialog = chatDialog;
                qbChatDialog.addMessageListener(chatMessageListener);
            }

            @Override
            public void onError(QBResponseException e) {
                Toast.makeText(getContext(), "exception" + e, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Becomes true once any dialog has been created.
     */
    private boolean isChatDialogCreated = false;

    /**
     * Requests a dialog with selectedUsers from ChatHelper. On success it stores the dialog,
     * attaches the message listener, hides the progress dialog that createChat showed, and may
     * open ChatActivity. On error it hides the progress dialog and shows a snackbar with a null
     * click listener.
     */
    private void createDialog(final ArrayList<QBUser> selectedUsers, final List<UserChatList.Data> data1, final int pos) {
        Log.e("SELECTEDUSERS", String.valueOf(selectedUsers));
        ChatHelper.getInstance().createDialogWithSelectedUsers(selectedUsers, new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog chatDialog, Bundle bundle) {
                qbChatDialog = chatDialog;

                Log.e("QBCHATDI24", String.valueOf(qbChatDialog.getRecipientId()));
                Log.e("dialogId", "//" + qbChatDialog.getDialogId() + "//" + qbChatDialog.getRoomJid());
                // selectedUsers must hold at least one user, since element 0 is read here.
                Log.e("select_user", String.valueOf(selectedUsers.get(0).getId()));

                qbChatDialog.addMessageListener(chatMessageListener);

                ProgressDialogFragment.hide(getFragmentManager());
                isChatDialogCreated = true;
                // check becomes "start" only after a row tap of type 1, so session setup from
                // createChat creates the dialog without opening ChatActivity. Once a tap has
                // happened, check stays "start" for later calls too, and chatStart indexes data1,
                // so calls without a list do not open it.
                if (check.equalsIgnoreCase("start") && data1 != null) {
                    chatStart(data1, pos);
                }
            }

            @Override
            public void onError(QBResponseException e) {
                ProgressDialogFragment.hide(getFragmentManager());
                Log.e("QUICKBLOX", String.valueOf(e));
                showSnackbarError(getView(), R.string.something, null, null);
            }
        });
    }


    /**
     * Returns the saved QuickBlox user with its id replaced by the session's user id, or null when
     * the session has no parameters.
     */
    private QBUser getUserFromSession() {
        QBUser user = SharedPrefsHelper.getInstance().getQbUser();
        if (QBSessionManager.getInstance().getSessionParameters() == null) {
            return null;
        }
        user.setId(QBSessionManager.getInstance().getSessionParameters().getUserId());
        Log.e("saved user name", user.getLogin());
        return user;
    }

    /**
     * Logs in to QuickBlox, then creates the dialog for the first row's partner without opening
     * ChatActivity. Before that it stores a fixed UserDataModel in preferences.
     */
    private void login(final int pos) {
        UserDataModel modell = new UserDataModel();
        modell.quickbloxEmail = "CardApp";
        modell.usertype = 2;
        requestUserData.quickBloxId = "93227556";
        modell.id = 93227556;
        getPref().setUserData(modell);
        final String my_id = String.valueOf(myPrefrences.getPrefrencesString("user_id"));
        // The QuickBlox login is the stored user_id text, and the password comes from
        // GlobalsVariables.
        final QBUser user = new QBUser(my_id, GlobalsVariables.quickblox_password);
        Log.e("LOGINQUICKBLOX", String.valueOf(user));
        ChatHelper.getInstance().login(user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                // The saved user is what getUserFromSession reads back later.
                SharedPrefsHelper.getInstance().saveQbUser(user);
                SubscribeToNotification.getInstance().setSubscribeToNotification(getContext());
                ArrayList<QBUser> users = new ArrayList<>();
                QBUser user1 = new QBUser();
                QBUser user2 = new QBUser();

                // The side test reads row pos, but the partner id comes from row 0. createChat
                // always passes 0, so both refer to the first row.
                if (my_id.equalsIgnoreCase(String.valueOf(userChatList.get(pos).getUser_info1().getId()))) {
                    user2.setId(userChatList.get(0).getUser_info2().getQuickblox_id());
                }
                if (my_id.equalsIgnoreCase(String.valueOf(userChatList.get(pos).getUser_info2().getId()))) {
                    user2.setId(userChatList.get(0).getUser_info1().getQuickblox_id());
                }
                try {
                    user1.setPassword(QBSessionManager.getInstance().getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                users.add(user2);


                // data1 is null, so createDialog's callback never opens ChatActivity for this
                // session setup.
                createDialog(users, null, pos);

            }

            @Override
            public void onError(QBResponseException e) {
                ProgressDialogFragment.hide(getFragmentManager());
                // The retry action reruns the whole login with the same pos.
                ErrorUtils.showSnackbar(getView(), R.string.login_chat_login_error, e, R.string.dlg_retry,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                login(pos);
                            }
                        });
            }
        });
    }


    /**
     * Shows a loading dialog, then restores the saved session when a QuickBlox user is stored, or
     * logs in otherwise. Every path ends in createDialog or in an error handler, and each of those
     * hides the dialog.
     */
    private void createChat(int pos) {
        final int pos1 = pos;

        ProgressDialogFragment.show(getFragmentManager(), R.string.dlg_loading);
        if (SharedPrefsHelper.getInstance().hasQbUser()) {
            restoreChatSession(pos1);
        } else {
            login(pos1);
        }
    }


    /**
     * Three cases: if already logged in to chat, the dialog is created at once; if not, and the
     * session has no parameters, a full login runs; if not, but a session exists, only the chat
     * login runs.
     */
    private void restoreChatSession(int pos) {
        if (ChatHelper.getInstance().isLogged()) {
            // saveQbUser stores the user again, now carrying the session's id.
            QBUser user = getUserFromSession();
            SharedPrefsHelper.getInstance().saveQbUser(user);
            ArrayList<QBUser> users = new ArrayList<>();
            QBUser user1 = new QBUser();
            QBUser user2 = new QBUser();
            // Picks the chat partner of row 0 by testing which side of it holds my_id.
            if (my_id.equalsIgnoreCase(String.valueOf(userChatList.get(0).getUser_info1().getId()))) {
                user2.setId(userChatList.get(0).getUser_info2().getQuickblox_id());
            }
            if (my_id.equalsIgnoreCase(String.valueOf(userChatList.get(0).getUser_info2().getId()))) {
                user2.setId(userChatList.get(0).getUser_info1().getQuickblox_id());
            }
            users.add(user2);
            createDialog(users, null, pos);
        } else {
            QBUser currentUser = getUserFromSession();
            if (currentUser == null) {
                login(pos);
            } else {
                loginToChat(pos, currentUser);
            }
        }

    }

    /**
     * Logs in to the chat service with an existing session user. On success it saves the user,
     * renews the notification subscription when isSubscribeToNotification is true, and creates the
     * dialog for the first row's partner.
     */
    private void loginToChat(final int pos, final QBUser user) {
        ChatHelper.getInstance().loginToChat(user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                Log.v(TAG, "Chat login onSuccess()");

                SharedPrefsHelper.getInstance().saveQbUser(user);

                if (SubscribeToNotification.getInstance().isSubscribeToNotification(getContext())) {
                    SubscribeToNotification.getInstance().setSubscribeToNotification(getContext());
                }
                ArrayList<QBUser> users = new ArrayList<>();
                QBUser user3 = new QBUser();
                if (my_id.equalsIgnoreCase(String.valueOf(userChatList.get(pos).getUser_info1().getId()))) {
                    user3.setId(userChatList.get(0).getUser_info2().getQuickblox_id());
                }
                if (my_id.equalsIgnoreCase(String.valueOf(userChatList.get(pos).getUser_info2().getId()))) {
                    user3.setId(userChatList.get(0).getUser_info1().getQuickblox_id());
                }

                users.add(user3);
                createDialog(users, null, pos);

            }

            @Override
            public void onError(QBResponseException e) {
                ProgressDialogFragment.hide(getFragmentManager());
                Log.w(TAG, "Chat login onError(): " + e);
                // The retry repeats only the chat login, with the same user and pos.
                showSnackbarError(getView(), R.string.error_recreate_session, e,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loginToChat(pos, user);
                            }
                        });
            }
        });
    }

    /**
     * Leaves the shared static dialog; XMPP and not-connected errors are printed and ignored.
     */
    public static void logoutquick() {
        try {
            ChatHelper.getInstance().leaveChatDialog(qbChatDialog);
        } catch (XMPPException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless ChatHelper reports a chat login. The chat service is destroyed only
     * after a successful logout, and a failed logout is only printed.
     */
    public static void logoutChatService(final QBChatService chatService) {
        if (!ChatHelper.getInstance().isLogged()) {
            return;
        }
        chatService.logout(new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Bundle args) {
                chatService.destroy();
            }

            @Override
            public void onError(QBResponseException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns the PreferenceManager for this fragment's context, which holds the message count and
     * the user data.
     */
    public PreferenceManager getPref() {
        return PreferenceManager.getInstance(getContext());
    }

    /**
     * Shows an error snackbar with the retry label. The click listener may be null, as it is in
     * createDialog's error path.
     */
    protected void showSnackbarError(View view, @StringRes int message,
                                     QBResponseException e, View.OnClickListener clickListener) {
        ErrorUtils.showSnackbar(view, message, e,
                R.string.dlg_retry, clickListener);
    }

}
