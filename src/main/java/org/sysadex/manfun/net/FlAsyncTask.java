/*
 * AsyncTask base whose executeFl runs tasks on the shared thread pool, so several can run at once.
 */
package org.sysadex.manfun.net;

import android.os.AsyncTask;

/**
 * 应用的AsyncTask, 任务在线程池中并行执行
 */
public abstract class FlAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	@SafeVarargs
	public final void executeFl(Params... params) {
		executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}
}
