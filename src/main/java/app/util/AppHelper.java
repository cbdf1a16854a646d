package app.util;

import android.content.Context;
import android.os.Environment;

import ads.InterstitialAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AppHelper {
    /** The last cut song preview (CutPreviewTask sets it when the cut needs no merge). */
    public static String audioPreviewPath;
    public static InterstitialAd interstitialAd;

    /** Loads an interstitial with the fetched ad id; InterstitialAdListener loads the next one when it is closed. */
    public static void loadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(SplashActivity.interstitialAdId);
        interstitialAd.setAdListener(new InterstitialAdListener(context));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the loaded interstitial, if there is one. */
    public static void showInterstitial() {
        // isLoaded() is false while the ad is still loading or after it failed to load; nothing is
        // shown then.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** Folder the themes are unzipped in, one folder a theme; ends with a separator. */
    public static String getThemesFolder(Context context) {
        // With a root of "/sdcard" and a root_directory of "/Themes", this gives
        // "/sdcard/Themes/".
        return getStorageRoot(context) + context.getString(R.string.root_directory) + File.separator;
    }

    /** Storage root the app's folders are made in (the folder names start with a separator). */
    public static String getStorageRoot(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** File name of a url: what follows its last "/". */
    public static String getFileName(String url) {
        // A url without "/" makes lastIndexOf return -1, so the whole string comes back; a url
        // ending in "/" gives an empty name.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /** Unzips zipPath into destDirPath (rootDirPath, the app's root folder, holds it), skipping entries whose path leaves it; false when it fails. */
    public static boolean unzip(String zipPath, String rootDirPath, String destDirPath) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(destDirPath, entry.getName());
                // Canonical paths resolve ".." and links; the added separator keeps a sibling such
                // as "dest2" from passing as inside "dest", and the destination folder itself is
                // skipped too.
                if (!file.getCanonicalPath().startsWith(new File(destDirPath).getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A zip need not list a file's parent folders as their own entries, so they are
                // made here before writing.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // ZipInputStream reads end at the end of the current entry, so this copies one
                    // file; only out is closed, and the zip stream stays open for the next entry.
                    IOUtils.copy(zip, out);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Files written before the failure stay on disk.
            return false;
        }
    }

    /** Reads a text file (a theme's template JSON) into a String. */
    public static String readText(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return IOUtils.toString(in, "UTF-8");
        }
    }
}
