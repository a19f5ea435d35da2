/*
 * Checks the matrix features that depend on the screens. These are the editor grid (MatrixEdit)
 * and its Save as step, the saved-matrix list with open, remove and remove-all, one matrix
 * operation, and conversions between matrix columns and data lists. MatrixStore and the
 * DataListStore instance are shared static state, which is why every test starts with both
 * emptied. Screens are chained the way the app chains them: the Intent a screen starts is fed to
 * Robolectric.buildActivity for the next one. Private fields are read by reflection where no
 * accessor exists.
 */
package com.telriRel.live.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.zalmetia.calculator.common.ui.AbstractCalculation;
import com.zalmetia.calculator.common.ui.matrix.EditableGrid;

import unnamed.ColumnIndex;
import unnamed.DataListStore;
import unnamed.MatrixData;
import unnamed.MatrixModel;
import unnamed.MatrixStore;

/**
 * The matrix jobs that rest on the screens: grid to stored matrix, Save as, the saved-matrix
 * list, an operation, matrix columns to lists, lists to a matrix.
 */
@RunWith(RobolectricTestRunner.class)
public class MatrixScreensTest {

    /**
     * Both stores outlive a single activity, so without this reset, matrices and lists saved by
     * one test would show up in the next.
     */
    @Before
    public void emptyStores() {
        MatrixStore.clear();
        DataListStore.getInstance().clear();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField only searches the object's own class, so a field declared on a
        // superclass cannot be reached this way; the help-state test looks up AbstractCalculation
        // directly for that reason.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static <V extends View> List<V> find(View v, Class<V> type, List<V> found) {
        // The root itself counts, so searching a dialog's decor view can return that view.
        if (type.isInstance(v)) found.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            find(((ViewGroup) v).getChildAt(i), type, found);
        return found;
    }

    private static <V extends View> List<V> find(Activity a, Class<V> type) {
        return find(a.getWindow().getDecorView(), type, new ArrayList<V>());
    }

    private static void press(Activity a, String label) {
        // Clicks every button with this label rather than stopping at the first match.
        for (Button b : find(a, Button.class)) if (b.getText().toString().equals(label)) b.performClick();
    }

