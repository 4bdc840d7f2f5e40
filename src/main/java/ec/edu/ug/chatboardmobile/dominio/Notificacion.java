/*
 * Holds one notification as received from the server and as stored on the device, with a getter
 * and setter for each field. getFechaPublicacion turns the publication date into day/month/year
 * text for the list and detail views. Equality and hashing use only the id, so two instances with
 * the same id count as the same notification whatever their other fields hold.
 */
package ec.edu.ug.chatboardmobile.dominio;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Model class Notificacion
 *
 */
public class Notificacion {

    /**
     * Pattern dd/MM/yyyy, so day 5 of month 3 shows as 05/03 followed by the four-digit year; each
     * instance creates its own formatter.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private int id;
    private String titulo;
    private String contenido;
    private String archivo_url;
    private Date fecha_publicacion;
    private int carrera;
    private int area;
    /**
     * Alarm interval picked in the alarm dialog; the detail screen reads it from the stored copy
     * and passes it to the alarm scheduler.
     */
    private int intervalo;

    public Notificacion() {

    }

    public Notificacion(int id, String titulo, String contenido,
                        String archivo_url, Date fecha_publicacion, int carrera, int area, int intervalo) {
        this.id = id;
        this.titulo = titulo;
        this.contenido = contenido;
        this.archivo_url = archivo_url;
        this.fecha_publicacion = fecha_publicacion;
        this.carrera = carrera;
        this.area = area;
        this.intervalo = intervalo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getContenido() {
        return contenido;
    }

    public void setContenido(String contenido) {
        this.contenido = contenido;
    }

    public String getArchivo_url() {
        return archivo_url;
    }

    public void setArchivo_url(String archivo_url) {
        this.archivo_url = archivo_url;
    }

    public Date getFecha_publicacion() {
        return fecha_publicacion;
    }

    public void setFecha_publicacion(Date fecha_publicacion) {
        this.fecha_publicacion = fecha_publicacion;
    }

    public int getCarrera() {
        return carrera;
    }

    public void setCarrera(int carrera) {
        this.carrera = carrera;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getIntervalo() {
        return intervalo;
    }

    public void setIntervalo(int intervalo) {
        this.intervalo = intervalo;
    }

    /**
     * Formats fecha_publicacion with the pattern above; unlike getFecha_publicacion it returns
     * display text rather than the Date itself.
     */
    public String getFechaPublicacion() {
        return simpleDateFormat.format(fecha_publicacion);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares classes rather than using instanceof, so an instance of a subclass never equals
        // a plain Notificacion.
        if (o == null || getClass() != o.getClass()) return false;
        Notificacion that = (Notificacion) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, which matches equals comparing only the id.
        return id;
    }

    @Override
    public String toString() {
        // Builds JSON-like text with single quotes; intervalo is not included.
        return "{" +
                "'id':" + id +
                ", 'titulo':'" + titulo + '\'' +
                ", 'contenido':'" + contenido + '\'' +
                ", 'archivo_url':'" + archivo_url + '\'' +
                ", 'fecha_publicacion':'" + fecha_publicacion + '\'' +
                ", 'carrera':" + carrera +
                ", 'area':" + area +
                '}';
    }
}
