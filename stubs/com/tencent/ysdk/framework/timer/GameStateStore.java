/* Stand-in for the game SDK core's timer store: keeps CacheItems by key and runs each on the main
 * looper until it is removed or replaced. */
package com.tencent.ysdk.framework.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class GameStateStore {

	private static final GameStateStore instance = new GameStateStore();
	private final Map<String, CacheItem> items = new HashMap<>();

	public static GameStateStore getInstance() {
		return instance;
	}

	public CacheItem get(String key) {
		return items.get(key);
	}

	public void add(final CacheItem item) {
		items.put(item.key, item);
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (items.get(item.key) == item) {
					item.execute();
					handler.postDelayed(this, item.getInterval() * 1000L);
				}
			}
		}, item.getStartDelay() * 1000L);
	}

	public void remove(String key) {
		items.remove(key);
	}
}
