/*
 * Robolectric tests that start the app's two Firebase service classes with the intent actions the
 * messaging library uses and then inspect what they leave behind. For a message, that is the
 * notification read back from NotificationManager. For a token refresh, it is the first log line
 * under the FirebaseInstanceId tag. Each service is created and given a single startCommand.
 */
package ec.edu.ug.chatboardmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Hands a message to FMSChatboardMobile as the messaging host does and returns what it posted.
     */
    private Notification receive(String title, String body) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Title and body travel as plain string extras; a null title keeps the key with a null
        // value, which is the case the second test relies on.
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        return receive(intent);
    }

    private Notification receive(Intent intent) {
        Robolectric.buildService(FMSChatboardMobile.class, intent).create().startCommand(0, 1);
        // Only the notification with id 0 is read, so these checks pass only if the service posts
        // under that id.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void messagePostsItsTitleAndBodyOpeningMainActivity() {
        Notification notification = receive("Becas", "Postulaciones abiertas");
        assertEquals("Becas", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Postulaciones abiertas", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap target is checked by its saved component only; extras and flags of that intent
        // are not asserted.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageWithoutTitleOrNotificationPostsAppName() {
        assertEquals("Chatboard Mobile", receive(null, "Postulaciones abiertas").extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // An intent with neither title nor body, only an unrelated extra, must still produce a
        // notification titled with the app name.
        Intent dataOnly = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("carrera", "ingenieria-sistemas");
        assertEquals("Chatboard Mobile", receive(dataOnly).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void tokenRefreshReadsToken() {
        Robolectric.buildService(FISCharBoardMobile.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // Only the start of the first log message is checked; the token value itself is not
        // asserted.
        assertTrue(ShadowLog.getLogsForTag("FirebaseInstanceId").get(0).msg.startsWith("token read"));
    }
}
