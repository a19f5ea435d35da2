/*
 * Dialog button handler that dismisses the clicked dialog whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.telriRel.live.ui.Calculator;

public class CalculatorDismissListener implements DialogInterface.OnClickListener {
	final Calculator calculator;
	public CalculatorDismissListener(Calculator calculator) {
		this.calculator = calculator;
	}
	
    public void onClick(DialogInterface dialog, int whichButton) {
    	dialog.dismiss();
    }
}
