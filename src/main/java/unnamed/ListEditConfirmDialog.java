/*
 * Confirm listener that clears the shared DataListStore, then reloads the editor's grid so it
 * reflects the emptied store, and finally closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.telriRel.live.ui.ListEdit;

public class ListEditConfirmDialog implements DialogInterface.OnClickListener {

    final ListEdit listEdit;

    public ListEditConfirmDialog(ListEdit listEdit) {
        this.listEdit = listEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DataListStore.getInstance().clear();
        ListEdit.reloadGrid(listEdit);
        dialog.dismiss();
    }
}
