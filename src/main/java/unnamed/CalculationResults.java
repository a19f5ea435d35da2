/*
 * Holds one of two kinds of result. The first constructor gives header-plus-lines results: add()
 * builds an ordered set of labelled text values, and getKeys() and getValue() read them back in
 * that order. The second gives regression results: an equation and parallel arrays of term ids and
 * values, looked up by getTermValue(). The two kinds share the class, but each constructor fills
 * only its own fields. The other kind stays at its defaults: null text, no keys, or empty term
 * arrays.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The results of one calculation. A calculation screen shows an optional header and one
 * "label = value" line per key, the key being the label's string id and the value preformatted
 * text. A regression holds its equation and the value of each of its terms.
 */
public class CalculationResults {

	private CharSequence header;
	/**
	 * The insertion order lives here, because the HashMap below keeps no order.
	 */
	private final List<Integer> keys = new ArrayList<Integer>();
	private final Map<Integer, CharSequence> values = new HashMap<Integer, CharSequence>();

	private String equation;
	/**
	 * Empty arrays by default, so header-style results report no terms and getTermValue returns
	 * NaN rather than failing.
	 */
	private int[] termIds = new int[0];
	private double[] termValues = new double[0];

	/**
	 * @param header the line shown above the results, or null for none
	 */
	public CalculationResults(CharSequence header) {
		this.header = header;
	}

	/**
	 * @param equation the fitted equation as text
	 * @param termIds the term ids in display order
	 * @param termValues the value of each term, at the same index as its id
	 */
	public CalculationResults(String equation, int[] termIds, double[] termValues) {
		this.equation = equation;
		this.termIds = termIds;
		this.termValues = termValues;
	}

	/**
	 * Adds a result line; lines keep the order they are added in.
	 *
	 * @param key the string id of the line's label
	 * @param value the text shown as the value
	 */
	public void add(int key, CharSequence value) {
		// A key added twice keeps its first position and takes the newer value; e.g. add(A,"1"),
		// add(B,"2"), add(A,"3") shows A=3 then B=2.
		if (!values.containsKey(key)) {
			keys.add(key);
		}
		values.put(key, value);
	}

	/**
	 * @return the header line, or null when there is none
	 */
	public CharSequence getHeader() {
		return header;
	}

	/**
	 * @return the label string ids in the order they were added
	 */
	public int[] getKeys() {
		// The ids are copied into a new array, so the caller cannot change the stored order.
		int[] res = new int[keys.size()];
		for (int i = 0; i < res.length; i++) {
			res[i] = keys.get(i);
		}
		return res;
	}

	/**
	 * @return the value text for a key, or null when the key was not added
	 */
	public CharSequence getValue(int key) {
		return values.get(key);
	}

	/**
	 * @return the regression equation
	 */
	public String getEquation() {
		return equation;
	}

	/**
	 * @return the regression term ids in display order
	 */
	public int[] getTermIds() {
		// The array given to the constructor is returned as it is, not copied.
		return termIds;
	}

	/**
	 * @return the value of a regression term, NaN if there is no such term
	 */
	public double getTermValue(int termId) {
		// A linear search by id; if an id appears twice, the first value wins.
		for (int i = 0; i < termIds.length; i++) {
			if (termIds[i] == termId) {
				return termValues[i];
			}
		}
		return Double.NaN;
	}
}
