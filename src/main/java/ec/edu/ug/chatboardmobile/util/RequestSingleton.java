/*
 * Lazily creates one Volley RequestQueue on the first getInstance call and passes every request to
 * it; later calls ignore their Context argument. The queue is built on the application context, so
 * it outlives the activity that first asked for it.
 */
package ec.edu.ug.chatboardmobile.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Single Volley queue for the whole process, built on the application context.
 */
public class RequestSingleton {

    private static RequestSingleton requestSingleton;
    private RequestQueue requestQueue;

    private RequestSingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized keeps two threads from each building a queue on first use.
     */
    public static synchronized RequestSingleton getInstance(Context context) {
        if (requestSingleton == null) {
            requestSingleton = new RequestSingleton(context);
        }
        return requestSingleton;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
