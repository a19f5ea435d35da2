/*
 * Dialog button listener whose click handler is empty, so pressing the button runs no code of its
 * own.
 */
package unnamed;

import android.content.DialogInterface;

import com.telriRel.live.ui.FileBrowser;

public class FileBrowserNoopDialog implements DialogInterface.OnClickListener {

    final FileBrowser fileBrowser;

    public FileBrowserNoopDialog(FileBrowser fileBrowser) {
        this.fileBrowser = fileBrowser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
