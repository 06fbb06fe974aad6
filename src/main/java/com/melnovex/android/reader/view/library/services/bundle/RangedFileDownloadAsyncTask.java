/*
 * Downloads one file in background chunks. It builds a RangedFileDownloader that resumes at
 * downloadStartByte, then requests 3 MiB ranges until the shared progress object reports
 * completion. The same progress object is published before the first chunk and again after each
 * one.
 */
package com.melnovex.android.reader.view.library.services.bundle;

import android.os.AsyncTask;

import java.net.URI;

public class RangedFileDownloadAsyncTask extends AsyncTask<Void, RangedFileDownloader.RangedDownloadProgress, Void> {

	private URI uri;
	private String filePath;
	private long downloadStartByte;
	private RangedDownloadService rangedDownloadService;
	private static final String TAG = RangedFileDownloadAsyncTask.class.getName();

	public RangedFileDownloadAsyncTask(
			URI uri, String filePath, long downloadStartByte, RangedDownloadService rangedDownloadService) {
		
		 this.rangedDownloadService = rangedDownloadService;
		 this.downloadStartByte = downloadStartByte;
		 this.filePath = filePath;
		 this.uri = uri;
	}

	@Override
	protected Void doInBackground(Void... params) {
		
        RangedFileDownloader rangedFileDownloader;
        try {
        	// The constructor performs the HEAD request and opens the file, so any failure here
        	// cancels the task before any progress is published.
        	rangedFileDownloader = new RangedFileDownloader(filePath, uri, downloadStartByte, rangedDownloadService);
        } catch (Exception e) {
        	cancel(true);
        	return null;
        }

        RangedFileDownloader.RangedDownloadProgress rangedDownloadProgress = rangedFileDownloader.getRangedDownloadProgress();
        publishProgress(rangedDownloadProgress);
        
        // 3 MiB per range request
        int numberOfBytesToDownloadInEachRequest = 3145728;
        // An exception in any chunk cancels the task and leaves the loop, and the file keeps the
        // bytes written so far.
        while( rangedDownloadProgress.isComplete() != true)
        {
        	try {        	
        		rangedFileDownloader.downloadBytes(numberOfBytesToDownloadInEachRequest);
        	} catch (Exception e) {        	
        	    cancel(true);
        	    break;
        	}
        	publishProgress(rangedDownloadProgress);
        }       
		
		return null;	
	}		
	
	
}
