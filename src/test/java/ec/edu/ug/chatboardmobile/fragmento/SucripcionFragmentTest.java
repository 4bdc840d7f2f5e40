/*
 * Tests the subscription form: two spinners for faculty and career filled from ApiServer, and a
 * button that switches the Firebase topic and saves the choice. After a confirmation dialog, the
 * button also restarts MainActivity. open reaches the form directly when no slug is stored, or
 * through menu item 8 otherwise, then waits for the faculty adapter to fill. Other cases cover a
 * faculty without careers, saved ids the server no longer lists, a failed load, and answers that
 * arrive after the activity is destroyed.
 */
package ec.edu.ug.chatboardmobile.fragmento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.Spinner;

import com.android.volley.RequestQueue;

import apiserver.ApiServer;
import ec.edu.ug.chatboardmobile.MainActivity;
import ec.edu.ug.chatboardmobile.R;
import ec.edu.ug.chatboardmobile.TestSupport;
import ec.edu.ug.chatboardmobile.util.QueryPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SucripcionFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private Spinner spFacultad;
    private Spinner spCarrera;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (QueryPreferences.getPrefSuscrito(context) != null) {
            // A stored slug makes MainActivity open the notice list, so the form is reached
            // through item 8, the subscription entry.
            shadowOf(activity).clickMenuItem(8);
        }
        shadowOf(activity.getMainLooper()).idle();
        spFacultad = (Spinner) activity.findViewById(R.id.spFacultad);
        spCarrera = (Spinner) activity.findViewById(R.id.spCarrera);
        TestSupport.idleUntil(() -> spFacultad.getAdapter() != null && spFacultad.getAdapter().getCount() > 0);
    }

    private void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Selection callbacks are posted to the main looper, so idling delivers them before the
        // next step reads the spinners.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void subscribingAgainRestoresSelectionSwitchesTopicAndReopensStart() throws Exception {
        // Saved faculty 2 and career 3 must come back as the preselected spinner entries.
        QueryPreferences.setPrefFacultad(context, 2);
        QueryPreferences.setPrefCarrera(context, 3);
        QueryPreferences.setPrefSuscrito(context, "contaduria-publica");
        open();
        assertEquals("Ciencias Administrativas", spFacultad.getSelectedItem().toString());
        assertEquals("Contaduría Pública", spCarrera.getSelectedItem().toString());

        select(spFacultad, 0);
        select(spCarrera, 1);
        activity.findViewById(R.id.btn_suscribir).performClick();

        List<String> topics = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseMessaging")) {
            topics.add(item.msg);
        }
        // The old topic is left before the new one is joined; faculty position 0 and career
        // position 1 are saved as ids 1 and 2.
        assertEquals("[unsubscribe contaduria-publica, subscribe ingenieria-networking]", topics.toString());
        assertEquals(1, QueryPreferences.getPrefFacultad(context));
        assertEquals(2, QueryPreferences.getPrefCarrera(context));
        assertEquals("ingenieria-networking", QueryPreferences.getPrefSuscrito(context));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming starts a new MainActivity and finishes this one; the restarted activity, now
        // with a slug stored, opens the notice list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(restarted.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ListNotificationFragment);
    }

    @Test
    public void facultyWithoutCareersDisablesButton() throws Exception {
        open();
        Button button = (Button) activity.findViewById(R.id.btn_suscribir);
        // Position 2 is the sample faculty with no careers; the button stays disabled until a
        // faculty with careers is picked again.
        select(spFacultad, 2);
        assertFalse(button.isEnabled());
        select(spFacultad, 1);
        assertTrue(button.isEnabled());
    }

    @Test
    public void savedFacultyNoLongerListedOpensOnFirstFaculty() throws Exception {
        // Id 99 is not in the server data, so the form falls back to the first faculty and its
        // first career.
        QueryPreferences.setPrefFacultad(context, 99);
        QueryPreferences.setPrefCarrera(context, 99);
        QueryPreferences.setPrefSuscrito(context, "carrera-cerrada");
        open();
        assertEquals("Ciencias Matem\u00e1ticas y F\u00edsicas", spFacultad.getSelectedItem().toString());
        assertEquals("Ingenier\u00eda en Sistemas Computacionales", spCarrera.getSelectedItem().toString());
    }

    @Test
    public void failedLoadShowsToastAndLoadsAgainWhenRecreated() throws Exception {
        // With the server down the faculty load fails: a toast appears and the loading dialog is
        // dismissed.
        ApiServer.stop();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No se ha podido cargar los datos. Intentelo de nuevo", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ApiServer.start();
        // Recreating builds the form again and it loads anew, now succeeding with the three
        // faculties.
        activity = controller.recreate().get();
        Spinner recreated = (Spinner) activity.findViewById(R.id.spFacultad);
        TestSupport.idleUntil(() -> recreated.getAdapter().getCount() == 3);
    }

    @Test
    public void answerAfterLeavingTheScreenIsDropped() throws Exception {
        RequestQueue queue = TestSupport.requestQueue(context);
        // Runs once with the server up and once down, so both a late success and a late failure
        // are checked.
        for (boolean serverUp : new boolean[]{true, false}) {
            if (!serverUp) {
                ApiServer.stop();
            }
            // The queue holds the request until the screen is gone.
            queue.stop();
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // The loading dialog shown during setup is kept so that its dismissal marks the late
            // answer as handled.
            Dialog loading = ShadowDialog.getLatestDialog();
            controller.pause().stop().destroy();
            queue.start();
            // The late answer, success or failure, still closes the dialog although the activity
            // is destroyed.
            TestSupport.idleUntil(() -> !loading.isShowing());
        }
        // Neither late answer may produce a toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
