/*
 * Bound to one WindowOptions. A click from any view passes it to the static WindowOptions.submit.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.graphing.WindowOptions;

/**
 * Submits the chosen window from the trig window options layout.
 */
public class TrigButtonListener implements View.OnClickListener {
	final WindowOptions options;

	public TrigButtonListener(WindowOptions options) {
		this.options = options;
	}

	public void onClick(View v) {
		WindowOptions.submit(options);
	}
}
