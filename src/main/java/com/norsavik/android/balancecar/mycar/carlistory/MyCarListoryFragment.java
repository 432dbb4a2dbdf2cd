/*
 * Shows one car's driving records, newest first, and lets the user tick and drop records from the
 * list. requestRecords loads from the server when online and from the local database otherwise or
 * on a server error. Server records are also inserted locally when their record ID is not already
 * stored. Both loads, the select-all toggle and delete change the one records list in place and
 * then notify the adapter. The static editMode flag is read by every row on bind and cleared when
 * the hosting activity is destroyed.
 */
package com.norsavik.android.balancecar.mycar.carlistory;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classic.core.util.CollectionUtils;
import com.classic.core.util.NetworkUtils;
import com.classic.core.fragment.BaseFragment;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.dao.DrivingRecordInfoDao;
import com.norsavik.android.balancecar.model.DrivingRecordInfo;
import com.calnotra.qysw.uikit.ui.refresh.PullToRefreshHelper;
import com.calnotra.qysw.uikit.ui.refresh.PullToRefreshScrollView;
import com.calnotra.qysw.uikit.ui.widget.MyGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyCarListoryFragment  extends BaseFragment {
    private static final String TAG = MyCarListoryFragment .class.getSimpleName();
    PullToRefreshScrollView refreshView;
    private TextView titleView;
    private LinearLayout backLayout;

    private TextView rightTextView;

    private MyGridView gridView;

    private CheckBox selectAllBox;
    private Button deleteButton;

    private RelativeLayout bottomLayout;
    private CarListoryAdapter adapter;
    /**
     * Passed to the adapter when it is built. Later code changes this list in place and calls
     * notifyDataSetChanged rather than handing the adapter a new list.
     */
    private ArrayList<DrivingRecordInfo> records;
    private DrivingRecordInfoDao recordDao;
    public static boolean editMode = false;

    private String carNo;

    /**
     * initView and requestRecords use recordDao, records and adapter, so this must run before
     * them.
     */
    @Override
    public final void initData() {
        super.initData();
        recordDao = CarApplication.getDaoSession().drivingRecordInfoDao;
        records = new ArrayList<DrivingRecordInfo>();
        adapter = new CarListoryAdapter(activity,records);
    }

    @Override
    public final void initView(View view) {
        super.initView(view);
        titleView = (TextView) view.findViewById(R.id.common_title_new_title);
        titleView.setText(R.string.driver_info_title);
        titleView.setVisibility(View.VISIBLE);
        rightTextView = (TextView) view.findViewById(R.id.common_title_new_right_text);
        backLayout = (LinearLayout) view.findViewById(R.id.common_title_new_back_llay);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        rightTextView.setVisibility(View.GONE);
        rightTextView.setText(R.string.common_edit);
        // The final state is INVISIBLE, so the edit text stays hidden but keeps its space in the
        // title bar, unlike GONE set just above.
        rightTextView.setVisibility(View.INVISIBLE);
        rightTextView.setOnClickListener(this);

        selectAllBox = (CheckBox) view.findViewById(R.id.mycarlistory_allselect);
        selectAllBox.setOnClickListener(this);


        deleteButton = (Button) view.findViewById(R.id.mycarlistory_delete);
        deleteButton.setOnClickListener(this);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.mycarlistory_bottom);
        bottomLayout.setVisibility(View.GONE);
        gridView = (MyGridView) view.findViewById(R.id.mycarlistory_gridview);

        // The grid shows this view instead whenever the adapter has no records.
        gridView.setEmptyView(view.findViewById(R.id.carlistory_empty));


        gridView.setAdapter(adapter);
        refreshView = (PullToRefreshScrollView) view.findViewById(R.id.mycarlistory_pulltorefresh);
        PullToRefreshHelper.initLabels(activity,refreshView);
        refreshView.setOnRefreshListener(new PullRefreshListener(this));
        // The first load starts as soon as the views exist. Later loads come from pulling the
        // header.
        requestRecords();
    }

    /**
     * Sorts by creation time, newest first. With times 100 and 200, compare(100, 200) returns 1,
     * so the record at 200 comes first.
     */
    public final class RecordTimeComparator implements Comparator<DrivingRecordInfo>
    {
        //实现一个如何进行排序的方法
        @Override
        public final int compare(DrivingRecordInfo info0, DrivingRecordInfo info1)
        {
            return Long.compare(info1.getCreateTime(), info0.getCreateTime());
        }
    }


    final class RecordLoadCallback extends JsonCallback<List<DrivingRecordInfo>> {

        private RecordLoadCallback() {
        }

        @Override
        public final Type getDataType() {
            // A TypeToken subclass captures List<DrivingRecordInfo> as its generic type, which a
            // generic list cannot carry by itself at runtime.
            return new RecordListTypeToken(this).getType();
        }

        @Override
        public final void onSuccess(List<DrivingRecordInfo> recordList) {
            // The spinner stops before anything else, so it ends even when the list is empty.
            refreshView.onRefreshComplete();
            // An empty or null reply keeps the records already shown, and there is no local
            // fallback.
            if (recordList!=null && recordList.size() > 0) {
                records.clear();
                records.addAll(recordList);
                Collections.sort(records,new RecordTimeComparator());
                adapter.notifyDataSetChanged();
                // Store records that are not yet in the local database as synced
                for(DrivingRecordInfo info : recordList)
                {
                    // One query runs per server record, matched by session user, car number and
                    // record ID. Each matching pair is stored at most once.
                    List<DrivingRecordInfo> savedRecords=recordDao.queryBuilder().where(DrivingRecordInfoDao.Properties.userAccount
                            .eq(SessionState.getUser().getUserAccount()),
                            DrivingRecordInfoDao.Properties.carNo.eq(info.getCarNo()),
                            DrivingRecordInfoDao.Properties.recordId.eq(info.getRecordId()))
                            .list();
                    if(CollectionUtils.isEmpty(savedRecords)) {
                        // Marked as synced because it came from the server. The same object is
                        // also in records, so the shown item carries the flag too.
                        info.setHasSync(true);
                        recordDao.insert(info);
                    }

                }

            }
        }

        @Override
        public final void onError(int error, String msg) {
            refreshView.onRefreshComplete();
            // A server error falls back to local records. onHttpError only stops the spinner and
            // keeps the current list.
            loadLocalRecords();
        }

        @Override
        public final void onHttpError(int statusCode) {
            refreshView.onRefreshComplete();
        }
    }

    /**
     * Package-private so PullRefreshListener can call it on a header pull.
     */
    final void requestRecords()
    {
        // Read again on each refresh. Nothing loads when there is no session user.
        carNo = getArguments().getString("carNo");
        if(SessionState.getUser()!=null) {
            // When offline or with no network, the server is skipped and the spinner is stopped
            // here, since no callback will do it.
            if (SessionState.isOffline() || !NetworkUtils.isNetworkAvailable(activity))
            {
                refreshView.onRefreshComplete();
                loadLocalRecords();
                return;
            }
            ServerApi.getDrivingRecords(activity,carNo, new RecordLoadCallback());
        }

    }

    /**
     * Uses the carNo field set by the last requestRecords, so it must not run before that.
     */
    private void loadLocalRecords(){
                    // getUser() must be non-null here. requestRecords checks it
                    // before either path reaches this method.
                    List<DrivingRecordInfo> recordsList = recordDao.queryBuilder().
                    where(DrivingRecordInfoDao.Properties.userAccount.eq(SessionState.getUser().getUserAccount()),
                DrivingRecordInfoDao.Properties.carNo.eq(carNo)).list();

            // No local rows leaves the current list untouched rather than clearing it.
            if (recordsList == null || recordsList.size() == 0) {
                rightTextView.setVisibility(View.INVISIBLE);
                return;
            }
            // The edit text stays invisible whether or not rows were found.
            rightTextView.setVisibility(View.INVISIBLE);
            records.clear();
            records.addAll(recordsList);
            Collections.sort(records,new RecordTimeComparator());
            adapter.notifyDataSetChanged();
    }

    /**
     * Tracks the select-all toggle only. Ticking single rows does not change it.
     */
    private boolean allSelected = false;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_my_car_listory;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.common_title_new_back_llay) {
            activity.finish();
        } else if (v.getId() == R.id.common_title_new_right_text) {
            // The edit button has no action
        } else if (v.getId() == R.id.mycarlistory_allselect) {
            // The flag flips on each click and the box is set to match it. For example, the first
            // click sets true and ticks every record. Records bound later show the new state
            // through notifyDataSetChanged.
            if(!allSelected)
            {
                selectAllBox.setChecked(true);
                allSelected = true;
            }else
            {
                selectAllBox.setChecked(false);
                allSelected = false;
            }
            for(DrivingRecordInfo info:records)
            {
                info.setIsCheck(allSelected);
            }
            adapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.mycarlistory_delete) {
            // Removes ticked records from the in-memory list only, with no DAO call. The i-- keeps
            // the record that shifts into slot i from being skipped: with A and B both ticked, A
            // goes, B moves to 0, and i returns to 0 to remove it.
            for(int i=0;i<records.size();i++)
            {
                if(records.get(i).getIsCheck()){
                    records.remove(records.get(i));
                    i--;
                }
            }
            adapter.notifyDataSetChanged();
        }

    }
}
