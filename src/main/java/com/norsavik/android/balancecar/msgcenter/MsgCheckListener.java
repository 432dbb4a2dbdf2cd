/*
 * Keeps a row's check state and the shared select-all box in step: each toggle writes the new
 * state to its message. The select-all box is then checked only when every message in the
 * fragment's list is checked.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.widget.CompoundButton;

import com.norsavik.android.balancecar.model.MessageInfo;

final class MsgCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MsgItemViews holder;
    final MessageInfo item;
    final int position;

    MsgCheckListener(MsgItemViews holder, MessageInfo item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        item.setIscheck(isChecked);
        // Refreshes the holder's list from MessageCenterFragment.instance on every toggle, so the
        // scan below sees the current list.
        holder.messages = MessageCenterFragment.instance.messages;

        if (isChecked) {
            boolean allSelected = true;
            for (int i = 0; i < holder.messages.size(); i++) {
                if (i != position) {
                    if (!holder.messages.get(i).getIscheck()) {
                        allSelected = false;
                        break;
                    }
                }
            }
            holder.selectAllBox.setChecked(allSelected);
        } else {
            holder.selectAllBox.setChecked(false);
        }
    }
}
