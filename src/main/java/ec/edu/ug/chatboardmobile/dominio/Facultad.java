/*
 * Faculty entry whose constructor sets only the id; nombre and the careers list stay null unless
 * Gson fills them. Equality and hashing use the id alone, so a Facultad built from a saved id
 * locates the loaded entry in a list.
 */
package ec.edu.ug.chatboardmobile.dominio;

import java.util.List;

/**
 * Model class Facultad, filled by Gson from the API's JSON
 *
 */
public class Facultad {

    private int id;
    private String nombre;
    /**
     * Gson maps fields by name when no annotation is present, so this field name must match the
     * JSON key.
     */
    private List<Carrera> carrera_set;

    public Facultad(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public List<Carrera> getCarrera_set() {
        return carrera_set;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Facultad that = (Facultad) o;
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
