/*
 * Confirm listener that empties MatrixStore, closes the dialog, then refreshes the matrix list;
 * clearing comes first so the list is refreshed only after the store is empty.
 */
package unnamed;

import android.content.DialogInterface;

import com.telriRel.live.ui.MatrixList;

public class MatrixListConfirmDialog implements DialogInterface.OnClickListener {

    final MatrixList matrixList;

    public MatrixListConfirmDialog(MatrixList matrixList) {
        this.matrixList = matrixList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MatrixStore.clear();

        dialog.dismiss();
        MatrixList.refreshList(matrixList);
    }
}
