/*
 * Checks that cancelling a delayed send stops the message. With delayed sending enabled and a
 * delay value of 5, the test types into a conversation, presses send and then cancel. It expects
 * that no text reaches SmsManager and that the send button shows again.
 */
package task;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;

import com.elsarix.smsapplication.SingleConversationActivity;
import com.elsarix.smsapplication.TestSupport;
import com.tgif.diamond.sms.textingapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DelayedSendTaskTest {

    @Test
    public void cancelInterruptsTheWaitAndNothingIsSent() {
        TestSupport.registerTelephony();
        TestSupport.makeDefaultSmsApp();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("GENERAL", 0).edit().putBoolean("DELAYED_ENABLE", true).apply();
        app.getSharedPreferences("DELAY_SMS", 0).edit().putInt("VALUE", 5).apply();
        // The last sent message is cleared first, so a message sent earlier cannot affect the null
        // check below.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        Intent intent = new Intent(app, SingleConversationActivity.class).putExtra("threadID", 1L)
                .putExtra("name", "Bob").putExtra("numbers", "5551234");
        SingleConversationActivity a = Robolectric.buildActivity(SingleConversationActivity.class, intent).setup().get();

        a.messageInput.setText("never");
        a.findViewById(R.id.imgSend).performClick();
        // The cancel button interrupts the send thread and waits for it to end.
        a.findViewById(R.id.imgCancelSMS).performClick();
        // Runs whatever the cancel posted to the main thread before the checks.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        // The send button must be visible again, ready for the next message.
        assertEquals(View.VISIBLE, a.sendButton.getVisibility());
    }
}
