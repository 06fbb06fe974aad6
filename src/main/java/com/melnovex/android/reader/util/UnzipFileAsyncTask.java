/*
 * Extracts every entry of a zip archive into a target directory with zip4j, on the AsyncTask
 * background thread.
 */
package com.melnovex.android.reader.util;

import android.os.AsyncTask;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class UnzipFileAsyncTask extends AsyncTask<Void, Void, Void> {

    private File zipFile;
    private File targetUnzipDirectory;

    public UnzipFileAsyncTask(File zipFile, File targetUnzipDirectory) {
        this.zipFile = zipFile;
        this.targetUnzipDirectory = targetUnzipDirectory;

    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            ZipFile zipfile = new ZipFile(this.zipFile);
            zipfile.extractAll(this.targetUnzipDirectory.getAbsolutePath());
        } catch (ZipException e) {
           // On a zip error the task cancels itself, so onCancelled runs instead of onPostExecute
           // and callers can tell failure from success.
           cancel(true);
        }

        return null;
    }

}
