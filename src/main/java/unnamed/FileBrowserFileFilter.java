/*
 * Decides which entries the file browser lists. Hidden or unreadable entries are dropped and
 * directories are kept. Other files are kept only when their suffix exactly matches,
 * case-sensitively, one of the browser's extensions.
 */
package unnamed;

import com.telriRel.live.ui.FileBrowser;

import java.io.File;
import java.io.FileFilter;

public class FileBrowserFileFilter implements FileFilter {

    final FileBrowser fileBrowser;

    public FileBrowserFileFilter(FileBrowser fileBrowser) {
        this.fileBrowser = fileBrowser;
    }

    @Override
    public boolean accept(File file) {
        if(file.isHidden()){
            return false;
        } else if(!file.canRead()){
            return false;
        } else if ((file.isDirectory())){
            return true;
        } else {
            //比較
            String path = file.getName();
            // For "a.txt" begin is 2, giving "txt"; a name with no dot gives begin 0, so the whole
            // name is compared.
            int begin = path.lastIndexOf(".") + 1;
            int end = path.length();
            String str = path.substring(begin, end);
            //もし拡張子が指定していたのと違う場合はアイテムに追加しない
            String[] ext = FileBrowser.getExtensions(fileBrowser);
            for(String s:ext){
                if(s.contentEquals(str)){
                    return true;
                }
            }
            return false;
        }
    }
}
