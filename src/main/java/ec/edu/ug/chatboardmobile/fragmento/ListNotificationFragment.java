/*
 * Loads notifications from the REST server one page at a time for the faculty and career saved in
 * preferences, optionally narrowed to one area, and shows them in a list that grows as the user
 * scrolls. onCreate reads the filters, builds the footer adapter over the shared list and requests
 * page 1; later pages are requested when the adapter calls onLoadMore. Each request adds a null
 * entry to the adapter, which is removed when the response or the error arrives, and successful
 * responses are parsed with Gson and appended. The fragment is retained, so the list, the adapter
 * and the page counter survive when the view is recreated.
 */
package ec.edu.ug.chatboardmobile.fragmento;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ec.edu.ug.chatboardmobile.NotificacionActivity;
import ec.edu.ug.chatboardmobile.R;
import ec.edu.ug.chatboardmobile.adapter.AbstractRecyclerViewFooterAdapter;
import ec.edu.ug.chatboardmobile.dominio.Notificacion;
import ec.edu.ug.chatboardmobile.listener.OnLoadMoreListener;
import ec.edu.ug.chatboardmobile.util.Config;
import ec.edu.ug.chatboardmobile.util.QueryPreferences;
import ec.edu.ug.chatboardmobile.util.RequestSingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * List Notifications
 *
 */
public class ListNotificationFragment extends Fragment implements OnLoadMoreListener{
    private static final String TAG = "ListNotification";
    /**
     * Argument key for the area filter; 0 selects all areas of the career.
     */
    public final static String ARG_AREA_ID = "areaId";

    private int facultadId;
    private int carreraId;
    private int areaId;

    /**
     * Backing list shared with the adapter, which appends to it; it is created once with the
     * retained fragment.
     */
    private List<Notificacion> notificacions = new ArrayList<>();
    private RecyclerViewFooterAdapterImpl notificacionAdapter;
    private RecyclerView recyclerView;
    /**
     * Next page to request; starts at 1 and moves forward only after a non-empty page.
     */
    private int page = 1;

