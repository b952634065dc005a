/*
 * Tests the image cropper: the EXIF rotation helper on its own, and the OK and cancel paths of the
 * cropper screen. start writes a 400x200 PNG to the cache, grants the media read permission, and
 * opens the cropper with that file's URI as the PATH extra and thread 42. OK saves a square crop,
 * stores its path under a key built from the thread id and flags the avatar as changed. Cancel
 * asks for confirmation first and saves nothing.
 */
package com.elsarix.smsapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.tgif.diamond.sms.textingapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Opens the cropper on a picked 400x200 image for thread 42. */
    private static CropImage start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant the cropper could not read the picked file.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, CropImage.class)
                .putExtra("PATH", Uri.fromFile(file).toString()).putExtra("threadID", 42);
        return Robolectric.buildActivity(CropImage.class, intent).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPortraitPhotoIsTurnedByTheExifOrientationOfItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "portrait.jpg");
        Bitmap decoded = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            decoded.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file);
        // EXIF orientation 6 means the image must be turned a quarter turn, so its width and
        // height swap.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        // The bitmap is passed in directly and only the orientation is read from the file at the
        // URI, so 40x20 comes back as 20x40.
        Bitmap turned = CropImage.applyExifRotation(decoded, app.getContentResolver(), Uri.fromFile(file));
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
    }

    @Test
    public void okSavesASquareCropAsTheThreadAvatar() throws Exception {
        CropImage crop = start();
        // Running the background task inline means the save is finished by the time the click
        // returns; idling then runs what it posts back to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        crop.findViewById(R.id.imgCropOK).performClick();
        idleMainLooper();

        // The path is stored under "CONTACT" followed by the thread id, here CONTACT42, and
        // decoding it checks that the file exists.
        Bitmap saved = BitmapFactory.decodeFile(prefs("CONTACT_PHOTO").getString("CONTACT42", ""));
        // A 400x200 source gives a 200x200 square, the size of its shorter side.
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertTrue(prefs("AVATAR_IMAGE").getBoolean("CHANGED", false));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void cancelAsksBeforeLeavingWithoutSaving() throws Exception {
        CropImage crop = start();
        crop.findViewById(R.id.imgCropCancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The first click only opens the confirmation; the screen stays until it is answered.
        assertFalse(crop.isFinishing());

        confirm.findViewById(R.id.btnDialogUniversalYes).performClick();
        assertTrue(crop.isFinishing());
        // A default of null shows that no photo path was written for thread 42.
        assertNull(prefs("CONTACT_PHOTO").getString("CONTACT42", null));
    }
}
