/*
 * Shows one notification passed in as arguments and lets the user save it on the device with an
 * alarm, change that alarm, or remove both. onCreateView rebuilds the Notificacion from the
 * arguments and looks up a stored copy by id, to decide whether it is already saved and to recover
 * its interval; it then sets the toolbar menu to match and fills in the text. Adding or editing
 * opens OpcionAlarmaFragment with this fragment as its target, and the chosen interval comes back
 * through onActivityResult. That method stores or updates the notification and schedules the alarm
 * through NotificacionIntentService, while removal deletes the stored copy and calls the scheduler
 * with interval 0.
 */
package ec.edu.ug.chatboardmobile.fragmento;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ec.edu.ug.chatboardmobile.R;
import ec.edu.ug.chatboardmobile.dialogo.OpcionAlarmaFragment;
import ec.edu.ug.chatboardmobile.dominio.Notificacion;
import ec.edu.ug.chatboardmobile.service.NotificacionIntentService;
import ec.edu.ug.chatboardmobile.service.NotificacionService;
import ec.edu.ug.chatboardmobile.util.Config;

import java.util.Date;

/**
 * Shows a Notificacion and lets the user
 * add, edit or remove its alarm
 */
public class NotificacionFragment extends Fragment {
    private static String TAG = "NotificacionFragment";
    /**
     * Request code that the alarm dialog carries back to onActivityResult.
     */
    private static final int REQUEST_INTERVALO = 0;
    private static final String DIALOG_ALARM = "DialogAlarm";
    /**
     * Argument keys shared by newInstance and onCreateView; both must use the same key for each
     * field.
     */
    private static final String EXTRA_ID = "ec.edu.ug.chatboardmobile.id";
    private static final String EXTRA_TITULO = "ec.edu.ug.chatboardmobile.titulo";
    private static final String EXTRA_CONTENIDO = "ec.edu.ug.chatboardmobile.contenido";
    private static final String EXTRA_ARCHIVO_URL = "ec.edu.ug.chatboardmobile.archivo_url";
    private static final String EXTRA_FECHA_PUBLICACION = "ec.edu.ug.chatboardmobile.fecha_publicacion";
    private static final String EXTRA_CARRERA = "ec.edu.ug.chatboardmobile.carrera";
    private static final String EXTRA_AREA = "ec.edu.ug.chatboardmobile.area";

    /**
     * Rebuilt from the arguments each time the view is created; an id of 0 means there is no
     * usable notification, and binding, adding and removing are all skipped.
     */
    private Notificacion notificacion = null;

    private TextView txtTitulo;
    private ImageView imgArea;
    private TextView txtContenido;
    private TextView txtFechaPublicacion;
    private Toolbar toolbarOp;
    private LinearLayout rl;

    /**
     * True when a stored copy with this id exists; decides which menu items are shown and whether
     * a chosen interval is added or updated.
     */
    private boolean estaAgregado = false;

    public NotificacionFragment() {
    }

