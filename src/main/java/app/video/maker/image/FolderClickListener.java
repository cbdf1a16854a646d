/*
 * Receives the bucket id and folder name of a tapped folder cell.
 */
package app.video.maker.image;

public interface FolderClickListener {
    void onFolderClick(String bucketId, String folderName);
}
