/*
 * Writes a remote file to disk in successive byte ranges so that an interrupted download can
 * resume. The constructor learns the size with a HEAD request and seeks the local file to the
 * resume offset. Each downloadBytes call fetches the next range from the current offset, writes
 * it, and advances the shared progress object, which callers read through the
 * RangedDownloadProgress view. The file stays open between calls and is closed once progress
 * reaches the content length.
 */
package com.melnovex.android.reader.view.library.services.bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URI;

import org.apache.http.HttpException;

public class RangedFileDownloader {

	/**
	 * Tracks the next byte to fetch. bytesDownloaded doubles as the write offset and starts at the
	 * resume byte, so bytes already on disk count as downloaded.
	 */
	static class EditableRangedDownloadProgress implements RangedDownloadProgress
	{

		private long contentLength;
		private long bytesDownloaded;

		public EditableRangedDownloadProgress(long contentLength, long downloadStartByte) {
			this.contentLength = contentLength;
			this.bytesDownloaded  = downloadStartByte;
		}
		
		/**
		 * Caps the inclusive range end at the last byte. With 5000000 bytes in total, an offset of
		 * 3145728 and a 3145728-byte chunk, the sum 6291456 exceeds the size, so the end is
		 * 4999999.
		 */
		long getRangeEndByte(int numberOfBytesToDownload) {
			long rangeEndByte;
			if ( (bytesDownloaded + numberOfBytesToDownload) > contentLength)
			{
				rangeEndByte = contentLength - 1;
			} else
			{
				rangeEndByte = bytesDownloaded + numberOfBytesToDownload - 1;			
			}			
			return rangeEndByte;
		}
		
		long getRangeStartByte() {
			return bytesDownloaded;
		}

		void incrementBytesDownloaded(int incrementBy) {
			this.bytesDownloaded += incrementBy;		
		}
		
        @Override
		public boolean isComplete() {
			return bytesDownloaded == contentLength;
		}

		@Override
		public long getBytesDownloaded() {
			return bytesDownloaded;
		}

		@Override
		public long getContentLength() {
			return contentLength;
		}

		@Override
		public void resetDownloadProgress() {
			bytesDownloaded = 0;
		}
        
	}
	
	private final RandomAccessFile out;
	private final RangedDownloadService rangedDownloadService;
	private final URI fileDownloadUrl;
	private final EditableRangedDownloadProgress editableRangedDownloadProgress;

	public static final String IOEXCEPTION_THROWN_WHILST_DOWNLOADING_RANGE = "IOException thrown whilst downloading range";
	
	public RangedFileDownloader(String fileSystemPath, URI fileDownloadUrl, long downloadStartByte, RangedDownloadService rangedDownloadService) throws IOException, HttpException {
		this.fileDownloadUrl = fileDownloadUrl;
		this.rangedDownloadService = rangedDownloadService;
		
		long contentLength = rangedDownloadService.getContentLength(fileDownloadUrl);
		this.editableRangedDownloadProgress = new EditableRangedDownloadProgress(contentLength, downloadStartByte);								
		
		try {
			// Mode rw creates the file if it is missing and keeps existing bytes, so the seek
			// lands just after the part already saved.
			this.out = new RandomAccessFile(fileSystemPath, "rw");
		    out.seek(editableRangedDownloadProgress.getBytesDownloaded());
		    if (editableRangedDownloadProgress.isComplete()) { // Nothing left to download
		    	out.close();
		    }
		} catch (IOException e) {
			throw new IOException(String.format("Unable to create file at:%s", fileSystemPath, e));
		}
	}
	
	public void downloadBytes(int numberOfBytesToDownload) throws IOException, HttpException
	{
		InputStream in = null;
		
		try {						
			in = rangedDownloadService.getInputStreamForRange(fileDownloadUrl, editableRangedDownloadProgress.getRangeStartByte(), editableRangedDownloadProgress.getRangeEndByte(numberOfBytesToDownload));

			// The buffer matches the requested chunk size. Progress grows by each read's actual
			// count, so it stays equal to the bytes written even when reads return short.
			byte[] buffer = new byte[numberOfBytesToDownload];
			int numRead = 0;

			while( (numRead = in.read(buffer)) > 0 ) {
				out.write(buffer, 0, numRead);
				editableRangedDownloadProgress.incrementBytesDownloaded(numRead);
			}
			
		} catch (HttpException e) {
			throw new HttpException("HttpException thrown whilst downloading range", e);			
		} catch (IOException e) {
			throw new IOException(IOEXCEPTION_THROWN_WHILST_DOWNLOADING_RANGE, e);
		} finally {			
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				throw new IOException(IOEXCEPTION_THROWN_WHILST_DOWNLOADING_RANGE, e);
			}
			
			// The file is closed only after the final range; until then it stays open for the next
			// call.
			if (editableRangedDownloadProgress.isComplete()) { // Ensure file is closed
				try {
					out.close();
				} catch (IOException e) {
					throw new IOException(IOEXCEPTION_THROWN_WHILST_DOWNLOADING_RANGE, e);
				}					
			}
		}		
	}
	
	public RangedDownloadProgress getRangedDownloadProgress()
	{
		return editableRangedDownloadProgress;
	}

    public interface RangedDownloadProgress {
		
		boolean isComplete();
		long getBytesDownloaded();
		long getContentLength();
		void resetDownloadProgress();

	}


}