    /**
     * Creates the fragment with the
     * notification data as arguments
     */
    public static NotificacionFragment newInstance(int id,
                                                   String titulo,
                                                   String contenido,
                                                   String archivo_url,
                                                   long fecha_publicacion,
                                                   int carrera,
                                                   int area) {
        // The date goes in as epoch milliseconds because onCreateView rebuilds the Date from a
        // long.
        Bundle args = new Bundle();
        args.putInt(EXTRA_ID, id);
        args.putString(EXTRA_TITULO, titulo);
        args.putString(EXTRA_CONTENIDO, contenido);
        args.putString(EXTRA_ARCHIVO_URL, archivo_url);
        args.putLong(EXTRA_FECHA_PUBLICACION, fecha_publicacion);
        args.putInt(EXTRA_CARRERA, carrera);
        args.putInt(EXTRA_AREA, area);
        NotificacionFragment notificacionFragment = new NotificacionFragment();
        notificacionFragment.setArguments(args);
        return notificacionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notificacion, container, false);
        notificacion = new Notificacion();
        notificacion.setId(getArguments().getInt(EXTRA_ID, 0));
        notificacion.setTitulo(getArguments().getString(EXTRA_TITULO));
        notificacion.setContenido(getArguments().getString(EXTRA_CONTENIDO));
        notificacion.setArchivo_url(getArguments().getString(EXTRA_ARCHIVO_URL));
        // A missing date reads as 0, the epoch.
        notificacion.setFecha_publicacion(new Date(getArguments().getLong(EXTRA_FECHA_PUBLICACION, 0)));
        notificacion.setCarrera(getArguments().getInt(EXTRA_CARRERA, 0));
        notificacion.setArea(getArguments().getInt(EXTRA_AREA, 0));
        rl = (LinearLayout) view.findViewById(R.id.list_item_rl);
        txtTitulo = (TextView) view.findViewById(R.id.activity_notificacion_txtTitulo);
        imgArea = (ImageView) view.findViewById(R.id.activity_notificacion_imgArea);
        txtContenido = (TextView) view.findViewById(R.id.activity_notificacion_txtContenido);
        txtFechaPublicacion = (TextView) view.findViewById(R.id.activity_notificacion_txtFechaPublicacion);
        toolbarOp = (Toolbar) view.findViewById(R.id.toolbarOp);
        // The menu must be inflated before setMenu, which shows and hides its items by index.
        toolbarOp.inflateMenu(R.menu.notificacion_add_menu);
        // The stored copy supplies the saved interval, which the arguments do not carry, so the
        // dialog opens with the current choice.
        Notificacion temp = NotificacionService.get(getActivity()).getNotificacion(notificacion.getId());
        estaAgregado = temp != null;
        if (estaAgregado) notificacion.setIntervalo(temp.getIntervalo());
        setMenu();
        toolbarOp.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Add and edit both open the interval dialog; onActivityResult tells them
                    // apart through estaAgregado.
                    case R.id.sus_add_alarm:
                        addNotification();
                        break;
                    case R.id.sus_editar_alarm:
                        addNotification();
                        break;
                    case R.id.sus_remover_alarm:
                        removerNotificacion();
                        break;
                }
                return true;
            }
        });
        bind();
        return view;
    }

    /**
     * Index 0 is shown only when the notification is not saved, and indexes 1 and 2 only when it
     * is; for this to match the add, edit and remove handlers, the menu resource must list those
     * items in that order.
     */
    public void setMenu(){
        if (estaAgregado) {
            toolbarOp.getMenu().getItem(0).setVisible(false);
            toolbarOp.getMenu().getItem(1).setVisible(true);
            toolbarOp.getMenu().getItem(2).setVisible(true);
        } else {
            toolbarOp.getMenu().getItem(0).setVisible(true);
            toolbarOp.getMenu().getItem(1).setVisible(false);
            toolbarOp.getMenu().getItem(2).setVisible(false);
        }
    }

    /**
     * Add notification
     */
    private void addNotification() {
        if (notificacion != null && notificacion.getId() != 0) {
            // The target fragment and the request code route the dialog's result back to
            // onActivityResult here.
            FragmentManager manager = getFragmentManager();
            OpcionAlarmaFragment alarmaFragment = OpcionAlarmaFragment.newInstance(notificacion.getIntervalo());
            alarmaFragment.setTargetFragment(NotificacionFragment.this, REQUEST_INTERVALO);
            alarmaFragment.show(manager, DIALOG_ALARM);
        }
    }

    /**
     * Removes notification
     */
    private void removerNotificacion() {
        if (notificacion != null && notificacion.getId() != 0) {
            if (estaAgregado) {
                // Deletes the stored copy, then passes interval 0 for this id to the same
                // scheduler call that sets the alarm.
                NotificacionService.get(getActivity()).deleteNotificacion(notificacion);
                NotificacionIntentService.setServiceAlarm(getActivity(), notificacion.getId(), 0);
                // This sits inside the estaAgregado branch, so it always sets the flag to false.
                estaAgregado = !estaAgregado;
                setMenu();
                Toast.makeText(getActivity(), R.string.remover_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog leaves both the storage and the alarm untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_INTERVALO) {
                // Reads the chosen interval, which defaults to 0 if the extra is missing.
                notificacion.setIntervalo(data.getIntExtra(OpcionAlarmaFragment.EXTRA_INTERVALO, 0));
                int message;
                if (estaAgregado) {
                    NotificacionService.get(getActivity()).updateNotificacion(notificacion);
                    message = R.string.modificar_msg;
                } else {
                    NotificacionService.get(getActivity()).addNotificacion(notificacion);
                    message = R.string.agregar_msg;
                    // Here the flag always becomes true, so the menu switches to edit and remove.
                    estaAgregado = !estaAgregado;
                    setMenu();
                }
                // Runs for both add and update, so changing the interval reschedules the alarm
                // with the new value.
                NotificacionIntentService.setServiceAlarm(getActivity(), notificacion.getId(), notificacion.getIntervalo());
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binding notification @param notificacion
     * into the view
     */
    private void bind() {
        if (notificacion != null && notificacion.getId() != 0) {
            txtTitulo.setText(notificacion.getTitulo());
            txtFechaPublicacion.setText(notificacion.getFechaPublicacion());
            String contenido = notificacion.getContenido();
            // A non-empty archivo_url is appended as a sentence after a blank line, so that
            // Linkify below can turn it into a link.
            if (notificacion.getArchivo_url() != null && notificacion.getArchivo_url().length() > 0) {
                contenido += "\n\nPara m\u00e1s informaci\u00f3n visite " + notificacion.getArchivo_url();
            }
            txtContenido.setText(contenido);
            // Only web URLs become links, and this includes any URLs already present in the body
            // text.
            Linkify.addLinks(txtContenido, Linkify.WEB_URLS);
            Config.setCardNotificacion(getResources(), notificacion, imgArea, txtTitulo, rl);
        }
    }
}
