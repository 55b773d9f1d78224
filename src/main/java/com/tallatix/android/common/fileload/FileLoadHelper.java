/*
 * Runs downloads and uploads through Retrofit, keeping one shared map from download URL to its
 * entry so that requests for the same URL are merged instead of fetched twice. load checks a
 * DownloadTask, answers completed files from stored data, merges into a live entry, or registers a
 * new entry that either fetches on the calling thread or enqueues a call whose response
 * ResponseRunnable handles. writeResponse appends a body to the task's file and can also collect
 * the bytes. resumePending walks the map after a network change to reload or cancel resumable
 * entries, and cancelTask stops a call and drops its entry.
 */
package com.tallatix.android.common.fileload;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.tallatix.android.common.crash.RequestErrorException;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.model.json.FileUploadBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 下载或上传辅助类
 * 
 */
public class FileLoadHelper {
	
    private static final String TAG = "tadu:RetrofitLoadHelper";
	/**
	 * Created eagerly; ResponseRunnable reaches the map and writeResponse through getInstance.
	 */
	private static FileLoadHelper INSTANCE = new FileLoadHelper();
	/**
	 * Keyed by the full download URL, query included. A concurrent map lets background response
	 * threads remove entries while other threads read or iterate it.
	 */
	ConcurrentHashMap<String, TaskEntry> tasks;

	public static FileLoadHelper getInstance() {
		return INSTANCE;
	}

	private FileLoadHelper() {
		tasks = new ConcurrentHashMap<String, FileLoadHelper.TaskEntry>();
	}

	/**
	 * Each endpoint takes the last URL segment as its relative path; the base URL given to
	 * Retrofit is everything up to and including the final slash.
	 */
	public interface FileService {
		/**
		 * Streaming lets the body be read from the network as writeResponse consumes it instead of
		 * being buffered first.
		 */
		@retrofit2.http.GET("{path}")
		@retrofit2.http.Streaming
		retrofit2.Call<ResponseBody> fetchFile(@retrofit2.http.Path("path") String path);

		/**
		 * Not streaming, so the whole body is buffered; used by synchronous fetches whose URL has
		 * no query.
		 */
		@retrofit2.http.GET("{path}")
        retrofit2.Call<ResponseBody> fetchFileRaw(@retrofit2.http.Path("path") String path);
		
		/**
		 * Used when the last segment carries a query string, which parseQuery turns into the query
		 * map.
		 */
		@retrofit2.http.GET("{path}")
		@retrofit2.http.Streaming
		retrofit2.Call<ResponseBody> fetchFileWithParams(@retrofit2.http.Path("path") String path, @retrofit2.http.QueryMap Map<String, String> params);
		

		/**
		 * Multipart POST whose JSON reply the Gson converter turns into a FileUploadBean.
		 */
		@retrofit2.http.Multipart
		@retrofit2.http.POST("{path}")
		@retrofit2.http.Streaming
		retrofit2.Call<FileUploadBean> uploadFile(
				@retrofit2.http.PartMap Map<String, RequestBody> params,
				@retrofit2.http.Path("path") String path);

	}

	/**
	 * Passing false means the listener's onStart is called when a fetch begins.
	 */
	public byte[] load(DownloadTask task) {
		return load(task, false);
	}

