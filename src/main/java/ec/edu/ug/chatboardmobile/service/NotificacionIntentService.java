/*
 * Shows a local notification for a stored Notificacion, either once or on a repeating alarm.
 * setServiceAlarm puts the notification id into an intent and wraps it in a PendingIntent whose
 * request code is that id, then schedules or cancels it with AlarmManager. Each firing reaches
 * onHandleIntent on the service's worker thread, which loads the row through NotificacionService
 * and posts it, using the same id as the notification id.
 */
package ec.edu.ug.chatboardmobile.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import ec.edu.ug.chatboardmobile.MainActivity;
import ec.edu.ug.chatboardmobile.R;
import ec.edu.ug.chatboardmobile.dominio.Notificacion;

public class NotificacionIntentService extends IntentService {

    private static final String TAG = "NotificacionIntent";

    public static Intent newIntent(Context context){
        return new Intent(context, NotificacionIntentService.class);
    }

    public NotificacionIntentService() {
        super(TAG);
    }

    public static void setServiceAlarm(Context context, int notificacion_id, int intervalo)
    {
        Intent i = NotificacionIntentService.newIntent(context);
        // TAG also serves as the extra key that onHandleIntent reads back.
        i.putExtra(TAG,notificacion_id);
        // Using the id as request code gives each notification its own PendingIntent, so a later
        // call with the same id reaches the same alarm to replace or cancel it.
        PendingIntent pi  = PendingIntent.getService(context, notificacion_id, i , 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Log.d(TAG, "" + intervalo);
        // intervalo is in milliseconds: a positive value fires right away and then about every
        // intervalo ms, 0 cancels the alarm for this id, and a negative value changes nothing.
        if(intervalo >0){
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), intervalo, pi);
        }
        else if(intervalo == 0){
            alarmManager.cancel(pi);
            pi.cancel();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "" + intent.getIntExtra(TAG,0));
        int id = intent.getIntExtra(TAG, 0);
        // A missing extra yields the default 0, so only positive ids are looked up.
        if(id>0){
            Notificacion notificacion = NotificacionService.get(this).getNotificacion(id);
            if(notificacion !=null){
                Intent i = MainActivity.newIntent(this);
                PendingIntent pendingIntent = PendingIntent.getActivity(this,0, i , 0);
                Notification notification = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(notificacion.getTitulo())
                        .setContentText(notificacion.getContenido())
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build();

                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
                // Reusing the row id means a repeat firing replaces the earlier notification
                // instead of adding another.
                notificationManagerCompat.notify(notificacion.getId(), notification);
            }
        }

    }
}