    public static ListNotificationFragment newInstance(int areaId) {
        Bundle args = new Bundle();
        // The int is boxed and stored as Serializable; getInt in onCreate still reads it back as
        // an int, and gives 0 if it is absent.
        args.putSerializable(ARG_AREA_ID, areaId);
        ListNotificationFragment listNotificationFragment = new ListNotificationFragment();
        listNotificationFragment.setArguments(args);
        return listNotificationFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance means onCreate and the first request run once, while onCreateView
        // runs again for each new view.
        setRetainInstance(true);
        facultadId = QueryPreferences.getPrefFacultad(getActivity());
        carreraId = QueryPreferences.getPrefCarrera(getActivity());
        areaId = getArguments().getInt(ARG_AREA_ID, 0);
        // The fragment is its own OnLoadMoreListener, so the adapter asks for further pages
        // through onLoadMore. The first request below starts before any view exists; the adapter
        // keeps the data until setAdapterToRecyclerView attaches it.
        notificacionAdapter = new RecyclerViewFooterAdapterImpl(notificacions, this);
        //set list notifications
        getRESTNotificaciones();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_notificaciones);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapterToRecyclerView();
        return view;
    }

    /**
     * Attaches the existing adapter to the newly created RecyclerView and hands that view to the
     * adapter; notifyDataSetChanged makes the new view draw the items loaded while no view
     * existed.
     */
    public void setAdapterToRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(notificacionAdapter);
        notificacionAdapter.setRecycleView(recyclerView);
        notificacionAdapter.notifyDataSetChanged();
    }

    /**
     * Gets the next page of notifications
     * from the server REST; area 0 means all areas
     */
    private void getRESTNotificaciones() {
        // Example: facultadId 3, carreraId 5, areaId 0 and page 2 give Config.URI followed by
        // /facultades/3/carreras/5?page=2, while a non-zero area such as 7 inserts /areas/7 before
        // the query.
        String url;
        if (areaId == 0) {
            url = Config.URI +
                    "/facultades/" + facultadId +
                    "/carreras/" + carreraId + "?page=" + page;
        } else {
            url = Config.URI +
                    "/facultades/" + facultadId +
                    "/carreras/" + carreraId +
                    "/areas/" + areaId + "?page=" + page;

        }
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url
                , new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Volley delivers responses on the main thread, so the adapter is changed on the
                // UI thread.
                renderNotificaciones(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Takes out the null entry added when the request was queued; page is unchanged,
                // so the next load asks for the same page again.
                notificacionAdapter.removeItem(null);
                // Null while the retained fragment is detached, e.g. during rotation.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "No se ha podido cargar los datos. Intentelo de nuevo", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Queues the request on the shared queue; the callbacks run later, after the null entry
        // below is already in the list.
        RequestSingleton.getInstance(getContext()).addToRequestQueue(jsonArrayRequest);
        // A null entry marks a request in progress; both callbacks remove it by value.
        notificacionAdapter.addItem(null);
        // Tells the view that the entry was appended at the last index, for example index 20 when
        // 20 items were already loaded.
        notificacionAdapter.notifyItemInserted(notificacionAdapter.getDataSet().size()-1);

    }

    /**
     * Render list of notifications @param json
     * into view
     */
    private void renderNotificaciones(String json) {
        Gson gson = new Gson();
        // The TypeToken carries the generic List type so that Gson builds Notificacion objects,
        // matching JSON keys to field names such as fecha_publicacion.
        List<Notificacion> result = gson.fromJson(json, new TypeToken<List<Notificacion>>() {}.getType());
        // An empty page leaves page unchanged, so the next load requests the same page again.
        if (!result.isEmpty()) {
            page += 1;
        }
        // The null entry is removed before appending, so the new items follow the existing ones
        // directly.
        notificacionAdapter.removeItem(null);
        notificacionAdapter.addItems(result);
    }

    /**
     * Class view holder for Notificacion
     * The task is bind values at view
     * into the list element
     */
    private class NotificacionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The notification bound to this row, read by onClick; binding a recycled view replaces
         * it.
         */
        private Notificacion notificacion;
        private TextView txtTitulo;
        private ImageView imgArea;
        private TextView txtContenido;
        private TextView txtFechaPublicacion;

        public NotificacionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtTitulo = (TextView) itemView.findViewById(R.id.list_item_notificacion_txtTitulo);
            imgArea = (ImageView) itemView.findViewById(R.id.list_item_notificacion_imgArea);
            txtContenido = (TextView) itemView.findViewById(R.id.list_item_notificacion_txtContenido);
            txtFechaPublicacion = (TextView) itemView.findViewById(R.id.list_item_notificacion_txtFechaPublicacion);
        }

        /**
         * Bind Notificacion @param notificacion
         * to view elements
         */
        public void bind(Notificacion notificacion) {
            this.notificacion = notificacion;
            LinearLayout rl = (LinearLayout) itemView.findViewById(R.id.list_item_rl);
            if (null != notificacion) {
                txtTitulo.setText(notificacion.getTitulo());
                // Titles longer than 80 characters are cut to 77 plus three dots; an 81-character
                // title becomes 80.
                if(notificacion.getTitulo().length()<=80){
                    txtTitulo.setText(notificacion.getTitulo());

                }else{
                    txtTitulo.setText(notificacion.getTitulo().substring(0,77)+"...");
                }
                // Body limit of 140: longer text keeps 137 characters plus the dots.
                if(notificacion.getContenido().length()<=140){
                    txtContenido.setText(notificacion.getContenido());
                }else{
                    txtContenido.setText(notificacion.getContenido().substring(0,137)+"...");
                }
                txtFechaPublicacion.setText(notificacion.getFechaPublicacion());
                Config.setCardNotificacion(getResources(), notificacion, imgArea, txtTitulo, rl);
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the detail screen with the fields passed one by one and the date as epoch
            // milliseconds.
            Intent intent = NotificacionActivity.newInstance(getActivity(),
                    notificacion.getId(),
                    notificacion.getTitulo(),
                    notificacion.getContenido(),
                    notificacion.getArchivo_url(),
                    notificacion.getFecha_publicacion().getTime(),
                    notificacion.getCarrera(),
                    notificacion.getArea());
            startActivity(intent);
        }
    }

    /**
     * Class view adapter for Notificacion
     */
    private class RecyclerViewFooterAdapterImpl extends AbstractRecyclerViewFooterAdapter<Notificacion> {

        public RecyclerViewFooterAdapterImpl(List<Notificacion> dataSet, OnLoadMoreListener onLoadMoreListener) {
            super(dataSet, onLoadMoreListener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate
                    (R.layout.list_item_notificacion, parent, false);
            return new NotificacionViewHolder(view);
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            // onCreateBasicItemViewHolder only ever creates NotificacionViewHolder, so any other
            // holder type reaching this point is rejected with an exception.
            if (holder instanceof NotificacionViewHolder) {
                ((NotificacionViewHolder) holder).bind(dataSet.get(position));
            } else {
                throw new IllegalArgumentException("Error");
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Each call requests the current page value, which only moved forward if the previous page
        // had items.
        getRESTNotificaciones();
    }
}
