/*
 * Lets the user crop a picture, given as a Uri string in the "PATH" extra, to a square and, for a
 * conversation thread, store a 200 by 200 PNG of it as that thread's contact photo. onCreate first
 * checks that image-read permission is held, asking for it if needed, and only then calls
 * setupViews. setupViews themes the screen, loads the bitmap, turns it upright from its EXIF tag
 * and wires the save and cancel buttons. Saving runs SaveCroppedImageTask off the main thread,
 * records the file path in shared preferences and leaves. Every exit goes through onBackPressed,
 * which finishes only once exitConfirmed is true and otherwise shows the exit dialog.
 */
package com.elsarix.smsapplication;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.internal.ads.bk0;
import com.tgif.diamond.sms.textingapp.R;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropOverlayView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.listener.DialogActionListener;

public class CropImage extends AppCompatActivity implements DialogActionListener{
    /**
     * Zero degrees, the turn applyExifRotation keeps when the tag asks for no rotation.
     */
    public static final int NONE = 0;
    public LoadingDialog loadingDialog;
    public ConfirmDialog exitDialog;
    public Uri imageUri;
    public CropImageView cropImageView;
    /**
     * When true, onBackPressed finishes at once. The confirm paths set it, and cancel clears it so
     * the exit dialog appears.
     */
    public boolean exitConfirmed = false;
    /**
     * Thread id from the "threadID" extra. -1 means no thread: the save button then leaves without
     * saving, and the theme lookups use only the global keys.
     */
    public int threadId = -1;

