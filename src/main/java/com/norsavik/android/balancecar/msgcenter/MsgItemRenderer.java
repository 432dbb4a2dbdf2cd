/*
 * Fills one message row from a MessageInfo and replaces null flags with false. It wires the row
 * checkbox to a MsgCheckListener and picks which controls show from the fragment's static edit
 * mode.
 */
package com.norsavik.android.balancecar.msgcenter;

import android.content.Context;
import android.view.View;

import com.classic.core.adapter.AdapterItem;
import com.classic.core.util.DateUtils;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.model.MessageInfo;

/**
 * Binds one message row; initView fills the holder that later bindData calls reuse.
 */
public final class MsgItemRenderer implements AdapterItem<MessageInfo> {
    private Context  context;
    private MsgItemViews holder;

    public MsgItemRenderer(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.systemcenter_item;
    }

    @Override
    public void initView(View view) {
        holder = new MsgItemViews(view);
    }

    @Override
    public void bindData(MessageInfo info, int position) {
        if (info != null) {
            // The holder gets the fragment's select-all box here because MsgCheckListener reads
            // that box from the holder.
            holder.selectAllBox = MessageCenterFragment.instance.selectAllBox;

            // Null read, check and deleted flags become false before use; otherwise the unboxing
            // in setChecked and in the read test below would throw.
            if (info.getIsread() == null) {
                info.setIsread(false);
            }

            if (info.getIscheck() == null) {
                info.setIscheck(false);
            }

            if (info.getIsDeleted() == null) {
                info.setIsDeleted(false);
            }

            // The listener is replaced before setChecked runs. Any state change from setChecked
            // then reaches the listener for this row's message, not the one the reused holder
            // showed last.
            holder.checkBox.setOnCheckedChangeListener(new MsgCheckListener(holder, info, position));

            // String concatenation turns a null title or content into the text "null" instead of
            // throwing.
            holder.titleView.setText("" + info.getMsgTitle());
            holder.contentView.setText("" + info.getMsgContent());
            if (info.getLastModifyTime() == null) {
                holder.timeView.setText("");
            } else {
                holder.timeView.setText(DateUtils.formatTimestamp(info.getLastModifyTime()));
            }

            if (MessageCenterFragment.editMode) {
                //编辑模式
                holder.checkLayout.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(info.getIscheck());
            } else {
                //非编辑模式
                holder.checkBox.setChecked(info.getIscheck());
                holder.checkBox.setVisibility(View.GONE);
                holder.checkLayout.setVisibility(View.GONE);
                if (info.getIsread()) {
                    holder.isReadView.setVisibility(View.INVISIBLE);
                } else {
                    holder.isReadView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
