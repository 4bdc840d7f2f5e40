/*
 * Wraps a query cursor over the notifications table and turns its current row into a Notificacion
 * domain object. Callers move the cursor themselves and call getNotificacion once for each row.
 */
package ec.edu.ug.chatboardmobile.database.notificaciones;

import android.database.Cursor;
import android.database.CursorWrapper;

import ec.edu.ug.chatboardmobile.database.notificaciones.NotificacionDbSchema.NotificacionTable;
import ec.edu.ug.chatboardmobile.dominio.Notificacion;

import java.util.Date;

public class NotificacionCursorWrapper extends CursorWrapper{


    public NotificacionCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public Notificacion getNotificacion(){
        // getColumnIndex returns -1 for a column the query did not select, so the projection must
        // include every column in the schema for these reads to work.
        int id=getInt(getColumnIndex(NotificacionTable.Cols.ID));
        String titulo=getString(getColumnIndex(NotificacionTable.Cols.TITULO));
        String contenido=getString(getColumnIndex(NotificacionTable.Cols.CONTENIDO));
        String archivo_url = getString(getColumnIndex(NotificacionTable.Cols.ARCHIVOURL));
        // The stored long is passed to new Date, which treats it as milliseconds since the epoch.
        long fechaPublicacion=getLong(getColumnIndex(NotificacionTable.Cols.FECHAPUBLICACION));
        int carrera = getInt(getColumnIndex(NotificacionTable.Cols.CARRERA));
        int area = getInt(getColumnIndex(NotificacionTable.Cols.AREA));
        int intervalo= getInt(getColumnIndex(NotificacionTable.Cols.INTERVALO));

        return new Notificacion(id,titulo,contenido,archivo_url,new Date(fechaPublicacion),carrera,area,intervalo);
    }

}
