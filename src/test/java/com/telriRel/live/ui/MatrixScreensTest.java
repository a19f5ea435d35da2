package com.telriRel.live.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.zalmetia.calculator.common.ui.AbstractCalculation;

import unnamed.ColumnIndex;
import unnamed.DataListStore;
import unnamed.MatrixData;
import unnamed.MatrixModel;
import unnamed.MatrixStore;

/**
 * The matrix jobs that rest on the screens: grid to stored matrix, matrix columns to lists,
 * lists to a matrix.
 */
@RunWith(RobolectricTestRunner.class)
public class MatrixScreensTest {

    @Before
    public void emptyStores() {
        MatrixStore.clear();
        DataListStore.getInstance().clear();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void editedGridIsStoredRowByRowWhenTheEditorPauses() throws Exception {
        Intent intent = new Intent().putExtra("name", "E").putExtra("rows", 2).putExtra("columns", 3);
        ActivityController<MatrixEdit> c = Robolectric.buildActivity(MatrixEdit.class, intent).setup();
        String[][] grid = (String[][]) ((MatrixModel) field(c.get(), "gridModel")).getData();
        // grid[col][row]: the first row holds 1 2 3, the second 4 5 6
        for (int col = 0; col < 3; col++) {
            grid[col][0] = Integer.toString(col + 1);
            grid[col][1] = Integer.toString(col + 4);
        }
        c.pause();
        double[][] values = MatrixStore.getMatrix("E").getValues();
        assertArrayEquals(new double[] {1, 2, 3}, values[0], 0);
        assertArrayEquals(new double[] {4, 5, 6}, values[1], 0);

        grid[1][1] = "x";
        c.resume().pause();
        assertArrayEquals(new double[] {4, 5, 6}, MatrixStore.getMatrix("E").getValues()[1], 0);
    }

    @Test
    public void chosenColumnsBecomeNewLists() {
        MatrixStore.saveMatrix(new MatrixData("M", "M", new double[][] {{1, 2}, {3, 4}}));
        MatrixToList screen = Robolectric.buildActivity(MatrixToList.class).setup().get();
        assertFalse(MatrixToList.trySaveLists(screen));

        screen.onSelectionChanged(new Object[] {new ColumnIndex(1)});
        assertTrue(MatrixToList.trySaveLists(screen));
        assertEquals(1, DataListStore.getInstance().getListCount());
        assertArrayEquals(new double[] {2, 4}, DataListStore.getInstance().getList(0), 0);
    }

    @Test
    public void listsBecomeColumnsPaddedWithZeros() throws Exception {
        DataListStore.getInstance().addList(new double[] {1, 2, 3});
        DataListStore.getInstance().addList(new double[] {4, 5});
        ListToMatrix screen = Robolectric.buildActivity(ListToMatrix.class).setup().get();
        screen.onSelectionChanged(DataListStore.getInstance().getLists());
        assertFalse(ListToMatrix.trySaveMatrix(screen));

        ((android.widget.EditText) field(screen, "matrixNameField")).setText("L");
        assertTrue(ListToMatrix.trySaveMatrix(screen));
        double[][] values = MatrixStore.getMatrix("L").getValues();
        assertEquals(3, values.length);
        assertArrayEquals(new double[] {1, 4}, values[0], 0);
        assertArrayEquals(new double[] {3, 0}, values[2], 0);
    }

    @Test
    public void sizeFormKeepsItsHelpStateWhenRecreated() throws Exception {
        Field help = AbstractCalculation.class.getDeclaredField("helpVisible");
        help.setAccessible(true);
        ActivityController<MatrixParameters> c = Robolectric.buildActivity(MatrixParameters.class).setup();
        assertTrue(help.getBoolean(c.get()));
        c.recreate();
        assertTrue(help.getBoolean(c.get()));
    }
}
