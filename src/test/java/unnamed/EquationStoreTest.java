package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquationStoreTest {
	/** Drops a store's instance, so the next getInstance() loads what was saved. */
	private static void forget(Class<?> store) throws Exception {
		Field f = store.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void equationsSurviveANewStoreInstance() throws Exception {
		forget(EquationManager.class);
		Equation y2 = new Equation("x^2", Equation.TYPE_RESTRICTED, 2);
		y2.setRestricted(true);
		y2.setLowerBound(-1);
		y2.setUpperBound(Double.POSITIVE_INFINITY);
		y2.setUpperRelation("≤");
		EquationManager.getInstance().setEquations(new Equation[] {null, y2});
		EquationManager.getInstance().save();
		forget(EquationManager.class);
		Equation[] eqs = EquationManager.getInstance().getEquations();
		assertEquals(EquationManager.getInstance().getEquationCount(), eqs.length);
		assertNull(eqs[0]);
		assertEquals("x^2", eqs[1].getExpression());
		assertEquals(2, eqs[1].getId());
		assertTrue(eqs[1].hasDomain());
		assertEquals(-1, eqs[1].getDomainStart(), 0);
		assertEquals(Double.POSITIVE_INFINITY, eqs[1].getDomainEnd(), 0);
		assertEquals("≤", eqs[1].getUpperRelation());

		forget(ParametricStore.class);
		ParametricStore.getInstance().setEquations(new ParametricEquation[] {
				new ParametricEquation(new Equation("cos(t)", 1), new Equation("sin(t)", 1))});
		ParametricStore.getInstance().save();
		forget(ParametricStore.class);
		assertEquals("sin(t)", ParametricStore.getInstance().getEquations()[0].getYEquation().getExpression());

		forget(PolarStore.class);
		PolarStore.getInstance().setEquations(new Equation[] {null, null, new Equation("θ", Equation.TYPE_R_SQUARED, 3)});
		PolarStore.getInstance().save();
		forget(PolarStore.class);
		assertEquals(Equation.TYPE_R_SQUARED, PolarStore.getInstance().getEquations()[2].getType());
	}

	@Test
	public void regressionEquationGoesIntoItsSlot() throws Exception {
		forget(EquationManager.class);
		EquationManager.getInstance().addEquation(new Equation("2.5*x-1.2", 3));
		EquationManager.getInstance().refresh();
		forget(EquationManager.class);
		assertEquals("2.5*x-1.2", EquationManager.getInstance().getEquations()[2].getExpression());
		assertEquals("y3", EquationManager.getInstance().getEquationNames()[2]);
	}
}
