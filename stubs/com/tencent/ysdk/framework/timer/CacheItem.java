/* Stand-in for the game SDK core's timed item: the key it is stored under, and the work that the
 * GameStateStore runs every getInterval() seconds after getStartDelay(). */
package com.tencent.ysdk.framework.timer;

public abstract class CacheItem {

	final String key;

	public CacheItem(String key) {
		this.key = key;
	}

	public abstract int getInterval();

	protected abstract int getStartDelay();

	public abstract void execute();
}
