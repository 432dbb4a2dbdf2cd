/*
 * Message center list that shows the current user's stored messages newest first, requests the
 * list from the server when the network is up, and lets the user open, swipe-delete, bulk-delete
 * or bulk-mark-read them. initData creates the list and adapter, and initView wires the title bar,
 * bottom edit bar, pull-to-refresh and list listeners before posting LoadMessagesTask. The helper
 * listener classes reach into this fragment's fields and change the list in place. Deleting only
 * sets IsDeleted in the database, and marking a message read or deleting an unread one lowers the
 * static unreadCount.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classic.core.fragment.BaseFragment;
import com.classic.core.util.NetworkUtils;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.dao.MessageInfoDao;
import com.norsavik.android.balancecar.main.activity.NewPersonalDrawerLeftActivity;
import com.norsavik.android.balancecar.model.MessageInfo;
import com.norsavik.android.balancecar.model.UserInfo;
import com.norsavik.android.balancecar.mycar.swipemenulistview.SwipeMenuListView;
import com.calnotra.qysw.uikit.ui.dialog.ConfirmDialog;
import com.calnotra.qysw.uikit.ui.dialog.LoadingDialog;
import com.calnotra.qysw.uikit.ui.refresh.PullToRefreshHelper;
import com.calnotra.qysw.uikit.ui.refresh.PullToRefreshScrollView;
import com.calnotra.qysw.uikit.ui.refresh.base.PullToRefreshBase;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageCenterFragment extends BaseFragment {
    /**
     * Set to 0 for the first fragment since the process started, via static firstLoad, and to the
     * current time for later ones.
     */
    private long lastLoadTime;
    private TextView titleView;
    /**
     * Passed to the adapter in initData; the code here changes it in place and then calls
     * notifyDataSetChanged.
     */
    ArrayList<MessageInfo> messages;
    /**
     * Row index of the last swiped item, written by SwipeItemClickListener and read by
     * DeleteConfirmDialog for the single-delete action.
     */
    int swipePosition;
    private LinearLayout backLayout;
    CheckBox selectAllBox;
    private TextView markReadText;
    private TextView deleteText;
    private RelativeLayout bottomBar;
    /**
     * Points at the most recently constructed fragment until that fragment is destroyed.
     */
    public static MessageCenterFragment instance;

    /**
     * Static, so it outlives fragment instances; initData clears it after the first use.
     */
    public static boolean firstLoad = true;
    /**
     * Static edit-mode flag; toggleEditMode flips it and MessageCenterActivity resets it on
     * destroy.
     */
    public static boolean editMode = false;
    private boolean allSelected = false;
    int loadMode = 1;//1首次加载,2下拉刷新

    private ImageView titleBackIcon;
    TextView rightActionText;

    private SwipeMenuListView listView;

    /**
     * Read from SessionState in initData; LoadMessagesTask skips loading when it is null.
     */
    UserInfo userInfo;
    PullToRefreshScrollView refreshView;
    MsgListAdapter adapter;
    private LoadingDialog loadingDialog;
    private DeleteConfirmDialog deleteDialog;

    /**
     * Action the confirm dialog runs on OK: 1 deletes the swiped row, 2 deletes the checked rows,
     * 3 marks them read; it is reset to 0 after each confirm.
     */
    private int pendingAction = 0;

    MessageInfoDao messageDao = CarApplication.getDaoSession().messageInfoDao;



    public MessageCenterFragment() {
        instance = this;
    }

    @Override
    public final void initData() {
        super.initData();
        userInfo = SessionState.getUser();
        messages = new ArrayList<>();
        adapter = new MsgListAdapter(activity, messages);
        if (firstLoad) {
            lastLoadTime = 0;
            firstLoad = false;
        } else {
            lastLoadTime = System.currentTimeMillis();
        }
    }


    @Override
    public final void initView(View rootView) {
        super.initView(rootView);
        // The dialog is shown only when not offline. hideLoading dismisses it under the
        // same condition.
        if(!SessionState.isOffline()) {
            if(loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.show();
        }

        titleView = (TextView) rootView.findViewById(R.id.common_title_new_title);
        titleView.setText(R.string.msgcenter_title);

        titleBackIcon = (ImageView) rootView.findViewById(R.id.common_title_new_back_iv);
        rightActionText = (TextView) rootView.findViewById(R.id.common_title_new_right_text);
        backLayout = (LinearLayout) rootView.findViewById(R.id.common_title_new_back_llay);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        rightActionText.setText(R.string.common_edit);
        rightActionText.setVisibility(View.GONE);
        rightActionText.setOnClickListener(this);

        selectAllBox = (CheckBox) rootView.findViewById(R.id.msgcenter_selectall);
        deleteText = (TextView) rootView.findViewById(R.id.msgcenter_delete);
        markReadText = (TextView) rootView.findViewById(R.id.msgcenter_markread);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.message_center_bottom);
        bottomBar.setVisibility(View.GONE);
        selectAllBox.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        markReadText.setOnClickListener(this);

        listView = (SwipeMenuListView) rootView.findViewById(R.id.msg_swipelistview);
        listView.setEmptyView(rootView.findViewById(R.id.message_empty));
        listView.setAdapter(adapter);

        refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.msgcenter_pulltorefresh);
        // BOTH allows pull-down and pull-up; toggleEditMode switches this to DISABLED while
        // editing.
        refreshView.setMode(PullToRefreshBase.PullToRefreshMode.BOTH);
        PullToRefreshHelper.initLabels(activity, refreshView);
        refreshView.setOnRefreshListener(new RefreshListener(this));

        SwipeDeleteMenuBuilder menuBuilder = new SwipeDeleteMenuBuilder(this);
        // set creator
        listView.menuCreator = menuBuilder;
        deleteDialog = new DeleteConfirmDialog(activity);
        // A swipe deletes the row immediately through SwipeItemClickListener, without the confirm
        // dialog.
        listView.swipeListener = new SwipeItemClickListener(this);

        listView.setOnItemClickListener(new MessageItemClickListener(this));
        // Loading starts only after every view and listener above is set, because LoadMessagesTask
        // and the load methods touch rightActionText, refreshView and the adapter.
        activity.runOnUiThread(new LoadMessagesTask(this));
    }

    // 保存未入库的消息
    final void saveMessages(List<MessageInfo> list) {
        // Each incoming message is stamped with the current user's account and reset to unread,
        // unchecked and not deleted, then inserted only if no row with the same account and msgId
        // exists; the fields of a skipped duplicate are still changed in the passed list.
        for (MessageInfo info : list) {
            info.setUserAccount(SessionState.getUser().getUserAccount());
            info.setIsDeleted(false);
            info.setIsread(false);
            info.setIscheck(false);
            // The lookup ignores IsDeleted, so a message the user deleted keeps blocking
            // re-insertion and does not come back.
            QueryBuilder<MessageInfo> builder = messageDao.queryBuilder();
            List<MessageInfo> savedMsgs = builder.where(builder.and(MessageInfoDao.Properties.UserAccount.eq(SessionState.getUser()
                    .getUserAccount()), MessageInfoDao.Properties.MsgId.eq(info.getMsgId()))).list();
            if (savedMsgs != null && savedMsgs.size() != 0) {
                continue;
            }
            messageDao.insert(info);
            // Only newly inserted rows raise the unread count; for example, a list of 3 where 1 is
            // already stored adds 2.
            NewPersonalDrawerLeftActivity.unreadCount++;
        }
    }

    final void loadMessages() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            ServerApi.getMsgList(activity, new MsgListCallback(this));
        } else {
            loadLocalMessages();
        }
    }

    final void loadLocalMessages() {
        QueryBuilder<MessageInfo> queryBuilder = messageDao.queryBuilder();
        // greenDAO ANDs the two conditions, giving the current user's rows that are not deleted.
        List<MessageInfo> allMsgs = queryBuilder.where(MessageInfoDao.Properties.UserAccount
                .eq(SessionState.getUser().getUserAccount()), MessageInfoDao.Properties.IsDeleted.eq(false)).list();

        if (allMsgs != null && !allMsgs.isEmpty() && allMsgs.size() != 0) {
            Collections.sort(allMsgs, new MessageTimeComparator());
            if (messages.size() > 0) {
                messages.clear();
            }
            messages.addAll(allMsgs);
            adapter.notifyDataSetChanged();

            // The edit button is shown only when there is at least one message.
            rightActionText.setVisibility(View.VISIBLE);
        } else {
            rightActionText.setVisibility(View.GONE);
        }
        // Called on both branches so the spinner or the refresh header always ends.
        hideLoading();
    }

    private void markSelectedRead() {
        // Only checked rows change: the unread count drops once per checked row that was unread,
        // and every checked row is unchecked afterwards.
        for (MessageInfo info : messages) {
            if (info.getIscheck()) {
                if (!info.getIsread()) {
                    NewPersonalDrawerLeftActivity.unreadCount--;
                    info.setIsread(true);
                    messageDao.update(info);
                }
                info.setIscheck(false);
            }
        }
        // Forcing editMode to true makes the following toggle take its exit branch, so the screen
        // always leaves edit mode after the action.
        editMode = true;
        toggleEditMode();
        adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        // After a removal the index steps back so the row that shifted into slot i is checked too;
        // for example, with checked A, checked B and unchecked C, A goes at i=0, then B at i=0
        // again, and C stays.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getIscheck()) {
                if (!messages.get(i).getIsread()) {
                    NewPersonalDrawerLeftActivity.unreadCount--;
                }
                // Soft delete: the row is flagged and updated in the database, then dropped only
                // from the in-memory list.
                messages.get(i).setIsDeleted(true);
                messageDao.update(messages.get(i));
                messages.remove(messages.get(i));
                i--;
            }
        }
        editMode = true;
        toggleEditMode();
        if (messages.size() == 0) {
            rightActionText.setVisibility(View.GONE);
        } else {
            rightActionText.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void toggleEditMode() {
        // Leaving edit mode hides the bottom bar, relabels the button to edit and re-enables
        // pull-to-refresh; entering it shows the bar, relabels it to complete and disables refresh
        // while rows are being selected.
        if (editMode) {
            bottomBar.setVisibility(View.GONE);
            editMode = false;
            rightActionText.setText(R.string.common_edit);
            refreshView.setMode(PullToRefreshBase.PullToRefreshMode.BOTH);
        } else {
            rightActionText.setText(R.string.common_complete);
            bottomBar.setVisibility(View.VISIBLE);
            refreshView.setMode(PullToRefreshBase.PullToRefreshMode.DISABLED);
            editMode = true;
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_message_center;
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view.getId() == R.id.common_title_new_back_llay) {
            activity.finish();
        } else if (view.getId() == R.id.common_title_new_right_text) {
            toggleEditMode();
            adapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.msgcenter_selectall) {
            // allSelected alternates on each tap: one tap checks every row, the next clears every
            // row, and the checkbox is set to match.
            if (!allSelected) {
                for (MessageInfo info : messages) {
                    info.setIscheck(true);
                }
                selectAllBox.setChecked(true);
                allSelected = true;

            } else {
                for (MessageInfo info : messages) {
                    info.setIscheck(false);
                }
                selectAllBox.setChecked(false);
                allSelected = false;
            }
            adapter.notifyDataSetChanged();

        } else if (view.getId() == R.id.msgcenter_delete) {
            deleteSelected();
        } else if (view.getId() == R.id.msgcenter_markread) {
            markSelectedRead();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer fragment may have taken the field already; only this one's own reference goes.
        if (instance == this) {
            instance = null;
        }
    }


    public final class MessageTimeComparator implements Comparator<MessageInfo> {

        @Override
        public final int compare(MessageInfo msgInfo1, MessageInfo msgInfo2) {
            // Orders newest first: with times 200 and 100, compare(msg100, msg200) returns 1, so
            // the 200 message sorts earlier; a null time on either side counts as equal.
            if (msgInfo1.getLastModifyTime() == null || msgInfo2.getLastModifyTime() == null) {
                return 0;
            } else {
                long time1 = msgInfo1.getLastModifyTime();
                long time2 = msgInfo2.getLastModifyTime();
                return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);
            }
        }
    }

    final void hideLoading() {
        // loadMode 2 means a pull-down refresh, so only the refresh header is closed; otherwise
        // the dialog from initView is dismissed when it is showing and the app is not offline.
        if (loadMode == 2) {
            refreshView.onRefreshComplete();
        } else {
            if (loadingDialog != null && !SessionState.isOffline() && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Confirm dialog whose OK button runs the action named by pendingAction and then clears it.
     */
    public final class DeleteConfirmDialog extends ConfirmDialog {

        public DeleteConfirmDialog(Context ctx) {
            super(ctx);
            positiveButton.setText(R.string.common_ensure);
            negativeButton.setText(R.string.common_cancel);
        }

        @Override
        protected final void onNegativeClick(View view) {
            super.onNegativeClick(view);
        }

        @Override
        protected final void onPositiveClick(View view) {
            super.onPositiveClick(view);
            // Single delete at swipePosition with the same soft delete and unread bookkeeping as
            // SwipeItemClickListener; swipePosition must still be a valid index into messages.
            if (pendingAction == 1) {
                if (!messages.get(swipePosition).getIsread()) {
                    NewPersonalDrawerLeftActivity.unreadCount--;
                }
                messages.get(swipePosition).setIsDeleted(true);
                messageDao.update(messages.get(swipePosition));
                messages.remove(swipePosition);

                if (messages.size() == 0) {
                    rightActionText.setVisibility(View.GONE);
                } else {
                    rightActionText.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else if (pendingAction == 2) {
                deleteSelected();
            } else if (pendingAction == 3) {
                markSelectedRead();
            }
            // Reset so a later confirm runs nothing until an action is set again.
            pendingAction = 0;
        }


    }
}
