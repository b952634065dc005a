package adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsarix.smsapplication.helper.ThreadFont;
import com.tgif.diamond.sms.textingapp.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import listeners.MessageActionListener;

/**
 * The rows of one conversation over a cursor with the columns _id, address, body, date, type,
 * status, date_sent. Received messages (type 1) sit on the left with the thread's avatar, the
 * others on the right with their state. Rows use the thread's font and bubble colours.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    /**
     * The bubble styles, {sent, received} colours each; BBSetActivity offers them by index and
     * stores the choice in "BUBBLE": "BUBBLE" plus the thread id, else the global "BUBBLE".
     */
    public static final int[][] BUBBLE_COLORS = {
            {0xFFBBDEFB, 0xFFEEEEEE},
            {0xFFC8E6C9, 0xFFFFF9C4},
            {0xFFF8BBD0, 0xFFE1BEE7},
            {0xFFFFE0B2, 0xFFB2EBF2}
    };
    private static final int VIEW_RECEIVED = 0;
    private static final int VIEW_SENT = 1;

    private final Context context;
    private Cursor cursor;
    private final MessageActionListener listener;
    private final long threadId;
    private final ArrayList<String> recipients;
    /**
     * The thread's avatar, decoded once from the file CropImage saved; null when none is set.
     */
    public Bitmap cachedBitmap;
    private final Typeface typeface;
    private final int bubbleStyle;
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    public MessageAdapter(Context context, Cursor cursor, MessageActionListener listener, long threadId, ArrayList<String> recipients) {
        this.context = context;
        this.cursor = cursor;
        this.listener = listener;
        this.threadId = threadId;
        this.recipients = recipients;

        // CropImage stores the path of the saved PNG under "CONTACT" plus the thread id.
        String photoPath = context.getSharedPreferences("CONTACT_PHOTO", Context.MODE_PRIVATE).getString("CONTACT" + threadId, null);
        if (photoPath != null) {
            cachedBitmap = BitmapFactory.decodeFile(photoPath);
        }

        // Same per-thread then global fallback as the screen's font.
        typeface = ThreadFont.of(context, threadId);

        int style = context.getSharedPreferences("BUBBLE", Context.MODE_PRIVATE).getInt("BUBBLE" + threadId, -1);
        if (style == -1) {
            style = context.getSharedPreferences("BUBBLE", Context.MODE_PRIVATE).getInt("BUBBLE", 0);
        }
        bubbleStyle = style;
    }

    /**
     * Shows the new rows and closes the cursor they replace.
     */
    public void changeCursor(Cursor newCursor) {
        if (cursor != null && cursor != newCursor) {
            cursor.close();
        }
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        cursor.moveToPosition(position);
        return cursor.getInt(cursor.getColumnIndex("type")) == Telephony.Sms.MESSAGE_TYPE_INBOX ? VIEW_RECEIVED : VIEW_SENT;
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType == VIEW_RECEIVED ? R.layout.row_message_received : R.layout.row_message_sent, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        cursor.moveToPosition(position);
        final int smsId = cursor.getInt(cursor.getColumnIndex("_id"));
        final String body = cursor.getString(cursor.getColumnIndex("body"));
        final int type = cursor.getInt(cursor.getColumnIndex("type"));

        holder.bodyText.setTypeface(typeface);
        holder.bodyText.setText(body);
        holder.timeText.setTypeface(typeface);
        holder.timeText.setText(dateFormat.format(new Date(cursor.getLong(cursor.getColumnIndex("date")))));

        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(16 * context.getResources().getDisplayMetrics().density);
        bubble.setColor(BUBBLE_COLORS[bubbleStyle][type == Telephony.Sms.MESSAGE_TYPE_INBOX ? 1 : 0]);
        holder.bubbleLayout.setBackground(bubble);

        if (type == Telephony.Sms.MESSAGE_TYPE_INBOX) {
            if (cachedBitmap != null) {
                holder.avatarImage.setImageBitmap(cachedBitmap);
                holder.avatarImage.setVisibility(View.VISIBLE);
            } else {
                holder.avatarImage.setVisibility(View.GONE);
            }
            // With several recipients the sender of each received message is named.
            if (recipients.size() > 1) {
                holder.addressText.setTypeface(typeface);
                holder.addressText.setText(cursor.getString(cursor.getColumnIndex("address")));
                holder.addressText.setVisibility(View.VISIBLE);
            } else {
                holder.addressText.setVisibility(View.GONE);
            }
        } else {
            // Outbox (4) and queued (6) are still sending, 5 failed; a sent message (2) whose
            // delivery report came in has status 0 (complete).
            int state;
            if (type == Telephony.Sms.MESSAGE_TYPE_FAILED) {
                state = R.string.message_failed;
            } else if (type == Telephony.Sms.MESSAGE_TYPE_SENT) {
                state = cursor.getInt(cursor.getColumnIndex("status")) == Telephony.Sms.STATUS_COMPLETE ? R.string.message_delivered : R.string.message_sent;
            } else {
                state = R.string.message_pending;
            }
            holder.statusText.setTypeface(typeface);
            holder.statusText.setText(context.getString(state));
        }
        // Only a failed message reacts to a tap: it offers to resend. Rows are reused, so the
        // others clear the listener a failed row may have left.
        if (type == Telephony.Sms.MESSAGE_TYPE_FAILED) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResendRequested(smsId, body);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onEditRequested(smsId, body);
                return true;
            }
        });
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        final LinearLayout bubbleLayout;
        final TextView bodyText;
        final TextView timeText;
        /** Sent rows only. */
        final TextView statusText;
        /** Received rows only. */
        final ImageView avatarImage;
        final TextView addressText;

        public MessageHolder(View itemView) {
            super(itemView);
            bubbleLayout = itemView.findViewById(R.id.layoutMessageBubble);
            bodyText = itemView.findViewById(R.id.txtMessageBody);
            timeText = itemView.findViewById(R.id.txtMessageTime);
            statusText = itemView.findViewById(R.id.txtMessageStatus);
            avatarImage = itemView.findViewById(R.id.imgMessageAvatar);
            addressText = itemView.findViewById(R.id.txtMessageAddress);
        }
    }
}
