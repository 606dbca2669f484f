package com.basic.modular.util.yetan;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtil {

    /**
     * The entries of the directory sorted by name; empty when it does not exist.
     */
    public static List<File> getFileList(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list);
        return list;
    }
}
