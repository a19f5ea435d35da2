/*
 * Checks that parametric, polar and function equations survive a reload. forget nulls a store's
 * static instance field by reflection, so the next getInstance reads what was written. Each check
 * sets the equations, writes them, forgets the store, and reads back one field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquationStoreTest {
	/** Drops a store's instance, so the next getInstance() loads what was saved. */
	private static void forget(Class<?> store) throws Exception {
		// Works for any store class that has a static field named "instance"; passing a class
		// without one throws NoSuchFieldException.
		Field f = store.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void parametricAndPolarEquationsSurviveANewStoreInstance() throws Exception {
		forget(ParametricStore.class);
		ParametricStore.getInstance().setEquations(new ParametricEquation[] {
				new ParametricEquation(new Equation("cos(t)", 1), new Equation("sin(t)", 1))});
		// save is called explicitly before forgetting, and the reload only sees what it wrote.
		ParametricStore.getInstance().save();
		forget(ParametricStore.class);
		assertEquals("sin(t)", ParametricStore.getInstance().getEquations()[0].getYEquation().getExpression());

		forget(PolarStore.class);
		// The equation sits at array index 2, with null slots before it, and the reloaded array
		// must keep that position.
		PolarStore.getInstance().setEquations(new Equation[] {null, null, new Equation("θ", Equation.TYPE_R_SQUARED, 3)});
		PolarStore.getInstance().save();
		forget(PolarStore.class);
		assertEquals(Equation.TYPE_R_SQUARED, PolarStore.getInstance().getEquations()[2].getType());
	}

	@Test
	public void regressionEquationGoesIntoItsSlot() throws Exception {
		forget(EquationManager.class);
		// Slot number 3 lands at index 2 and is named "y3", so slot numbers are one-based.
		EquationManager.getInstance().addEquation(new Equation("2.5*x-1.2", 3));
		// The reloaded manager is expected to contain the equation, so refresh has to leave it
		// persisted.
		EquationManager.getInstance().refresh();
		forget(EquationManager.class);
		assertEquals("2.5*x-1.2", EquationManager.getInstance().getEquations()[2].getExpression());
		assertEquals("y3", EquationManager.getInstance().getEquationNames()[2]);
	}
}
