/*
 * An immutable pair of strings set once in the constructor. Because toString gives only the name,
 * two entries with the same name look alike in a list even though their ids differ.
 */
package unnamed;

/**
 * One entry of the list of saved matrices: the id that MatrixStore keys it by and its name.
 */
public class SavedSet {

    private final String id;

    private final String name;

    public SavedSet(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * @return the id the matrix is stored under
     */
    public String getId() {
        return id;
    }

    /**
     * @return the name of the matrix
     */
    public String getName() {
        return name;
    }

    /**
     * The name, as shown in the spinners that offer the saved matrices.
     */
    public String toString() {
        return name;
    }
}