	/**
	 * Returns bytes only for a completed file or for a synchronous fetch whose task needs data;
	 * the asynchronous and waiting paths return null and deliver through the listener. isOb true
	 * suppresses onStart.
	 */
	byte[] load(DownloadTask task, boolean isOb) {
		byte[] result = null;
		String url = task == null ? null : task.getUrl();
		if (task == null || TextUtils.isEmpty(url)) {
			try {
				AppUtil.log(TAG, "请检查您要下载的实例");
				task.getListener().onError(task,
						new NullPointerException("请检查您要下载的实例"));
			} catch (Exception e) {
			}
			return null;
		}
		// A retry count of 2 or more stops further attempts; ResponseRunnable raises the count
		// after each failed file check.
		if (task.getRetryCount() > 1) {
			try {
				task.getListener().onRetryExceeded(task);
			} catch (Exception e) {
			}
			return null;
		} else if (task.isCompleted()) {
			result = task.readData();
			try {
				task.getListener().onSuccess(task, result);
			} catch (Exception e) {
			}
			return result;
		}
		// Clears an earlier cancel flag, since isFinished would otherwise treat the reused task as
		// finished.
		task.setCanceled(false);

		// A live entry for this URL absorbs the new task, which is told to wait; a finished or
		// null entry is dropped and replaced below.
		if (tasks.containsKey(url)) {
			TaskEntry downloadTask = tasks.get(url);
			if (downloadTask != null) {
				if (!downloadTask.isFinished()) {
					try {
						task.getListener().onWaiting(task);
					} catch (Exception e) {
					}
					downloadTask.request.merge(task);
					return null;
				}
				tasks.remove(url);
			} else {
				tasks.remove(url);
			}
		}
		// The entry is registered before the network check, so an offline request stays in the map
		// with no call; resumePending can reload it later if it is resumable.
		TaskEntry downloadTask = new TaskEntry();
		downloadTask.request = task;
		tasks.put(url, downloadTask);
		if (!AppUtil.getNetworkInfo().isConnectToNetwork()) {
			try {
				AppUtil.log(TAG, "请检查网络");
				task.getListener().onError(task,
						new RequestErrorException("请检查网络"));
			} catch (Exception e) {
			}
			return null;
		}
		// For a URL like h/a/b.apk?v=1 the base becomes h/a/, and fetch uses b.apk?v=1 as the
		// path.
		url = url.substring(0, url.lastIndexOf("/") + 1);
		File unComFile = task.getFile();
		// A damaged file is deleted, its stored size reset to -1, and load runs again; that call
		// finds this entry finished, since it has no call yet, and replaces it. If the delete
		// fails the task gets an error.
		if(task.isFileDamaged()){
			if(unComFile.delete()){
				AppPreferences.setFileSize(task.getUrl(), -1L);
				return load(task);
			}else{
				try {
					task.getListener().onError(task,
							new Exception("文件破损"));
				} catch (Exception e) {
				}
				return null;
			}
		}
		// A new Retrofit instance is built for each download, with an HTTP client built from the
		// task by BeenConverter.
		FileService service = new retrofit2.Retrofit.Builder()
				.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
				.baseUrl(url)
				.client(BeenConverter.createClientBuilder(task).build()).build()
				.create(FileService.class);
		return downloadTask.fetch(isOb, service);

	}
	
	/**
	 * Pairs a request with its in-flight call. It is an inner class, so it reaches the outer map
	 * and load directly.
	 */
	public class TaskEntry {
		DownloadTask request;
		retrofit2.Call<ResponseBody> call;

		private TaskEntry() {
		}
		
		/**
		 * An entry with no request, a canceled request, no call, or a call that reports isCanceled() as
		 * true counts as finished.
		 */
		final boolean isFinished() {
			return request == null || request.isCanceled() || call == null || call.isCanceled();
		}

