/*
 * Checks that DataListStore keeps its lists across a new load. freshRun nulls the private static
 * instance field so that getInstance has to rebuild from what was stored. @Before runs freshRun
 * and clear, so each test starts from an empty store.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataListStoreTest {

	/** Forgets the loaded instance, as a new run of the app would. */
	private static DataListStore freshRun() throws Exception {
		// Relies on a static field named exactly "instance"; if it is renamed, getDeclaredField
		// throws NoSuchFieldException.
		Field instance = DataListStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return DataListStore.getInstance();
	}

	@Before
	public void emptyStore() throws Exception {
		freshRun().clear();
	}

	@Test
	public void listsSurviveANewRun() throws Exception {
		DataListStore store = DataListStore.getInstance();
		store.addList(new double[] { 1, 2.5, -3 });
		store.addList(new double[] { 4 });
		// Index 1 replaces the second list in place, so the count stays 2 and the names stay
		// numbered from 1.
		store.replaceList(new double[] { 0.1, 1e20 }, 1);

		DataListStore next = freshRun();
		assertEquals(2, next.getListCount());
		assertArrayEquals(new double[] { 1, 2.5, -3 }, next.getList(0), 0);
		assertArrayEquals(new double[] { 0.1, 1e20 }, next.getList(1), 0);
		assertEquals(Arrays.asList("List 1", "List 2"), Arrays.asList(next.getListNames()));

		// Clearing must be stored too, or the final fresh load would still see two lists.
		next.clear();
		assertEquals(0, freshRun().getListCount());
	}
}
