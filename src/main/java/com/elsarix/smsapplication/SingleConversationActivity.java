/*
 * Shows one SMS thread and lets the user send, resend, edit, delete, copy and forward its
 * messages, with every provider write gated on the app being the default SMS app. onCreate checks
 * permissions and calls initialize, which reads the thread id and recipients from the launching
 * Intent. It then loads the thread's draft, builds a RecyclerView adapter over a cursor of
 * non-draft rows, and applies a per-thread or global background and font from SharedPreferences. A
 * send inserts an outbox row per recipient and hands it to SmsManager with sent and delivered
 * broadcasts keyed by that row's id; reloadMessages then swaps the adapter cursor. While resumed
 * the activity observes ConversationObservable and refreshes the list, and a back press saves,
 * updates or removes the thread's draft before finishing.
 */
package com.elsarix.smsapplication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.MessageAdapter;

import app.dialog.ConfirmDialog;
import app.dialog.ConversationDetailsDialog;
import app.dialog.DefaultSmsDialog;
import app.dialog.EditMessageDialog;
import app.dialog.LoadingDialog;
import app.dialog.MessageDetailsDialog;
import app.dialog.ResendMessageDialog;

import com.google.android.gms.internal.ads.bk0;
import com.elsarix.smsapplication.helper.CustomTypeFaceSpan;
import com.elsarix.smsapplication.services.ServiceReceiver;
import com.tgif.diamond.sms.textingapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;

import task.DelayedSendTask;

import data.ConversationObservable;
import data.ThreadIdLookup;

import app.listener.DialogActionListener;
import listeners.MessageActionListener;

import model.DraftRecord;

import startup.StartupCheck;
import startup.StartupCheckException;

/**
 * Acts as its own Observer and as its popup-menu, message-action, dialog-button and click
 * listener, so every callback reads and writes the shared fields below, chiefly threadId,
 * recipients and the selected message id and body.
 */
public class SingleConversationActivity extends AppCompatActivity implements Observer, PopupMenu.OnMenuItemClickListener, MessageActionListener, DialogActionListener, View.OnClickListener {

    public RecyclerView recyclerView;
    public MessageAdapter adapter;
    public LoadingDialog progressDialog;
    public ImageView sendButton, cancelButton;
    public EditText messageInput;
    public ConstraintLayout rootLayout;
    /**
     * Stays -1 when the Intent has no "threadID" extra; initialize then skips the list setup
     * entirely.
     */
    public long threadId = -1;
    /**
     * Filled once in initialize by splitting the "numbers" extra on ", ", so "A, B" gives two
     * entries; sendMessages and the adapter both use this list.
     */
    public final ArrayList<String> recipients = new ArrayList<>(); public ImageView muteButton;
    public TextView titleText;
    /**
     * Set together with selectedMessageBody by onResendRequested and onEditRequested, then read by
     * onDialogButtonClick when a dialog button is pressed; -1 means no message is chosen.
     */
    public int selectedMessageId = -1;
    /**
     * Shared by the title, counter, input box and popup menu titles; rebuilt in onActivityResult
     * when the typeface flag is set.
     */
    public String selectedMessageBody = ""; public Typeface typeface;



