/*
 * Checks that MatrixStore writes saved matrices to the app's files and that a new load reads them
 * back. newStore nulls the static matrices field by reflection to force that reload. The test
 * saves, replaces, removes and clears matrices, reloading after each step.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Saved matrices are kept in the app's files: a fresh store reads back what was saved.
 */
@RunWith(RobolectricTestRunner.class)
public class MatrixStoreTest {

    /** Drops the loaded store, as a new run of the app starts without it. */
    private static void newStore() throws Exception {
        // A null matrices field is what makes the next store call read from the files; the field
        // name must match exactly.
        Field matrices = MatrixStore.class.getDeclaredField("matrices");
        matrices.setAccessible(true);
        matrices.set(null, null);
    }

    @Test
    public void savedMatricesSurviveANewStore() throws Exception {
        MatrixStore.clear();
        MatrixStore.saveMatrix(new MatrixData("B", "B", new double[][] {{1, 2}, {3, 4}}));
        MatrixStore.saveMatrix(new MatrixData("A", "A", new double[][] {{5}}));
        // Saving id "B" again replaces the earlier B in place: after the reload B is still first
        // and holds only the row {7,8,9}.
        MatrixStore.saveMatrix(new MatrixData("B", "B", new double[][] {{7, 8, 9}}));
        // Removing an id that was never saved leaves both matrices untouched.
        MatrixStore.remove("none");
        newStore();

        SavedSet[] sets = MatrixStore.getSavedSets();
        assertEquals(2, sets.length);
        assertEquals("B", sets[0].getId());
        assertEquals("A", sets[1].getName());
        double[][] b = MatrixStore.getMatrix("B").getValues();
        assertEquals(1, b.length);
        assertArrayEquals(new double[] {7, 8, 9}, b[0], 0);

        MatrixStore.remove("B");
        newStore();
        assertFalse(MatrixStore.exists("B"));
        assertNull(MatrixStore.getMatrix("B"));
        // Only A is left after B is removed.
        assertEquals(1, MatrixStore.getSavedSets().length);

        MatrixStore.clear();
        newStore();
        assertEquals(0, MatrixStore.getSavedSets().length);
    }
}
