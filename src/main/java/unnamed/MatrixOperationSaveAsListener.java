/*
 * Click handler that keeps the MatrixOperation screen it was built for and, on any click, passes
 * it to the static MatrixOperation.startSaveAs; which view was clicked does not matter.
 */
package unnamed;

import android.view.View;

import com.telriRel.live.ui.MatrixOperation;

public class MatrixOperationSaveAsListener implements View.OnClickListener {
	final MatrixOperation matrixOperation;
	public MatrixOperationSaveAsListener(MatrixOperation matrixOperation) {
		this.matrixOperation = matrixOperation;
	}

	/**
	 * The Save As button: hands the result to the save-as screen and closes this one.
	 */
	public void onClick(View button) {
        MatrixOperation.startSaveAs(matrixOperation);

    }   
}
