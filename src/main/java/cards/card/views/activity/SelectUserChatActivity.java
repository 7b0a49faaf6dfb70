/*
 * Lets the signed-in user pick someone to chat with and opens a QuickBlox chat dialog with them.
 * onCreate asks CardsPresenter for the shared-user list, and onApiResponse parses the reply into
 * list. It then either shows the list through SelectUserAdapter or, when launched with a FROM
 * extra and exactly one entry, goes straight to dialog creation. createChat resumes a stored chat
 * session or logs in first, then calls createDialog, and only a row tap sets check to "start",
 * which makes createDialog hand off to ChatActivity. The loading dialog shown in createChat is
 * hidden by whichever callback ends that chain, and isChatDialogCreated stops the automatic
 * createChat(0) calls once a dialog exists.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.utils.GlobalsVariables;
import cards.card.helper.utils.MyPrefrences;
import cards.card.helper.utils.PreferenceManager;
import cards.card.models.Response.CardListResponse;
import cards.card.models.Response.SelectUserList;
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
import cards.card.views.adapter.OnItemClickListenerCustom;
import cards.card.views.adapter.SelectUserAdapter;
import cards.card.views.customview.CustomTextView;

import com.google.gson.Gson;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CardsMvp so the presenter can report list results, errors and progress back to this
 * screen.
 */
public class SelectUserChatActivity extends BaseActivity implements CardsMvp {
    public static final String TAG = "MessageFragment";
    /**
     * App user id from preferences, as a string; onApiResponse parses it as an int, login uses it
     * as the QuickBlox login and id, and setAdapter hands it to the adapter.
     */
    String my_id;
    @BindView(R.id.menuTitleTV)
    CustomTextView menuTitleTV;
    @BindView(R.id.menuBackIV)
    ImageView menuBackIV;
    @BindView(R.id.select_userRV)
    RecyclerView select_userRV;
    SelectUserAdapter selectUserAdapter;
    @BindView(R.id.no_userFount_TV)
    TextView no_userFount_TV;
    /**
     * Entries from the last shared-user response; createChat and both login callbacks index into
     * it, so it must be filled before any of them runs, which holds because they are only reached
     * after onApiResponse sets it.
     */
    List<SelectUserList.Data> list;
    MyPrefrences myPrefrences;
    CardsPresenter cardPresenter;
    SelectUserList response;
    CardListResponse.DataBean dataBean;

    QBChatDialog qbChatDialog = null;
    /**
     * Becomes "start" only when a row is tapped; createDialog opens ChatActivity only in that
     * state, so the dialog made automatically on load keeps the user on this screen.
     */
    String check="new";
    private ChatMessageListener chatMessageListener = new ChatMessageListener();
    /**
     * Must be true for incoming messages to raise the stored message count in ChatMessageListener.
     */
    private boolean isRequestAccepted = false;
    /**
     * Set when createDialog succeeds; onApiResponse and setAdapter check it before starting
     * createChat again.
     */
    private boolean isChatDialogCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuTitleTV.setText("Select User");
        cardPresenter = new CardsPresenter(this);
        cardPresenter.attachView(this);
        myPrefrences = new MyPrefrences();
        myPrefrences.init(getContext());
        // The reply is handled in onApiResponse, which reads my_id and from, both set just below.
        cardPresenter.getSelectedUsers();
        my_id= String.valueOf(myPrefrences.getPrefrencesString("user_id"));

