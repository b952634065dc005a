/*
 * Builds the conversation list from the SMS content provider and opens a thread when a row is
 * tapped. onCreate sets up the background, font, header buttons and RecyclerView, then either
 * loads the list at once or waits until the PIN dialog is dismissed. loadConversations groups
 * provider rows by thread into Conversation objects and installs a fresh ConversationAdapter,
 * whose rows call openConversation. The "REFRESH_DATABASE" preference's "SHOULD" flag links this
 * screen with code that changes the store: that code sets it, onResume reloads while it is set,
 * and loadConversations clears it.
 */
package com.elsarix.smsapplication;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsarix.smsapplication.helper.ThreadFont;
import com.google.android.gms.internal.ads.bk0;
import com.tgif.diamond.sms.textingapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import app.dialog.PinLockDialog;

/**
 * The conversation list, the first screen once the app is the default SMS app: every thread of
 * the message store, newest first, with its addresses and last message. Blocked threads are left
 * out. With the app lock on, nothing shows until the PIN is given.
 */
public class ConversationsActivity extends AppCompatActivity {
    /**
     * Loaded once in onCreate and reused by every row Holder, so all rows use the app-wide font.
     */
    public Typeface typeface;
    public RecyclerView conversationList;
    /**
     * Null until the first loadConversations; onResume relies on this to tell whether the list has
     * been loaded yet.
     */
    public ConversationAdapter adapter;
    public ConstraintLayout backgroundLayout;

    /** One row of the list. */
    public static final class Conversation {
        public final long threadId;
        /**
         * LinkedHashSet drops repeated addresses and keeps them in first-seen order, which is
         * newest first because rows arrive newest first.
         */
        public final LinkedHashSet<String> addresses = new LinkedHashSet<>();
        /**
         * Body of the thread's newest message, taken from the first row seen for that thread.
         */
        public final String snippet;

