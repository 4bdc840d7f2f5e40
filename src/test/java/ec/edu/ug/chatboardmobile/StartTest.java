/*
 * Checks which fragment MainActivity puts in its container on launch, depending on whether a
 * subscription slug is stored. Before each test, TestSupport.fresh restarts ApiServer and clears
 * the singletons. The fresh-install case also waits for the faculty spinner, which fills
 * asynchronously from the server.
 */
package ec.edu.ug.chatboardmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.Spinner;

import ec.edu.ug.chatboardmobile.fragmento.ListNotificationFragment;
import ec.edu.ug.chatboardmobile.fragmento.SucripcionFragment;
import ec.edu.ug.chatboardmobile.util.QueryPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void freshInstallOpensSubscriptionWithFacultiesFromServer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // By the end of setup the committed transaction has run, so the fragment is found without
        // idling the looper.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof SucripcionFragment);
        final Spinner spFacultad = (Spinner) activity.findViewById(R.id.spFacultad);
        // Waits for exactly three entries, the faculties in the server's sample data; any other
        // count times out after about ten seconds.
        TestSupport.idleUntil(() -> spFacultad.getAdapter() != null && spFacultad.getAdapter().getCount() == 3);
        assertEquals("Ciencias Matemáticas y Físicas", spFacultad.getAdapter().getItem(0).toString());
    }

    @Test
    public void storedSubscriptionOpensNoticesList() {
        // Any non-null slug is enough to switch the start screen; the faculty and career
        // preferences stay unset here.
        QueryPreferences.setPrefSuscrito(RuntimeEnvironment.getApplication(), "ingenieria-sistemas");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ListNotificationFragment);
    }
}
