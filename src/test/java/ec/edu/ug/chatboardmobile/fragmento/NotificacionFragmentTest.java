/*
 * Covers the notice detail in NotificacionActivity and the saved-notices list. Cases cover opening
 * the detail from a list card, adding, editing and removing a reminder through the toolbar, and
 * opening a stored notice from Mis notificaciones. A reminder is a Notificacion stored through
 * NotificacionService with an interval in milliseconds. A nonzero interval also schedules a
 * repeating AlarmManager alarm. The toolbar shows add when the notice is not stored and edit and
 * remove when it is, which assertMenu checks after each step.
 */
package ec.edu.ug.chatboardmobile.fragmento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import ec.edu.ug.chatboardmobile.MainActivity;
import ec.edu.ug.chatboardmobile.NotificacionActivity;
import ec.edu.ug.chatboardmobile.R;
import ec.edu.ug.chatboardmobile.TestSupport;
import ec.edu.ug.chatboardmobile.dominio.Notificacion;
import ec.edu.ug.chatboardmobile.service.NotificacionService;
import ec.edu.ug.chatboardmobile.util.QueryPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotificacionFragmentTest {

    private static final long FECHA = 1793620800000L; // 2026-11-02T12:00:00Z
    private final Context context = RuntimeEnvironment.getApplication();
    private NotificacionActivity activity;
    private Toolbar toolbar;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    private void openDetail(Intent intent) {
        // setup runs the activity through resume, after which the toolbar and its inflated menu
        // exist.
        activity = Robolectric.buildActivity(NotificacionActivity.class, intent).setup().get();
        toolbar = (Toolbar) activity.findViewById(R.id.toolbarOp);
    }

    private void openDetail() {
        // The leading 2 is the notice id that the reminder test later looks up with
        // getNotificacion(2).
        openDetail(NotificacionActivity.newInstance(context, 2, "Convocatoria a titulaci\u00f3n", "Registre su tema.",
                "http://127.0.0.1/archivos/titulacion.pdf", FECHA, 1, 2));
    }

    /**
     * Picks the menu item, then the radio button in the dialog and OK; returns the dialog's
     * button that was checked when it opened.
     */
    private int choose(int menuItem, int radioButton) {
        // The menu action runs the item's handler as a tap would; the dialog is only available
        // after the main looper is idled.
        toolbar.getMenu().performIdentifierAction(menuItem, 0);
        shadowOf(activity.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Read before the selection changes, so the return value tells which option the dialog
        // preselected from the stored interval.
        int checked = ((RadioGroup) dialog.findViewById(R.id.rbGOp)).getCheckedRadioButtonId();
        ((RadioButton) dialog.findViewById(radioButton)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return checked;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private void assertMenu(boolean added) {
        Menu menu = toolbar.getMenu();
        // The add item is visible exactly when edit and remove are not.
        assertEquals(!added, menu.findItem(R.id.sus_add_alarm).isVisible());
        assertEquals(added, menu.findItem(R.id.sus_editar_alarm).isVisible());
        assertEquals(added, menu.findItem(R.id.sus_remover_alarm).isVisible());
    }

    @Test
    public void cardOpensDetailWithLinkToFile() throws Exception {
        QueryPreferences.setPrefFacultad(context, 1);
        QueryPreferences.setPrefCarrera(context, 1);
        QueryPreferences.setPrefSuscrito(context, "ingenieria-sistemas");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens area 2, waits for two cards and then clicks the second.
        shadowOf(main).clickMenuItem(2);
        TestSupport.idleUntil(() -> main.findViewById(R.id.recycler_notificaciones) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_notificaciones)).getChildCount() == 2);
        ((RecyclerView) main.findViewById(R.id.recycler_notificaciones)).getChildAt(1).performClick();

        // The card click only records the started intent, so the test builds the detail activity
        // from it.
        openDetail(shadowOf(main).getNextStartedActivity());
        assertEquals("Convocatoria a titulaci\u00f3n", ((TextView) activity.findViewById(R.id.activity_notificacion_txtTitulo)).getText().toString());
        assertEquals("02/11/2026", ((TextView) activity.findViewById(R.id.activity_notificacion_txtFechaPublicacion)).getText().toString());
        TextView contenido = (TextView) activity.findViewById(R.id.activity_notificacion_txtContenido);
        // The file link is appended to the content after a blank line and made clickable, as the
        // URL span found by getUrls shows.
        assertTrue(contenido.getText().toString().endsWith("\n\nPara m\u00e1s informaci\u00f3n visite http://127.0.0.1/archivos/titulacion.pdf"));
        assertEquals("http://127.0.0.1/archivos/titulacion.pdf", contenido.getUrls()[0].getURL());
    }

    @Test
    public void addEditAndRemoveReminder() {
        openDetail();
        assertMenu(false);

        // A notice not yet stored opens with no reminder checked; choosing a day stores it with
        // 86400000 ms, which is 24 hours, and schedules an alarm repeating at that interval.
        assertEquals(R.id.rb_alarm_no, choose(R.id.sus_add_alarm, R.id.rb_alarm_dia));
        Notificacion saved = NotificacionService.get(context).getNotificacion(2);
        assertEquals(86400000, saved.getIntervalo());
        assertEquals(86400000L, alarms().getNextScheduledAlarm().getIntervalMs());
        assertEquals(context.getString(R.string.agregar_msg), ShadowToast.getTextOfLatestToast());
        assertMenu(true);

        // Editing opens with the stored day option preselected; half a day stores 43200000 ms and
        // the next alarm repeats at that interval.
        assertEquals(R.id.rb_alarm_dia, choose(R.id.sus_editar_alarm, R.id.rb_alarm_dia_medio));
        assertEquals(43200000, NotificacionService.get(context).getNotificacion(2).getIntervalo());
        assertEquals(43200000L, alarms().getNextScheduledAlarm().getIntervalMs());
        assertEquals(context.getString(R.string.modificar_msg), ShadowToast.getTextOfLatestToast());

        // Choosing no reminder while editing keeps the notice stored with interval 0 but leaves no
        // alarm scheduled.
        choose(R.id.sus_editar_alarm, R.id.rb_alarm_no);
        assertEquals(0, NotificacionService.get(context).getNotificacion(2).getIntervalo());
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // Remove needs no dialog: the stored notice is deleted at once and the menu returns to the
        // add state.
        toolbar.getMenu().performIdentifierAction(R.id.sus_remover_alarm, 0);
        assertNull(NotificacionService.get(context).getNotificacion(2));
        assertEquals(context.getString(R.string.remover_msg), ShadowToast.getTextOfLatestToast());
        assertMenu(false);
    }

    @Test
    public void savedListShowsSavedNoticeWithItsDateAndCareer() {
        // Stores a notice directly, with career 1, area 2 and a one-day interval, without going
        // through the detail screen.
        NotificacionService.get(context).addNotificacion(new Notificacion(2, "Convocatoria", "Registre su tema.",
                "", new Date(FECHA), 1, 2, 86400000));
        QueryPreferences.setPrefSuscrito(context, "ingenieria-sistemas");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 7 is the saved-notices entry; it lists notices from the local service, so one idle
        // is enough and no network wait is needed.
        shadowOf(main).clickMenuItem(7);
        shadowOf(main.getMainLooper()).idle();
        RecyclerView recycler = (RecyclerView) main.findViewById(R.id.recycler_notificaciones);
        assertEquals(1, recycler.getChildCount());
        assertEquals("02/11/2026", ((TextView) recycler.getChildAt(0).findViewById(R.id.list_item_notificacion_txtFechaPublicacion)).getText().toString());

        recycler.getChildAt(0).performClick();
        openDetail(shadowOf(main).getNextStartedActivity());
        // The detail intent carries the stored career and area as extras.
        assertEquals(1, activity.getIntent().getIntExtra("ec.edu.ug.chatboardmobile.carrera", 0));
        assertEquals(2, activity.getIntent().getIntExtra("ec.edu.ug.chatboardmobile.area", 0));
        assertMenu(true);
    }
}
