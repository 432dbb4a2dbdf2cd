/*
 * Soft-deletes a swiped car: it is marked with status "3", which the fragment's local query
 * excludes, saved to the DAO, and then removed from the shown list.
 */
package com.norsavik.android.balancecar.mycar.carlist;

import com.norsavik.android.balancecar.model.CarInfo;
import com.norsavik.android.balancecar.mycar.swipemenulistview.SwipeMenuListView;

final class CarDeleteListener implements SwipeMenuListView.OnItemSwipeListener {
    final MyCarListFragment fragment;

    CarDeleteListener(MyCarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSwipe(int itemPosition) {
        // Read before removal, while the position still points at this car.
        CarInfo carInfo = fragment.carList.get(itemPosition);
        carInfo.setCarStatus("3");
        fragment.carInfoDao.update(carInfo);
        fragment.carList.remove(itemPosition);
        fragment.adapter.notifyDataSetChanged();
    }
}
