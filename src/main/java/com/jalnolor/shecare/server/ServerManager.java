/*
 * Process-wide singleton that hands out one lazily created UserDataDao. It keeps the Android
 * Context only through a weak reference, so the manager does not hold the Context alive.
 */
package com.jalnolor.shecare.server;

import com.jalnolor.shecare.common.database.UserDataDao;

import java.lang.ref.WeakReference;

public class ServerManager {

	private static volatile ServerManager instance;
	private static WeakReference<android.content.Context> contextRef;
	private UserDataDao dbManager;

	private ServerManager() {
	}

	public static ServerManager getInstance(android.content.Context context) {
		// 没有可用的Context时才保存新的弱引用
		if (ServerManager.contextRef == null || ServerManager.contextRef.get() == null) {
			ServerManager.contextRef = new WeakReference<>(context);
		}

		if (instance == null) {
			synchronized (ServerManager.class) {
				// The second null check inside the lock stops two threads that both passed the
				// outer check from each creating an instance.
				if (instance == null) {
					instance = new ServerManager();
				}
			}
		}
		return instance;
	}

	public UserDataDao getDBManager() {
		if (dbManager == null) {
			// The DAO is built once, from whatever Context the weak reference holds at the first
			// call.
			dbManager = new UserDataDao(ServerManager.contextRef.get());
		}
		return dbManager;
	}

}