        public Conversation(long threadId, String snippet) {
            this.threadId = threadId;
            this.snippet = snippet;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversations);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));

        // Only the app-wide background is read, since the list belongs to no thread. A missing bg
        // drawable gives identifier 0, which leaves no background.
        int bgPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
        backgroundLayout = findViewById(R.id.relativeBG);
        backgroundLayout.setBackgroundResource(getResources().getIdentifier("bg_" + bgPosition, "drawable", getPackageName()));
        // The list is not one thread's, so the app-wide font (-1 is no thread's key).
        typeface = ThreadFont.of(this, -1);
        ((TextView) findViewById(R.id.txtTittle)).setTypeface(typeface);

        findViewById(R.id.imgNewSMS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConversationsActivity.this, NewSMSActivity.class));
            }
        });
        findViewById(R.id.imgSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConversationsActivity.this, GeneralActivity.class));
            }
        });

        conversationList = findViewById(R.id.recyclerConversations);
        conversationList.setLayoutManager(new LinearLayoutManager(this));

        // With the lock on and a PIN stored, the screen stays hidden until the PIN is given; a
        // dialog closed without it closes the app.
        if (getSharedPreferences("GENERAL", MODE_PRIVATE).getBoolean("LOCK_ENABLE", false)
                && !getSharedPreferences("PIN_KEY", MODE_PRIVATE).getString("PIN", "").equals("")) {
            // INVISIBLE hides the whole screen but keeps its layout, so it reappears unchanged
            // once the PIN is accepted.
            backgroundLayout.setVisibility(View.INVISIBLE);
            PinLockDialog pinLockDialog = new PinLockDialog(this, typeface);
            pinLockDialog.setOnDismissListener((dialog) -> {
                // pinCorrect is read as a static field of PinLockDialog when the dialog closes.
                // The message store is queried only once it is true.
                if (PinLockDialog.pinCorrect) {
                    backgroundLayout.setVisibility(View.VISIBLE);
                    loadConversations();
                } else {
                    finish();
                }
            });
            pinLockDialog.show();
        } else {
            loadConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bk0.b().c = true;
        // Writers of the message store set this flag. While the lock is still asking, the list is
        // loaded on unlock instead.
        if (adapter != null && getSharedPreferences("REFRESH_DATABASE", Context.MODE_PRIVATE).getBoolean("SHOULD", false)) {
            loadConversations();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        bk0.b().c = false;
    }

    /**
     * Reads every message but drafts, newest first; the first row of a thread gives its last
     * message, and all its rows its addresses. The list is then current, so the refresh flag is
     * cleared.
     */
    public void loadConversations() {
        // The flag is cleared before the query. A writer that raises it while the query runs
        // leaves it set, so the next onResume reloads again.
        getSharedPreferences("REFRESH_DATABASE", Context.MODE_PRIVATE).edit().putBoolean("SHOULD", false).apply();
        // Blocked ids are stored as one "#"-joined string, so "12#40" blocks threads 12 and 40.
        // With nothing stored, split gives one empty string, which matches no thread id.
        List<String> blocked = Arrays.asList(getSharedPreferences("BLOCKED THREADS", Context.MODE_PRIVATE).getString("IDs", "").split("#"));
        LinkedHashMap<Long, Conversation> conversations = new LinkedHashMap<>();
        // Type 3 rows are drafts and are left out. Sorting by date descending makes the first row
        // seen for each thread its newest message.
        Cursor cur = getContentResolver().query(Uri.parse("content://sms"), new String[]{"thread_id", "address", "body"},
                "type != ?", new String[]{"3"}, "date desc");
        // A null cursor leaves the map empty, so the list shows no rows instead of failing.
        if (cur != null) {
            while (cur.moveToNext()) {
                long threadId = cur.getLong(0);
                if (blocked.contains(String.valueOf(threadId))) {
                    continue;
                }
                // LinkedHashMap keeps threads in the order they are first met, so threads are
                // ordered by their latest message, newest first.
                Conversation conversation = conversations.get(threadId);
                if (conversation == null) {
                    conversation = new Conversation(threadId, cur.getString(2));
                    conversations.put(threadId, conversation);
                }
                conversation.addresses.add(cur.getString(1));
            }
            cur.close();
        }
        // Each load builds a new adapter over a copy of the map's values and replaces the old one,
        // so the whole list is redrawn.
        adapter = new ConversationAdapter(new ArrayList<>(conversations.values()));
        conversationList.setAdapter(adapter);
    }

    public void openConversation(Conversation conversation) {
        // The joined addresses serve as both name and numbers, and no contact lookup happens here.
        // For addresses "555" and "777", both extras are "555, 777".
        String numbers = TextUtils.join(", ", conversation.addresses);
        Intent intent = new Intent(this, SingleConversationActivity.class);
        intent.putExtra("threadID", conversation.threadId);
        intent.putExtra("name", numbers);
        intent.putExtra("numbers", numbers);
        startActivity(intent);
    }

    public final class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.Holder> {
        public final List<Conversation> conversations;

        public ConversationAdapter(List<Conversation> conversations) {
            this.conversations = conversations;
        }

        public final class Holder extends RecyclerView.ViewHolder {
            public final TextView addressText;
            public final TextView snippetText;

            public Holder(View itemView) {
                super(itemView);
                addressText = itemView.findViewById(R.id.txtConversationAddress);
                snippetText = itemView.findViewById(R.id.txtConversationSnippet);
                addressText.setTypeface(typeface);
                snippetText.setTypeface(typeface);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false for attachToRoot leaves adding the row to the RecyclerView; parent is
            // passed only so the row's layout params are resolved against it.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_conversation, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final Conversation conversation = conversations.get(position);
            holder.addressText.setText(TextUtils.join(", ", conversation.addresses));
            holder.snippetText.setText(conversation.snippet);
            // A new listener is set on every bind, so a recycled row opens the conversation it now
            // shows, not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openConversation(conversation);
                }
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }
}
