/*
 * Checks whether the checked radio id equals the manual-scale id from the options' defaults, then
 * sets the enabled state of all nine x, y and t window fields to that result.
 */
package unnamed;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.zalmetia.calculator.common.ui.graphing.WindowOptions;

/**
 * Enables the window fields of the standard window options layout only while custom is chosen.
 */
public class StandardRadioListener implements RadioGroup.OnCheckedChangeListener {
	final WindowOptions options;

	public StandardRadioListener(WindowOptions options) {
		this.options = options;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		boolean custom = checkedId == WindowOptions.getDefaults(options).scaleManualRadio;
		EditText[] fields = { WindowOptions.getXMinField(options), WindowOptions.getXMaxField(options),
				WindowOptions.getXScaleField(options), WindowOptions.getYMinField(options),
				WindowOptions.getYMaxField(options), WindowOptions.getYScaleField(options),
				WindowOptions.getTMinField(options), WindowOptions.getTMaxField(options),
				WindowOptions.getTStepField(options) };
		// Null entries are skipped, so a getter that returns null causes no error. Any radio other
		// than the manual one disables every field present.
		for (EditText f : fields)
			if (f != null)
				f.setEnabled(custom);
	}
}
