/*
 * Dialog button handler that ends the given MathPac activity by calling finish, whichever button
 * was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.telriRel.live.ui.MathPac;

public class MathPacFinishListener implements DialogInterface.OnClickListener {
	final MathPac mathPac;
	public MathPacFinishListener(MathPac mathPac) {
		this.mathPac = mathPac;
	}
    public void onClick(DialogInterface dialog, int whichButton) {
    	mathPac.finish();
    }
}
