/*
 * Entry point run as a JUnit test. It starts ApiServer and builds MainActivity through setup, so
 * the activity is created, started and resumed. It then pumps the main looper so network answers
 * reach the views, walks the view tree and prints visible text. Spinners print every adapter
 * entry, with the selected one marked [x], which shows the loaded faculty and career lists.
 */
package ec.edu.ug.chatboardmobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs the stand-in API server with its sample data and launches
 * MainActivity in Robolectric, the host, pointed at it, then prints what the first screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed 50 rounds of about 20 ms, roughly one second; unlike idleUntil there is no
        // condition, so a slow server gives a partial printout rather than a failure.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                System.out.println((i == spinner.getSelectedItemPosition() ? "[x] " : "[ ] ") + spinner.getAdapter().getItem(i));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Containers recurse in child order; a Spinner or non-empty TextView is printed as a
            // leaf and its own children are not visited.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
