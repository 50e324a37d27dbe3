package app.forms;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets through the folders and files that FolderChooserDialog shows; hidden entries are left out.
 */
class DirectoryFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return !pathname.isHidden() && (pathname.isDirectory() || pathname.isFile());
    }
}
