package task;

import android.view.View;

import com.elsarix.smsapplication.SingleConversationActivity;

import java.util.ArrayList;

/**
 * Runs on the conversation's send thread: waits delay seconds, advancing the progress bar by progressStep
 * each second, then sends. An interrupt (the cancel button) ends it before anything is sent.
 */
public final class DelayedSendTask implements Runnable {
    private final SingleConversationActivity activity;
    private final int delay;
    private final int progressStep;
    private final ArrayList<String> recipients;
    private final String message;

    public DelayedSendTask(SingleConversationActivity activity, int delay, int progressStep, ArrayList<String> recipients, String message) {
        this.activity = activity;
        this.delay = delay;
        this.progressStep = progressStep;
        this.recipients = recipients;
        this.message = message;
    }

    @Override
    public void run() {
        for (int i = 0; i < delay; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Cancelled while waiting: nothing is sent and the cancel button restores the screen.
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.progressBar.incrementProgressBy(progressStep);
                }
            });
        }
        // A cancel that lands after the last second still stops the send.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        // The send itself runs here, off the UI thread; sendMessages leaves the reload to this task
        // when a delay is set.
        activity.sendMessages(message, recipients);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.messageInput.setText("");
                activity.sendButton.setVisibility(View.VISIBLE);
                activity.cancelButton.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.GONE);
                activity.reloadMessages();
            }
        });
    }
}
