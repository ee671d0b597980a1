package com.evdaren.base.tool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class ExtensionFileFilter extends FileFilter {

    private final String extension;

    private final String description;

    ExtensionFileFilter(String e, String d) {
        extension = e;
        description = d;
    }

    // Accept all directories and all files ending with the extension.
    public boolean accept(File f) {
        String filename = f.getName().toLowerCase();
        if (f.isDirectory() || filename.endsWith(extension)) {
            return true;
        }
        return false;
    }

    // The description of this filter
    public String getDescription() {
        return description;
    }
}
