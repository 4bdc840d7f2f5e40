/*
 * Helpers the Robolectric tests share. fresh restarts ApiServer and clears static singleton fields
 * by reflection. requestQueue reaches into RequestSingleton for its private queue. idleUntil polls
 * the main looper until a condition holds. Call fresh in @Before, before any activity is built, so
 * the next getInstance builds a queue and service on the current test's application.
 */
package ec.edu.ug.chatboardmobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;

import apiserver.ApiServer;
import ec.edu.ug.chatboardmobile.service.NotificacionService;
import ec.edu.ug.chatboardmobile.util.RequestSingleton;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The stand-in API server, a fresh process state for each test, and waiting for the network.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in server and drops the app's process-wide singletons, which would
     * otherwise keep the previous test's application.
     */
    public static void fresh() throws Exception {
        ApiServer.start();
        for (Class<?> c : new Class<?>[]{NotificacionService.class, RequestSingleton.class}) {
            for (Field f : c.getDeclaredFields()) {
                // The filter picks fields typed as the class itself, which in RequestSingleton is
                // the static instance; set with a null target works only on static fields.
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * The app's Volley queue, which a test stops to hold a request back.
     */
    public static RequestQueue requestQueue(Context context) throws Exception {
        Field field = RequestSingleton.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        // Goes through getInstance, so right after fresh this builds the queue the app will then
        // use, letting a test stop it before the activity sends anything.
        return (RequestQueue) field.get(RequestSingleton.getInstance(context));
    }

    /**
     * Runs the main looper until the condition holds, as Volley answers from its own threads.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds with 20 ms sleeps, about ten seconds; the condition is checked right
        // after each idle so work already posted counts before any sleep.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
