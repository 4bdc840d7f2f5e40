/*
 * Hosts a single NotificacionFragment that shows one notification. Callers build the launch intent
 * with newInstance, which packs each notification field as an extra under a package-qualified key.
 * onCreate reads those extras back and passes them to the fragment's own factory. The fragment is
 * added only when the container is empty, so after a configuration change the instance restored by
 * the fragment manager is kept rather than a duplicate being added.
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

import ec.edu.ug.chatboardmobile.fragmento.NotificacionFragment;

public class NotificacionActivity extends AppCompatActivity {

    private static final String EXTRA_ID="ec.edu.ug.chatboardmobile.id";
    private static final String EXTRA_TITULO="ec.edu.ug.chatboardmobile.titulo";
    private static final String EXTRA_CONTENIDO="ec.edu.ug.chatboardmobile.contenido";
    private static final String EXTRA_ARCHIVO_URL="ec.edu.ug.chatboardmobile.archivo_url";
    private static final String EXTRA_FECHA_PUBLICACION="ec.edu.ug.chatboardmobile.fecha_publicacion";
    private static final String EXTRA_CARRERA="ec.edu.ug.chatboardmobile.carrera";
    private static final String EXTRA_AREA="ec.edu.ug.chatboardmobile.area";

    /**
     * Every key used here must be read back with the matching getter in onCreate. For example, the
     * publication date is stored as a long, so it has to be read with getLongExtra, not as an int.
     */
    public static Intent newInstance(Context context, int id, String titulo, String contenido, String archivoUrl, long fechaPublicacion, int carrera, int area){
        Intent i = new Intent(context, NotificacionActivity.class);
        i.putExtra(EXTRA_ID,id);
        i.putExtra(EXTRA_TITULO,titulo);
        i.putExtra(EXTRA_CONTENIDO,contenido);
        i.putExtra(EXTRA_ARCHIVO_URL,archivoUrl);
        i.putExtra(EXTRA_FECHA_PUBLICACION,fechaPublicacion);
        i.putExtra(EXTRA_CARRERA,carrera);
        i.putExtra(EXTRA_AREA,area);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacion);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        if(fragment==null){
            // Missing numeric extras fall back to 0 and missing strings to null, so the fragment
            // receives those values when the intent was not built by newInstance.
            int id=getIntent().getIntExtra(EXTRA_ID,0);
            String titulo=getIntent().getStringExtra(EXTRA_TITULO);
            String contenido=getIntent().getStringExtra(EXTRA_CONTENIDO);
            String archivoUrl=getIntent().getStringExtra(EXTRA_ARCHIVO_URL);
            long fechaPublicacion=getIntent().getLongExtra(EXTRA_FECHA_PUBLICACION,0);
            int carrera=getIntent().getIntExtra(EXTRA_CARRERA,0);
            int area=getIntent().getIntExtra(EXTRA_AREA,0);
            fragment = NotificacionFragment.newInstance(id,titulo,contenido,archivoUrl,fechaPublicacion,carrera,area);

            // The fragment goes into R.id.fragment_container, which is the same id used by
            // findFragmentById above; that shared id is what lets a restored fragment be found.
            fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

}