		/**
		 * Picks the endpoint from the last URL segment. It then either runs the call on this
		 * thread and writes the body itself, or enqueues the call with DownloadCallback. Only the
		 * synchronous path can return bytes.
		 */
		private byte[] fetch(boolean isOb, FileService service) {
			byte[] result = null;
			String url = request.getUrl();
			// For h/a/b.apk?v=1 this leaves b.apk?v=1.
			url = url.substring(url.lastIndexOf("/") + 1);
			
			if(request.isSync()){
				if(url.contains("?")){
					// For b.apk?v=1 this requests path b.apk with query map {v=1}.
					call = service.fetchFileWithParams(url.substring(0, url.indexOf("?")), parseQuery(url));
				}else{
					call = service.fetchFileRaw(url);
				}
				if(!isOb){
					try {
						request.getListener().onStart(request);
					} catch (Exception e) {
					}
				}
				try {
					retrofit2.Response<ResponseBody> response = call.execute();
                    result = FileLoadHelper.this.writeResponse(request,response);
					// The entry is removed before the completion check, so a retry through load
					// registers a fresh entry instead of merging.
					tasks.remove(request.getUrl());
					// If the written file fails isCompleted, load runs again and its result is
					// returned in place of calling onSuccess.
					if(!request.isCompleted()){
						return load(request, false);
					}
				} catch (Exception e) {
                    AppUtil.log(TAG,"load:" + e.getMessage());
					try {
						// A canceled request or call turns the exception into onCanceled instead
						// of onError.
						if(isFinished()){
							request.getListener().onCanceled(request);
						}else{
							request.getListener().onError(request, e);
						}
					} catch (Exception ex) {
					}
					e.printStackTrace();
					call = null;
					return result;
				}
				try {
					request.getListener().onSuccess(request, result);
				} catch (Exception e) {
				}
			}else{
				if(url.contains("?")){
					call = service.fetchFileWithParams(url.substring(0, url.indexOf("?")), parseQuery(url));
				}else{
					call = service.fetchFile(url);
				}
				
				if(!isOb){
					try {
						request.getListener().onStart(request);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// The full URL is passed so the response thread can remove this entry by its map
				// key.
				call.enqueue(new DownloadCallback(this, request.getUrl()));
			}
		
			return result;
		}

		/**
		 * Marks the request canceled before canceling the call, so isFinished reads true even
		 * while the callback runs. The call is cleared even if it was already canceled.
		 */
		private void cancel() {
			if (call != null && !call.isCanceled()) {
				request.setCanceled(true);
				call.cancel();
			}
			call = null;
		}

		/**
		 * The delteds list is not used here. On wifi a finished resumable entry is loaded again when
		 * auto-download is on (default true); off wifi a running resumable download is canceled.
		 */
		private void retryIfNeeded(ArrayList<String> delteds, boolean iswifi) {
			if (iswifi) {
				if (isFinished()) {
					if (request.isResumable()
							&& AppPreferences.getAppFlagBoolean("isautodownload", true)) {
						// load finds this entry finished and replaces it with a new one that
						// fetches again.
						FileLoadHelper.this.load(request);
					}
				}
			} else {
				if (!isFinished() && request.isResumable()) {
					FileLoadHelper.this.cancelTask(request);
				}
			}
		}
		
		
		/**
		 * Splits the text after the last '?' on '&' and then on '=': a=1&b=2 gives {a=1, b=2}. A
		 * pair without '=' throws when its value is read and is skipped, and a repeated key keeps
		 * its last value.
		 */
		private HashMap<String, String> parseQuery(String url){
			HashMap<String, String> params = new HashMap<String, String>();
			url = url.substring(url.lastIndexOf("?") + 1);
			StringTokenizer st = new StringTokenizer(url, "&");
			while(st.hasMoreTokens()){
				try {
					StringTokenizer st1 = new StringTokenizer(st.nextToken(), "=");
					params.put(st1.nextToken(), st1.nextToken());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return params;
		}

	}

	/**
	 * Opens the file in append mode, so bytes already in it are kept and new bytes follow them.
	 * Returns the collected bytes only when needData is true, otherwise null; read or write errors
	 * propagate to the caller after the streams are closed.
	 */
	byte[] writeResponse(DownloadTask task, retrofit2.Response<ResponseBody> response) throws Exception {
		InputStream in = null;
		OutputStream out = null;
		OutputStream obout = null;

		try {
			if (task.needData()) {
				obout = new ByteArrayOutputStream();
			}
			in = response.body().byteStream();
			File file = task.getFile();
			// The mkdirs result is not checked; a directory that already exists is fine.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file, true);
			// 8 KB chunks; each one goes to the file and, when data is needed, also to the
			// in-memory copy.
			byte[] buf = new byte[1024 * 8];
			int c = 0;
			while ((c = in.read(buf)) != -1) {
				out.write(buf, 0, c);
				if (task.needData()) {
					obout.write(buf, 0, c);
				}
			}
			if (task.needData()) {
				return ((ByteArrayOutputStream) obout).toByteArray();
			}
		} finally {
			// Each close is guarded on its own, so a null stream or a failing close does not skip
			// the others.
			try {
				out.close();
			} catch (Exception e) {
			}
			try {
				in.close();
			} catch (Exception e) {
			}
			try {
				obout.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Splits the URL at its last slash into base and path, sends the file as one multipart part,
	 * and delivers the parsed reply or null through the callback.
	 */
	public void upload(final CallBackInterface callback, FileUploadBean fileUploadBean,
			Activity context, String cacheKey, boolean putCache, boolean needReparse,
			boolean delayUntilActivityResumed) {

		String url = fileUploadBean.getUrl();
		File file = fileUploadBean.getFile();
		int index = url.lastIndexOf("/") + 1;

		String path = url.substring(index);
		url = url.substring(0, index);
		FileService services = new retrofit2.Retrofit.Builder()
				.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
				.baseUrl(AppUtil.resolveUrl(url))
				.client(BeenConverter.createClientBuilder().build()).build().create(FileService.class);
		// The content type comes from the file extension; an unknown type falls back to
		// application/octet-stream.
		String contentType = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));
		MediaType mediaType = MediaType.parse(TextUtils.isEmpty(contentType) ? "application/octet-stream" : contentType);
		Map<String, RequestBody> filedatas = new HashMap<String, RequestBody>();
		//键中拼入 filename，作为 multipart 的文件名
		filedatas.put(file.getName() + "\"; filename=\"" + file.getName(),
				RequestBody.create(mediaType, file));
		// UploadCallback passes the body on a 200 reply and null otherwise.
		UploadCallback uploadCallback = new UploadCallback(FileLoadHelper.this, callback);
		services.uploadFile(filedatas, path).enqueue(uploadCallback);

	}
	
	
	/**
	 * synchronized, so concurrent calls to this method walk and edit the map one at a time.
	 */
	public synchronized void resumePending(){
		NetworkInfo info = AppUtil.getNetworkInfo();
		if(info.isConnectToNetwork()){
			// With no known update source a version check starts. Otherwise an entry for the
			// update package is added as resumable if its URL is absent; the entry has no call, so
			// the loop below reloads it on wifi when auto-download is on.
			if(TextUtils.isEmpty(UpdateInfo.getSrc())){
				new AccountManager().checkVersionUpdate((Activity) null, false);
			}else{
				DownloadTask task = new DownloadTask();
				task.setUrl(UpdateInfo.getSrc());
				task.setMd5(UpdateInfo.getMD5());
				task.setResumable(true);
				if(!tasks.containsKey(task.getUrl())){
					TaskEntry downloadTask = new TaskEntry();
					downloadTask.request = task;
					tasks.put(task.getUrl(), downloadTask);
				}
			}
			// Null entries and empty keys are collected during the loop and removed after it.
			ArrayList<String> taskdel = new ArrayList<String>();
			Set<Map.Entry<String, TaskEntry>> entrys = tasks.entrySet();
			boolean iswifi = 1 == info.getType();
			for (Map.Entry<String, TaskEntry> entry : entrys) {
				TaskEntry task = entry.getValue();
				if(task == null || TextUtils.isEmpty(entry.getKey())){
					taskdel.add(entry.getKey());
				}else{
					task.retryIfNeeded(taskdel, iswifi);
				}
			}
			for(String task : taskdel){
				tasks.remove(task);
			}
		}

	}

	/**
	 * Cancels the entry's call and removes the entry; an unknown or empty URL does nothing.
	 */
	public void cancelTask(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		TaskEntry task = tasks.get(url);
		if (task != null) {
			task.cancel();
			tasks.remove(url);
		}
	}

	/**
	 * Returns no data; a null request is ignored.
	 */
	public void addTask(DownloadTask request) {
		if (request != null) {
			// A live existing entry absorbs the new request; a finished one is replaced by load.
			TaskEntry requestTask = tasks.get(request.getUrl());
			if (requestTask != null && !requestTask.isFinished()) {
				try {
					requestTask.request.merge(request);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				load(request);
			}
		}

	}

	public void cancelTask(DownloadTask task) {
		if (task != null) {
			cancelTask(task.getUrl());
		}
	}

	/**
	 * True while any entry is registered, including finished entries not yet removed.
	 */
	public boolean hasTasks() {
		return !tasks.isEmpty();
	}

}
