/*
 * Settings screen for one conversation, identified by the threadID extra, where the user can set a
 * background, bubbles, font or avatar image, or block the contact. Background and font indexes are
 * read from SharedPreferences, first under a key suffixed with the thread id and then under a
 * global key, and are reapplied when they change. Clicks go through onClick. The dialogs it opens
 * call back into onDialogButtonClick, which starts the camera or gallery, and their results go
 * with the thread id to the crop screen. Storage permission is checked once in onCreate and
 * updated by the request-result callback before the avatar dialog opens.
 */
package com.elsarix.smsapplication;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.internal.ads.bk0;
import com.tgif.diamond.sms.textingapp.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import dialog.AvatarImageDialog;
import app.dialog.ConfirmDialog;
import app.dialog.FontPickerDialog;
import app.listener.DialogActionListener;

public class SingleConversationSettingsActivity extends AppCompatActivity implements View.OnClickListener, DialogActionListener {

    /**
     * Labels whose typeface applyFont replaces; all of them are bound in onCreate before applyFont
     * first runs.
     */
    public TextView textSetBackground, textSetBubbles, textSetFont, textSetAvatarImage, textBlockConversation, titleText;
    public Typeface typeface;

    public ConstraintLayout backgroundLayout;
    /**
     * Index N of the bg_N drawable now shown; onResume compares it with the stored value so it
     * reloads only on change.
     */
    public int backgroundPosition = 0;

    /**
     * Conversation id from the threadID extra, or -1 when the extra is absent; it suffixes the
     * per-thread preference keys and is passed to each child screen and dialog opened here.
     */
    public int threadId;

    /**
     * Content URI the camera writes into; saved in onSaveInstanceState so the 1234 result can
     * still find it after a recreation.
     */
    public Uri cameraImageUri;
    public boolean hasStoragePermission = false;

