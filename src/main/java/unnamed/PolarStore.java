/*
 * Process-wide holder of six polar slots, read from private shared preferences the first time
 * getInstance runs and written back only by save; setEquations alone changes memory. Each slot is
 * stored under the key "r" plus its index counted from 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.telriRel.live.MathPac;

/**
 * The polar equations r(θ) and r²(θ), one per slot (a null slot is empty), kept between runs.
 */
public class PolarStore {
	private static final int COUNT = 6;
	private static final String PREFS = "polar_equations";
	private static PolarStore instance;

	/**
	 * Always exactly COUNT entries; setEquations builds a fresh array rather than adopting the
	 * caller's.
	 */
	private Equation[] equations = new Equation[COUNT];

	private PolarStore() {
		SharedPreferences prefs = MathPac.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		for (int i = 0; i < COUNT; i++)
			equations[i] = EquationManager.read(prefs, "r" + i, i + 1);
	}

	/** Returns the shared instance, loading the saved equations the first time. */
	public static synchronized PolarStore getInstance() {
		if (instance == null)
			instance = new PolarStore();
		return instance;
	}

	/** Returns the number of slots. */
	public int getEquationCount() {
		return COUNT;
	}

	/** Returns the slots; a null entry is an empty slot. */
	public Equation[] getEquations() {
		return equations.clone();
	}

	/** Replaces the slots (entries past the slot count are ignored, missing ones are empty). */
	public void setEquations(Equation[] eqs) {
		equations = new Equation[COUNT];
		if (eqs != null)
			System.arraycopy(eqs, 0, equations, 0, Math.min(COUNT, eqs.length));
	}

	/** Keeps the slots for the next run. */
	public void save() {
		SharedPreferences prefs = MathPac.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// clear() wipes every earlier key before the slots are written, and commit writes
		// synchronously, so the saved set matches memory once save returns.
		SharedPreferences.Editor editor = prefs.edit().clear();
		for (int i = 0; i < COUNT; i++)
			EquationManager.write(editor, "r" + i, equations[i]);
		editor.commit();
	}
}
