/*
 * Abstract base for a grid's data source: subclasses hold a column-major table of cell texts and
 * build one view per cell, while the grid pushes display sizes, an editability flag and a
 * data-change listener in through the setters here. These settings are plain protected fields that
 * subclasses read when they create cells, so a change reaches only cells created afterwards.
 */
package unnamed;

import android.view.View;

/**
 * The data behind an editable grid: a table of cell texts, addressed as (column, row), and the
 * views that show them. Holds the sizes and listeners the grid hands over; subclasses keep the
 * data and make the cells.
 */
public abstract class MatrixModel {

	/**
	 * This is what getRowHeight returns, so the value passed to setCellWidth sets the height of
	 * every row.
	 */
	protected int cellWidth;
	protected int labelWidth;
	/**
	 * MatrixTable reads it in createCell, so cells already built keep the kind of view they were
	 * made with.
	 */
	protected boolean editable = true;
	/**
	 * Null until setDataChangeListener is called; MatrixTable checks for null before every
	 * notification.
	 */
	protected DataChangeListener dataChangeListener;

	/**
	 * Appends the values as a new column, adding rows when the column is longer than the grid.
	 */
	public abstract void addList(double[] values);

	/**
	 * Pads or truncates the grid to the given size, keeping the content that still fits.
	 */
	public abstract void setSize(int columns, int rows);

	/**
	 * Replaces the cell texts, laid out as data[column][row].
	 */
	public abstract void setData(String[][] data);

	/**
	 * Returns the live cell texts as a String[column][row].
	 */
	public abstract Object getData();

	/**
	 * Returns the number of rows.
	 */
	public abstract int getRowCount();

	/**
	 * Returns the number of columns.
	 */
	public abstract int getColumnCount();

	/**
	 * Sets the text of one cell.
	 */
	public abstract void setCellValue(int col, int row, String value);

	/**
	 * Creates the view showing cell (col, row); the grid listens for its focus.
	 */
	public abstract View createCell(int col, int row, View convertView, View.OnFocusChangeListener listener);

	/**
	 * Sets whether new cells can be typed into; true unless changed.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Sets the row height in pixels.
	 */
	public void setCellWidth(int cellWidth) {
		this.cellWidth = cellWidth;
	}

	/**
	 * Sets the cell width in pixels; cells are as wide as the column labels.
	 */
	public void setLabelWidth(int labelWidth) {
		this.labelWidth = labelWidth;
	}

	/**
	 * Returns the height of a row in pixels.
	 */
	public int getRowHeight() {
		return cellWidth;
	}

	/**
	 * Called by the grid with itself; the cells get their focus listener through createCell.
	 */
	public void setFocusChangeListener(View.OnFocusChangeListener listener) {
	}

	/**
	 * Sets the listener told when columns or rows are added or the data is reset.
	 */
	public void setDataChangeListener(DataChangeListener listener) {
		this.dataChangeListener = listener;
	}
}
