/* Stand-in for the game SDK core's report sender: POSTs a request's JSON to the YSDK_URL setting
 * off the main thread, one at a time, and hands the reply back on the main thread. */
package com.tencent.ysdk.framework.request;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.log.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ReportManager {

	private static final ReportManager instance = new ReportManager();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static ReportManager getInstance() {
		return instance;
	}

	public void send(final ReportRequest request) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject reply = post(Config.getValue("YSDK_URL") + request.path, request.getBody());
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							request.onReply(reply);
						}
					});
				} catch (Exception e) {
					Logger.error("YSDK_Report", "report to " + request.path + " failed: " + e);
				}
			}
		});
	}

	private static JSONObject post(String url, JSONObject body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = connection.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} finally {
			connection.disconnect();
		}
	}
}
