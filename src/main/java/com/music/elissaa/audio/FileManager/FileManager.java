/*
 * Resolves track files against the MusicPlayer folder on external storage; getDownloadFolder
 * creates the folder on every call, so both methods work before anything has been downloaded.
 */
package com.music.elissaa.audio.FileManager;

import android.os.Environment;

import java.io.File;

public class FileManager {

    // The app's folder on external storage, where downloaded tracks are saved
    public static File getDownloadFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "MusicPlayer");
        folder.mkdirs();
        return folder;
    }

    public static boolean isFileDownloaded(String fileName) {
        return new File(getDownloadFolder(), fileName).exists();
    }
}
