/*
 * Exercises the general settings screen: setting and checking the PIN, the app lock, delivery
 * reports, pop-ups and delayed sending, with results read from shared preferences and toasts.
 * click presses a button, idles the looper and returns the newest dialog. That is still the
 * earlier dialog when the press opened none, so assertSame can show that no dialog appeared.
 * restartWithPin stores a PIN and rebuilds the screen so it starts with a PIN already set.
 */
package com.elsarix.smsapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.tgif.diamond.sms.textingapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.PinLockDialog;

@RunWith(RobolectricTestRunner.class)
public class GeneralActivityTest {
    /**
     * Rebuilt by restartWithPin and by the persistence test, so it always points at the screen
     * under test.
     */
    private GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private Dialog click(int id) {
        activity.findViewById(id).performClick();
        idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void enterPin(Dialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.edtPin)).setText(pin);
        dialog.findViewById(R.id.btnDialogPinOk).performClick();
        idleMainLooper();
    }

    private void restartWithPin() {
        // commit writes synchronously, so the new screen sees the PIN while it is created.
        prefs("PIN_KEY").edit().putString("PIN", "1234").commit();
        activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();
    }

    @Test
    public void pinIsStoredOnlyWhenEnteredTwiceAlike() {
        Dialog dialog = click(R.id.btnSetPassword);
        // An empty entry is refused with a toast before anything is compared.
        enterPin(dialog, "");
        assertEquals(activity.getString(R.string.pin_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        enterPin(dialog, "1234");
        // The first entry is held and the second is compared with it; 1234 then 9999 fails and
        // stores nothing.
        enterPin(dialog, "9999");
        assertEquals(activity.getString(R.string.pins_do_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs("PIN_KEY").getString("PIN", ""));

        // After a mismatch the next entry starts over as a first entry, so the dialog stays open
        // until it is repeated.
        enterPin(dialog, "1234");
        assertTrue(dialog.isShowing());
        enterPin(dialog, "1234");
        assertFalse(dialog.isShowing());
        // A confirmed PIN is stored and turns the lock on.
        assertEquals("1234", prefs("PIN_KEY").getString("PIN", ""));
        assertTrue(prefs("GENERAL").getBoolean("LOCK_ENABLE", false));
    }

    @Test
    public void storedPinMustBeEnteredRight() {
        restartWithPin();
        Dialog dialog = click(R.id.btnSetPassword);
        enterPin(dialog, "0000");
        // With a PIN stored, the dialog checks each entry against it and stays open on a wrong
        // one.
        assertEquals(activity.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        enterPin(dialog, "1234");
        assertFalse(dialog.isShowing());
        // The dialog records success in a static flag as well as by closing.
        assertTrue(PinLockDialog.pinCorrect);
        assertTrue(activity.lockAppCheckBox.isChecked());
    }

    @Test
    public void lockAppAsksForAPinFirstThenToggles() {
        Dialog dialog = click(R.id.btnLockApp);
        // With no PIN stored, asking to lock opens the PIN dialog instead of toggling.
        assertTrue(dialog instanceof PinLockDialog);
        dialog.cancel();
        idleMainLooper();
        // A default of true proves that cancelling stored the lock as off.
        assertFalse(prefs("GENERAL").getBoolean("LOCK_ENABLE", true));

        restartWithPin();
        // With a PIN stored no new dialog appears, since the earlier dialog is still the latest,
        // and the lock turns on directly.
        assertSame(dialog, click(R.id.btnLockApp));
        assertTrue(prefs("GENERAL").getBoolean("LOCK_ENABLE", false));
        click(R.id.btnLockApp);
        assertFalse(prefs("GENERAL").getBoolean("LOCK_ENABLE", true));
    }

    @Test
    public void deliveryReportAndPopUpTogglesPersist() {
        click(R.id.btnDeliveryReport);
        click(R.id.btnPopUpDialog);
        // After one click each, a fresh screen reads both as unchecked, so the toggles are saved
        // and not only shown.
        activity = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        assertFalse(activity.deliveryReportCheckBox.isChecked());
        assertFalse(activity.popUpDialogCheckBox.isChecked());
    }

    @Test
    public void delayedSendingTurnsOnThroughTheDialogAndOffAtOnce() {
        Dialog dialog = click(R.id.btnSendDelayedMessage);
        ((NumberPicker) dialog.findViewById(R.id.pickerDelaySMSSeconds)).setValue(7);
        dialog.findViewById(R.id.btnDialogDelaySMSOk).performClick();
        assertFalse(dialog.isShowing());
        // Pressing OK stores the picked 7 seconds and enables delayed sending.
        assertEquals(7, prefs("DELAY_SMS").getInt("VALUE", 0));
        assertTrue(prefs("GENERAL").getBoolean("DELAYED_ENABLE", false));

        // When delayed sending is on, the button turns it off at once without opening a dialog.
        assertSame(dialog, click(R.id.btnSendDelayedMessage));
        assertFalse(activity.delayedMessageCheckBox.isChecked());
        assertFalse(prefs("GENERAL").getBoolean("DELAYED_ENABLE", true));
    }
}
