/*
 * Counter subclass that mirrors count and limit onto a ProgressBar and removes the progress view
 * from its container once done is set. onChanged and setViews share one lock. UI changes are
 * posted to the activity's UI thread because onChanged may be called from any thread.
 */
package com.TorteRix.Utils.Application;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.wheel.Counter;

/**
 * Control interno de progreso y show/ocult progressbar
 */
public class ProgressTracker extends Counter {

    private Object lock = new Object();

    private final Activity activity;

    private FrameLayout container = null;
    private View progressView = null;
    private ProgressBar progressBar = null;


    public ProgressTracker(Activity activity, int limit) {
        super(limit);
        this.activity = activity;
    }

	@Override
	public void onChanged() {
		synchronized (lock) {
			// Once done, the count is forced to the limit so the bar shows full before the view is
			// removed.
			if (done) count = limit;
			// Updates are skipped until setViews has supplied a bar and both the count and the
			// limit are positive.
			if (null != progressBar && count > 0 && limit > 0) {
				activity.runOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								progressBar.setMax(limit);
								progressBar.setProgress(count);
							}
						});
			}
			// container and progressView must already be set by the time done is reached.
			if (done) {
				activity.runOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								container.removeView(progressView);
							}
						});
			}
		}
	}

	/**
	 * Call this before the counter reaches done, so the removal has a view to act on.
	 */
	public void setViews(FrameLayout container, View progressView, ProgressBar progressBar) {
    	synchronized(lock) {
			this.container = container;
			this.progressView = progressView;
			this.progressBar = progressBar;
		}
	}

}
