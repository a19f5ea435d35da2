/*
 * Click handler that keeps the MatrixOperation screen it was built for and, on any click, hands it
 * to the static MatrixOperation.goToHome; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.telriRel.live.ui.MatrixOperation;

public class MatrixOperationEditorListener implements View.OnClickListener {
	final MatrixOperation matrixOperation;
	public MatrixOperationEditorListener(MatrixOperation matrixOperation) {
		this.matrixOperation = matrixOperation;
	}

	/**
	 * The Matrix Editor button: opens the matrix editor.
	 */
	public void onClick(View button) {
		MatrixOperation.goToHome(matrixOperation);

    }   
}
