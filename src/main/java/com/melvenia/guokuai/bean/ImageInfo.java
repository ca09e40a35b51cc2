/*
 * Holds one file path, readable and settable. The underscore name is kept in both accessors.
 */
package com.melvenia.guokuai.bean;

public class ImageInfo {
    private String path_file ;

    public String getPath_file() {
        return path_file;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }
}
