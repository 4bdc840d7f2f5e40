/*
 * Creates and opens the SQLite file notificaciones.db, which holds one table of notifications
 * whose name and column names come from NotificacionDbSchema. SQLiteOpenHelper calls onCreate only
 * when the database file does not yet exist.
 */
package ec.edu.ug.chatboardmobile.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ec.edu.ug.chatboardmobile.database.notificaciones.NotificacionDbSchema.NotificacionTable;

public class NotificacionBaseHelper extends SQLiteOpenHelper {

    private static final int VERSION=1;
    private static final  String DATABASE_NAME="notificaciones.db";

    public NotificacionBaseHelper(Context context){
        super(context,DATABASE_NAME,null,VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only id has a declared type (integer primary key, which aliases the rowid); the other
        // columns have none, so SQLite keeps each value with the type it was inserted with.
        db.execSQL("create table " + NotificacionTable.NAME + "(" +
                NotificacionTable.Cols.ID +" integer primary key, "+
                NotificacionTable.Cols.TITULO+", "+
                NotificacionTable.Cols.CONTENIDO+", "+
                NotificacionTable.Cols.ARCHIVOURL+", "+
                NotificacionTable.Cols.FECHAPUBLICACION+", "+
                NotificacionTable.Cols.CARRERA+", "+
                NotificacionTable.Cols.AREA+", "+
                NotificacionTable.Cols.INTERVALO+")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
