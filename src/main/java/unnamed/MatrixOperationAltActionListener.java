package unnamed;

import android.view.View;

import com.telriRel.live.ui.MatrixOperation;

public class MatrixOperationAltActionListener implements View.OnClickListener {
	final MatrixOperation matrixOperation;
	public MatrixOperationAltActionListener(MatrixOperation matrixOperation) {
		this.matrixOperation = matrixOperation;
	}

	/**
	 * Forwards the click to the alternate action handler.
	 */
	public void onClick(View button) {
        MatrixOperation.startSaveAs(matrixOperation);

    }   
}
