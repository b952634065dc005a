package com.elsarix.smsapplication;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ProviderInfo;

import com.android.providers.telephony.TelephonyProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

/**
 * What Android gives a default SMS app, set up under Robolectric for the tests and the start.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Registers the telephony provider stand-in under the authorities Android serves it from. */
    public static void registerTelephony() {
        for (String authority : new String[]{"sms", "mms-sms"}) {
            ProviderInfo info = new ProviderInfo();
            info.authority = authority;
            Robolectric.buildContentProvider(TelephonyProvider.class).create(info);
        }
    }

    /** Makes this app the default SMS app; Android then grants it the SMS and contacts permissions. */
    public static void makeDefaultSmsApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
    }
}
