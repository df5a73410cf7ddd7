/*
 * Downloads an APK over HTTP on a background thread, shows progress in a custom status-bar
 * notification, and on success opens the system installer. The constructor picks the save path and
 * posts the first notification. doInBackground streams the body to a file and publishes progress,
 * and onProgressUpdate turns that into notification updates on the UI thread. onPostExecute
 * cancels the notification, then installs the file or shows an error toast. The worker thread
 * writes downloadedBytes and totalBytes, and the progress updates read them.
 */
package com.ralsaria.nan_an_driver.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.activity.MainFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkDownloadTask extends AsyncTask<Integer, Integer, Integer> {
	/**
	 * Bytes written so far; together with totalBytes it drives the percentage and the progress
	 * bar.
	 */
	private int downloadedBytes;
	private int totalBytes;
	private String savePath;
	private String downloadUrl;
	private String fileName;
	private String appName;

	private Handler handler = new Handler();
	private boolean finished;
	private Context context;
	/**
	 * Static and incremented per task, so each download gets its own notification id within the
	 * process.
	 */
	private static int notificationId;
	private NotificationManager notificationManager;
	private Notification notification;
	private int progressCount = 0;
	private String statusText = "";

	public ApkDownloadTask(String appName, String fileName, String downloadUrl) {
		context = MyApplication.getInstance().getApplicationContext();
		// savePath is used only when external storage is mounted; otherwise the download goes
		// through openFileOutput into the private files directory.
		this.savePath = new StringBuilder(
				isExternalStorageMounted() ? getExternalCachePath()
						: getInternalCachePath()).append(fileName).toString();
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
		this.appName = appName;
		notificationId++;
		// Notification setup failures are only logged, and notification and notificationManager
		// may then stay null; updateProgress catches the exceptions this causes.
		try {
			Intent intent = new Intent(context, MainFragmentActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.contentIntent = contentIntent;
			notification.icon = android.R.drawable.stat_sys_download;
			notification.tickerText = context
					.getString(R.string.str_noti_download_loading);
			notification.contentView = new RemoteViews(
					context.getPackageName(), R.layout.sys_noti_download);
			notification.contentView.setTextViewText(
					R.id.noti_download_title, appName);
			notificationManager.notify(notificationId, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public String getExternalCachePath() {
		return new StringBuilder(Environment.getExternalStorageDirectory()
				.getPath()).append("/Android/data/")
				.append(context.getPackageName()).append("/cache/").toString();
	}

	public String getInternalCachePath() {
		return new StringBuilder(context.getCacheDir().getPath()).append("/")
				.toString();
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return this.downloadFile(params);
	}

	protected Integer downloadFile(Integer... params) {
		FileOutputStream writer = null;
		// Stays -1 for a non-200 response, a length of 0 or less, a null stream or any exception;
		// it becomes 0 only after the whole body is written and flushed.
		int status = -1;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(downloadUrl);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				// getContentLength returns -1 for an unknown length, which the check below
				// rejects.
				totalBytes = (int) entity.getContentLength();
				if (totalBytes > 0) {
					InputStream reader = entity.getContent();
					// Shows 0% in the notification before any bytes are read, now that totalBytes
					// is known.
					publishProgress(0);
					if (reader != null) {
						if (isExternalStorageMounted()) {
							Log.i("Update", "saveName:" + savePath);
							File apkFile = new File(savePath);
							if (!apkFile.getParentFile().exists())
								apkFile.getParentFile().mkdirs();
							writer = new FileOutputStream(apkFile);
						} else {
							// Writes into the app's private files directory, which is where
							// installApk looks when no external storage is mounted.
							writer = context.openFileOutput(fileName,
									Context.MODE_WORLD_READABLE);
						}
						int bytesRead = 0;
						byte[] buf = new byte[1024];
						downloadedBytes = 0;
						while ((bytesRead = reader.read(buf)) != -1) {
							writer.write(buf, 0, bytesRead);
							downloadedBytes += bytesRead;
							// Refresh the notification every 100 KB
							if (downloadedBytes / 1024 / 100 != progressCount) {
								publishProgress(0);
								progressCount = downloadedBytes / 1024 / 100;
							}
						}
						// A final update makes the notification reach 100% even if the last chunk
						// did not cross a 100 KB boundary.
						publishProgress(0);
						writer.flush();
						status = 0;
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block runs on success and on failure, and it shuts down the connection
			// manager because each call creates its own client.
			if (writer != null)
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			client.getConnectionManager().shutdown();
		}
		return status;
	}

	/**
	 * Runs on the UI thread through onProgressUpdate and ignores values, taking its state from the
	 * byte fields. For example, 3145728 total and 1048576 downloaded show "3.00M" and "33.33%".
	 */
	protected void updateProgress(Integer... values) {
		try {
			notification.contentView.setTextViewText(
					R.id.noti_download_total_size, new StringBuilder(
							String.format("%.2f", totalBytes / 1024f / 1024f))
							.append("M").toString());
			notification.contentView.setTextViewText(
					R.id.noti_download_percent, new StringBuilder(String
							.format("%.2f", (float) downloadedBytes / totalBytes * 100f))
							.append("%").toString());
			notification.contentView.setProgressBar(
					R.id.noti_download_progress, totalBytes, downloadedBytes,
					false);
			notificationManager.notify(notificationId, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	/**
	 * Runs on the UI thread after doInBackground. It removes the progress notification, then
	 * installs on status 0 or shows the error toast for any other status.
	 */
	protected void onDownloadFinished(Integer result) {
		notificationManager.cancel(notificationId);
		if (result == 0)
			this.installApk();
		else
			Toast.makeText(context, R.string.str_download_error,
					Toast.LENGTH_SHORT).show();
		finished = true;
	}

	@Override
	protected void onPostExecute(Integer result) {
		onDownloadFinished(result);
	}

	void installApk() {
		try {
			File destfile;
			if (isExternalStorageMounted()) {
				destfile = new File(savePath);
			} else {
				destfile = new File(new StringBuilder(context.getFilesDir()
						.getPath()).append("/").append(fileName).toString());
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// context is the application context, not an activity, so starting an activity from it
			// needs a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The Android package MIME type makes the system open this file with the package
			// installer.
			intent.setDataAndType(Uri.fromFile(destfile),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
