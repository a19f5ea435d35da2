/*
 * Dialog button listener for the list editor that only closes the dialog; the data store and grid
 * are left as they were.
 */
package unnamed;

import android.content.DialogInterface;

import com.telriRel.live.ui.ListEdit;

public class ListEditDismissDialog implements DialogInterface.OnClickListener {

    final ListEdit listEdit;

    public ListEditDismissDialog(ListEdit listEdit) {
        this.listEdit = listEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
