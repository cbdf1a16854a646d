/*
 * Exercises the saved-videos screen against real mp4 files that ffmpeg writes into the folder the
 * app lists, next to one text file that must not appear. PreviewActivityTest shares savedFolder
 * and makeVideo. savedFolder creates the folder and makes Robolectric's DataSource map an opened
 * descriptor back to a path, and makeVideo registers each clip's duration with ShadowMediaPlayer
 * under that path. Each test builds the activity after the @Before files exist, then drives rows,
 * dialogs and toasts. It idles the main looper after dialog buttons so that posted work has run
 * before the checks.
 */
package com.welrelor.moviemakereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {
    private File folder;

    /** The saved folder the app lists: <external storage>/Download/<saved_folder>. */
    static File savedFolder() {
        // The path is built from the external storage root, Downloads and the app's saved_folder
        // string, so it follows that resource.
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/"
                + RuntimeEnvironment.getApplication().getString(R.string.saved_folder));
        folder.mkdirs();
        // Robolectric's MediaPlayer decodes nothing: it learns a file it is given by descriptor from that file's size.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                long size = new FileInputStream(fd).getChannel().size();
                for (File file : folder.listFiles()) {
                    if (file.length() == size) {
                        return file.getPath();
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // With no file of that size, the descriptor's string form is returned, which has no
            // registered media info.
            return fd.toString();
        });
        return folder;
    }

    /** A real mp4 of `seconds` made with ffmpeg; the media player stand-in is told its length. */
    static File makeVideo(File folder, String name, int seconds, long modified) throws Exception {
        File file = new File(folder, name);
        // Needs ffmpeg on the PATH. It renders a plain 64x64, 10 fps clip of the requested seconds
        // from lavfi's colour source, and -y overwrites any file left under that name.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=blue:size=64x64:rate=10:duration=" + seconds, "-pix_fmt", "yuv420p", file.getPath())
                .redirectErrorStream(true).start();
        // The merged output is drained before waitFor so the process cannot stall on a full pipe,
        // and exit code 0 is required.
        ffmpeg.getInputStream().readAllBytes();
        assertEquals(0, ffmpeg.waitFor());
        assertTrue(file.setLastModified(modified));
        // Duration is given in milliseconds: 3 seconds becomes 3000, which the screen shows as
        // "0:03".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }

    private static View row(MyVideoActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.myvideo_rcy);
        // The RecyclerView binds no view holders until it is measured and laid out, and without
        // that findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Before
    public void videos() throws Exception {
        folder = savedFolder();
        // now is cut to a whole second so the timestamp set on the file is the one read back.
        // older.mp4 gets now minus 60 000 ms and so sorts after newer.mp4.
        long now = System.currentTimeMillis() / 1000 * 1000;
        makeVideo(folder, "older.mp4", 3, now - 60_000);
        makeVideo(folder, "newer.mp4", 1, now);
        // A non-video file in the same folder, which the item count of 2 shows is not listed.
        Files.writeString(new File(folder, "notes.txt").toPath(), "not a video");
    }

    @Test
    public void listsNewestFirstOpensRenamesAndDeletes() {
        MyVideoActivity activity = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        assertEquals(2, activity.videoAdapter.getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_noimage).getVisibility());
        View newer = row(activity, 0);
        View older = row(activity, 1);
        assertEquals("newer.mp4", text(newer, R.id.name));
        // The label comes from the registered media info: 1000 ms reads "0:01" and 3000 ms reads
        // "0:03".
        assertEquals("0:01", text(newer, R.id.duration));
        assertEquals("older.mp4", text(older, R.id.name));
        assertEquals("0:03", text(older, R.id.duration));

        newer.findViewById(R.id.lay_item).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(folder, "newer.mp4").getPath(), preview.getStringExtra("EXTRA_VIDEO_PATH"));
        // The total time is passed in whole seconds, 1 for the one-second clip.
        assertEquals(1, preview.getIntExtra("EXTRA_TOTAL_TIME", 0));

        older.findViewById(R.id.rename).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_name)).setText("holiday");
        // Idling runs the posted work (the toast and the list refresh) before the checks below.
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Renamed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "older.mp4").exists());
        assertTrue(new File(folder, "holiday.mp4").exists());
        // The typed name gets ".mp4" appended, and the title in the activity's list changes at the
        // same index.
        assertEquals("holiday.mp4", activity.videos.get(1).title);

        newer.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "newer.mp4").exists());
        assertEquals(1, activity.videoAdapter.getItemCount());
        // After the delete, the renamed video moves up to position 0, and row() lays the list out
        // again to bind it.
        assertEquals("holiday.mp4", text(row(activity, 0), R.id.name));
    }

    @Test
    public void renameToTheSameNameChangesNothing() {
        MyVideoActivity activity = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        row(activity, 0).findViewById(R.id.rename).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog opens with the current full file name. Confirming it unchanged closes the
        // dialog, leaves all three files in place and shows no toast.
        assertEquals("newer.mp4", ((EditText) rename.findViewById(R.id.edt_name)).getText().toString());
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rename.isShowing());
        assertTrue(new File(folder, "newer.mp4").exists());
        // Three entries: the two videos plus notes.txt.
        assertEquals(3, folder.list().length);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameToAnotherVideosNameKeepsBoth() {
        MyVideoActivity activity = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        row(activity, 1).findViewById(R.id.rename).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_name)).setText("newer");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(folder, "older.mp4").exists());
        assertEquals("older.mp4", activity.videos.get(1).title);
    }

    @Test
    public void listingLeavesNoVideoOpen() throws Exception {
        Robolectric.buildActivity(MyVideoActivity.class).setup();
        String dir = folder.getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().startsWith(dir));
        }
    }
}
