/*
 * Drives ImageSeletorActivity under Robolectric: each case opens it with the show_camera and
 * show_crop extras, answers the activity it starts through the shadow's receiveResult, and checks
 * how it finishes. With both extras at 0 the selector starts a camera capture and returns the file
 * it gave the camera. With both at 1 it starts a gallery pick, then a crop, and returns the picked
 * Uri. Both paths are also checked with a cancelled answer, and the camera path is checked again
 * after the activity is recreated while the capture runs.
 */
package com.norsavik.android.balancecar.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Job 28: the image selector returns the chosen image's Uri, from the camera or the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorJobTest {

    /**
     * Builds the launch intent and hands it to AppHost.open; the first test expects null back when
     * the selector finishes during start-up.
     */
    private static Activity open(int camera, int crop) throws Exception {
        return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ImageSeletorActivity.class)
                .putExtra("show_camera", camera).putExtra("show_crop", crop));
    }

    /**
     * A successful selection means the selector is finishing with RESULT_OK and carries the Uri
     * under the select_result extra.
     */
    private static void selected(Activity selector, Uri uri) {
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals(uri, shadowOf(selector).getResultIntent().getParcelableExtra("select_result"));
    }

    @Test
    public void cameraWithoutCropReturnsTheCaptureFile() throws Exception {
        // Nothing resolves ACTION_IMAGE_CAPTURE yet, so the selector has no camera to start and
        // reports message_no_camera in a toast.
        assertNull(open(0, 0)); // no camera: the selector closes at once
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_no_camera), ShadowToast.getTextOfLatestToast());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registering a resolver entry for the capture intent is what lets the later opens start a
        // camera instead of closing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Storage stays marked removed for the rest of the test, so the capture file handed to the
        // camera must still be writable; the write below fails if the file's folder does not
        // exist.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The camera cancelled before it wrote anything: the selector closes without an image
        Activity selector = open(0, 0);
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).getResultCode());

        selector = open(0, 0);
        Intent capture = shadowOf(selector).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes the photo to the file it was given
        Files.write(Paths.get(output.getPath()), new byte[]{1, 2, 3});
        // The answer carries no data intent, so the returned Uri has to come from the EXTRA_OUTPUT
        // file the selector chose itself.
        shadowOf(selector).receiveResult(capture, Activity.RESULT_OK, null);
        selected(selector, output);

        // Recreated while the camera runs: no second camera, and the capture comes back
        selector = open(0, 0);
        capture = shadowOf(selector).getNextStartedActivity();
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(selector, state);
        Activity again = Robolectric.buildActivity(ImageSeletorActivity.class, selector.getIntent()).setup(state).get();
        // Nothing is started after restoring from the saved bundle, so the restored selector waits
        // for the first capture's answer rather than opening the camera again.
        assertNull(shadowOf(again).getNextStartedActivity());
        shadowOf(again).receiveResult(capture, Activity.RESULT_OK, null);
        // The original output Uri comes back from the rebuilt activity, so that Uri has to survive
        // in the saved state.
        selected(again, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void galleryWithCropReturnsTheCroppedImage() throws Exception {
        Activity selector = open(1, 1);
        Intent pick = shadowOf(selector).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Intent crop = shadowOf(selector).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(image, crop.getData());
        // The crop is told to write over the picked image itself, which is why the returned Uri
        // equals the picked one.
        assertEquals(image, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The crop's answer is an empty intent; the selector still returns the picked Uri, not
        // anything taken from the answer.
        shadowOf(selector).receiveResult(crop, Activity.RESULT_OK, new Intent());
        selected(selector, image);

        // The crop cancelled: the selector closes without an image
        selector = open(1, 1);
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).getResultCode());
    }
}
