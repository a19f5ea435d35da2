package unnamed;

import com.telriRel.live.MathPac;

/**
 * Text lookups. Resource texts are read through the application's context; the matrix
 * operation and regression texts, which have no resource ids, are kept in tables here.
 */
public class StringResolver {

	/**
	 * Returns the text of a string resource, keeping any styling it has.
	 */
	public static CharSequence getText(int id) {
		return MathPac.getContext().getResources().getText(id);
	}

	/**
	 * Returns the text of a string resource as a plain string.
	 */
	public static String getPlainText(int id) {
		return MathPac.getContext().getResources().getString(id);
	}

	// ---- Matrix operation tables (matrices) ----

	// ---- end of matrix operation tables ----

	/**
	 * Returns the entry of a table for the given key, or an empty text when the key is out of range.
	 */
	static CharSequence lookup(CharSequence[] table, int key) {
		return key >= 0 && key < table.length && table[key] != null ? table[key] : "";
	}

	// ---- Regression tables (regressions) ----

	// ---- end of regression tables ----
}
