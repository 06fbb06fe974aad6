/*
 * Checks push setup at app start and ADM message handling. With ADM unsupported, MainActivity's
 * pushNotificationRegistrationService is the Mixpanel one, and a registration broadcast ends as an
 * $android_devices union on the people profile the server records. With ADM supported it is the
 * Amazon one, and the ADM registration id is subscribed to the configured SNS topic. An ADM
 * message broadcast becomes a notification that opens MainActivity. ADM deliveries reach
 * AmazonDeviceMessagingHandler only as a started service, which runAdmHandler runs by hand.
 */
package com.melnovex.android.reader.util;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amazon.device.messaging.ADM;
import com.melnovex.android.reader.AppTestCase;
import com.melnovex.android.reader.R;
import com.melnovex.android.reader.amazon.AmazonDeviceMessagingHandler;
import com.melnovex.android.reader.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushJobsTest extends AppTestCase {

    @Test
    public void withoutAdmTheRegistrationIdReachesTheMixpanelPeopleProfile() {
        MainActivity activity = startMainActivity().get();
        assertTrue(pushService(activity) instanceof MixpanelPushNotificationRegistrationService);

        // Sent only to the app's own package, so the registration id goes to the app's receiver
        // alone.
        activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .setPackage(activity.getPackageName()).putExtra("registration_id", "gcm-registration-stand-in"));
        // Matches on the string form of the $union entry, so a change in how the update's map is
        // printed fails this test.
        waitUntil("the people profile gets the device", () -> server.getPeopleUpdates().stream().anyMatch(update ->
                String.valueOf(update.get("$union")).equals("{$android_devices=[gcm-registration-stand-in]}")));
    }

    @Test
    public void withAdmTheRegistrationIdIsSubscribedToTheTopicOnSns() {
        // Set before the activity starts, since the registration service is already chosen once
        // start returns.
        ADM.setSupported(true);
        MainActivity activity = startMainActivity().get();
        assertTrue(pushService(activity) instanceof AmazonPushNotificationRegistrationService);
        assertTrue(ADM.isRegistrationRequested());

        Application app = RuntimeEnvironment.getApplication();
        // Delivers the id as ADM would; the handler service that delivery starts does not run
        // until runAdmHandler.
        ADM.deliverRegistrationId(app, "amzn1.adm-registration.v3.stand-in");
        runAdmHandler(app);
        waitUntil("the endpoint is subscribed to the topic", () -> !server.getSnsSubscriptions().isEmpty());
        // Only the first subscription is checked; the topic ARN comes from the amazon_topic_arn
        // string resource.
        Map<String, String> subscription = server.getSnsSubscriptions().get(0);
        assertEquals("amzn1.adm-registration.v3.stand-in", subscription.get("Token"));
        assertEquals(app.getString(R.string.amazon_topic_arn), subscription.get("TopicArn"));
        assertEquals("application", subscription.get("Protocol"));
    }

    @Test
    public void anAdmMessageShowsANotification() {
        // No activity is started: the receiver and the handler service alone turn the message into
        // a notification.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.amazon.device.messaging.intent.RECEIVE")
                .setPackage(app.getPackageName()).putExtra("message", "Issue 5 is out"));
        runAdmHandler(app);

        // Reads the notification posted with id 0.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Magazine Reader", shadowOf(notification).getContentTitle());
        assertEquals("Issue 5 is out", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static PushNotificationRegistrationService pushService(MainActivity activity) {
        // Read by reflection because the activity does not expose the field; renaming that field
        // breaks this helper.
        return ReflectionHelpers.getField(activity, "pushNotificationRegistrationService");
    }

    /** Hands the intent the ADM receiver started its handler service with to that service. */
    private static void runAdmHandler(Application app) {
        // Idling the main looper lets the receiver run and start the service; the started intent
        // is then passed to a handler built and run synchronously.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildIntentService(AmazonDeviceMessagingHandler.class, shadowOf(app).getNextStartedService()).create().handleIntent();
    }
}