        getBundleNow();
    }

    String user_quick_id;
    String from=null;


    /**
     * Reads the launch extras: FROM records how the screen was opened, and for "selected_card" the
     * QuickBlox id and a card serialized as JSON are read too. A non-null from later makes a
     * single-entry response skip the list and create the chat dialog directly.
     */
    private void getBundleNow() {
        if (getIntent().getExtras()!=null){
            from = getIntent().getStringExtra("FROM");
            if (from.equalsIgnoreCase("selected_card")){
                user_quick_id = getIntent().getStringExtra("id");
                dataBean = new Gson().fromJson(getIntent().getStringExtra("data"),CardListResponse.DataBean.class);
            }
        }

    }

    /*Click event */

    @OnClick({R.id.menuBackIV})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.menuBackIV:
                    onBackPressed();
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_select_user_chat;
    }

    @Override
    public Activity getContext() {
        return SelectUserChatActivity.this;
    }

    /*Api call Back  handling*/

    @Override
    public <T> void onApiResponse(T response, String tag) {
        // The response is turned back into JSON through toString() and parsed as SelectUserList,
        // whatever its tag.
        this.response = new Gson().fromJson(response.toString(), SelectUserList.class);
        list = this.response.getData();
        if (this.response.getData().size() > 0) {
            // With exactly one entry, both outcomes of the id check follow the same rule: a FROM
            // extra means create the dialog for entry 0 now unless one exists, and otherwise the
            // list is shown. For example, opened from a card with one shared user, the list stays
            // empty and only the dialog is made.
            if (this.response.getData().size()==1){
                // my_id must be numeric, or parseInt throws NumberFormatException here.
                int a = Integer.parseInt(my_id);
                if (this.response.getData().get(0).getUser_info().getId()==a){

                    if (from!=null) {
                        if (!isChatDialogCreated)
                        createChat(0);
                    }else {
                        setAdapter();
                    }
                }else {
                    if (from!=null){
                        if (!isChatDialogCreated)
                        createChat(0);
                    }else {
                        setAdapter();
                    }

                }
            }else {
                // Two or more entries always show the list, whatever the launch extras.
                setAdapter();
            }

        }

        // The no-users label shows for zero entries.
        if (this.response.getData().size() <= 0 || this.response.getData().size() == 0) {
            no_userFount_TV.setVisibility(View.VISIBLE);
        }


        switch (tag) {
            case "v3/sharedUsers":
                break;
        }
    }

    /**
     * Shows list with a click listener, then starts the automatic dialog for entry 0 if none
     * exists yet, which also logs in to chat when needed.
     */
    private void setAdapter() {
        select_userRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        selectUserAdapter = new SelectUserAdapter(my_id,getContext(), list, "show", new OnItemClickListenerCustom() {
            @Override
            public void onItemClick(View view, int position, int type, Object itemDataList) {
                //type==1 for select user for his messeage createDialog
                if (type == 1) {
                    // The adapter passes its whole list as itemDataList, and position indexes into
                    // it.
                    List<SelectUserList.Data> itemDataList1 = (List<SelectUserList.Data>) itemDataList;
                    ArrayList<QBUser> selectedUsers = new ArrayList<QBUser>();
                    QBUser user = new QBUser();
                    user.setId(itemDataList1.get(position).getUser_info().getQuickblox_id());
                    // Marks this dialog as user-requested, so createDialog's success callback
                    // opens ChatActivity for this row.
                    check="start";
                    try {
                        selectedUsers.add(user);
                        // Passing the row list lets chatStart read the tapped user's details; any
                        // exception here is only logged.
                        createDialog(selectedUsers, itemDataList1, position);
                    } catch (Exception e) {
                        Log.e("EXception", "" + e+selectedUsers);
                    }

                }

            }
        });
        select_userRV.setAdapter(selectUserAdapter);
        if (!isChatDialogCreated)
        createChat(0);
    }

    @Override
    public <T> void onApiError(T error, String tag) {
        // Error paths only show a toast; list and the no-users label stay as they were.
        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
        Log.e("Exception", String.valueOf(error));
    }

    @Override
    public void onException(Exception error, String tag) {
        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showApiDialog() {
        showApiProgress();
    }

    @Override
    public void showHideDialog() {
        hideApiProgress();
    }

    /*Create chat dialog */

    private void createChat(final int position) {
        // Hidden again by createDialog's success or error callback or by a failed login.
        ProgressDialogFragment.show(getSupportFragmentManager(), R.string.dlg_loading);
        // A stored QuickBlox user means a session may be resumed; without one a full login is
        // needed.
        if (SharedPrefsHelper.getInstance().hasQbUser()) {
            restoreChatSession(position);
        } else {
            login(position);
        }
    }

    private void restoreChatSession(int position) {
        // Already connected to chat: the session user is stored again and the dialog is made with
        // the user at position.
        if (ChatHelper.getInstance().isLogged()) {
            QBUser currentUser = getUserFromSession();
            SharedPrefsHelper.getInstance().saveQbUser(currentUser);
            ArrayList<QBUser> selectedUsers = new ArrayList<>();

                    QBUser user = new QBUser();
                    user.setId(this.list.get(position).getUser_info().getQuickblox_id());
                    selectedUsers.add(user);
                    createDialog(selectedUsers, null, position);

        } else {
            QBUser currentUser = getUserFromSession();
            // No session parameters means no usable session, so a full login is done instead.
            if (currentUser == null) {
                login(position);
            } else {
                loginToChat(position, currentUser);
            }
        }
    }

    private void loginToChat(final int position, final QBUser user) {

        ChatHelper.getInstance().loginToChat(user, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                Log.v("MessageFragment", "Chat login onSuccess()");

                SharedPrefsHelper.getInstance().saveQbUser(user);
                // The subscription is renewed only when isSubscribeToNotification reports it as
                // enabled.
                if (SubscribeToNotification.getInstance().isSubscribeToNotification(getContext())) {
                    SubscribeToNotification.getInstance().setSubscribeToNotification(getContext());
                }

                ArrayList<QBUser> selectedUsers = new ArrayList<>();
                QBUser currentUser = new QBUser();
                // Both branches pick entry 0, so after a chat login the dialog targets list.get(0)
                // whatever position holds.
                if (check.equalsIgnoreCase("start")){
                    currentUser.setId(list.get(0).getUser_info().getQuickblox_id());
                }else {
                    currentUser.setId(list.get(0).getUser_info().getQuickblox_id());
                }

                    selectedUsers.add(currentUser);

                    createDialog(selectedUsers, null, position);

            }

            @Override
            public void onError(QBResponseException e) {
                ProgressDialogFragment.hide(getSupportFragmentManager());
                Log.w("MessageFragment", "Chat login onError(): " + e);
                // The snackbar's retry action repeats loginToChat with the same user and position.
                showSnackbarError(select_userRV, R.string.error_recreate_session, e,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loginToChat(position, user);
                            }
                        });
            }
        });

    }


    protected void showSnackbarError(View v, @StringRes int resId, QBResponseException e, View.OnClickListener clickListener) {
        ErrorUtils.showSnackbar(v, resId, e, R.string.dlg_retry, clickListener);
    }


    /**
     * Merges the stored QBUser with the live session: returns null when the session has no
     * parameters, otherwise the stored user with its id replaced by the session's user id.
     */
    private QBUser getUserFromSession() {
        QBUser user = SharedPrefsHelper.getInstance().getQbUser();
        if (QBSessionManager.getInstance().getSessionParameters() == null) {
            return null;
        }
        user.setId(QBSessionManager.getInstance().getSessionParameters().getUserId());

        return user;
    }

    /**
     * Full login with credentials from preferences: the app user id is both the QuickBlox login
     * and the numeric id, with the shared password from GlobalsVariables. On success the user is
     * stored, notifications are subscribed without a check, and a dialog with entry 0 is made; on
     * error the loading dialog is hidden and retry calls login again.
     */
    private void login(final int position) {
        UserDataModel userData = null;
        userData = new UserDataModel();
        userData.quickbloxEmail = "CardApp";
        userData.usertype = 2;
        String quick_id = String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id"));
         String my_id = String.valueOf(myPrefrences.getPrefrencesString("user_id"));
        String receve_id = String.valueOf(list.get(0).getId());
        final QBUser user = new QBUser(my_id, GlobalsVariables.quickblox_password);
        user.setId(Integer.parseInt(my_id));
        user.setPassword(GlobalsVariables.quickblox_password);
        ChatHelper.getInstance().login(user, new QBEntityCallback<Void>() {

            @Override
            public void onSuccess(Void result, Bundle bundle) {
                SharedPrefsHelper.getInstance().saveQbUser(user);
                SubscribeToNotification.getInstance().setSubscribeToNotification(getContext());
                ArrayList<QBUser> selectedUsers = new ArrayList<>();

                    QBUser currentUser = new QBUser();
                    QBUser user = new QBUser();
                    user.setId(list.get(0).getUser_info().getQuickblox_id());


                    try {

                        // If reading the token throws, the exception is printed and dialog
                        // creation still goes ahead.
                        currentUser.setPassword(QBSessionManager.getInstance().getToken());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                        selectedUsers.add(user);

                        createDialog(selectedUsers, null, position);

            }

            @Override
            public void onError(QBResponseException e) {
                ProgressDialogFragment.hide(getSupportFragmentManager());
                ErrorUtils.showSnackbar(select_userRV, R.string.login_chat_login_error, e,
                        R.string.dlg_retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                login(position);
                            }
                        });
            }
        });
    }

    /**
     * chatStart indexes itemDataList at position, so it is called only when check is "start" and
     * the list is non-null.
     */
    private void createDialog(ArrayList<QBUser> selectedUsers, final List<SelectUserList.Data> itemDataList, final int position) {
        ChatHelper.getInstance().createDialogWithSelectedUsers(selectedUsers,
                new QBEntityCallback<QBChatDialog>() {
                    @Override
                    public void onSuccess(QBChatDialog dialog, Bundle args) {
                        // The dialog is kept for chatStart, which passes it to ChatActivity, and
                        // the listener feeds incoming messages to the message count.
                        qbChatDialog = dialog;
                        qbChatDialog.addMessageListener(chatMessageListener);

                        ProgressDialogFragment.hide(getSupportFragmentManager());
                        // Set on every success, including a row tap, so later list responses skip
                        // createChat.
                        isChatDialogCreated = true;
                        if (check.equalsIgnoreCase("start") && itemDataList != null){
                            chatStart(itemDataList,position);
                        }

                    }

                    @Override
                    public void onError(QBResponseException e) {
                        ProgressDialogFragment.hide(getSupportFragmentManager());
                        // Passes no exception and no click listener, unlike the login error
                        // snackbars.
                        showSnackbarError(select_userRV, R.string.something, null, null);
                    }
                }
        );
    }

    /**
     * Opens ChatActivity for the tapped row: the dialog goes in as "dialogId", the row's user info
     * as JSON under both "user1" and "user2", an empty-string JSON under "user", plus the
     * QuickBlox ids of both sides. qbChatDialog must be set and position must lie within
     * itemDataList.
     */
    private void chatStart(List<SelectUserList.Data> itemDataList,int position) {
        String quick_id = String.valueOf(myPrefrences.getPrefrencesInt("quick_blox_id"));
        Intent chat = new Intent(getContext(), ChatActivity.class);
        chat.putExtra("dialogId", qbChatDialog);
        chat.putExtra("from", "select");
        chat.putExtra("user", new Gson().toJson(""));
        chat.putExtra("user1", new Gson().toJson(itemDataList.get(position).getUser_info()));
        chat.putExtra("user2", new Gson().toJson(itemDataList.get(position).getUser_info()));
        chat.putExtra("from_user_qb_id", myPrefrences.getPrefrencesInt("quick_blox_id"));
        chat.putExtra("to_user_qb_id", itemDataList.get(position).getUser_info().getQuickblox_id());
        startActivity(chat);
    }
    /*message count */

    private void setMessageCount() {
        if (getPref().getMessageCount() > 0) {
            int sdkInt = Build.VERSION.SDK_INT;
        }
    }

    public PreferenceManager getPref() {
        return PreferenceManager.getInstance(getContext());
    }

    /**
     * Attached to each created dialog; while isRequestAccepted is true, each incoming message adds
     * one to the stored message count, so 3 becomes 4.
     */
    private class ChatMessageListener extends QbChatDialogMessageListenerImp {
        @Override
        public void processMessage(final String dialogId, final QBChatMessage qbChatMessage, Integer senderId) {
            if (isRequestAccepted) {
                Integer count = getPref().getMessageCount() + 1;
                getPref().setMessageCount(count);
                setMessageCount();
            }
        }
    }
}
