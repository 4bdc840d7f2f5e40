/*
 * Turns each incoming Firebase message into a system notification that opens MainActivity when
 * tapped. The title comes from the message's notification part or a fixed fallback, and the body
 * comes from that part when it is present. The default notification sound is attached. Every
 * message is posted under the same notification id 0, so a newer message replaces the one still
 * shown.
 */
package ec.edu.ug.chatboardmobile;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FMSChatboardMobile extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){

        Intent myIntent=new Intent(this,MainActivity.class);
        myIntent.setAction(Intent.ACTION_VIEW);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Uri sonidoUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
        // CLEAR_TOP brings an existing MainActivity to the top instead of stacking another copy.
        PendingIntent pendingIntent=PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_ONE_SHOT);


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null){
            notificationBuilder.setContentTitle(remoteMessage.getNotification().getTitle());
        }else {
            // Fixed fallback used when the incoming message has no notification part or no title.
            notificationBuilder.setContentTitle("Chatboard Mobile");
        }

        // A message without a notification part, such as a data-only message, gets a title but no
        // body text.
        if (remoteMessage.getNotification() != null){
            notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
        }
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(sonidoUri);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setFullScreenIntent(pendingIntent,true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0,notificationBuilder.build());


        String token = FirebaseInstanceId.getInstance().getToken();
    }
}