    /**
     * Maps the EXIF orientation tag to a clockwise turn of 90, 180 or 270 degrees. Any other
     * value, or a read failure, leaves 0, so the pixels are copied unturned.
     */
    public static Bitmap applyExifRotation(Bitmap bitmap, ContentResolver resolver, Uri photoUri) {
        int orientation = NONE;
        try (InputStream inputStream = resolver.openInputStream(photoUri)) {
            // The EXIF data is read from the file behind the Uri: the decoded bitmap carries none.
            ExifInterface exifInterface = new ExifInterface(inputStream);
            // An absent tag reads as normal, which falls through to no rotation.
            int exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                orientation = 90;
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                orientation = 180;
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                orientation = 270;
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Matrix rotationMatrix = new Matrix();
        rotationMatrix.postRotate(orientation);

        // The true flag filters while turning. At 0 degrees the copy keeps its size; at 90 or 270
        // width and height swap, so 4000x3000 becomes 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));

        threadId = getIntent().getIntExtra("threadID", -1);
        // The caller must supply "PATH" holding the image Uri as a string.
        imageUri = Uri.parse(getIntent().getStringExtra("PATH"));
        // API 33 and up checks READ_MEDIA_IMAGES, API 23 to 32 checks READ_EXTERNAL_STORAGE, and
        // older versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestStoragePermission();

        else
            setupViews();
    }

    /**
     * Runs only once read permission is held, either straight from onCreate or after a grant in
     * onRequestPermissionsResult.
     */
    public void setupViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Typeface typeface;
        // A per-thread font key wins when stored; -1 means none, so the app-wide "FONT" (default
        // 1) is used. The number picks the string resource "font" plus that number, whose value is
        // the asset path; for example, FONT = 3 reads resource font3.
        int checkFontApp = getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT" + threadId, -1);
        if (checkFontApp == -1)
            typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier(
                    "font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT", 1), "string", getPackageName())));
        else
            typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier(
                    "font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT" + threadId, 1), "string", getPackageName())));
        TextView txtTittle = findViewById(R.id.txtTittle);
        txtTittle.setTypeface(typeface);


        // The background also prefers the per-thread position and falls back to the global one,
        // default 0, which gives drawable bg_0.
        int idBG = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION" + threadId, -1);
        if (idBG == -1)
            idBG = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
        ConstraintLayout backgroundLayout = findViewById(R.id.relativeBG);
        backgroundLayout.setBackgroundResource(getResources().getIdentifier("bg_" + idBG, "drawable", getPackageName()));

        // Clicks in this dialog come back to onDialogButtonClick.
        exitDialog = new ConfirmDialog(this, this, getString(R.string.exit_without_saving), threadId);

        loadingDialog = new LoadingDialog(this);
        TextView messageView = loadingDialog.messageView;
        messageView.setText(getString(R.string.please_wait));
        messageView.setVisibility(View.VISIBLE);

        cropImageView = findViewById(R.id.cropImageView);
        CropOverlayView cropOverlayView = cropImageView.d;
        // The crop frame is locked at 1:1, so the cropped result is square before the save task
        // scales it.
        cropOverlayView.setAspectRatioX(1);
        cropOverlayView.setAspectRatioY(1);
        cropImageView.setFixedAspectRatio(true);

        try {
            // Any failure in loading or rotating shows an error toast and finishes the activity.
            Bitmap tempBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            cropImageView.setImageBitmap(CropImage.applyExifRotation(tempBitmap, getContentResolver(), imageUri));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, getString(R.string.error_while_loading_image), Toast.LENGTH_SHORT).show();
            finish();
        }

        ImageView imgSave = findViewById(R.id.imgCropOK);
        imgSave.setOnClickListener(v -> {
            // With a thread, the crop is saved in the background; without one, nothing is saved
            // and the button just exits.
            if (threadId != -1)
                new SaveCroppedImageTask().execute(cropImageView.getCroppedImage(), null, null);
            else {
                exitConfirmed = true;
                onBackPressed();
            }
        });

        ImageView imgCancel = findViewById(R.id.imgCropCancel);
        imgCancel.setOnClickListener(v -> {
            // Clearing the flag makes the back press open the exit dialog instead of finishing.
            exitConfirmed = false;
            onBackPressed();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Field c of bk0.b() is set true here and false in onUserLeaveHint.
        bk0.b().c = true;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        bk0.b().c = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is created only in setupViews, so it is still null if permission was refused
        // before the screen was built.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onDialogButtonClick(int buttonId) {
        // Yes confirms leaving without saving; any other button only closes the dialog.
        if (buttonId == R.id.btnDialogUniversalYes) {
            exitConfirmed = true;
            onBackPressed();
        }
        else {
            exitDialog.dismiss();
        }
    }

    public void requestStoragePermission() {
        String mPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            mPermission = android.Manifest.permission.READ_MEDIA_IMAGES;
        else
            mPermission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        // When a rationale is due, a non-cancelable dialog explains first: OK asks with code 5555
        // and Cancel finishes. Otherwise the request goes out at once with code 9999.
        if (ActivityCompat.shouldShowRequestPermissionRationale(CropImage.this, mPermission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CropImage.this);
            builder.setTitle(getString(R.string.need_to_enable_permission));
            builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                ActivityCompat.requestPermissions(CropImage.this, new String[]{mPermission}, 5555);
            });
            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> finish());
            Dialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        }

        else {
            ActivityCompat.requestPermissions(this, new String[]{mPermission}, 9999);
        }
    }

    @Override
    public void onBackPressed() {
        // exitDialog is built in setupViews, so this path relies on setupViews having run.
        if (exitConfirmed)
            finish();
        else
            exitDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes are handled alike. A grant builds the screen; a denial or an empty
        // result array closes it.
        if (requestCode == 5555 || requestCode == 9999) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                setupViews();
            else
                finish();
        }
    }


    /**
     * Shows the loading dialog, scales and writes the crop on a worker thread, then records the
     * path and leaves on the main thread. It reads threadId, cropImageView and loadingDialog from
     * the enclosing activity.
     */
    public class SaveCroppedImageTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        public String doInBackground(Bitmap... bitmaps) {
            try {
                // The crop is square, so scaling to 200 by 200 keeps its proportions.
                Bitmap bitmap = Bitmap.createScaledBitmap(bitmaps[0], 200, 200, true);

                File savePath;
                // If the storage directory is unavailable, the resulting exception reaches the
                // outer catch, which returns an empty string.
                String mPath = getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath();

                // One file per thread, so a new save replaces the old photo; thread 12 gives
                // customContactPhoto12.png.
                savePath = new File(mPath + File.separator + "customContactPhoto" + threadId + ".png");
                try (FileOutputStream outputStream = new FileOutputStream(savePath)) {
                    // PNG is lossless and ignores the quality 100. A false return becomes an
                    // exception so it takes the same failure path.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream))
                        throw new IOException("The PNG was not written");
                } catch (Exception e) {
                    cropImageView.getCroppedImage().recycle();
                    Log.e("SAVE_IMAGE", e.getMessage(), e);
                    return "";
                }
                return savePath.getAbsolutePath();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(String savedPath) {
            super.onPostExecute(savedPath);
            // An empty string is the failure signal from doInBackground.
            if (savedPath.length() != 0) {
                getSharedPreferences("CONTACT_PHOTO", MODE_PRIVATE).edit()
                        .putString("CONTACT" + threadId, savedPath).apply();
                getSharedPreferences("AVATAR_IMAGE", MODE_PRIVATE).edit().putBoolean("CHANGED", true).apply();
            }
            else
                Toast.makeText(CropImage.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            // Success and failure both end by closing the screen without the exit dialog.
            loadingDialog.dismiss();
            exitConfirmed = true;
            onBackPressed();
        }
    }
}
