/*
 * Drives the notice list inside MainActivity against ApiServer. Setup stores faculty 1, career 1
 * and a slug, so MainActivity opens the list rather than the form. open builds the activity,
 * clicks an area item when needed, and waits until the adapter's list has rows and no null footer,
 * meaning the first page has arrived. The tests cover paging at the end of the list, the per-area
 * filter with its text cuts, and a failed load both while the screen is shown and after it is
 * destroyed.
 */
package ec.edu.ug.chatboardmobile.fragmento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import ec.edu.ug.chatboardmobile.MainActivity;
import ec.edu.ug.chatboardmobile.R;
import ec.edu.ug.chatboardmobile.TestSupport;
import ec.edu.ug.chatboardmobile.adapter.AbstractRecyclerViewFooterAdapter;
import ec.edu.ug.chatboardmobile.dominio.Notificacion;
import ec.edu.ug.chatboardmobile.util.QueryPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListNotificationFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        QueryPreferences.setPrefFacultad(context, 1);
        QueryPreferences.setPrefCarrera(context, 1);
        QueryPreferences.setPrefSuscrito(context, "ingenieria-sistemas");
    }

    @SuppressWarnings("unchecked")
    private List<Notificacion> shown() {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_notificaciones);
        // The adapter's own list is returned, so later loads appear in it without calling shown
        // again.
        return ((AbstractRecyclerViewFooterAdapter<Notificacion>) recycler.getAdapter()).getDataSet();
    }

    private List<Notificacion> open(int area) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Area 0 is what MainActivity opens on its own, so only other areas need the click, whose
        // menu id equals the area.
        if (area != 0) {
            shadowOf(activity).clickMenuItem(area);
        }
        TestSupport.idleUntil(() -> activity.findViewById(R.id.recycler_notificaciones) != null
                && !shown().isEmpty() && !shown().contains(null));
        return shown();
    }

    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void allAreasShowsFirstPageAndLoadsNextAtTheEnd() throws Exception {
        List<Notificacion> notices = open(0);
        assertEquals(5, notices.size());
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_notificaciones);
        View first = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cronograma de sustentaciones", text(first, R.id.list_item_notificacion_txtTitulo));
        assertEquals("08/11/2026", text(first, R.id.list_item_notificacion_txtFechaPublicacion));
        // The title is drawn in the color resource of the notice's area.
        assertEquals(context.getResources().getColor(R.color.colorTitulacion),
                ((TextView) first.findViewById(R.id.list_item_notificacion_txtTitulo)).getCurrentTextColor());

        // Scrolling far down makes the last row visible with dy > 0, which triggers the next load;
        // the remaining three notices bring the total from 5 to 8.
        recycler.scrollBy(0, 10000);
        TestSupport.idleUntil(() -> shown().size() == 8);
        // A second scroll at the end asks again; waiting for the footer to leave and then checking
        // the size shows no further notices are added.
        recycler.scrollBy(0, 10000);
        TestSupport.idleUntil(() -> !shown().contains(null));
        assertEquals(8, shown().size());
    }

    @Test
    public void oneAreaShowsOnlyItsNoticesCut() throws Exception {
        List<Notificacion> notices = open(3);
        assertEquals(1, notices.size());
        assertEquals(3, notices.get(0).getArea());
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_notificaciones);
        View card = recycler.findViewHolderForAdapterPosition(0).itemView;
        String titulo = text(card, R.id.list_item_notificacion_txtTitulo);
        String contenido = text(card, R.id.list_item_notificacion_txtContenido);
        // Long titles show their first 77 characters and contents their first 137, each followed
        // by three dots.
        assertEquals(notices.get(0).getTitulo().substring(0, 77) + "...", titulo);
        assertEquals(notices.get(0).getContenido().substring(0, 137) + "...", contenido);
    }

    @Test
    public void failedLoadDropsFooterAndShowsToast() throws Exception {
        // A career id of 99 makes the first page request fail, driving the error path.
        QueryPreferences.setPrefCarrera(context, 99);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No se ha podido cargar los datos. Intentelo de nuevo", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the footer is removed, leaving the list empty.
        assertTrue(shown().isEmpty());
    }

    @Test
    public void failedLoadAfterLeavingTheScreenShowsNoToast() throws Exception {
        QueryPreferences.setPrefCarrera(context, 99);
        RequestQueue queue = TestSupport.requestQueue(context);
        // The queue holds the request until the screen is gone.
        queue.stop();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The list is captured while the views still exist, since after destroy the recycler can
        // no longer be looked up.
        List<Notificacion> dataSet = shown();
        controller.pause().stop().destroy();
        // Restarting the queue lets the failure arrive after destroy: the footer still goes, but
        // no toast may appear.
        queue.start();
        TestSupport.idleUntil(() -> dataSet.isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }
}
