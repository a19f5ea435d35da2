package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Objects handed between screens as ids and under store keys, and numbers shown so that the
 * screens can read them back.
 */
public class HandOverTest {

	@Test
	public void registryIdsStayValidAndUnknownIdsGiveNull() {
		ObjectRegistry registry = ObjectRegistry.getInstance();
		Object first = new Object();
		long firstId = registry.store(first);
		long nullId = registry.store(null);
		long secondId = registry.store("second");
		assertNotEquals(firstId, secondId);
		assertSame(first, registry.retrieve(firstId));
		assertSame(first, registry.retrieve(Long.valueOf(firstId)));
		assertNull(registry.retrieve(nullId));
		assertEquals("second", registry.retrieve(secondId));
		assertNull(registry.retrieve(Long.MAX_VALUE));
	}

	@Test
	public void storeRemovesTheEntryHoldingTheValue() {
		DataStore store = DataStore.getInstance();
		double[][] matrix = {{1, 2}};
		Object zoom = new Object();
		store.put("matrix_data", matrix);
		store.put("zoomdata", zoom);
		store.load();
		store.remove(matrix);
		assertNull(store.get("matrix_data"));
		assertSame(zoom, store.get("zoomdata"));
	}

	@Test
	public void numbersShowTenSignificantDigitsThatParseBack() {
		assertEquals("6", DisplayFormat.format(6));
		assertEquals("2.5", DisplayFormat.format(2.5));
		assertEquals("100", DisplayFormat.format(100));
		assertEquals("-0.3333333333", DisplayFormat.format(-1.0 / 3));
		assertEquals("12345678900", DisplayFormat.format(12345678901.0));
		assertEquals(0.0000012, Double.parseDouble(DisplayFormat.format(0.0000012)), 0);
	}
}
