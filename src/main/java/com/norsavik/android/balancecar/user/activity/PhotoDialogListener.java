/*
 * Starts the image source the user picked in the photo dialog. The camera writes into the
 * activity's photoFile with request code 1, and the album picker asks for any image type with
 * request code 0. Both results return to the activity's onActivityResult.
 */
package com.norsavik.android.balancecar.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.user.dialog.PhotoChooseDialog;

final class PhotoDialogListener implements PhotoChooseDialog.OnPhotoChosenListener {
    final PersonalInfoActivity activity;

    PhotoDialogListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPhotoChosen(String choice) {
        if (choice.equals(this.activity.getString(R.string.photo_dialog_camera))) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture file is created once and reused for later camera shots.
            if (this.activity.photoFile == null) {
                this.activity.photoFile = PersonalInfoActivity.createImageFile(this.activity.context);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.activity.photoFile));
            this.activity.startActivityForResult(cameraIntent, 1);
        } else if (choice.equals(this.activity.getString(R.string.photo_dialog_album))) {
            Intent albumIntent = new Intent(Intent.ACTION_PICK);
            albumIntent.setType("image/*");
            this.activity.startActivityForResult(albumIntent, 0);
        }
        // Set for every choice, even one that matches neither label.
        this.activity.pendingEdit = 3;
    }
}
