/*
 * Firebase instance-ID service that, when the registration token is refreshed, reads the current
 * token from FirebaseInstanceId.
 */
package ec.edu.ug.chatboardmobile;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FISCharBoardMobile extends FirebaseInstanceIdService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();

    }

}
