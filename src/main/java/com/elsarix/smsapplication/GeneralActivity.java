/*
 * Settings screen for app lock, delivery reports, pop-up dialog and delayed sending, each kept as
 * a boolean in the "GENERAL" preferences and mirrored by a check box. onCreate themes the screen
 * from the global background and font preferences, loads each box from its stored value and caches
 * the PIN from "PIN_KEY" in the static pinCode. Tapping a row flips its box and saves the new
 * value at once. App lock first needs a PIN, and delayed sending is switched on only through
 * DelaySmsDialog, whose buttons report back through onDialogButtonClick. When the PIN dialog is
 * dismissed, the lock box is set from pinCode and PinLockDialog.pinCorrect.
 */
package com.elsarix.smsapplication;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.ads.bk0;
import com.tgif.diamond.sms.textingapp.R;

import app.dialog.DelaySmsDialog;
import app.dialog.PinLockDialog;
import app.listener.DialogActionListener;

public class GeneralActivity extends AppCompatActivity implements View.OnClickListener, DialogActionListener {
    /**
     * Background index currently shown; onResume compares it with the stored value and redraws
     * only when they differ.
     */
    public int bgPosition = 0;
    public Typeface fontTypeface;
    /**
     * Static and shared. An empty string means no PIN is set, which the lock logic checks.
     */
    public static String pinCode = "";
    public CheckBox lockAppCheckBox;
    public CheckBox deliveryReportCheckBox;
    public CheckBox popUpDialogCheckBox;
    public CheckBox delayedMessageCheckBox;
    public ConstraintLayout backgroundLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        bgPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
        backgroundLayout = findViewById(R.id.relativeBG);
        backgroundLayout.setBackgroundResource(getResources().getIdentifier("bg_" + bgPosition, "drawable", getPackageName()));
        // The font number selects the string resource "font" plus that number, whose value is the
        // asset path; the default is 1.
        fontTypeface = Typeface.createFromAsset(getAssets(), getString(getResources().getIdentifier(
                "font" + getSharedPreferences("FONT_APP", MODE_PRIVATE).getInt("FONT", 1), "string", getPackageName())));
        ((TextView)findViewById(R.id.txtTittle)).setTypeface(fontTypeface);
        findViewById(R.id.imgBack).setOnClickListener(this);

        RelativeLayout setPassword = findViewById(R.id.btnSetPassword);
        setPassword.setOnClickListener(this);
        ((TextView)findViewById(R.id.txtSetPassword)).setTypeface(fontTypeface);

        RelativeLayout lockApp = findViewById(R.id.btnLockApp);
        lockApp.setOnClickListener(this);
        ((TextView)findViewById(R.id.txtLockApp)).setTypeface(fontTypeface);

        RelativeLayout deliveryReport = findViewById(R.id.btnDeliveryReport);
        deliveryReport.setOnClickListener(this);
        ((TextView)findViewById(R.id.txtDeliveryReport)).setTypeface(fontTypeface);

        RelativeLayout popUpDialog = findViewById(R.id.btnPopUpDialog);
        popUpDialog.setOnClickListener(this);
        ((TextView)findViewById(R.id.txtPopUpDialog)).setTypeface(fontTypeface);

        RelativeLayout delayedMessage = findViewById(R.id.btnSendDelayedMessage);
        delayedMessage.setOnClickListener(this);
        ((TextView)findViewById(R.id.txtSendDelayedMessage)).setTypeface(fontTypeface);

        // Stored defaults: lock and delayed sending start off, while delivery reports and pop-up
        // dialog start on.
        lockAppCheckBox = findViewById(R.id.cbxLockApp);
        lockAppCheckBox.setChecked(getSharedPreferences("GENERAL", MODE_PRIVATE).getBoolean("LOCK_ENABLE", false));

        deliveryReportCheckBox = findViewById(R.id.cbxDeliveryReport);
        deliveryReportCheckBox.setChecked(getSharedPreferences("GENERAL", MODE_PRIVATE).getBoolean("DELIVERY_REPORT_ENABLE", true));

