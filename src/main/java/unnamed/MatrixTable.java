/*
 * Concrete grid model that stores cell texts in a String[column][row] array; every reshaping
 * replaces the array with a resized copy. createCell builds a fresh EditText or TextView per call.
 * Its text watcher writes edits straight into the current array and calls grow, which appends a
 * row or column when the edited cell is on the last one and notifies the data-change listener.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * A grid model over a String[column][row] table. Cells are EditTexts that write what is typed
 * back into the table; typing into the last row or column adds another, so there is always a
 * spare one.
 */
public class MatrixTable extends MatrixModel {

	private final Context context;
	/**
	 * All columns have the same length because every reshaping goes through resize; getRowCount
	 * relies on that by reading column 0 only.
	 */
	private String[][] data;

	/**
	 * Creates an empty table; columns come from addList or setSize.
	 */
	public MatrixTable(Context context) {
		this(context, new String[0][0]);
	}

	/**
	 * Creates a table over the given cell texts, laid out as data[column][row].
	 */
	public MatrixTable(Context context, String[][] data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public void addList(double[] values) {
		// The grid is padded to the longer of its current rows and the new values: adding 5 values
		// to a 2 by 3 table gives 3 columns by 5 rows, with the old columns ending in two null
		// cells.
		int rows = Math.max(getRowCount(), values.length);
		String[] column = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			column[i] = format(values[i]);
		}
		String[][] grown = resize(data, data.length + 1, rows);
		// data.length is still the old column count here, so this index is the new last column;
		// the values are padded with nulls to the shared row count.
		grown[data.length] = resize(new String[][] { column }, 1, rows)[0];
		data = grown;
	}

	@Override
	public void setSize(int columns, int rows) {
		data = resize(data, columns, rows);
		if (dataChangeListener != null) {
			dataChangeListener.onDataReset();
		}
	}

	/**
	 * Replaces the cell texts; null gives an empty 1 by 1 table.
	 */
	@Override
	public void setData(String[][] data) {
		// A null argument yields a 1 by 1 table whose only cell is null and shows as empty text.
		this.data = data != null ? data : new String[1][1];
		if (dataChangeListener != null) {
			dataChangeListener.onDataReset();
		}
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public int getRowCount() {
		return data.length > 0 ? data[0].length : 0;
	}

	@Override
	public int getColumnCount() {
		return data.length;
	}

	@Override
	public void setCellValue(int col, int row, String value) {
		data[col][row] = value;
	}

	@Override
	public View createCell(final int col, final int row, View convertView, View.OnFocusChangeListener listener) {
		TextView cell;
		// convertView is not reused; every call builds a new view.
		if (editable) {
			cell = new EditText(context);
			cell.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
					| InputType.TYPE_NUMBER_FLAG_SIGNED);
			// Only the bottom row's keyboard offers Done; the other rows offer Next.
			cell.setImeOptions(row == getRowCount() - 1 ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
		} else {
			cell = new TextView(context);
		}
		String text = data[col][row];
		cell.setText(text != null ? text : "");
		cell.setTag(new int[] { col, row });
		cell.setLayoutParams(new TableRow.LayoutParams(labelWidth, getRowHeight()));
		cell.setOnFocusChangeListener(listener);
		cell.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// data is read from the field when the text changes, not when the cell was built,
				// so edits land in whatever array has replaced it after a grow.
				data[col][row] = s.toString();
				// Clearing a cell stores the empty text but never adds a row or column.
				if (s.length() > 0) {
					grow(col, row);
				}
			}
		});
		return cell;
	}

	/**
	 * Adds a row or column when (col, row) is in the last one, and tells the listener.
	 */
	private void grow(int col, int row) {
		// Typing into the corner cell adds both: a 3 by 3 table becomes 3 by 4 and then 4 by 4,
		// with onRowsAdded(1) and then onColumnsAdded(1). The spare row and column then lie past
		// the edited cell, so further typing there adds nothing.
		if (row == getRowCount() - 1) {
			data = resize(data, getColumnCount(), getRowCount() + 1);
			if (dataChangeListener != null) {
				dataChangeListener.onRowsAdded(1);
			}
		}
		if (col == getColumnCount() - 1) {
			data = resize(data, getColumnCount() + 1, getRowCount());
			if (dataChangeListener != null) {
				dataChangeListener.onColumnsAdded(1);
			}
		}
	}

	/**
	 * Returns a copy of the table padded with nulls or truncated to the given size.
	 */
	private static String[][] resize(String[][] source, int columns, int rows) {
		// The cell strings are shared with the source, but the outer and column arrays are new.
		// Cells outside the source stay null, and columns or rows beyond the new size are dropped.
		String[][] result = new String[columns][rows];
		for (int c = 0; c < Math.min(columns, source.length); c++) {
			System.arraycopy(source[c], 0, result[c], 0, Math.min(rows, source[c].length));
		}
		return result;
	}

	/**
	 * Formats a value so that DataListStore.saveAll reads it back unchanged: whole numbers
	 * without a decimal point, others in full.
	 */
	private static String format(double value) {
		// The 1e15 bound keeps the long cast and its digits exact: 3.0 gives 3, -0.0 gives 0 and
		// 2.5 gives 2.5, while 1e20, Infinity and NaN fall through to Double.toString.
		if (value == Math.rint(value) && Math.abs(value) < 1e15) {
			return Long.toString((long) value);
		}
		return Double.toString(value);
	}
}
