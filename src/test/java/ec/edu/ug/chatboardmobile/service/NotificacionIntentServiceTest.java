/*
 * Robolectric tests of NotificacionIntentService's reminder path. fire schedules a reminder with
 * setServiceAlarm, reads back the intent held by the PendingIntent that the shadow AlarmManager
 * recorded, and hands it to the service's onHandleIntent, as the alarm would. One test saves a
 * notice through NotificacionService first and checks the notification posted for it; the other
 * fires an id with no saved notice and expects the NotificationManager to hold nothing.
 */
package ec.edu.ug.chatboardmobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import ec.edu.ug.chatboardmobile.MainActivity;
import ec.edu.ug.chatboardmobile.TestSupport;
import ec.edu.ug.chatboardmobile.dominio.Notificacion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotificacionIntentServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    /**
     * Sets the reminder for the id and fires the intent that its alarm holds.
     */
    private void fire(int id) {
        NotificacionIntentService.setServiceAlarm(context, id, 43200000);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Takes the earliest scheduled alarm, which is the one just set; if none is scheduled this
        // is null and the test fails here.
        Intent intent = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();
        // create() runs onCreate, then onHandleIntent is called directly, so its work finishes
        // before fire returns.
        Robolectric.buildService(NotificacionIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void reminderPostsSavedNoticeOpeningMainActivity() {
        NotificacionService.get(context).addNotificacion(new Notificacion(4, "Horario de atenci\u00f3n",
                "La direcci\u00f3n atiende de lunes a viernes.", "", new Date(), 1, 4, 43200000));
        fire(4);
        // The notification is looked up under the notice's id, 4, the same id given to fire.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
        assertEquals("Horario de atenci\u00f3n", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("La direcci\u00f3n atiende de lunes a viernes.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderForUnknownNoticePostsNothing() {
        fire(99);
        assertTrue(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
