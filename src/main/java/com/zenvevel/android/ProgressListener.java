package com.zenvevel.android;

/**
 * Delegate interface for application to show current progress of background process.
 * <p>
 * @category Runnable
 */
public interface ProgressListener {
	/**
     * Display progress.
     * <p>
     * @param state: state code for current background process
     */
	public void onProgress(int state);
}
