/*
 * Process-wide, synchronized cache of saved matrices backed by one binary file in the app's files
 * directory. Every public method goes through load, which reads the file into an insertion-ordered
 * map once. Every change is followed by write, which rewrites the whole file from that map. All
 * public methods share the class lock, so reads and rewrites of the file never overlap.
 */
package unnamed;

import com.telriRel.live.MathPac;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The saved matrices, keyed by id in the order they were first saved. The store is read from
 * the application's files on first use and written back whole after every change, so the
 * matrices outlive the app. A read or write failure is thrown as an IllegalStateException.
 */
public class MatrixStore {

    private static final String FILE_NAME = "matrices.dat";

    /**
     * Null until load succeeds. After that it is the only copy the methods consult, and write
     * serializes it as it stands.
     */
    private static Map<String, MatrixData> matrices;

    /**
     * @return one entry per saved matrix, in store order; an empty array when there are none
     */
    public static synchronized SavedSet[] getSavedSets() {
        // load() must run before the loop below reads the field directly. Calling it in the array
        // size does that and fixes the length: with three saved matrices the array has three
        // slots, filled in map order.
        SavedSet[] sets = new SavedSet[load().size()];
        int i = 0;
        for (MatrixData matrix : matrices.values()) {
            sets[i++] = new SavedSet(matrix.getId(), matrix.getName());
        }
        return sets;
    }

    /**
     * @return the matrix stored under id, or null when there is none
     */
    public static synchronized MatrixData getMatrix(String id) {
        return load().get(id);
    }

    /**
     * @return true when a matrix is stored under id
     */
    public static synchronized boolean exists(String id) {
        return load().containsKey(id);
    }

    /**
     * Stores the matrix under its id, replacing any matrix stored there.
     */
    public static synchronized void saveMatrix(MatrixData matrix) {
        // put on a LinkedHashMap keeps an existing id at its original position, so replacing a
        // matrix does not move it to the end.
        load().put(matrix.getId(), matrix);
        write();
    }

    /**
     * Removes the matrix stored under id, if there is one.
     */
    public static synchronized void remove(String id) {
        // The file is rewritten only when something was actually removed; an unknown id leaves it
        // untouched.
        if (load().remove(id) != null) {
            write();
        }
    }

    /**
     * Removes every matrix.
     */
    public static synchronized void clear() {
        load().clear();
        write();
    }

    private static File getFile() {
        return new File(MathPac.getContext().getFilesDir(), FILE_NAME);
    }

    /**
     * Reads the store on first use: a count, then per matrix its id, name, rows, columns and
     * the values row by row. No file gives an empty store.
     */
    private static Map<String, MatrixData> load() {
        // A read failure throws before the assignment below, so matrices stays null and the next
        // call tries the file again instead of using a partial map.
        if (matrices == null) {
            Map<String, MatrixData> loaded = new LinkedHashMap<String, MatrixData>();
            File file = getFile();
            if (file.exists()) {
                try {
                    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
                    try {
                        int count = in.readInt();
                        for (int m = 0; m < count; m++) {
                            String id = in.readUTF();
                            String name = in.readUTF();
                            // Java evaluates the two readInt calls left to right, so the first is
                            // the row count and the second the column count, the order write uses.
                            // A stored 2 then 3 gives a 2 by 3 array filled from six doubles, row
                            // by row.
                            double[][] values = new double[in.readInt()][in.readInt()];
                            for (int i = 0; i < values.length; i++) {
                                for (int j = 0; j < values[i].length; j++) {
                                    values[i][j] = in.readDouble();
                                }
                            }
                            loaded.put(id, new MatrixData(id, name, values));
                        }
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    // I/O errors, including a file that ends early, are rethrown unchecked with
                    // the cause attached.
                    throw new IllegalStateException("The saved matrices could not be read: " + e.getMessage(), e);
                }
            }
            matrices = loaded;
        }
        return matrices;
    }

    private static void write() {
        try {
            // Callers have already run load(), so matrices is non-null here. FileOutputStream
            // truncates the file, and the count goes first so load knows how many records follow.
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(getFile())));
            try {
                out.writeInt(matrices.size());
                for (MatrixData matrix : matrices.values()) {
                    double[][] values = matrix.getValues();
                    out.writeUTF(matrix.getId());
                    out.writeUTF(matrix.getName());
                    out.writeInt(values.length);
                    // Only the first row's length is stored, so every row must match it; an empty
                    // matrix is written as 0 by 0.
                    out.writeInt(values.length == 0 ? 0 : values[0].length);
                    for (int i = 0; i < values.length; i++) {
                        for (int j = 0; j < values[i].length; j++) {
                            out.writeDouble(values[i][j]);
                        }
                    }
                }
            } finally {
                // close flushes the buffered output. It runs in finally so the file handle is
                // released even when a write fails.
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("The matrices could not be saved: " + e.getMessage(), e);
        }
    }
}