    @Override
    public void onClick(View v) {
        // The background and bubbles buttons open the same screen, told apart by the type extra: 1
        // for background, 2 for bubbles.
        int id = v.getId();
        if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.btnSetBackground) {
            Intent i = new Intent(this, BBSetActivity.class);
            i.putExtra("threadID", threadId);
            i.putExtra("type", 1);
            startActivity(i);
        } else if (id == R.id.btnSetBubbles) {
            Intent i = new Intent(this, BBSetActivity.class);
            i.putExtra("threadID", threadId);
            i.putExtra("type", 2);
            startActivity(i);
        } else if (id == R.id.btnSetFont) {
            FontPickerDialog dialog = new FontPickerDialog(this, this.threadId);
            dialog.show();
            // Fires however the picker closes, so the labels are refreshed and the TYPEFACE
            // CHANGED flag is set even when the user backs out without choosing.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    applyFont();

                    getSharedPreferences("TYPEFACE", MODE_PRIVATE).edit()
                            .putBoolean("CHANGED", true)
                            .apply();
                }
            });
        } else if (id == R.id.btnSetAvatarImage) {
            String permission;
            // Android 13 (TIRAMISU) and later gate images behind READ_MEDIA_IMAGES; older versions
            // use READ_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission = Manifest.permission.READ_MEDIA_IMAGES;
            } else {
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
            if (hasStoragePermission) {
                new AvatarImageDialog(this, this, this.threadId).show();
            } else {
                // When the system says a rationale is due (denied before, not permanently), an
                // explanation dialog comes first; otherwise the system prompt shows directly. 5555
                // is matched in onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.you_need_to_enable_permission));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SingleConversationSettingsActivity.this, new String[]{permission}, 5555);
                        }
                    });
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{permission}, 5555);
                }
            }
        } else if (id == R.id.btnBlockConversation) {
            // A yes answer comes back as btnDialogUniversalYes in onDialogButtonClick.
            new ConfirmDialog(this, this, getString(R.string.do_you_really_want_to_block_this_contact), this.threadId).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bk0.b().c  = true;

        // Per-thread key first, e.g. threadId 42 reads POSITION42; only when that is missing (-1)
        // does the global POSITION apply, defaulting to 0.
        if (getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION" + threadId, -1) != -1) {
            // An unchanged position returns early, so the drawable is reloaded only when the
            // stored value differs from what is shown, such as after another screen changed it.
            if (backgroundPosition == getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION" + threadId, -1))
                return;
            else
                backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION" + threadId, 0);
            // Lookup by name: position 3 resolves drawable bg_3; getIdentifier returns 0 for an
            // unknown name, which clears the background.
            backgroundLayout.setBackgroundResource(getResources().getIdentifier("bg_" + backgroundPosition, "drawable", getPackageName()));
        } else {
            if (backgroundPosition == getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0))
                return;
            else
                backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
            backgroundLayout.setBackgroundResource(getResources().getIdentifier("bg_" + backgroundPosition, "drawable", getPackageName()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Sets back to false the same field that onResume sets to true.
        bk0.b().c  = false;
    }

    /**
     * Picks the font index the same way as the background: FONT plus thread id if stored, else
     * global FONT defaulting to 1. Index N names the string resource fontN, whose value is the
     * asset path given to createFromAsset; e.g. global FONT 2 with no per-thread entry loads the
     * asset named by font2.
     */
    public void applyFont() {
        if (getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT" + threadId, -1) == -1)
            typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT", 1), "string", getPackageName())));
        else
            typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT" + threadId, 1), "string", getPackageName())));
        titleText.setTypeface(typeface);
        textSetBackground.setTypeface(typeface);
        textSetBubbles.setTypeface(typeface);
        textSetFont.setTypeface(typeface);
        textSetAvatarImage.setTypeface(typeface);
        textBlockConversation.setTypeface(typeface);
    }

    @Override
    public void onDialogButtonClick(int buttonID) {
        // Called by the dialogs opened from onClick with the id of the tapped button. Confirming
        // the block returns result code 777777 to the caller and closes the screen.
        if (buttonID == R.id.btnDialogUniversalYes) {
            setResult(777777);
            finish();
        } else if (buttonID == R.id.imgCamera) {
            try {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photoFile = null;
                try {
                    // A failed file creation shows a toast and leaves photoFile null, so the
                    // camera is not launched.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    Toast.makeText(this, "Error while opening camera!", Toast.LENGTH_SHORT).show();
                }
                if (photoFile != null) {
                    // The authority must match a FileProvider declared for this package, or
                    // getUriForFile throws and the outer catch shows the same toast.
                    cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                    grantUriPermission(getPackageName(), cameraImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    // 1234 is matched in onActivityResult, where the captured image is read back
                    // from cameraImageUri rather than from the result intent.
                    startActivityForResult(cameraIntent, 1234);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error while opening camera!", Toast.LENGTH_SHORT).show();
            }
        } else if (buttonID == R.id.imgGallery) {
            // 4321 is matched in onActivityResult. Images are picked from the shared (external)
            // media store, which holds the user's photos.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 4321);
        }
    }

    public File createImageFile() throws IOException {
        // Timestamp to the second; createTempFile appends its own unique digits, so two captures
        // in the same second still get distinct files in getFilesDir(). An IOException here
        // becomes a toast in the camera branch.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getFilesDir();
        File image = new File(storageDir, getPackageName());
        image.mkdir();
        image = File.createTempFile(imageFileName, ".jpg", storageDir);
        return image;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks do nothing. Each accepted source passes the image URI as a string, plus
        // the thread id, to CropImage.
        if (resultCode == RESULT_OK) {
            if (requestCode == 4321) {
                // GALLERY
                if (data.getData() != null) {
                        Uri imageUri = data.getData();
                        Intent cropIntent = new Intent(this, CropImage.class);
                        cropIntent.putExtra("PATH", imageUri.toString());
                        cropIntent.putExtra("threadID", this.threadId);
                        startActivity(cropIntent);
                }
            } else if (requestCode == 1234) {
                // CAMERA
                Intent cropIntent = new Intent(this, CropImage.class);
                // Uses the URI set before the camera was launched, or restored in onCreate after a
                // recreation.
                cropIntent.putExtra("PATH", this.cameraImageUri.toString());
                cropIntent.putExtra("threadID", this.threadId);
                startActivity(cropIntent);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_conversation_settings);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));

        titleText = findViewById(R.id.txtTittle);

        // -1 when launched without the extra.
        this.threadId = getIntent().getIntExtra("threadID", -1);
        // Kept across a recreation while the camera app is in front.
        if (savedInstanceState != null)
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");

        // Same per-thread then global lookup as onResume, so the first onResume finds the position
        // unchanged and returns early.
        backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION" + threadId, -1);
        if (backgroundPosition == -1)
            backgroundPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
        backgroundLayout = findViewById(R.id.relativeBG);
        backgroundLayout.setBackgroundResource(getResources().getIdentifier("bg_" + backgroundPosition, "drawable", getPackageName()));

        // Granted if the device predates runtime permissions (M) or either storage permission is
        // already held; later grants arrive through onRequestPermissionsResult.
        hasStoragePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;

        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.btnSetBackground).setOnClickListener(this);
        textSetBackground = findViewById(R.id.txtSetBackground);
        findViewById(R.id.btnSetBubbles).setOnClickListener(this);
        textSetBubbles = findViewById(R.id.txtSetBubbles);
        findViewById(R.id.btnSetFont).setOnClickListener(this);
        textSetFont = findViewById(R.id.txtSetFont);
        findViewById(R.id.btnSetAvatarImage).setOnClickListener(this);
        textSetAvatarImage = findViewById(R.id.txtSetAvatarImage);
        findViewById(R.id.btnBlockConversation).setOnClickListener(this);
        textBlockConversation = findViewById(R.id.txtBlockConversation);

        // Replaces the activity-wide listener just set on imgBack, since a view holds one click
        // listener; both just finish.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Needs every label bound above, or setTypeface would be called on null.
        applyFont();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // An empty grantResults, as when the request is interrupted, throws on index 0 and is
            // swallowed by the catch below.
            if (requestCode == 5555 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasStoragePermission = true;
                new AvatarImageDialog(this, this, this.threadId).show();
            } else {
                // While a rationale is still due, the user can be asked again, so no dialog shows.
                // Past this point the system will not prompt again, so the dialog points to the
                // app's settings page instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
                    return;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.you_need_to_enable_permission));
                builder.setNegativeButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // These flags keep the settings page out of this task's back stack and out
                        // of recents.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                });
                // The button labelled cancel only cancels the dialog.
                builder.setPositiveButton(getString(R.string.cancel), new CancelClickListener());
                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