    @Test
    public void saveAsNeedsEveryCellThenStoresUnderTheTypedName() {
        Intent intent = new Intent().putExtra("name", "E").putExtra("rows", 2).putExtra("columns", 2);
        ActivityController<MatrixEdit> c = Robolectric.buildActivity(MatrixEdit.class, intent).setup();
        // Cells are found in layout order, row by row, so for a 2×2 grid index 3 is the second
        // row's second cell.
        List<EditText> cells = find(c.get(), EditText.class);
        // row by row; the second row's second cell is left untyped
        for (int i = 0; i < 3; i++) cells.get(i).setText(Integer.toString(i + 1));
        // the second row lies wholly inside the screen, so focusing it scrolls nothing
        cells.get(3).requestFocus();
        // A scroll offset of 0 shows that giving focus to a cell that is already visible does not
        // scroll the grid.
        assertEquals(0, find(c.get(), EditableGrid.class).get(0).getScrollY());
        // Menu item 3 leads to Save as; with one cell empty, it must show the error, start no
        // activity and store nothing.
        shadowOf(c.get()).clickMenuItem(3);
        assertEquals("The expression is not valid.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertEquals(0, MatrixStore.getSavedSets().length);

        cells.get(3).setText("4");
        shadowOf(c.get()).clickMenuItem(3);
        // The Save as screen is built from the Intent the editor just started, just as the app
        // would open it.
        MatrixSaveAs saveAs = Robolectric.buildActivity(MatrixSaveAs.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        // The editor pauses as Save as covers it, and the last assertion shows that this pause
        // does not store the grid under the editor's own name E.
        c.pause();
        find(saveAs, EditText.class).get(0).setText("S");
        press(saveAs, "Save");
        // Typed row by row as 1, 2, 3, 4, the second stored row is {3, 4}.
        assertArrayEquals(new double[] {3, 4}, MatrixStore.getMatrix("S").getValues()[1], 0);
        assertFalse(MatrixStore.exists("E"));
    }

    @Test
    public void savedMatricesOpenForEditAndAreRemovedOneOrAll() {
        MatrixStore.saveMatrix(new MatrixData("P", "P", new double[][] {{1, 2}, {3, 4}}));
        MatrixStore.saveMatrix(new MatrixData("M", "M", new double[][] {{5}}));
        MatrixList screen = Robolectric.buildActivity(MatrixList.class).setup().get();
        ListView list = screen.getListView();
        shadowOf(list).populateItems();
        // Item 0 opens P in the editor; its fourth cell is P's value 4, shown as 4.0.
        shadowOf(list).performItemClick(0);
        MatrixEdit editor = Robolectric.buildActivity(MatrixEdit.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("4.0", find(editor, EditText.class).get(3).getText().toString());

        // long press, then Remove in the context menu
        list.getChildAt(1).performLongClick();
        ListView options = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
        shadowOf(options).populateItems();
        // Item 1 in the long-press menu removes M, and the list adapter shrinks to one row to
        // match.
        shadowOf(options).performItemClick(1);
        assertFalse(MatrixStore.exists("M"));
        assertEquals(1, list.getAdapter().getCount());

        // Menu item 4 asks for confirmation; only the positive button clears every saved matrix,
        // and idling lets the list refresh to zero rows.
        shadowOf(screen).clickMenuItem(4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, MatrixStore.getSavedSets().length);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void inverseOfThePickedMatrixShowsZeroWhereZeroBelongsAndHelpStaysShownOnReturn() {
        MatrixStore.saveMatrix(new MatrixData("P", "P", new double[][] {{1, 2}, {3, 4}}));
        MatrixStore.saveMatrix(new MatrixData("M", "M", new double[][] {{2, 0, 1}, {1, 3, 2}, {1, 1, 2}}));
        MatrixOperations menu = Robolectric.buildActivity(MatrixOperations.class).setup().get();
        shadowOf(menu.getListView()).populateItems();
        // List item 6 starts the Inverse operation, titled as the next assertion expects.
        shadowOf(menu.getListView()).performItemClick(6);
        ActivityController<MatrixOperation> c = Robolectric.buildActivity(MatrixOperation.class, shadowOf(menu).getNextStartedActivity()).setup();
        assertEquals("Inverse", c.get().getTitle().toString());
        // Selection 1 picks the second saved matrix, M.
        find(c.get(), Spinner.class).get(0).setSelection(1);
        press(c.get(), "Calculate");
        TextView result = (TextView) c.get().getWindow().getDecorView().findViewWithTag("");
        // M has determinant 2·(3·2-2·1) + 1·(1·1-3·1) = 6, so the first row is 4/6, 1/6 and -3/6;
        // values print to ten decimals, separated by two spaces, one row per line, and an exact
        // zero prints as plain 0.
        assertEquals("0.6666666667  0.1666666667  -0.5\n0  0.5  -0.5\n-0.3333333333  -0.3333333333  1", result.getText().toString());

        // After the Menu.FIRST item is chosen and the activity runs through stop and restart, a
        // TextView starting with Formula must still be shown.
        shadowOf(c.get()).clickMenuItem(Menu.FIRST);
        c.pause().stop().restart().start().resume();
        boolean helpShown = false;
        for (TextView t : find(c.get(), TextView.class)) helpShown |= t.isShown() && t.getText().toString().startsWith("Formula");
        assertTrue(helpShown);
    }

    @Test
    public void editedGridIsStoredRowByRowWhenTheEditorPauses() throws Exception {
        Intent intent = new Intent().putExtra("name", "E").putExtra("rows", 2).putExtra("columns", 3);
        ActivityController<MatrixEdit> c = Robolectric.buildActivity(MatrixEdit.class, intent).setup();
        // Writing into the model's own array sets cells without touching the EditTexts; the array
        // is indexed [column][row].
        String[][] grid = (String[][]) ((MatrixModel) field(c.get(), "gridModel")).getData();
        // grid[col][row]: the first row holds 1 2 3, the second 4 5 6
        for (int col = 0; col < 3; col++) {
            grid[col][0] = Integer.toString(col + 1);
            grid[col][1] = Integer.toString(col + 4);
        }
        // Pausing the editor stores the grid row-major under the name from the Intent.
        c.pause();
        double[][] values = MatrixStore.getMatrix("E").getValues();
        assertArrayEquals(new double[] {1, 2, 3}, values[0], 0);
        assertArrayEquals(new double[] {4, 5, 6}, values[1], 0);

        grid[1][1] = "x";
        // With a non-numeric cell, another pause keeps the row that was stored before instead of
        // replacing it.
        c.resume().pause();
        assertArrayEquals(new double[] {4, 5, 6}, MatrixStore.getMatrix("E").getValues()[1], 0);
    }

    @Test
    public void chosenColumnsBecomeNewLists() {
        MatrixStore.saveMatrix(new MatrixData("M", "M", new double[][] {{1, 2}, {3, 4}}));
        MatrixToList screen = Robolectric.buildActivity(MatrixToList.class).setup().get();
        // With no columns chosen, nothing is saved and the call returns false.
        assertFalse(MatrixToList.trySaveLists(screen));

        // ColumnIndex(1) is the second column, so the new list is {2, 4}.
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
        // With lists selected but no matrix name, the save is refused.
        assertFalse(ListToMatrix.trySaveMatrix(screen));

        ((android.widget.EditText) field(screen, "matrixNameField")).setText("L");
        assertTrue(ListToMatrix.trySaveMatrix(screen));
        double[][] values = MatrixStore.getMatrix("L").getValues();
        // Each list becomes a column, and the longest list (three values) sets the row count; the
        // list {4, 5} is padded with 0, so the third row is {3, 0}.
        assertEquals(3, values.length);
        assertArrayEquals(new double[] {1, 4}, values[0], 0);
        assertArrayEquals(new double[] {3, 0}, values[2], 0);
    }

    @Test
    public void sizeFormKeepsItsHelpStateWhenRecreated() throws Exception {
        Field help = AbstractCalculation.class.getDeclaredField("helpVisible");
        help.setAccessible(true);
        ActivityController<MatrixParameters> c = Robolectric.buildActivity(MatrixParameters.class).setup();
        // Help starts visible on this form and must still be visible after the activity is
        // recreated.
        assertTrue(help.getBoolean(c.get()));
        c.recreate();
        assertTrue(help.getBoolean(c.get()));
    }
}
