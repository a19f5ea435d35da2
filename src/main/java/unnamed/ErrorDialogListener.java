/*
 * Dialog click handler that dismisses the dialog whichever button was pressed, holding the
 * WindowOptions it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalmetia.calculator.common.ui.graphing.WindowOptions;

/**
 * Closes the window options error dialog.
 */
public class ErrorDialogListener implements DialogInterface.OnClickListener {
	final WindowOptions options;

	public ErrorDialogListener(WindowOptions options) {
		this.options = options;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
