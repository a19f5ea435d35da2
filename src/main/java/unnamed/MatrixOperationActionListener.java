package unnamed;

import android.view.View;

import com.telriRel.live.ui.MatrixOperation;

public class MatrixOperationActionListener implements View.OnClickListener {
	final MatrixOperation matrixOperation;
	public MatrixOperationActionListener(MatrixOperation matrixOperation) {
		this.matrixOperation = matrixOperation;
	}

	/**
	 * Forwards the click to the matrix operation's action handler.
	 */
	public void onClick(View button) {
		MatrixOperation.goToHome(matrixOperation);

    }   
}
