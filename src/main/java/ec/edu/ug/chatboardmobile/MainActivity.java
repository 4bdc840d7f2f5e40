/*
 * Fills one fragment container and picks its content: on first creation it checks QueryPreferences
 * for a stored subscription, and afterwards menu choices replace the fragment. Menu ids carry
 * meaning. Ids below AREAS.length are passed straight on as the area of ListNotificationFragment,
 * and the two ids after them open the saved-notices list and the subscription form. newIntent
 * builds the plain intent other screens use to start this activity.
 */
package ec.edu.ug.chatboardmobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import ec.edu.ug.chatboardmobile.fragmento.ListMisNotificacionFragment;
import ec.edu.ug.chatboardmobile.fragmento.ListNotificationFragment;
import ec.edu.ug.chatboardmobile.fragmento.SucripcionFragment;
import ec.edu.ug.chatboardmobile.util.QueryPreferences;

/**
 * Start screen: the subscription while none is stored, else the notices of all areas. Its menu
 * swaps the fragments in one container.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Menu item ids 0 to 6 are the area ids; 0 means all areas.
     */
    private static final String[] AREAS = {"Todas las \u00e1reas", "Vinculaci\u00f3n", "Titulaci\u00f3n",
            "Pr\u00e1cticas", "Direcci\u00f3n", "Bienestar", "Acreditaci\u00f3n"};
    /**
     * With seven areas this is 7 and MENU_SUSCRIPCION is 8, so the two extra items never share an
     * id with an area; adding an area shifts both.
     */
    private static final int MENU_MIS_NOTIFICACIONES = AREAS.length;
    private static final int MENU_SUSCRIPCION = AREAS.length + 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacion);
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the previous fragment into
        // the container, so adding only when it is empty avoids stacking a second one on top.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            Fragment fragment;
            if (QueryPreferences.getPrefSuscrito(this) == null) {
                fragment = SucripcionFragment.newInstance();
            } else {
                fragment = ListNotificationFragment.newInstance(0);
            }
            fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < AREAS.length; i++) {
            // Both the item id and its order are the array index, so the menu lists areas in array
            // order and onOptionsItemSelected can use the id as the area.
            menu.add(Menu.NONE, i, i, AREAS[i]);
        }
        menu.add(Menu.NONE, MENU_MIS_NOTIFICACIONES, MENU_MIS_NOTIFICACIONES, "Mis notificaciones");
        menu.add(Menu.NONE, MENU_SUSCRIPCION, MENU_SUSCRIPCION, "Suscripci\u00f3n");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Fragment fragment;
        if (id >= 0 && id < AREAS.length) {
            fragment = ListNotificationFragment.newInstance(id);
        } else if (id == MENU_MIS_NOTIFICACIONES) {
            fragment = ListMisNotificacionFragment.newInstance();
        } else if (id == MENU_SUSCRIPCION) {
            fragment = SucripcionFragment.newInstance();
        } else {
            // Ids outside 0 to 8 fall through to the default handling and leave the shown fragment
            // in place.
            return super.onOptionsItemSelected(item);
        }
        // Unlike the add in onCreate, replace removes the shown fragment first; the transaction is
        // not put on the back stack, so Back leaves the activity rather than returning to the
        // previous list.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        return true;
    }
}
