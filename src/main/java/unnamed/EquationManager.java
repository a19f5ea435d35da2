/*
 * Process-wide store of ten equation slots, created lazily by getInstance(), which loads them from
 * the "equations" SharedPreferences. Slot i is written under the key prefix "y" + i but holds
 * equation id i + 1. setEquations and addEquation change only memory. save() writes the slots, and
 * refresh() saves and then compiles every enabled equation to find parse errors. read and write
 * are the two halves of the per-equation format and must stay in step.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.telriRel.live.MathPac;

/**
 * The y= equations, one per slot (a null slot is empty), shared by the entry screen, the graph, the
 * calculations and the regressions, and kept between runs.
 */
public class EquationManager {
	/**
	 * Fixes the number of slots everywhere: the array, the loops and the valid ids 1..10.
	 */
	private static final int COUNT = 10;
	private static final String PREFS = "equations";
	private static EquationManager instance;

	/**
	 * A null entry is an empty slot; ids match index + 1.
	 */
	private Equation[] equations = new Equation[COUNT];

	private EquationManager() {
		SharedPreferences prefs = MathPac.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Key "y0" holds slot id 1, "y1" holds id 2, and so on; the stored prefix is one less than
		// the display name.
		for (int i = 0; i < COUNT; i++)
			equations[i] = read(prefs, "y" + i, i + 1);
	}

	/** Returns the shared instance, loading the saved equations the first time. */
	public static synchronized EquationManager getInstance() {
		if (instance == null)
			instance = new EquationManager();
		return instance;
	}

	/** Returns the number of slots. */
	public int getEquationCount() {
		return COUNT;
	}

	/** Returns the slots; a null entry is an empty slot. */
	public Equation[] getEquations() {
		// Only the array is copied; the Equation objects are shared with the store.
		return equations.clone();
	}

	/** Replaces the slots (entries past the slot count are ignored, missing ones are empty). */
	public void setEquations(Equation[] eqs) {
		// Does not save; the slots persist only after save() or refresh().
		equations = new Equation[COUNT];
		if (eqs != null)
			System.arraycopy(eqs, 0, equations, 0, Math.min(COUNT, eqs.length));
	}

	/** Puts an equation into the slot its id names (1 is the first slot). */
	public void addEquation(Equation e) {
		// An id outside 1..10 is ignored with no error.
		if (e.getId() >= 1 && e.getId() <= COUNT)
			equations[e.getId() - 1] = e;
	}

	/**
	 * Saves the slots and parses each enabled equation again.
	 * @throws EvaluationException if one of them cannot be parsed
	 */
	public void refresh() throws EvaluationException {
		// Saving comes first, so the slots persist even when a later equation fails to compile.
		save();
		for (Equation e : equations)
			if (e != null && e.isEnabled())
				new GraphFunction(e).compile();
	}

	/** Returns the slot names, "y1" to "yN". */
	public String[] getEquationNames() {
		String[] names = new String[COUNT];
		for (int i = 0; i < COUNT; i++)
			names[i] = "y" + (i + 1);
		return names;
	}

	/** Keeps the slots for the next run. */
	public void save() {
		SharedPreferences prefs = MathPac.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// clear() removes every key first, so a slot that is now null leaves no stale entries
		// behind.
		SharedPreferences.Editor editor = prefs.edit().clear();
		for (int i = 0; i < COUNT; i++)
			write(editor, "y" + i, equations[i]);
		// commit() writes synchronously before returning.
		editor.commit();
	}

	/** Writes an equation under a key prefix; nothing for null. */
	static void write(SharedPreferences.Editor editor, String key, Equation e) {
		if (e == null)
			return;
		editor.putString(key + ".expression", e.getExpression());
		editor.putString(key + ".type", e.getType());
		editor.putBoolean(key + ".restricted", e.hasDomain());
		// Double.toString writes infinite bounds as "-Infinity" and "Infinity", which parseDouble
		// in read() accepts, matching its defaults.
		editor.putString(key + ".lower", Double.toString(e.getDomainStart()));
		editor.putString(key + ".upper", Double.toString(e.getDomainEnd()));
		editor.putString(key + ".lowerRelation", e.getLowerRelation());
		editor.putString(key + ".upperRelation", e.getUpperRelation());
	}

	/** Reads the equation written under a key prefix, or null if there is none. */
	static Equation read(SharedPreferences prefs, String key, int index) {
		String expression = prefs.getString(key + ".expression", null);
		// The expression key alone decides whether the slot exists; without it, the other keys are
		// not read.
		if (expression == null)
			return null;
		// A missing type falls back to TYPES[0], the plain "=" type.
		Equation e = new Equation(expression, prefs.getString(key + ".type", Equation.TYPES[0]), index);
		e.setRestricted(prefs.getBoolean(key + ".restricted", false));
		e.setLowerBound(Double.parseDouble(prefs.getString(key + ".lower", "-Infinity")));
		e.setUpperBound(Double.parseDouble(prefs.getString(key + ".upper", "Infinity")));
		e.setLowerRelation(prefs.getString(key + ".lowerRelation", Equation.DEFAULT_RELATION));
		e.setUpperRelation(prefs.getString(key + ".upperRelation", Equation.DEFAULT_RELATION));
		return e;
	}
}
