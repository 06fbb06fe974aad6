/*
 * Issues the two HTTP requests a resumable download needs: a HEAD to learn the file's size, and a
 * GET with a Range header for one inclusive byte span. Both go through the caller's shared
 * HttpClient. getInputStreamForRange hands the open body stream to the caller, who must close it.
 */
package com.melnovex.android.reader.view.library.services.bundle;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.util.EntityUtils;

public class RangedDownloadService {
	
	private HttpClient httpClient;

	public RangedDownloadService(HttpClient httpClient) {
		this.httpClient = httpClient;
	}
	
	public long getContentLength(URI uri) throws ClientProtocolException, IOException, HttpException {
			HttpHead httpGet = new HttpHead(uri);
			
			HttpResponse response = httpClient.execute(httpGet);		
			Header[] headers = response.getHeaders("Content-Length");
			
			// getHeaders already filters by name. The first header whose name matches exactly is
			// parsed, and a reply without one raises HttpException.
			for (Header header : headers) {
				if (header.getName().equals("Content-Length"))
				{
					return Integer.parseInt(header.getValue());
				}
			}
			
			throw new HttpException("Expecting response containing content-length header");
	}
	
	public InputStream getInputStreamForRange(URI uri, long rangeStart, long rangeEnd) throws HttpException, ClientProtocolException, IOException
	{		
		HttpGet httpGet = new HttpGet(uri);
		String rangeString = createRangeString(rangeStart, rangeEnd);
		httpGet.addHeader("Range", rangeString);
		
		HttpResponse response = httpClient.execute(httpGet);		
		
		// Only 206 is accepted. A server that ignores Range and answers 200 with the whole file is
		// treated as a failure instead of being written at the offset.
		if (response.getStatusLine().getStatusCode() != 206)
		{
			// Reading off the refusal frees the shared client's connection.
			EntityUtils.consume(response.getEntity());
			throw newHttpException(response);
		}
		
		InputStream inputStream = response.getEntity().getContent();
		
		return inputStream;
	}

	private HttpException newHttpException(HttpResponse response) {
		String errorMessage = String.format("Expencting response having status code %d (%s) but instead got %d", 
				HttpStatus.SC_PARTIAL_CONTENT,
				"PARTIAL_CONTENT",
				response.getStatusLine().getStatusCode());
		
		HttpException httpException = new HttpException(errorMessage);
		
		return httpException;
	}

	private String createRangeString(long rangeStart, long rangeEnd) {
		final String SPECIFIER = "bytes";
		
		// The end is inclusive, so (0, 3145727) becomes bytes=0-3145727, exactly 3145728 bytes.
		return String.format("%s=%d-%d", SPECIFIER, rangeStart, rangeEnd);
	} 
}
