/*
 * Shows the notifications the user has saved on the device, read from NotificacionService rather
 * than from the server. The list is read again and a new adapter attached each time the view is
 * created and each time the fragment resumes, so saving or removing an alarm in the detail screen
 * shows up on return. Each row is filled by the view holder, which shortens long text. Tapping a
 * row opens NotificacionActivity with the notification's fields passed one by one.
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

import ec.edu.ug.chatboardmobile.NotificacionActivity;
import ec.edu.ug.chatboardmobile.R;
import ec.edu.ug.chatboardmobile.dominio.Notificacion;
import ec.edu.ug.chatboardmobile.service.NotificacionService;
import ec.edu.ug.chatboardmobile.util.Config;

import java.util.List;

/**
 * List Notificaciones
 *
 */
public class ListMisNotificacionFragment extends Fragment {
    private static final String TAG = "ListMisNotificacion";

    private RecyclerView recyclerView;
    /**
     * Snapshot of the stored notifications from the last refresh; each refresh replaces it rather
     * than updating it in place.
     */
    private List<Notificacion> notificacions;
    private NotificacionAdapter adapter;

    public ListMisNotificacionFragment() {
    }

    public static ListMisNotificacionFragment newInstance() {
        return new ListMisNotificacionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_notificaciones);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // First load; onResume also runs after this, so the list is read twice when the fragment
        // first appears.
        updateNotificaciones();
        return view;
    }

    /**
     * Fetches the stored list and attaches a new adapter, which redraws every row from the new
     * data.
     */
    private void updateNotificaciones() {
        notificacions = NotificacionService.get(getActivity()).getNotificaciones();
        adapter = new NotificacionAdapter(notificacions);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNotificaciones();
    }

    /**
     * Class view holder for Notificacion
     * The task is bind values at view
     * into the list element
     */
    private class NotificacionVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The notification bound to this row, kept so that onClick opens whichever item was bound
         * last to this recycled view.
         */
        private Notificacion notificacion;
        private TextView txtTitulo;
        private ImageView imgArea;
        private TextView txtContenido;
        private TextView txtFechaPublicacion;

        public NotificacionVH(View itemView) {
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
            // Row container, passed to Config.setCardNotificacion together with the image and the
            // title.
            LinearLayout rl = (LinearLayout) itemView.findViewById(R.id.list_item_rl);
            if (null != notificacion) {
                txtTitulo.setText(notificacion.getTitulo());
                // Titles of up to 80 characters are shown whole; longer ones keep 77 characters
                // plus three dots, so an 81-character title becomes exactly 80.
                if(notificacion.getTitulo().length()<=80){
                    txtTitulo.setText(notificacion.getTitulo());

                }else{
                    txtTitulo.setText(notificacion.getTitulo().substring(0,77)+"...");
                }
                // The body follows the same rule with a limit of 140: a 200-character text becomes
                // its first 137 characters plus the dots.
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
            // The date travels as epoch milliseconds because the factory takes a long; intervalo
            // is not passed, and the detail screen reloads it from storage.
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
    private class NotificacionAdapter extends RecyclerView.Adapter<NotificacionVH> {

        /**
         * The same list object the fragment fetched; the adapter reads it by position without
         * copying.
         */
        private List<Notificacion> notificacions;

        public NotificacionAdapter(List<Notificacion> notificacions) {
            this.notificacions = notificacions;
        }

        @Override
        public NotificacionVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate
                    (R.layout.list_item_notificacion, parent, false);
            return new NotificacionVH(view);
        }

        @Override
        public void onBindViewHolder(NotificacionVH holder, int position) {
            Notificacion notificacion = notificacions.get(position);
            holder.bind(notificacion);
        }

        @Override
        public int getItemCount() {
            return notificacions.size();
        }
    }

}
