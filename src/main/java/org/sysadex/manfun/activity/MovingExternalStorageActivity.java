/*
 * Base for screens that move the app folder: showMovingProgress opens a progress dialog, and
 * dismissMovingDialog closes it and hands over to the subclass. showMovingProgress must come
 * first, since only it sets movingDialog.
 */
package org.sysadex.manfun.activity;

import android.app.ProgressDialog;

import org.sysadex.manfun.gplay.R;

/**
 * 转移应用目录的界面: 转移时显示进度框, 转移结束后关闭进度框并调用afterDismissMovingDialog
 */
public abstract class MovingExternalStorageActivity extends BaseActivity {
	private ProgressDialog movingDialog;

	public void showMovingProgress() {
		movingDialog = ProgressDialog.show(this, null, getString(R.string.is_moving));
	}

	public void dismissMovingDialog() {
		movingDialog.dismiss();
		afterDismissMovingDialog();
	}

	public abstract void afterDismissMovingDialog();
}
