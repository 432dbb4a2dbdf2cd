/*
 * Shows the signed-in user's cars from the local DAO and refreshes them from the server when it
 * can. onResume picks the source: with no user nothing loads, and offline or without network the
 * local table is read. Otherwise CarInfoCallback merges the server list into the table and then
 * reads it. loadCars filters by account and skips status "3", the mark CarDeleteListener writes.
 * The listeners in this package read and change carList, carInfoDao, adapter and menuItem
 * directly.
 */
package com.norsavik.android.balancecar.mycar.carlist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.core.fragment.BaseFragment;
import com.classic.core.util.CollectionUtils;
import com.classic.core.util.NetworkUtils;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.dao.CarInfoDao;
import com.norsavik.android.balancecar.model.CarInfo;
import com.norsavik.android.balancecar.mycar.swipemenulistview.SwipeMenuItem;
import com.norsavik.android.balancecar.mycar.swipemenulistview.SwipeMenuListView;
import com.calnotra.qysw.uikit.ui.dialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCarListFragment extends BaseFragment {
    private static final String TAG = MyCarListFragment.class.getSimpleName();

    private TextView  titleView;
    private LinearLayout  backLayout;
    private SwipeMenuListView listView;
    CarListAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Taken from the application's DAO session when the fragment object is built.
     */
    CarInfoDao carInfoDao = CarApplication.getDaoSession().carInfoDao;
    /**
     * Created in initData. The adapter wraps this same list, so clearing and refilling it, then
     * calling notifyDataSetChanged, updates the rows.
     */
    ArrayList<CarInfo> carList;
    SwipeMenuItem menuItem;

    @Override
    public void initData() {
        super.initData();
        carList = new ArrayList<>();
        adapter = new CarListAdapter(activity, carList);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The dialog is shown only when not offline. It closes on any server callback or local
        // load, or at once when there is no account to load for.
        if (!SessionState.isOffline()) {
            // The dialog is made once and reused when the view is set up again.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.show();
        }
        titleView = (TextView) view.findViewById(R.id.common_title_new_title);
        titleView.setText(R.string.car_list_title);
        backLayout = (LinearLayout) view.findViewById(R.id.common_title_new_back_llay);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        listView = (SwipeMenuListView) view.findViewById(R.id.mycar_swipelistview);
        listView.setEmptyView(view.findViewById(R.id.mycar_empty));
        listView.setAdapter(adapter);
        CarDeleteMenuCreator menuCreator = new CarDeleteMenuCreator(this);
        listView.menuCreator = menuCreator;
        listView.swipeListener = new CarDeleteListener(this);
        listView.setOnItemClickListener(new CarItemClickListener(this));

    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.common_title_new_back_llay:
                activity.finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_car_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a session user there is no account to query, so nothing loads.
        if (SessionState.getUser() != null) {
            if (SessionState.isOffline()) {
                loadCars();
            } else {
                // Online mode falls back to the local table when no network is available, so
                // stored cars still show without a connection.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    ServerApi.getUserCars(getActivity(), new CarInfoCallback());
                } else {
                    loadCars();
                }
            }
        } else {
            dismissDialog();
        }
    }

    private void loadCars() {
        // Matches the session user's account and any status except "3". SessionState.getUser() is
        // dereferenced here, so it must not be null when this runs.
        List<CarInfo> cars = carInfoDao.queryBuilder().where(CarInfoDao.Properties.userAccount.eq(SessionState.getUser().getUserAccount()), CarInfoDao.Properties.carStatus.notEq("3")).list();
        // An empty result leaves the previous list as it was.
        if (!CollectionUtils.isEmpty(cars)) {
            carList.clear();
            carList.addAll(cars);
            adapter.notifyDataSetChanged();
        }
        dismissDialog();
    }

    private void dismissDialog() {
        // Does nothing when the dialog was never created, as in offline mode, or is already
        // closed, so callers may call it more than once.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * An inner, non-static class, because its callbacks use the enclosing fragment's DAO, list and
     * dialog.
     */
    final class CarInfoCallback extends JsonCallback<List<CarInfo>> {

        @Override
        public void onHttpError(int resultStatus) {
            dismissDialog();
        }

        @Override
        public void onError(int resultStatus, String resultMessage) {
            dismissDialog();
        }

        @Override
        public void onSuccess(List<CarInfo> carInfos) {
            // The dialog closes first; the writes and the local reload below happen after it is
            // gone.
            dismissDialog();
            //若服务器 carInfos 为空,则加载本地数据
            if (CollectionUtils.isEmpty(carInfos)) {
                loadCars();
            } else {
                for (CarInfo item : carInfos) {
                    // Each server car is matched to a local row by account and car number,
                    // whatever that row's status.
                    CarInfo carInfo = carInfoDao.queryBuilder()
                            .where(CarInfoDao.Properties.userAccount.eq(SessionState.getUser().getUserAccount()),
                                    CarInfoDao.Properties.carNo.eq(item.getCarNo())).unique();
                    // For example, a stored car with mileage 10 and a server value of 12.5 keeps
                    // its name and status and takes 12.5. A car marked "3" is updated too, but
                    // loadCars keeps it hidden.
                    if (carInfo == null) {
                        item.setHasSync(true);    //设置已同步状态
                        carInfoDao.insert(item);
                    } else {
                        //否则仅仅修改 车行驶时间/总里程
                        carInfo.setCarDriveTimes(item.getCarDriveTimes());
                        carInfo.setCarMileage(item.getCarMileage());
                        carInfoDao.update(carInfo);
                    }
                }
                // Reloads after all writes so the list shows the merged table.
                loadCars();
            }
        }

        @Override
        public Type getDataType() {
            return new CarInfoListTypeToken(this).getType();
        }
    }
}
