/*
 * Process-wide holder of six parametric slots, loaded from private shared preferences on the first
 * getInstance and written back only when save is called. setEquations changes memory alone, so a
 * caller must follow it with save for the change to outlive the run. Each slot's halves are stored
 * under the keys "x" and "y" plus the slot index counted from 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.telriRel.live.MathPac;

/**
 * The parametric equations, one pair per slot (a null slot is empty), kept between runs.
 */
public class ParametricStore {
	private static final int COUNT = 6;
	private static final String PREFS = "parametric_equations";
	private static ParametricStore instance;

	private ParametricEquation[] equations = new ParametricEquation[COUNT];

	private ParametricStore() {
		SharedPreferences prefs = MathPac.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		for (int i = 0; i < COUNT; i++) {
			Equation x = EquationManager.read(prefs, "x" + i, i + 1);
			Equation y = EquationManager.read(prefs, "y" + i, i + 1);
			// A slot holds a pair when either half was read, so a pair may carry one null half;
			// the slot stays empty only when both halves are missing.
			if (x != null || y != null)
				equations[i] = new ParametricEquation(x, y);
		}
	}

	/** Returns the shared instance, loading the saved equations the first time. */
	public static synchronized ParametricStore getInstance() {
		if (instance == null)
			instance = new ParametricStore();
		return instance;
	}

	/** Returns the number of slots. */
	public int getEquationCount() {
		return COUNT;
	}

	/** Returns the slots; a null entry is an empty slot. */
	public ParametricEquation[] getEquations() {
		// This is a copy, so callers cannot put slots into the store except through setEquations;
		// the equation objects themselves are shared.
		return equations.clone();
	}

	/** Replaces the slots (entries past the slot count are ignored, missing ones are empty). */
	public void setEquations(ParametricEquation[] eqs) {
		equations = new ParametricEquation[COUNT];
		if (eqs != null)
			System.arraycopy(eqs, 0, equations, 0, Math.min(COUNT, eqs.length));
	}

	/** Keeps the slots for the next run. */
	public void save() {
		SharedPreferences prefs = MathPac.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Clearing first drops the keys of slots that are now empty, so those slots are not loaded
		// again on the next run.
		SharedPreferences.Editor editor = prefs.edit().clear();
		for (int i = 0; i < COUNT; i++)
			if (equations[i] != null) {
				EquationManager.write(editor, "x" + i, equations[i].getXEquation());
				EquationManager.write(editor, "y" + i, equations[i].getYEquation());
			}
		editor.commit();
	}
}
