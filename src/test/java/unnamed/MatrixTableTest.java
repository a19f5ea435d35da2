/*
 * Checks that an EditableGrid backed by a MatrixTable grows as you type and clears the focused
 * column. The table starts as a 2×2 array of nulls. The grid shows it as one TableRow per row with
 * one EditText per cell. Edits to a cell are written back into the table's data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TableRow;

import com.zalmetia.calculator.common.ui.matrix.EditableGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatrixTableTest {

	@Test
	public void typingGrowsTheGridAndClearingBlanksTheFocusedColumn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MatrixTable table = new MatrixTable(activity, new String[2][2]);
		EditableGrid grid = new EditableGrid(activity, table);
		activity.setContentView(grid);

		// Typing into the last row adds a row; into the last column, a column.
		EditText corner = (EditText) ((TableRow) grid.getChildAt(1)).getChildAt(1);
		corner.setText("7");
		// A single edit grows both dimensions, and the view gains a third row and a third cell in
		// each row.
		assertEquals(3, table.getRowCount());
		assertEquals(3, table.getColumnCount());
		assertEquals(3, grid.getChildCount());
		assertEquals(3, ((TableRow) grid.getChildAt(2)).getChildCount());
		assertEquals("7", ((String[][]) table.getData())[1][1]);

		corner.requestFocus();
		// clearColumn acts on the column of the focused cell, so requestFocus must come first.
		grid.clearColumn();
		assertEquals("", ((String[][]) table.getData())[1][1]);
		assertEquals("", corner.getText().toString());
		// [0][1] was never set, and after the clear it is still null rather than "".
		assertNull(((String[][]) table.getData())[0][1]);
	}
}