    /**
     * Wallpaper scaled to the display size; croppedBackground is its keyboard-open variant, built
     * lazily by layoutListener and rebuilt by updateBackground, and backgroundPosition is the N of
     * the drawable "bg_N" in use.
     */
    public Bitmap background = null;
    public Bitmap croppedBackground = null;
    public int backgroundPosition = 0;
    /**
     * Set before a delete so the next reloadMessages keeps the current scroll position instead of
     * jumping to the newest row; it is cleared after one use.
     */
    public boolean skipNextScroll = false;
    /**
     * Display size read once in initialize; it sizes the background bitmaps and is the base for
     * the keyboard height in layoutListener.
     */
    public DisplayMetrics metrics;
    public ProgressBar progressBar;
    public TextView counterText;
    /**
     * Shows what is left of the current 160-character segment: hidden below 150 characters, a
     * plain countdown from 150 to 160 (155 shows "5"), and remaining/segments above 160.
     */
    public final TextWatcher counterWatcher = new TextWatcher() {

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void afterTextChanged(Editable s) {
            String messageText = null;
            Log.e("MESSAGE LENGTH", "C: " + s.toString().length());
            if (counterText != null) {
                messageText = s.toString();
                int messageLength = messageText.length();
                if (messageLength >= 150 && messageLength <= 160) {
                    counterText.setVisibility(View.VISIBLE);
                    counterText.setText(String.valueOf(160 - messageLength));
                } else if (messageLength > 160) {
                    // fullSegments is the number of segments before the last one. The text shows
                    // the characters left in the last segment, then the segment count. For 170
                    // characters: fullSegments = 1, 160 - (170 - 160) = 150, shown as "150/2"; 320
                    // gives "0/2".
                    int fullSegments = (messageLength - 1) / 160;
                    counterText.setVisibility(View.VISIBLE);
                    counterText.setText(160 - (messageLength - (160 * fullSegments)) + "/" + (fullSegments + 1));
                } else {
                    counterText.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Together with touchStartY, records whether the current touch on the list travelled more than
     * 20 pixels vertically, so the end of a scroll is not taken as a tap that hides the keyboard.
     */
    public boolean touchMoved = false;
    public int touchStartY = 0;
    /**
     * Runs a DelayedSendTask while a delayed send is pending; the cancel button interrupts and
     * joins it, and null means nothing is pending.
     */
    public Thread sendThread;
    /**
     * Last toast shown; it is cancelled before each new one so messages replace each other instead
     * of queueing.
     */
    public Toast toast;


    /**
     * Runs on every layout pass of rootLayout and treats a visible frame ending more than 15% of
     * the root view's height above the display bottom as an open keyboard.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootLayout.getRootView().getHeight();
            // Example: a 2000 px display whose visible frame ends at 1200 gives 800 px, above the
            // 300 px threshold of a 2000 px root view, so the cropped background is used.
            int keypadHeight = metrics.heightPixels - r.bottom;
            double threshold = screenHeight * 0.15D;
            Log.e("keyboard", "height: " + keypadHeight);
            // While the keyboard is open, show the background cropped by the keyboard height
            if (keypadHeight > threshold) {
                if (croppedBackground == null) {
                    try {
                        // The crop drops the top keypadHeight rows and keeps the rest, and it is
                        // made once for the first keyboard height seen; later openings reuse it
                        // even at another height. If cropping throws or runs out of memory, the
                        // error is logged and the current background stays.
                        croppedBackground = Bitmap.createBitmap(background, 0, keypadHeight, background.getWidth(), background.getHeight() - keypadHeight);
                        rootLayout.setBackground(new BitmapDrawable(getResources(), croppedBackground));
                    } catch (Exception | OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else {
                    rootLayout.setBackground(new BitmapDrawable(getResources(), croppedBackground));
                }

            } else if (background != null) {
                // Keyboard closed: restore the full bitmap, wrapped in a new BitmapDrawable on
                // every pass.
                rootLayout.setBackground(new BitmapDrawable(getResources(), background));
            }
        }
    };
    public boolean editingDraft = false;


    @Override
    public final void onDialogButtonClick(int action) {
        Dialog dialog;
        switch (action) {
            case R.id.btnResendSMS: {
                if (isDefaultSmsApp()) {
                    // editingDraft keeps reloadMessages from finishing the screen if deleting this
                    // row leaves the thread empty.
                    editingDraft = true;
                    if (selectedMessageId != -1) {
                        // Resend removes the old row and sends its body again as a new message, so
                        // the thread keeps a single copy.
                        getContentResolver().delete(Uri.parse("content://sms"), "thread_id = '" + threadId + "' AND _id='" + selectedMessageId + "'", null);
                        if (selectedMessageBody.length() > 0) {
                            sendMessages(selectedMessageBody, recipients);
                        }
                    }
                    reloadMessages();
                    return;
                } else {
                    dialog = new DefaultSmsDialog(SingleConversationActivity.this, SingleConversationActivity.this);
                }
                break;
            }
            case R.id.btnEditSMS: {
                if (isDefaultSmsApp()) {
                    editingDraft = true;
                    if (selectedMessageId != -1) {
                        getContentResolver().delete(Uri.parse("content://sms"), "thread_id = '" + threadId + "' AND _id='" + selectedMessageId + "'", null);

                    }
                    // Edit removes the message and then moves its text into the input box, where
                    // the user can change it and send it again.
                    reloadMessages();
                    if (selectedMessageBody.length() > 0) {
                        messageInput.setText(selectedMessageBody);
                    }
                    return;
                } else {
                    dialog = new DefaultSmsDialog(SingleConversationActivity.this, SingleConversationActivity.this);
                }
                break;
            }
            case R.id.btnDeleteSMS:
            case R.id.btnDialogDelete:
                if (isDefaultSmsApp()) {
                    if (selectedMessageId != -1)
                        getContentResolver().delete(Uri.parse("content://sms"), "thread_id = '" + threadId + "' AND _id='" + selectedMessageId + "'", null);
                    // Keeps the list where it was after the row disappears instead of scrolling to
                    // the end.
                    skipNextScroll = true;
                    reloadMessages();
                    return;
                } else {
                    dialog = new DefaultSmsDialog(SingleConversationActivity.this, SingleConversationActivity.this);
                }
                break;
            // Viewing details writes nothing, yet it is still gated on the default-app check.
            case R.id.btnDialogViewDetails:
                if (isDefaultSmsApp()) {
                    dialog = new MessageDetailsDialog(SingleConversationActivity.this, (int) threadId, selectedMessageId);
                }

                else {
                    dialog = new DefaultSmsDialog(SingleConversationActivity.this, SingleConversationActivity.this);
                }
                break;
            // Copy and forward only read the selected body, so they work without the app being the
            // default SMS app.
            case R.id.btnDialogCopyText:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text label", selectedMessageBody);
                clipboardManager.setPrimaryClip(clipData);
                return;
            case R.id.btnDialogForward:
                // Forward opens NewSMSActivity with the body prefilled under the "smsBody" extra.
                Intent intent = new Intent(SingleConversationActivity.this, NewSMSActivity.class);
                intent.putExtra("smsBody", selectedMessageBody);
                startActivity(intent);
                return;
            case R.id.btnDialogUniversalYes:
                if (isDefaultSmsApp()) {
                    // The whole-thread delete runs in DeleteConversationTask, which leaves the
                    // screen when it ends.
                    new DeleteConversationTask().execute();
                    return;
                } else {
                    dialog = new DefaultSmsDialog(SingleConversationActivity.this, SingleConversationActivity.this);
                }
                break;

            case R.id.btnDialogDefaultSMSOK:
                // Asks the system to make this package the default SMS app; when it returns,
                // onActivityResult only re-runs its settings-flag checks for this request code.
                Intent defaultSmsIntent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                defaultSmsIntent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
                startActivityForResult(defaultSmsIntent, 123456);
                return;
            default:
                return;
        }
        dialog.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initialize() {

        threadId = getIntent().getLongExtra("threadID", -1);
        progressDialog = new LoadingDialog(SingleConversationActivity.this);
        progressDialog.setCancelable(false);
        progressBar = findViewById(R.id.progressBarSeconds);

        metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A per-thread key "POSITION<threadId>" overrides the global "POSITION", with -1 meaning
        // unset: thread 42 uses POSITION42 if present, otherwise POSITION, otherwise 0.
        backgroundPosition = getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE).getInt("POSITION" + threadId, -1);
        if (backgroundPosition == -1) {
            backgroundPosition = getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE).getInt("POSITION", 0);
        }
        // The index picks drawable "bg_<index>" by name, and the bitmap is stretched to the exact
        // display size so that the keyboard crop in layoutListener lines up with screen pixels.
        background = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg_" + backgroundPosition, "drawable", getPackageName()));
        background = Bitmap.createScaledBitmap(background, metrics.widthPixels, metrics.heightPixels, true);

        rootLayout = findViewById(R.id.relativeBG);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which is what drives
        // layoutListener and the list's layout-change scroll below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setStatusBarColor(ContextCompat.getColor(SingleConversationActivity.this, R.color.status_bar_color));


        messageInput = findViewById(R.id.etxSingleConversationMessageText);

        messageInput.addTextChangedListener(counterWatcher);

        sendButton = findViewById(R.id.imgSend);
        sendButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.imgCancelSMS);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.imgCallContact).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
        muteButton = findViewById(R.id.imgNotificationMute);
        muteButton.setOnClickListener(this);
        findViewById(R.id.imgSettings).setOnClickListener(this);
        final String conversationName = getIntent().getStringExtra("name");


        // The font follows the same override rule as the background: "FONT<threadId>" if set, else
        // the global "FONT" defaulting to 1; the number N selects string resource "font<N>", whose
        // value is the asset path passed to createFromAsset.
        if (getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT" + threadId, -1) == -1) {
            typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1), "string", getPackageName())));
        } else {
            typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, 1), "string", getPackageName())));

        }

        counterText = findViewById(R.id.txtCounter);
        counterText.setTypeface(typeface);

        titleText = findViewById(R.id.txtTittle);
        titleText.setTypeface(typeface);
        titleText.setText(conversationName);

        messageInput.setTypeface(typeface);


        // The "numbers" extra is required and holds the recipients joined by ", ".
        String numbersStr = getIntent().getStringExtra("numbers");
        final String[] numbers = numbersStr.split(", ");

        Collections.addAll(recipients, numbers);
        // Prefills the input with any saved draft; loadDraft returns an empty body when none
        // exists or when the app is not the default SMS app.
        DraftRecord draft = loadDraft(threadId);
        messageInput.setText(draft.body);


        if (threadId != -1) {

            Uri smsUri = Uri.parse("content://sms");
            String[] projection = new String[]{"_id", "address", "body", "date", "type", "status", "date_sent"};
            // Type 3 rows are drafts, the same rows loadDraft reads, so the list shows every other
            // message of the thread, oldest first.
            String selection = "thread_id='" + threadId + "' AND type != 3";
            Cursor cur = getContentResolver().query(smsUri, projection, selection, null, "date asc");

            recyclerView = findViewById(R.id.recyclerSingleConversation);

            adapter = new MessageAdapter(SingleConversationActivity.this, cur, SingleConversationActivity.this, threadId, recipients);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);

            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            if (cur != null) {
                // Ascending date order puts the newest message last, so the list opens at the
                // bottom.
                recyclerView.scrollToPosition(cur.getCount() - 1);
            }

            if (getSharedPreferences("NOTIFICATION_MUTE_PREF", Context.MODE_PRIVATE)
                    .getBoolean(String.valueOf(threadId), false)) {
                muteButton.setImageResource(R.drawable.btn_notification_mute);
            } else {
                muteButton.setImageResource(R.drawable.btn_notification);

            }

            // When the list's bottom edge moves up, as when ADJUST_RESIZE shrinks the window for
            // the keyboard, scrolling to the last item is posted until after the layout pass so
            // the newest message stays visible.
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (bottom < oldBottom) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public final void run() {
                                recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                            }
                        });
                    }
                }
            });

            // Only observes touches and returns false, so the RecyclerView still handles its own
            // scrolling.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A tap (not a scroll) outside the focused input hides the keyboard
                    if (event.getAction() == MotionEvent.ACTION_UP && !touchMoved) {

                        View focused = getCurrentFocus();
                        if (focused instanceof EditText) {
                            Rect outRect = new Rect();
                            focused.getGlobalVisibleRect(outRect);
                            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                                focused.clearFocus();
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                                Log.e("RECYCLER", "DISPATCH EVENT!");
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchStartY = (int) event.getRawY();
                        touchMoved = false;

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Movement of more than 20 px either way from the ACTION_DOWN point marks
                        // the gesture as a scroll: down at 500 and a move to 475 gives dy 25.
                        int dy = touchStartY - (int) event.getRawY();
                        if (Math.abs(dy) > 20) {
                            touchMoved = true;

                        }
                    }
                    return false;
                }
            });

        }

        // Replaces the imgBack click listener set to this activity earlier; both paths end in
        // onBackPressed.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SingleConversationActivity.this.onBackPressed();
            }
        });
    }


    /**
     * Reloads and rescales the wallpaper for a new index and, if a cropped variant exists, recrops
     * it from the new bitmap. Callers must still put the bitmap on rootLayout themselves, as
     * onResume does.
     */
    public final void updateBackground(int selectedPos) {
        background = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg_" + selectedPos, "drawable", getPackageName()));
        background = Bitmap.createScaledBitmap(background, metrics.widthPixels, metrics.heightPixels, true);
        if (croppedBackground != null)
            croppedBackground = Bitmap.createBitmap(background, 0, background.getHeight() - croppedBackground.getHeight(), croppedBackground.getWidth(), croppedBackground.getHeight());
    }

    /**
     * Requeries the thread and swaps the adapter's cursor. A thread left with no rows also has its
     * draft rows deleted and closes the screen, unless editingDraft was set by a resend or edit
     * that removed the last message; the flag is cleared only on this empty path.
     */
    public final void reloadMessages() {
        Uri smsUri = Uri.parse("content://sms");
        String[] projection = new String[]{"_id", "address", "body", "date", "type", "status", "date_sent"};
        String selection = "thread_id='" + threadId + "' AND type != 3";
        Cursor cur = getContentResolver().query(smsUri, projection, selection, null, "date asc");
        if (cur != null && cur.getCount() > 0) {
            adapter.changeCursor(cur);
            if (skipNextScroll) {
                skipNextScroll = false;
            } else {
                recyclerView.scrollToPosition(cur.getCount() - 1);
            }
        } else {
            if (cur != null && cur.getCount() == 0) {
                cur.close();
                getContentResolver().delete(Uri.parse("content://sms"), "thread_id='" + threadId + "' AND type = 3", null);
                if (!editingDraft) {
                    finish();
                }
                editingDraft = false;
            }
        }
    }

    /**
     * Creates a fresh MessageAdapter over a new cursor instead of swapping cursors;
     * onActivityResult uses it when the settings flags report an avatar, bubble or typeface
     * change.
     */
    public final void rebindAdapter() {
        Uri smsUri = Uri.parse("content://sms");
        String[] projection = new String[]{"_id", "address", "body", "date", "type", "status", "date_sent"};
        String selection = "thread_id='" + threadId + "' AND type != 3";
        Cursor cur = getContentResolver().query(smsUri, projection, selection, null, "date asc");
        adapter = new MessageAdapter(SingleConversationActivity.this, cur, SingleConversationActivity.this, threadId, recipients);
        recyclerView.setAdapter(adapter);
        if (cur != null) {
            recyclerView.scrollToPosition(cur.getCount() - 1);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888888 && resultCode == 777777) {
            // Blocked thread ids are kept as one string of '#'-terminated ids, so "" becomes "42#"
            // and then "42#57#". The refresh flag is set, and onBackPressed leaves the screen,
            // saving the draft on the way.
            StringBuilder sb = new StringBuilder(getSharedPreferences("BLOCKED THREADS", Context.MODE_PRIVATE).getString("IDs", ""));
            sb.append(threadId).append("#");
            getSharedPreferences("BLOCKED THREADS", Context.MODE_PRIVATE).edit().putString("IDs", sb.toString()).apply();
            getSharedPreferences("REFRESH_DATABASE", Context.MODE_PRIVATE).edit().putBoolean("SHOULD", true).apply();
            onBackPressed();

        }
        // onMenuItemClick resets these CHANGED flags before opening settings, so a true value here
        // was set during that visit. Avatar and bubble changes both need a single rebind, hence
        // the else-if.
        if (getSharedPreferences("AVATAR_IMAGE", Context.MODE_PRIVATE).getBoolean("CHANGED", false)) {
            Log.e("AVATAR IMAGE", "CHANGED");
            rebindAdapter();
        } else if (getSharedPreferences("BUBBLE", Context.MODE_PRIVATE).getBoolean("CHANGED", false)) {
            Log.e("BUBBLE", "CHANGED");
            rebindAdapter();
        }

        if (getSharedPreferences("TYPEFACE", Context.MODE_PRIVATE).getBoolean("CHANGED", false)) {
            Log.e("TYPEFACE", "CHANGED");
            // Same per-thread-over-global font rule as initialize; the counter text keeps its old
            // typeface, while the rebind carries the new one into the list.
            if (getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT" + threadId, -1) == -1) {
                typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT", 1), "string", getPackageName())));
            } else {
                typeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier("font" + getSharedPreferences("FONT_APP", Context.MODE_PRIVATE).getInt("FONT" + threadId, 1), "string", getPackageName())));
            }
            titleText.setTypeface(typeface);
            messageInput.setTypeface(typeface);
            rebindAdapter();
        }
    }

    @Override
    public final void onBackPressed() {
        if (isDefaultSmsApp()) {
            DraftRecord draft = loadDraft(threadId);
            if (messageInput.getText().toString().trim().length() != 0) {
                Log.e("DRAFT", "TRYING TO SAVE NEW DRAFT");

                if (draft.body.length() == 0) {
                    Log.e("DRAFT", "NO DRAFT SAVED BEFORE");
                    String addresses;
                    // Several recipients share one draft address joined by spaces with a trailing
                    // space, as in "A B "; a single recipient is stored as is.
                    if (recipients.size() > 1) {
                        addresses = "";

                        for (String s : recipients) {

                            addresses = addresses + s + " ";
                        }
                    } else {
                        addresses = recipients.get(0);
                    }
                    ContentValues values = new ContentValues();
                    values.put(Telephony.Sms.ADDRESS, addresses);
                    values.put(Telephony.Sms.BODY, messageInput.getText().toString());
                    values.put(Telephony.Sms.DATE, String.valueOf(System.currentTimeMillis()));
                    // Type 3 marks the row as a draft, so the list queries skip it and loadDraft
                    // finds it next time.
                    values.put(Telephony.Sms.TYPE, "3");
                    values.put(Telephony.Sms.READ, 1);
                    values.put(Telephony.Sms.THREAD_ID, threadId);
                    Uri uri = Uri.parse("content://sms/draft");
                    getContentResolver().insert(uri, values);
                } else {
                    if (!draft.body.equals(messageInput.getText().toString())) {
                        Log.e("DRAFT", "UPDATE EXISTING DRAFT");
                        ContentValues cv = new ContentValues();
                        cv.put(Telephony.Sms.BODY, messageInput.getText().toString());
                        Uri uri = Uri.parse("content://sms/draft");
                        // Both the thread id and the draft's row id are matched, so only that one
                        // draft is changed.
                        getContentResolver().update(uri, cv, Telephony.Sms.THREAD_ID + " = '" + threadId + "' AND " + Telephony.Sms._ID + " = '" + draft.id + "'", null);
                    } else {
                        Log.e("DRAFT", "NO NEED TO UPDATE EXISTING DRAFT");
                    }
                }
            } else {
                try {
                    if (draft.id != -1) {
                        // Deletes the draft row by its own URI; a failure is logged and does not
                        // stop the screen from closing.
                        Log.e("DRAFT", "NO DRAFT TO SAVE: " + getContentResolver().delete(Uri.parse("content://sms/" + draft.id), null, null));
                    }
                } catch (Exception e) {
                    Log.e("EXCEPTION", "CAN'T DELETE DRAFT ON BACK PRESSED");
                }
            }
        }
        // This flag on bk0.b() is set true in onResume and cleared here and in onUserLeaveHint.
        bk0.b().c = false;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.imgCancelSMS:
                try {
                    if (sendThread != null) {
                        // join blocks the UI thread until the delayed-send thread has exited, so
                        // once the buttons are restored no send from it is still running. Any
                        // exception, including an interrupted join, is logged and the UI is still
                        // reset.
                        sendThread.interrupt();
                        sendThread.join();
                        sendThread = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (toast != null) toast.cancel();
                toast = Toast.makeText(SingleConversationActivity.this,
                        getString(R.string.sending_canceled), Toast.LENGTH_SHORT);
                toast.show();
                sendButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                progressBar.setProgress(1);
                progressBar.setVisibility(View.GONE);
                break;
            case R.id.imgNotificationMute: {

                // Flips the per-thread boolean keyed by the thread id as text, then reads it back
                // to pick the icon; initialize reads the same key for the first icon.
                if (getSharedPreferences("NOTIFICATION_MUTE_PREF", Context.MODE_PRIVATE)
                        .getBoolean(String.valueOf(threadId), false)) {
                    getSharedPreferences("NOTIFICATION_MUTE_PREF", Context.MODE_PRIVATE)
                            .edit().putBoolean(String.valueOf(threadId), false).apply();
                } else {
                    getSharedPreferences("NOTIFICATION_MUTE_PREF", Context.MODE_PRIVATE)
                            .edit().putBoolean(String.valueOf(threadId), true).apply();

                }

                if (getSharedPreferences("NOTIFICATION_MUTE_PREF", Context.MODE_PRIVATE)
                        .getBoolean(String.valueOf(threadId), false)) {
                    muteButton.setImageResource(R.drawable.btn_notification_mute);
                } else {
                    muteButton.setImageResource(R.drawable.btn_notification);

                }
                break;
            }
            case R.id.imgSend:
                if (isDefaultSmsApp()) {
                    String message = messageInput.getText().toString();
                    // Only the exact empty string is refused; text made only of spaces is still
                    // sent.
                    if (!message.equals("")) {

                        // A delayed send needs both the GENERAL "DELAYED_ENABLE" switch and a
                        // positive DELAY_SMS "VALUE"; a zero delay falls back to an immediate
                        // send. sendMessages repeats the same test to decide whether to reload.
                        if (getSharedPreferences("GENERAL", Context.MODE_PRIVATE).getBoolean("DELAYED_ENABLE", false)) {
                            if (getSharedPreferences("DELAY_SMS", Context.MODE_PRIVATE).getInt("VALUE", 0) > 0) {
                                sendButton.setVisibility(View.GONE);
                                cancelButton.setVisibility(View.VISIBLE);
                                progressBar.setProgress(1);
                                progressBar.setVisibility(View.VISIBLE);
                                if (toast != null) toast.cancel();
                                toast = Toast.makeText(SingleConversationActivity.this,
                                        getString(R.string.sending_delayed_sms), Toast.LENGTH_SHORT);
                                toast.show();
                                int delay = getSharedPreferences("DELAY_SMS", Context.MODE_PRIVATE).getInt("VALUE", 0);
                                // progressStep is the whole-number percentage advanced per unit of
                                // delay: a delay of 5 gives 20 and a delay of 3 gives 33.
                                int progressStep = 100 / delay;
                                sendThread = new Thread(new DelayedSendTask(SingleConversationActivity.this, delay, progressStep, recipients, message));
                                sendThread.start();
                            } else {
                                sendMessages(message, recipients);
                                messageInput.setText("");
                            }
                        } else {
                            sendMessages(message, recipients);
                            messageInput.setText("");
                        }


                    } else {
                        if (toast != null) toast.cancel();
                        toast = Toast.makeText(SingleConversationActivity.this,
                                getString(R.string.cant_send_empty_message), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    Dialog dialog = new DefaultSmsDialog(SingleConversationActivity.this,
                            SingleConversationActivity.this);
                    dialog.show();
                }
                break;
            case R.id.imgSettings: {
                PopupMenu popupMenu = new PopupMenu(this,
                        v, Gravity.NO_GRAVITY);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.getMenuInflater().inflate(R.menu.single_conversation_menu, popupMenu.getMenu());
                // Each item title is rewrapped in a CustomTypeFaceSpan so the menu uses the
                // conversation font and the menu color.
                for (int i = 0; i < popupMenu.getMenu().size(); i++) {
                    MenuItem mi = popupMenu.getMenu().getItem(i);
                    SpannableString spannableString = new SpannableString(mi.getTitle());
                    spannableString
                            .setSpan(new CustomTypeFaceSpan(typeface,
                                    ContextCompat.getColor(SingleConversationActivity.this, R.color.single_conversation_menu_color)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mi.setTitle(spannableString);
                }
                popupMenu.show();
                break;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ConversationObservable.observable.deleteObserver(this);
        if (rootLayout != null) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (adapter != null) {
            Bitmap cachedBitmap = adapter.cachedBitmap;
            if (cachedBitmap != null) {
                cachedBitmap.recycle();
                adapter.cachedBitmap = null;
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        ConversationObservable.observable.deleteObserver(this);
    }

    @Override
    public final void onResume() {

        super.onResume();
        try {
            StartupCheck.check(0, this);
            StartupCheck.check(0, this);
        } catch (StartupCheckException e) {
            Log.d("TEST", e.getMessage());
        }

        if (!isDefaultSmsApp()) {
            finish();
        }


        ConversationObservable.observable.addObserver(this);
        bk0.b().c = true;


        // Picks up a background change made while away, using the same per-thread-over-global rule
        // as initialize, and reloads bitmaps only when the index differs.
        if (getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE).getInt("POSITION" + threadId, -1) != -1) {
            if (backgroundPosition != getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE).getInt("POSITION" + threadId, 0)) {
                backgroundPosition = getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE).getInt("POSITION" + threadId, 0);
                updateBackground(backgroundPosition);
                rootLayout.setBackground(new BitmapDrawable(getResources(), background));
            }
        } else {
            if (backgroundPosition != getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE).getInt("POSITION", 0)) {
                backgroundPosition = getSharedPreferences("BG_POSITION", Context.MODE_PRIVATE).getInt("POSITION", 0);
                updateBackground(backgroundPosition);
                rootLayout.setBackground(new BitmapDrawable(getResources(), background));
            }
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        bk0.b().c = false;
    }

    /**
     * Sends one message to each recipient that matches Patterns.PHONE. The thread id comes from
     * ThreadIdLookup over the set of all recipients, so a group send is recorded in the group's
     * thread, and -1 aborts with a toast. For each valid number an outbox row is inserted, its _id
     * read back and placed in the sent and delivered broadcasts, and only then is SmsManager
     * called. An exception anywhere ends the loop with one failure toast.
     */
    public final void sendMessages(String message, ArrayList<String> numbers) {
        try {
            long newThreadID;
            Intent sentIntent, deliveredIntent;
            if (numbers.size() > 1) {
                // Both branches build a HashSet, so duplicate numbers collapse before the lookup.
                newThreadID = ThreadIdLookup.lookup(this, new HashSet<>(numbers));
            } else {
                HashSet<String> tempNumbers = new HashSet<>();
                String recipient = numbers.get(0);
                tempNumbers.add(recipient);
                newThreadID = ThreadIdLookup.lookup(this, tempNumbers);
            }
            if (newThreadID != -1) {

                int smsID = 0;

                for (int i = 0; i < numbers.size(); i++) {
                    Matcher m = Patterns.PHONE.matcher(numbers.get(i));
                    // Numbers that fail the phone pattern are skipped with a toast, and the
                    // remaining recipients still go out.
                    if (m.matches()) {

                        ContentValues values = new ContentValues();
                        values.put("address", numbers.get(i));
                        values.put("body", message);
                        values.put("date", String.valueOf(System.currentTimeMillis()));
                        values.put("thread_id", newThreadID);
                        values.put("status", "64");
                        values.put("read", 1);
                        values.put("seen", 1);
                        // Type 4 is Telephony's outbox type, matching the outbox fallback query
                        // below; the row is marked read and seen.
                        values.put("type", "4");
                        Uri uri = getContentResolver().insert(Uri.parse("content://sms"), values);
                        Cursor c = null;
                        // If the insert returns no URI, the id comes from the first row of the
                        // outbox query instead; when neither gives a row, smsID keeps its previous
                        // value, which is 0 for the first recipient.
                        if (uri != null) {
                            c = getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
                        } else {
                            c = getContentResolver().query(Uri.parse("content://sms/outbox"), new String[]{"_id"}, null, null, null);
                        }
                        if (c != null && c.moveToFirst()) {
                            smsID = c.getInt(0);
                        }
                        if (c != null)
                            c.close();

                        Log.e("TEST ID", getPackageName() + ".SMS_SENT");
                        Log.e("TEST ID", getPackageName() + ".SMS_DELIVERED");

                        sentIntent = new Intent("com.receiver.tgif.SMS_SENT");
                        sentIntent.putExtra("smsID", smsID);

                        PendingIntent sentPI;
                        // The request code is the row's own id, so each row gets its own
                        // PendingIntent; with FLAG_UPDATE_CURRENT a shared code would overwrite
                        // the smsID extra of an earlier row's pending broadcast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // FLAG_IMMUTABLE exists only from API 23, hence the version check
                            // around both PendingIntents.
                            sentPI = PendingIntent.getBroadcast(this, smsID, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            sentPI = PendingIntent.getBroadcast(this, smsID, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                        deliveredIntent = new Intent("com.receiver.tgif.SMS_DELIVERED");
                        deliveredIntent.putExtra("smsID", smsID);

                        PendingIntent deliveredPI;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            deliveredPI = PendingIntent.getBroadcast(this, smsID, deliveredIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            deliveredPI = PendingIntent.getBroadcast(this, smsID, deliveredIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        SmsManager smsManager = SmsManager.getDefault();
                        // Above 160 characters, the same limit counterWatcher uses, divideMessage
                        // splits the text, while each PendingIntent list holds one entry whatever
                        // the part count.
                        if (message.length() > 160) {

                            ArrayList<String> multipartSms = smsManager.divideMessage(message);
                            ArrayList<PendingIntent> sentIntentList = new ArrayList<>();
                            sentIntentList.add(sentPI);
                            ArrayList<PendingIntent> deliveredIntentList = new ArrayList<>();
                            deliveredIntentList.add(deliveredPI);
                            smsManager.sendMultipartTextMessage(numbers.get(i), null,
                                    multipartSms, sentIntentList, deliveredIntentList);
                        } else {
                            smsManager.sendTextMessage(numbers.get(i), null, message, sentPI,
                                    deliveredPI);
                        }

                        // On API 26 and later, ServiceReceiver is started as a foreground service
                        // after each recipient's send.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent intent = new Intent(this, ServiceReceiver.class);
                            startForegroundService(intent);
                        }

                    } else {
                        if (toast != null) toast.cancel();
                        toast = Toast.makeText(SingleConversationActivity.this,
                                getString(R.string.cant_send_sms_to) + " " + numbers.get(i), Toast.LENGTH_SHORT);
                        toast.show();

                    }
                }
                Log.e("RECEIVER", "MESSAGE SENT");
                // Flags a refresh, and reloads right away only when delayed sending is off or its
                // delay is below 1, the same cases in which onClick sends immediately.
                getSharedPreferences("REFRESH_DATABASE", Context.MODE_PRIVATE).edit().putBoolean("SHOULD", true).apply();
                if (!getSharedPreferences("GENERAL", Context.MODE_PRIVATE).getBoolean("DELAYED_ENABLE", false)) {
                    reloadMessages();
                } else if (getSharedPreferences("DELAY_SMS", Context.MODE_PRIVATE).getInt("VALUE", 0) < 1) {
                    reloadMessages();
                }
            } else {
                Toast.makeText(this, getString(R.string.invalid_contact_id),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            try {
                Toast.makeText(this, getString(R.string.failed_to_send_sms),
                        Toast.LENGTH_SHORT).show();
            } catch (RuntimeException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public final void update(Observable observable, Object data) {
        Uri smsUri = Uri.parse("content://sms");
        String[] projection = new String[]{"_id", "address", "body", "date", "type", "status", "date_sent"};
        String selection = "thread_id='" + threadId + "' AND type != 3";
        Cursor cur = getContentResolver().query(smsUri, projection, selection, null, "date asc");
        if (cur != null && cur.getCount() > 0) {
            adapter.changeCursor(cur);
            recyclerView.scrollToPosition(cur.getCount() - 1);
            // With date ascending order the last row is the newest message, so its _id is the one
            // marked read.
            cur.moveToLast();
            int idColumnIndex = cur.getColumnIndex("_id");
            int idToUpdate = cur.getInt(idColumnIndex);
            ContentValues values = new ContentValues();
            values.put("read", 1);
            values.put("seen", 1);
            getContentResolver().update(Uri.parse("content://sms"), values, "_id=" + idToUpdate, null);
        } else {
            if (cur != null)
                cur.close();
            reloadMessages();
        }

    }

    @Override
    public final void onContactSelected(long contactId, String displayName, String address) {

    }

    @Override
    public final void onResendRequested(int smsId, String messageBody) {
        new ResendMessageDialog(this, this, (int) threadId).show();
        selectedMessageId = smsId;
        selectedMessageBody = messageBody;
    }

    @Override
    public final void onEditRequested(int smsId, String messageBody) {
        new EditMessageDialog(this, this, (int) threadId).show();
        selectedMessageId = smsId;
        selectedMessageBody = messageBody;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_conversation);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                try {
                    initialize();
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                finish();
            }
        } else {
            try {
                initialize();
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemConversationSettings:
                // Reset the change flags before opening the settings screen
                getSharedPreferences("AVATAR_IMAGE", Context.MODE_PRIVATE).edit().putBoolean("CHANGED", false).apply();
                getSharedPreferences("TYPEFACE", Context.MODE_PRIVATE).edit().putBoolean("CHANGED", false).apply();
                getSharedPreferences("BUBBLE", Context.MODE_PRIVATE).edit().putBoolean("CHANGED", false).apply();

                Intent settingsIntent = new Intent(SingleConversationActivity.this, SingleConversationSettingsActivity.class);
                settingsIntent.putExtra("threadID", (int) threadId);
                // The thread id is passed as an int, and request code 888888 is the one
                // onActivityResult checks for the block-thread result.
                startActivityForResult(settingsIntent, 888888);
                return true;
            case R.id.itemDeleteConversation:
                new ConfirmDialog(SingleConversationActivity.this, SingleConversationActivity.this, getString(R.string.do_you_really_want_to_delete_this_conversation), (int) threadId).show();
                return true;
            case R.id.itemViewDetails:
                new ConversationDetailsDialog(SingleConversationActivity.this, (int) threadId).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns the thread's first draft row as id and body, or id -1 with an empty body when none
     * is found or the app is not the default SMS app; onBackPressed treats an empty body as no
     * draft and -1 as nothing to delete.
     */
    public final DraftRecord loadDraft(final long threadId) {
        int draftId = -1;
        String draftBody = "";
        if (isDefaultSmsApp()) {
            Cursor cursor = getContentResolver().query(Uri.parse("content://sms/draft"), new String[]{Telephony.Sms._ID + ", " + Telephony.Sms.BODY}, "thread_id='" + threadId + "' AND type = 3", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                draftId = cursor.getInt(cursor.getColumnIndex(Telephony.Sms._ID));
                draftBody = cursor.getString(cursor.getColumnIndex(Telephony.Sms.BODY));
            }
            if (cursor != null)
                cursor.close();
        }
        return new DraftRecord(draftId, draftBody);
    }

    /**
     * Deletes the whole thread through the mms-sms conversations URI off the UI thread, showing
     * the loading dialog around the work, then leaves through onBackPressed. A failure shows a
     * toast posted to the UI thread, and the screen is still left afterwards.
     */
    public final class DeleteConversationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.show();
            }

        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                getContentResolver().delete(Uri.parse("content://mms-sms/conversations/" + threadId), null, null);
                getSharedPreferences("REFRESH_DATABASE", Context.MODE_PRIVATE).edit().putBoolean("SHOULD", true).apply();
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SingleConversationActivity.this,
                                getString(R.string.failed_to_delete_conversation),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            onBackPressed();
        }
    }

    /**
     * Compares the system's default SMS package with this package; getDefaultSmsPackage can return
     * null when no default is set, and the resulting exception is caught and reported as false.
     */
    public final boolean isDefaultSmsApp() {
        try {
            String myPackageName = getPackageName();
            return (Telephony.Sms.getDefaultSmsPackage(this).equals(myPackageName));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
