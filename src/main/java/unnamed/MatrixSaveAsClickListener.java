/*
 * Click handler for a save button: it hides the keyboard through the stored MatrixSaveAs, then
 * calls the static save with that same instance.
 */
package unnamed;

import android.view.View;

import com.telriRel.live.ui.MatrixSaveAs;

public class MatrixSaveAsClickListener implements View.OnClickListener {
	final MatrixSaveAs matrixSaveAs;
	public MatrixSaveAsClickListener(MatrixSaveAs matrixSaveAs) {
		this.matrixSaveAs = matrixSaveAs;
	}

	public void onClick(View button) {
    	// hideKeyboard runs before the save is confirmed.
    	matrixSaveAs.hideKeyboard();
        MatrixSaveAs.save(matrixSaveAs);
    }
}
