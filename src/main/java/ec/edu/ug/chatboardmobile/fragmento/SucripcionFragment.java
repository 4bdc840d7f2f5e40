/*
 * Lets the user pick a facultad and one of its carreras, then subscribes the device to that
 * carrera's Firebase Cloud Messaging topic. onCreateView either fetches the facultad list as a
 * JSON array through the shared Volley queue or reuses the JSON kept in the saved state, and
 * facultadRender parses it with Gson into the facultad spinner. Choosing a facultad refills the
 * carrera spinner from that facultad's carrera set, and a subscription already stored in
 * QueryPreferences preselects both spinners. suscribir swaps the stored topic for the chosen
 * carrera's slug, saves the choice and, once confirmed, returns to MainActivity.
 */
package ec.edu.ug.chatboardmobile.fragmento;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ec.edu.ug.chatboardmobile.MainActivity;
import ec.edu.ug.chatboardmobile.R;
import ec.edu.ug.chatboardmobile.dominio.Carrera;
import ec.edu.ug.chatboardmobile.dominio.Facultad;
import ec.edu.ug.chatboardmobile.util.Config;
import ec.edu.ug.chatboardmobile.util.QueryPreferences;
import ec.edu.ug.chatboardmobile.util.RequestSingleton;

import java.util.List;

import org.json.JSONArray;

public class SucripcionFragment extends Fragment {

    private static final String TAG = "SucripcionFragment";
    /**
     * Key under which the raw facultad JSON is kept in the instance state, so a recreated fragment
     * can skip the request.
     */
    private final String FACULTADJSON = "SFJsonFacultad";
    /**
     * Raw text of the last response; it stays null until one arrives, so saving state before then
     * stores null and the next creation fetches again.
     */
    private String facultadJson;
    private Spinner spFacultad;
    private Spinner spCarrera;
    private Button btn_suscribir;
    /**
     * Created only on the network path, which is the only path whose listeners dismiss it.
     */
    private ProgressDialog progressDialog;


    private ArrayAdapter<Facultad> facultadAdapter;
    private ArrayAdapter<Carrera> carreraAdapter;

    public static SucripcionFragment newInstance() {
        return new SucripcionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sucripcion, container, false);

        //Instaciando obejtos
        spFacultad = (Spinner) view.findViewById(R.id.spFacultad);
        spCarrera = (Spinner) view.findViewById(R.id.spCarrera);
        btn_suscribir = (Button) view.findViewById(R.id.btn_suscribir);

