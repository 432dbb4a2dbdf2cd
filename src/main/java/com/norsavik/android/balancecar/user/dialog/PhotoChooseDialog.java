/*
 * Bottom-aligned menu with camera, album and cancel entries. The constructor inflates the layout,
 * anchors the window to the bottom at full width, and routes all three entries to one
 * PhotoClickListener. Each choice dismisses the dialog first. Camera and album then pass the
 * matching localized string to listener, while cancel only closes.
 */
package com.norsavik.android.balancecar.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norsavik.android.balancecar.R;

public final class PhotoChooseDialog extends Dialog {
    private Activity activity;
    private TextView takePhotoView;
    private TextView albumView;
    private TextView cancelView;

    public PhotoChooseDialog(Activity activity) {
        // 设置dialog的自定义style：common_dialog
        super(activity, R.style.common_dialog);
        // 此处可调节dialog的基本显示效果
        setCanceledOnTouchOutside(true);
        this.activity = activity;
        LayoutInflater mInflater = LayoutInflater.from(this.activity);
        // 从布局文件中获取布局结构
        View mView = mInflater.inflate(R.layout.personal_photo_choose_dialog, null);
        takePhotoView = (TextView) mView.findViewById(R.id.pop_takephoto);
        albumView = (TextView) mView.findViewById(R.id.pop_album);
        cancelView = (TextView) mView.findViewById(R.id.pop_cancel);
        setContentView(mView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.window_anim_style);
        // 设置弹起的动画

        PhotoClickListener clickListener = new PhotoClickListener();
        takePhotoView.setOnClickListener(clickListener);
        albumView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

        // 宽度设置为全屏，高度自适应
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    private final class PhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_takephoto:
                    dismiss();
                    // listener is optional; without one, a choice just closes the dialog.
                    if (listener != null) {
                        // The option is passed as the resource string itself, so a listener tells
                        // camera from album by comparing it with photo_dialog_camera or
                        // photo_dialog_album.
                        String option = activity.getString(R.string.photo_dialog_camera);
                        listener.onPhotoChosen(option);
                    }
                    break;
                case R.id.pop_album:
                    dismiss();
                    if (listener != null) {
                        String option = activity.getString(R.string.photo_dialog_album);
                        listener.onPhotoChosen(option);
                    }
                    break;
                case R.id.pop_cancel:
                    // Canceled.
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    // 设置可被监听的接口给用户使用
    public interface OnPhotoChosenListener {
        void onPhotoChosen(String option);
    }
    /**
     * Public field set by the caller. It is read at click time, so it can be assigned any time
     * before a tap.
     */
    public OnPhotoChosenListener listener;
}
