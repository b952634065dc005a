/*
 * Drives the settings screen of one conversation, opened for thread 42, and checks what it writes
 * to SharedPreferences and which activities it starts. Background and bubble choices go through a
 * picker activity built from the intent the screen starts. Fonts and avatars go through dialogs,
 * and the avatar flow first asks for a media permission. The last test runs a block across the
 * conversation list, the conversation and its settings, so it registers the SMS provider and makes
 * the app the default SMS app first.
 */
package com.elsarix.smsapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.tgif.diamond.sms.textingapp.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import dialog.AvatarImageDialog;

@RunWith(RobolectricTestRunner.class)
public class SingleConversationSettingsActivityTest {

    /**
     * All preference files come from the one Robolectric application, so values seeded here are
     * the values the activities read.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static ActivityController<SingleConversationSettingsActivity> start() {
        // The thread id goes in as an int, and the per-thread keys checked below end in 42, the id
        // given here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleConversationSettingsActivity.class)
                .putExtra("threadID", 42);
        // setup() runs create, start and resume, so the screen is visible and has read its
        // preferences before a test touches it.
        return Robolectric.buildActivity(SingleConversationSettingsActivity.class, intent).setup();
    }

    private static void pick(Activity settings, int row, int type, int choice) {
        settings.findViewById(row).performClick();
        // The row must start the picker without asking for a result; the type extra selects the
        // list, 1 for backgrounds and 2 for bubbles in the tests below.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(type, intent.getIntExtra("type", 0));
        // The picker is built from that same intent, so it sees the extras the settings screen put
        // on it; the choice is read back from preferences, not from an activity result.
        BBSetActivity picker = Robolectric.buildActivity(BBSetActivity.class, intent).setup().get();
        ((ViewGroup) picker.findViewById(R.id.layoutBBChoices)).getChildAt(choice).performClick();
        // A click on a choice must end the picker.
        assertTrue(picker.isFinishing());
    }

    private static Dialog clickAvatar(Activity settings) {
        settings.findViewById(R.id.btnSetAvatarImage).performClick();
        // Runs the tasks the click posted to the main looper, so the dialog or permission request
        // it leads to exists before the latest dialog is read.
        idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backgroundAndBubblesAreStoredPerThread() {
        // A global POSITION of 3 with no POSITION42 key, so the screen must fall back to the
        // global value.
        prefs("BG_POSITION").edit().putInt("POSITION", 3).commit();
        ActivityController<SingleConversationSettingsActivity> controller = start();
        assertEquals(3, controller.get().backgroundPosition);
        pick(controller.get(), R.id.btnSetBackground, 1, 2);
        // The choice is kept under the key with the thread id appended, POSITION plus 42.
        assertEquals(2, prefs("BG_POSITION").getInt("POSITION42", -1));
        // Pausing and resuming checks that the screen rereads the per-thread value on resume and
        // now holds 2, not the global 3.
        controller.pause().resume();
        assertEquals(2, controller.get().backgroundPosition);

        pick(controller.get(), R.id.btnSetBubbles, 2, 1);
        assertEquals(1, prefs("BUBBLE").getInt("BUBBLE42", -1));
        assertTrue(prefs("BUBBLE").getBoolean("CHANGED", false));
    }

    @Test
    public void fontIsPickedForTheThreadOverTheGlobalOne() {
        prefs("FONT_APP").edit().putInt("FONT", 4).commit();
        start().get().findViewById(R.id.btnSetFont).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no FONT42 key yet, the dialog marks the global font 4 as checked.
        assertTrue(((CheckBox) dialog.findViewById(R.id.cbxFont4)).isChecked());
        dialog.findViewById(R.id.btnFont2).performClick();
        // Idling 300 ms runs the delayed work the font click posts; the preferences are checked
        // only after that.
        idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(2, prefs("FONT_APP").getInt("FONT42", -1));
        // The global FONT keeps its 4, so only this thread's font changes.
        assertEquals(4, prefs("FONT_APP").getInt("FONT", -1));
        assertTrue(prefs("TYPEFACE").getBoolean("CHANGED", false));
    }

    @Test
    public void avatarAsksPermissionThenGalleryImageGoesToCrop() {
        SingleConversationSettingsActivity settings = start().get();
        clickAvatar(settings);
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        // The first avatar click must ask for READ_MEDIA_IMAGES, and the grant below is sent back
        // with that request's own code.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the newest dialog offers the gallery button.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgGallery).performClick();

        ShadowActivity.IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        Uri image = Uri.parse("content://media/external/images/media/5");
        // RESULT_OK with a content URI must lead straight on to CropImage, with the URI as a
        // string in PATH and the thread id 42.
        shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        Intent crop = shadowOf(settings).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(image.toString(), crop.getStringExtra("PATH"));
        assertEquals(42, crop.getIntExtra("threadID", -1));
    }

    @Test
    public void cameraPhotoStillGoesToCropAfterTheScreenIsRecreated() {
        ActivityController<SingleConversationSettingsActivity> controller = start();
        // Pressing the camera option directly skips the permission step, and the screen records
        // the URI the photo is to be written to.
        controller.get().onDialogButtonClick(R.id.imgCamera);
        Uri photo = controller.get().cameraImageUri;
        // recreate() tears the activity down and builds a new one from its saved state, as a
        // rotation does.
        controller.recreate();
        // The result comes with null data, so the new instance can name the photo only if it
        // restored cameraImageUri.
        controller.get().onActivityResult(1234, Activity.RESULT_OK, null);
        Intent crop = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(photo.toString(), crop.getStringExtra("PATH"));
    }

    @Test
    public void deniedPermissionOffersTheAppSettings() {
        SingleConversationSettingsActivity settings = start().get();
        clickAvatar(settings);
        // A denial must bring up an alert that offers the app's settings, not the avatar image
        // dialog.
        settings.onRequestPermissionsResult(5555, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(ShadowDialog.getLatestDialog() instanceof AvatarImageDialog);
        // Clears the activities started so far, so the next one read is the one the negative
        // button starts.
        shadowOf(settings).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMainLooper();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + settings.getPackageName(), intent.getDataString());
    }

    @Test
    public void blockClosesTheConversationAndListsTheThread() {
        // The block flow reads and writes the SMS store, so the provider is registered and the app
        // made default before any query.
        TestSupport.registerTelephony();
        TestSupport.makeDefaultSmsApp();
        ContentValues message = new ContentValues();
        message.put("thread_id", 42L);
        message.put("address", "5550100");
        message.put("type", 1);
        // One message in thread 42 gives the conversation list exactly one item.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), message);
        ActivityController<ConversationsActivity> list = Robolectric.buildActivity(ConversationsActivity.class).setup();
        assertEquals(1, list.get().adapter.getItemCount());
        // The list is paused here so that the resume at the end makes it reload after the block.
        list.pause();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SingleConversationActivity.class)
                .putExtra("threadID", 42L).putExtra("name", "5550100").putExtra("numbers", "5550100");
        SingleConversationActivity conversation = Robolectric.buildActivity(SingleConversationActivity.class, open).setup().get();
        // The settings menu item starts the settings screen for a result, and that same intent is
        // used to build it.
        conversation.onMenuItemClick(new RoboMenuItem(R.id.itemConversationSettings));
        ShadowActivity.IntentForResult request = shadowOf(conversation).getNextStartedActivityForResult();

        SingleConversationSettingsActivity settings =
                Robolectric.buildActivity(SingleConversationSettingsActivity.class, request.intent).setup().get();
        settings.findViewById(R.id.btnBlockConversation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogUniversalYes).performClick();
        assertTrue(settings.isFinishing());

        // The two activities were built separately, so the settings screen's result code is
        // delivered to the conversation by hand.
        shadowOf(conversation).receiveResult(request.intent, shadowOf(settings).getResultCode(), null);
        // The blocked list is one string; with only thread 42 blocked it reads 42#.
        assertEquals("42#", prefs("BLOCKED THREADS").getString("IDs", ""));
        assertTrue(conversation.isFinishing());
        list.resume();
        // After resuming, the blocked thread no longer shows in the list.
        assertEquals(0, list.get().adapter.getItemCount());
    }
}