        // Both adapters start empty on every view creation; facultadRender fills the facultad one
        // and the selection listener fills the carrera one.
        facultadAdapter = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item);
        carreraAdapter = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item);

        //Hcaer una request para cargar desde un servidor el JSON de facultades
        String FACULTADURL = Config.URI + "/facultades/";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(FACULTADURL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A fragment that has already left its activity has nothing to draw on.
                if (getActivity() != null) {
                    facultadRender(response.toString());
                }
                // Kept even when the fragment is detached, so the JSON is still there for
                // onSaveInstanceState.
                facultadJson = response.toString();
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before the attachment check, so the dialog closes even when no toast
                // can be shown.
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "No se ha podido cargar los datos. Intentelo de nuevo"
                            , Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_suscribir.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                suscribir();
            }
        });
        // A fresh creation, or a recreation before any facultad JSON was saved, goes to the network
        // and shows the dialog; a recreated fragment otherwise renders from the saved JSON. The
        // response is posted to the main thread, so the dialog created just after queuing exists
        // by the time it runs.
        if(savedInstanceState == null || savedInstanceState.getString(FACULTADJSON) == null)
        {
            RequestSingleton.getInstance(getActivity()).addToRequestQueue(jsonArrayRequest);
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Cargando...");
            progressDialog.show();
        }
        else
        {
            facultadJson = savedInstanceState.getString(FACULTADJSON);
            facultadRender(facultadJson);
        }

        return view;
    }

    @Override
    public void onResume() {
        // The action bar is hidden while this screen is in front and shown again in onStop; both
        // casts need an AppCompatActivity host.
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when no response has arrived yet, which sends the next onCreateView back to
        // the network.
        outState.putString(FACULTADJSON, facultadJson);
    }

    private void suscribir(){
        // The button is enabled only while the chosen facultad has at least one carrera, so a
        // carrera is normally selected here.
        final Facultad facultadTemp = (Facultad) spFacultad.getSelectedItem();
        final Carrera carreraTemp = (Carrera) spCarrera.getSelectedItem();
        Log.i(TAG, "" +carreraTemp.getId());

        // Dropping the topic saved by the last subscription before subscribing keeps the device on
        // a single carrera topic.
        String unsubscribe = QueryPreferences.getPrefSuscrito(getActivity());
        if(unsubscribe != null){
            FirebaseMessaging.getInstance().unsubscribeFromTopic(unsubscribe);
        }
        FirebaseMessaging.getInstance().subscribeToTopic(carreraTemp.getSlug());
        // Both ids are saved so a later facultadRender can find and preselect the same facultad
        // and carrera.
        QueryPreferences.setPrefFacultad(getActivity(),facultadTemp.getId());
        QueryPreferences.setPrefCarrera(getActivity(),carreraTemp.getId());
        QueryPreferences.setPrefSuscrito(getActivity(),carreraTemp.getSlug());

        new AlertDialog.Builder(getActivity())
                .setTitle("Suscripci\u00f3n: "+ carreraTemp.getNombre() )
                .setMessage("Ud. se ha suscrito en "+carreraTemp.getNombre()+". " +
                        "Recibir\u00e1 notificias acerca de los actividades y eventos de la carrera. " +
                        "Para que tenga una mejor experiencia, no desactive las notificaciones" +
                        " de esta aplicaci\u00f3n.")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing the host after starting MainActivity keeps Back from returning
                        // to this screen.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }).show();
    }
    /**
     * Expects a JSON array of facultad objects; Gson maps each object's fields by name onto
     * Facultad, including its carrera set.
     */
    private void facultadRender(String json){
        Gson gson = new Gson();
        List<Facultad> result = gson.fromJson(json, new TypeToken<List<Facultad>>(){}.getType());
        //Cargando la lista "result" en el Adapter
        facultadAdapter.clear();
        facultadAdapter.addAll(result);
        //Adjuntando el spFacultad y spCarrera el ArrayAdapter para las cargas las facultador y carrera con las que trabajaran
        spFacultad.setAdapter(facultadAdapter);
        spCarrera.setAdapter(carreraAdapter);
        spFacultad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the selected position, so the carrera list always mirrors the facultad now
                // shown.
                Facultad temp = facultadAdapter.getItem(i);
                carreraAdapter.clear();
                carreraAdapter.addAll(temp.getCarrera_set());
                // A facultad with an empty carrera set leaves nothing to subscribe to, so the
                // button is disabled until another facultad is chosen.
                if(temp.getCarrera_set().isEmpty()){
                    btn_suscribir.setEnabled(false);
                }else {
                    btn_suscribir.setEnabled(true);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        String suscrito = QueryPreferences.getPrefSuscrito(getActivity());
        if(suscrito != null)
        {
            // Obteniendo la posicion del item segun su id y luego setear al spinner e item para
            // que se muestre en la interfaz
            int facultad_id = QueryPreferences.getPrefFacultad(getActivity());
            // getPosition returns the index of the first item equal to a Facultad built from the
            // stored id, so the match depends on how Facultad defines equality.
            final int facultad_position = facultadAdapter.getPosition(new Facultad(facultad_id));
            // A facultad the server no longer lists leaves the first one selected.
            if (facultad_position < 0) {
                return;
            }
            spFacultad.setSelection(facultad_position);
            // Filled here because the carrera position has to be looked up now, before the
            // selection listener has run.
            carreraAdapter.addAll(facultadAdapter.getItem(facultad_position).getCarrera_set());

            int carrera_id = QueryPreferences.getPrefCarrera(getActivity());
            final int carrera_position = carreraAdapter.getPosition(new Carrera(carrera_id));
            spCarrera.setSelection(carrera_position);
        }

    }
}