        popUpDialogCheckBox = findViewById(R.id.cbxPupUpDialog);
        popUpDialogCheckBox.setChecked(getSharedPreferences("GENERAL", MODE_PRIVATE).getBoolean("POPUP_DIALOG_ENABLE", true));

        delayedMessageCheckBox = findViewById(R.id.cbxSendDelayedMessage);
        delayedMessageCheckBox.setChecked(getSharedPreferences("GENERAL", MODE_PRIVATE).getBoolean("DELAYED_ENABLE", false));

        pinCode = getSharedPreferences("PIN_KEY", MODE_PRIVATE).getString("PIN", "");

        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        bk0.b().c = true;
        // Picks up a background that changed while this screen was not in front.
        if (bgPosition != getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0)) {
            bgPosition = getSharedPreferences("BG_POSITION", MODE_PRIVATE).getInt("POSITION", 0);
            backgroundLayout.setBackgroundResource(getResources().getIdentifier("bg_" + bgPosition, "drawable", getPackageName()));
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        bk0.b().c = false;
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
    public void onDialogButtonClick(int buttonId) {
        switch (buttonId) {
            // OK in the delay dialog turns delayed sending on and Cancel keeps it off; other
            // button ids are ignored.
            case R.id.btnDialogDelaySMSOk:
                delayedMessageCheckBox.setChecked(true);
                getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("DELAYED_ENABLE", true).apply();
                break;
            case R.id.btnDialogDelaySMSCancel:
                delayedMessageCheckBox.setChecked(false);
                getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("DELAYED_ENABLE", false).apply();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetPassword:
                showPinDialog();
                break;

            case R.id.btnLockApp:
                if (pinCode.equals("")) // Phai dat password moi moi hoat dong
                    showPinDialog();
                else {
                    // With a PIN set, a tap flips the lock and saves the new state.
                    lockAppCheckBox.setChecked(!lockAppCheckBox.isChecked());
                    getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("LOCK_ENABLE",
                            lockAppCheckBox.isChecked()).apply();
                }
                break;

            case R.id.btnDeliveryReport:
                deliveryReportCheckBox.setChecked(!deliveryReportCheckBox.isChecked());
                getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("DELIVERY_REPORT_ENABLE",
                        deliveryReportCheckBox.isChecked()).apply();
                break;

            case R.id.btnPopUpDialog:
                popUpDialogCheckBox.setChecked(!popUpDialogCheckBox.isChecked());
                getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("POPUP_DIALOG_ENABLE",
                        popUpDialogCheckBox.isChecked()).apply();
                break;

            case R.id.btnSendDelayedMessage:
                // Turning delayed sending on goes through the dialog, whose answer arrives in
                // onDialogButtonClick; turning it off is immediate.
                if (!delayedMessageCheckBox.isChecked())
                    new DelaySmsDialog(this, this).show();
                else {
                    delayedMessageCheckBox.setChecked(false);
                    getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("DELAYED_ENABLE", false).apply();
                }
                break;

            default:
                break;
        }
    }
    public void showPinDialog() {
        Dialog pinLockDialog = new PinLockDialog(this, fontTypeface);
        pinLockDialog.setCancelable(true);
        // On dismiss, no PIN forces the lock off and a correct PIN turns it on; otherwise the box
        // keeps its state. The box's state is saved in every case.
        pinLockDialog.setOnDismissListener((dialog) -> {
            if (pinCode.equals(""))
                lockAppCheckBox.setChecked(false);
            else if (PinLockDialog.pinCorrect)
                lockAppCheckBox.setChecked(true);
            getSharedPreferences("GENERAL", MODE_PRIVATE).edit().putBoolean("LOCK_ENABLE",
                    lockAppCheckBox.isChecked()).apply();
        });
        pinLockDialog.show();
    }

}
