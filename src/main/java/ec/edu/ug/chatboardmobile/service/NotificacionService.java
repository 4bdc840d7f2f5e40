/*
 * Stores notifications in a local SQLite table and converts between rows and Notificacion objects.
 * One process-wide instance, created lazily by get from the application context, holds a single
 * writable database for all callers. Writes build their columns through getContentValues and match
 * rows on the id column. Reads go through queryNotificacions, whose cursor wrapper turns each row
 * into a Notificacion, and each read closes its cursor in a finally block.
 */
package ec.edu.ug.chatboardmobile.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ec.edu.ug.chatboardmobile.database.NotificacionBaseHelper;
import ec.edu.ug.chatboardmobile.database.notificaciones.NotificacionCursorWrapper;
import ec.edu.ug.chatboardmobile.database.notificaciones.NotificacionDbSchema.NotificacionTable;
import ec.edu.ug.chatboardmobile.dominio.Notificacion;

import java.util.ArrayList;
import java.util.List;

public class NotificacionService {

    private static NotificacionService notificacionService;
    private SQLiteDatabase sqLiteDatabase;
    private List<Notificacion> mNotificaciones;

    public static NotificacionService get(Context context) {
        if (notificacionService == null) {
            notificacionService = new NotificacionService(context);
        }
        return notificacionService;
    }

    private NotificacionService(Context context) {
        // The singleton keeps the application context rather than the caller's, so it does not
        // hold on to an activity.
        Context applicationContext = context.getApplicationContext();
        sqLiteDatabase = new NotificacionBaseHelper(applicationContext).getWritableDatabase();
        mNotificaciones = new ArrayList<>();

    }

    private static ContentValues getContentValues(Notificacion notificacion) {

        ContentValues values = new ContentValues();
        values.put(NotificacionTable.Cols.ID, notificacion.getId());
        values.put(NotificacionTable.Cols.TITULO, notificacion.getTitulo());
        values.put(NotificacionTable.Cols.CONTENIDO, notificacion.getContenido());
        values.put(NotificacionTable.Cols.ARCHIVOURL, notificacion.getArchivo_url());
        // The date is stored as epoch milliseconds, so a Notificacion without a publication date
        // fails here.
        values.put(NotificacionTable.Cols.FECHAPUBLICACION, notificacion.getFecha_publicacion().getTime());
        values.put(NotificacionTable.Cols.CARRERA, notificacion.getCarrera());
        values.put(NotificacionTable.Cols.AREA, notificacion.getArea());
        values.put(NotificacionTable.Cols.INTERVALO, notificacion.getIntervalo());


        return values;
    }

    /**
     * A null whereClause selects every row; each ? in the clause is filled from whereArgs in
     * order.
     */
    private NotificacionCursorWrapper queryNotificacions(String whereClause, String[] whereArgs) {
        Cursor cursor = sqLiteDatabase.query(
                NotificacionTable.NAME,
                null, //columnas: todas
                whereClause,
                whereArgs,
                null, //group by
                null, // having
                null  //orderby
        );

        return new NotificacionCursorWrapper (cursor);
    }

    public int getTotal(){
        int total = 0;

        String sql = "select count(*) as total from notificaciones";

        Cursor mCount = sqLiteDatabase.rawQuery(sql, null );
        try{
            if(mCount.getCount()==0) return  0; //el result set no tiene ninguna fila
            mCount.moveToFirst();
            // Column 0 is the single count value from the aggregate query.
            total = mCount.getInt(0);

        }finally {
            mCount.close();
        }
        return total;
    }
    public void addNotificacion(Notificacion notificacion){
        ContentValues values = getContentValues(notificacion);
        // The id column is filled from the object itself rather than left for the database to
        // assign.
        sqLiteDatabase.insert(NotificacionTable.NAME,null,values);
    }

    public  void updateNotificacion(Notificacion notificacion) {
        String id = String.valueOf(notificacion.getId());
        ContentValues values = getContentValues(notificacion);

        // Overwrites every mapped column of the row with this id; when no row matches, nothing
        // changes.
        sqLiteDatabase.update(NotificacionTable.NAME, values, "id = ?", new String[]{id});
    }

    public void deleteNotificacion(Notificacion notificacion){
        String id = String.valueOf(notificacion.getId());

        sqLiteDatabase.delete(
                NotificacionTable.NAME,
                "id = ?",
                new String[]{id});
    }


    public List<Notificacion> getNotificaciones() {
        List<Notificacion> notificacions = new ArrayList<>();
        NotificacionCursorWrapper cursor = queryNotificacions(null, null);

        try {
            // On an empty table the cursor is already after the last row, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                notificacions.add(cursor.getNotificacion());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return notificacions;
    }

    public Notificacion getNotificacion(int id) {
        NotificacionCursorWrapper cursor = queryNotificacions(
                "id = ?",
                new String[]{String.valueOf(id)}
        );

        try {
            // Null signals that no row has this id; when several do, the first row is returned.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            return cursor.getNotificacion();
        } finally {
            cursor.close();
        }
    }

}
