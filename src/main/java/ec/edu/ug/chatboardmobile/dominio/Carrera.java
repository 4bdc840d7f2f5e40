/*
 * Career entry whose constructor sets only the id; nombre and slug stay null unless Gson fills
 * them from the JSON. Equality and hashing use the id alone, so a Carrera built from a saved id
 * matches the loaded entry in lookups such as indexOf or contains.
 */
package ec.edu.ug.chatboardmobile.dominio;

/**
 * Model class Carrera, filled by Gson from the API's JSON
 *
 */
public class Carrera {

    private int id;
    private String nombre;
    private String slug;

    public Carrera(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getSlug() {
        return slug;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Carrera that = (Carrera) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * The spinner shows the name.
     */
    @Override
    public String toString() {
        return nombre;
    }
}
