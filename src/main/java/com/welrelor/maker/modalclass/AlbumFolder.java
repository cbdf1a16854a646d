/*
 * Groups album files under a folder name with a checked flag. addAlbumFile appends to the same
 * list that getAlbumFiles returns, so changes through either one show in both.
 */
package com.welrelor.maker.modalclass;

import java.util.ArrayList;

public class AlbumFolder {

    public String name;
    public boolean checked;
    public ArrayList<AlbumFile> albumFiles = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList<AlbumFile> getAlbumFiles() {
        return albumFiles;
    }

    public void addAlbumFile(AlbumFile albumFile) {
        albumFiles.add(albumFile);
    }
}
