/*
 * Single source of the notifications table name and its column names, shared by the helper that
 * creates the table and the cursor wrapper that reads it, so the two stay in step.
 */
package ec.edu.ug.chatboardmobile.database.notificaciones;

public class NotificacionDbSchema {

    public static final class NotificacionTable{
        public static final String NAME="notificaciones";
        public static final class Cols{
            public static final String ID="id";
            public static final String TITULO="titulo";
            public static final String CONTENIDO="contenido";
            public static final String ARCHIVOURL="archivo_url";
            public static final String FECHAPUBLICACION="fecha_publicacion";
            public static final String CARRERA="carrera";
            public static final String AREA="area";
            public static final String INTERVALO="intervalo";
        }
    }
}
