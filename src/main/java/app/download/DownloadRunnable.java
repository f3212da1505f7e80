/*
 * Downloads one MediaDownload over HTTP into either a document of a content tree or a plain file,
 * reporting progress and outcome to the DownloadService. run calls download, which opens the
 * output and then loops over transfer. transfer returns the byte offset reached after a
 * recoverable failure, or -1 once the stream ends, and download resumes from that offset with a
 * Range request. A failure closes the output, deletes the partial file or document, and surfaces
 * as a SourceException that run turns into onDownloadFailed.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.download.DownloadService;
import com.zendezo.fourhead.library.MediaDownloadsDB.MediaDownload;

import app.adapter.CachingRequest;
import app.error.SourceException;
import app.error.SourceException.ErrorKind;
import app.error.SourceException.Provider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class DownloadRunnable implements Runnable {

	public final DownloadService service;
	/**
	 * Passed back unchanged to the service in both completion callbacks.
	 */
	public final int index;
	public final String authorization;
	public final MediaDownload download;

	public DownloadRunnable(DownloadService service, int index, String authorization, MediaDownload download) {
		this.service = service;
		this.download = download;
		this.authorization = authorization;
		this.index = index;
	}

	/**
	 * Appends the response body to outputStream from offset start. A wrong status, a failed read
	 * or an unknown host returns the offset reached, while other IOExceptions, write failures
	 * included, propagate to download.
	 */
	public final long transfer(URL remoteUrl, BufferedOutputStream outputStream, long start) throws IOException {
		HttpURLConnection urlConnection = null;
		BufferedInputStream in = null;
		try {
			urlConnection = (HttpURLConnection) remoteUrl.openConnection();
			urlConnection.setDefaultUseCaches(false);
			urlConnection.setUseCaches(false);
			urlConnection.setReadTimeout(10000);

			CachingRequest.trustAllSsl(urlConnection);

			if (authorization != null) {
				urlConnection.setRequestProperty("Authorization", authorization);
			}

			// Resuming download
			if (start > 0) {
				urlConnection.setRequestProperty("Range", "bytes=" + start + "-");
			}

			int rc = urlConnection.getResponseCode();
			// A fresh request needs 200 and a resume needs 206; anything else, such as a 200 to a
			// ranged request, returns start unchanged so that bytes already written are not
			// appended again and the caller counts an attempt without progress.
			if ((start == 0 && rc != 200) || (start > 0 && rc != 206)) {
				return start;
			}

			urlConnection.getContentType();
			String lengthHeader = urlConnection.getHeaderField("Content-Length");
			long contentLength = lengthHeader != null ? Long.parseLong(lengthHeader) : -1;
			// A ranged Content-Length covers only the remainder, so adding start gives the whole
			// size; without the header contentLength is -1 and progress is skipped.
			long finalSize = contentLength + start;
			in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
			byte[] buffer = new byte[8192];
			int count;
			while (true) {
				try {
					count = in.read(buffer);
				} catch (Throwable t) {
					// A broken read keeps what was written so far, the caller resumes from there
					return start;
				}
				if (count == -1) {
					break;
				}
				start += count;
				if (contentLength >= 0) {
					// Progress is in thousandths: with start 500 and 1500 bytes remaining,
					// finalSize is 2000, and after a 100 byte read start is 600, giving 300.
					service.updateProgress(download, (int) (1000 * start / finalSize));
				}
				outputStream.write(buffer, 0, count);
			}
			return -1;
		} catch (UnknownHostException e) {
			Log.e("DownloadRunnable", "UnknownHostException occured, retry!");
			return start;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// Ignore
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	@SuppressLint("NewApi")
        public final void download() throws SourceException {
		final SourceException.ErrorKind errorKind = ErrorKind.CACHING;
		final Provider provider = Provider.XBMC_WEB;
		SourceException sourceException = null;
		Exception exception = null;
		BufferedOutputStream outputStream = null;
		androidx.documentfile.provider.DocumentFile downloadFile = null;
		androidx.documentfile.provider.DocumentFile document = null;
		File file = null;
		try {
			URL remoteUrl = null;
			Uri uri = Uri.parse(download.fileToDownload);
			remoteUrl = new URL(uri.toString());

			String fileName = download.name + DownloadController.getFileExtension(download.fileToDownload);

			Uri uriTree = Uri.parse(download.localDirectoryUri);
			if (uriTree.getScheme() != null && "content".equals(uriTree.getScheme())) {
				// Content tree uri: write through a document of the tree
				Context context = Application.instance;
				downloadFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(context, uriTree);
				document = downloadFile.findFile(fileName);
				if (document == null) {
					document = downloadFile.createFile("application/octet-stream", fileName);
				}
				download.localFileUri = document.getUri().toString();
				// Mode rwt truncates an existing document of the same name, so writing starts from
				// zero bytes, matching loaded starting at 0.
				outputStream = new BufferedOutputStream(Application.instance.getContentResolver().openOutputStream(document.getUri(), "rwt"), 8192);
			} else {
				// Plain path: write directly on the file system
				file = new File(uriTree.getPath(),  fileName);
				download.localFileUri = file.getAbsolutePath();
				download.localFilePath = file.getAbsolutePath();
				outputStream = new BufferedOutputStream(new FileOutputStream(file), 8192);
			}
			ConnectivityManager cm = (ConnectivityManager) Application.instance.getSystemService(
					Context.CONNECTIVITY_SERVICE);

			service.updateProgress(download, 0);
			// Retry stuff and resume stuff
			// Gives up after 10 attempts in a row without progress, waiting 3 seconds after each
			long loaded = 0;
			// loaded equals the bytes written so far and is the resume offset, with -1 meaning
			// finished; retries counts consecutive attempts without progress and resets when the
			// offset moves.
			for (int retries = 0; retries < 10 && loaded != -1;) {
				// Checked before every attempt, so losing wifi mid-download fails the whole
				// download with NETWORK instead of retrying.
				if (download.wifiOnly) {
					NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
					if (activeNetwork == null || !activeNetwork.isConnected()
							|| activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
						throw new SourceException(provider, ErrorKind.NETWORK);
					}
				}
				long tempLoaded = loaded;
				// When canUseXbmc is false no request is made, loaded stays put and the pass
				// counts as a failed retry.
				if(Application.canUseXbmc()) {
					loaded = transfer(remoteUrl, outputStream, loaded);
				}
				if(loaded == tempLoaded) {
					retries++;
					try {
						Thread.sleep(3000);
					} catch (InterruptedException iE) {
						// Ignore
					}
				} else {
					retries = 0;
				}
			}
			// Ten attempts in a row without progress end here, and the CACHING error is thrown.
			if (loaded != -1) {
				if (document != null) {
					document.delete();
				}
				if (file != null) {
					file.delete();
				}
				throw new SourceException(provider, errorKind);
			}
		} catch (SourceException e) {
			sourceException = e;
		} catch (Exception e) {
			exception = e;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					// Ignore
				}
			}
			if (sourceException != null) {
				if (document != null) {
					document.delete();
				}
				if (file != null) {
					file.delete();
				}
				throw sourceException;
			} else if (exception != null) {
				if (document != null) {
					document.delete();
				}
				if (file != null) {
					file.delete();
				}
				// Other exceptions, such as a malformed URL or a write failure, are wrapped as
				// CACHING with the cause attached.
				throw new SourceException(provider, errorKind, exception);
			}
		}
	}

	@Override
	public void run() {
		try {
			download();
			// Reached only when download returned normally, meaning transfer reported -1.
			this.service.onDownloadComplete(index, download);
		} catch (SourceException e) {
			Log.e("DownloadRunnable", "Error occurred ", e);
			this.service.onDownloadFailed(index, download);
		}
	}

}
