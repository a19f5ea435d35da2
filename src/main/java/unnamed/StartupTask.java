/*
 * A Runnable that keeps the calculation screen it was given. Its run method returns at once and
 * changes nothing.
 */
package unnamed;

import com.zalmetia.calculator.common.ui.DefaultCalculation;

/**
 * Background work started each time a calculation screen starts. It runs off the UI thread, so it
 * must not touch the screen's views; the calculations here need no preparation.
 */
public class StartupTask implements Runnable {
	final DefaultCalculation calculation;

	public StartupTask(DefaultCalculation calculation) {
		this.calculation = calculation;
	}

	public void run() {
	}
}
