package unnamed;

import android.view.View;

import com.telriRel.live.ui.MatrixSaveAs;

public class MatrixSaveAsClickListener implements View.OnClickListener {
	final MatrixSaveAs matrixSaveAs;
	public MatrixSaveAsClickListener(MatrixSaveAs matrixSaveAs) {
		this.matrixSaveAs = matrixSaveAs;
	}

	public void onClick(View button) {
    	// goHome runs before the save is confirmed.
    	matrixSaveAs.goHome();
        MatrixSaveAs.save(matrixSaveAs);
    }
}
