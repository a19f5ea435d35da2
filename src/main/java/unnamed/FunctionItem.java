/*
 * Spinner entry that wraps a GraphFunction, or null for the one data-set item; toString is the
 * text the spinner shows, and getColor gives its colour. The static helpers accept any spinner
 * object, so callers need not cast.
 */
package unnamed;

import android.graphics.Color;

/**
 * An entry of the table's function spinner: a graphed function, or the data set.
 */
public class FunctionItem {
	private final GraphFunction function;

	public FunctionItem(GraphFunction f) {
		function = f;
	}

	/**
	 * The data set item.
	 */
	public FunctionItem() {
		function = null;
	}

	/**
	 * @return whether o is the data set item (false for null).
	 */
	public static boolean isDataItem(Object o) {
		return o instanceof FunctionItem && ((FunctionItem) o).function == null;
	}

	/**
	 * @return the function of item o, or null for the data item or another object.
	 */
	public static GraphFunction functionOf(Object o) {
		// Returns null both for the data item and for other objects, so use isDataItem to tell
		// them apart.
		return o instanceof FunctionItem ? ((FunctionItem) o).function : null;
	}

	/**
	 * @return the function's colour; red, as the data trace draws it, for the data item.
	 */
	public int getColor() {
		return function == null ? Color.RED : function.getColor();
	}

	@Override
	public String toString() {
		return function == null ? "Data" : function.getLabel();
	}
}
