/*
 * Turns a picked avatar bitmap, delivered in a message with what 1, into compressed bytes and
 * sends them Base64-encoded to the server through ServerApi.modifyUserInfo. It then stages the
 * decoded image and raw bytes on PersonalInfoActivity with pendingEdit 2. The activity's shared
 * netCallback later reads these staged values to apply the avatar. Messages with any other what
 * value, or a null bitmap, are ignored.
 */
package com.norsavik.android.balancecar.user.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.util.Base64Codec;
import com.norsavik.android.balancecar.util.UiUtils;

import java.io.ByteArrayOutputStream;

final class AvatarHandler extends Handler {
    final PersonalInfoActivity activity;

    AvatarHandler(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The sender passes the bitmap in obj, and this handler recycles it after
                // compression, so the sender must not draw it afterwards.
                Bitmap bitmap = (Bitmap) msg.obj;
                if (bitmap != null) {
                    ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
                    // A null result skips the upload and falls through to the size-out toast
                    // below.
                    byte[] buffer = UiUtils.compressBitmap(bitmap, 100, 10000);
                    bitmap.recycle();
                    if (buffer != null) {
                        try {
                            // Resends the user's current sex with the new head; the fields staged
                            // below are what the callback applies once the request succeeds.
                            ServerApi.modifyUserInfo(this.activity.context, null, null, null, 0, this.activity.user.getUserSex() + "",
                                    null, Base64Codec.encode(buffer), null, this.activity.netCallback);
                            this.activity.avatarBitmap = BitmapFactory.decodeByteArray(Base64Codec.decode(Base64Codec.encode(buffer)),
                                    0, Base64Codec.decode(Base64Codec.encode(buffer)).length);
                            this.activity.headBytes = buffer;
                            this.activity.pendingEdit = 2;
                            return;
                        } catch (Exception e) {
                            UiUtils.showToast(this.activity.context, this.activity.getString(R.string.message_upload_head_default));
                            e.printStackTrace();
                            return;
                        }
                    }
                    UiUtils.showToast(this.activity.context, this.activity.getString(R.string.message_head_size_out));
                    return;
                }
                return;
            default:
        }
    }
}
