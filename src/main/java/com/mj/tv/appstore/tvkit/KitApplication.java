package com.mj.tv.appstore.tvkit;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用程序: the process's context for the tvkit tables and views, with one worker thread for
 * their background jobs and the image loader their views share.
 */
public class KitApplication extends Application {

	private static KitApplication instance;

	/**
	 * One thread, so background jobs run one at a time in the order they were submitted.
	 */
	private final ExecutorService background = Executors.newSingleThreadExecutor();

	public static KitApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set only here, so getInstance returns null before the application is created.
		instance = this;
	}

	public void runBackground(Runnable run) {
		background.execute(run);
	}

	public ImageLoader getImageLoader() {
		ImageLoader loader = ImageLoader.getInstance();
		// The loader is initialised once, on first use, with the library's default configuration.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		return loader;
	}
}
