/*
 * Sorts a mixed list of folders and files with FileInfoComparator and checks the resulting order
 * of names.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class FileInfoComparatorTest {

    /**
     * Sets the sort name equal to the display name, so the comparator's order can be read straight
     * off the names.
     */
    private static FileInfo file(String name, boolean directory) {
        FileInfo info = new FileInfo();
        info.setName(name);
        info.setSortName(name);
        info.setDirectory(directory);
        return info;
    }

    /** The import list shows folders first, then files, each by name without regard to case. */
    @Test
    @SuppressWarnings("unchecked")
    public void foldersComeFirstAndNamesIgnoreCase() {
        List<FileInfo> list = new ArrayList<>(Arrays.asList(
                file("b.txt", false), file("Zeta", true), file("A.txt", false), file("alpha", true)));
        Collections.sort(list, new FileInfoComparator());
        List<String> names = new ArrayList<>();
        for (FileInfo info : list) {
            names.add(info.getName());
        }
        // Traced: the folders alpha and Zeta come before the files. alpha precedes Zeta, and A.txt
        // precedes b.txt, only because case is ignored; by code point, uppercase Z and A sort
        // before lowercase a and b.
        assertEquals(Arrays.asList("alpha", "Zeta", "A.txt", "b.txt"), names);
    }
}
