/*
 * Moves the app folder's contents to a new folder off the main thread. Back on the main thread, it
 * saves the new path on success and always dismisses the activity's progress dialog.
 */
package org.sysadex.manfun.net;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.sysadex.manfun.ENV;
import org.sysadex.manfun.activity.MovingExternalStorageActivity;
import org.sysadex.manfun.domain.Setting;

/**
 * 把应用目录中的所有文件转移到新目录, 新目录成为应用目录
 */
public class MoveFilesAsyncTask extends FlAsyncTask<Void, Void, Boolean> {
	private final String newFolder;
	private final MovingExternalStorageActivity activity;

	public MoveFilesAsyncTask(String newFolder, MovingExternalStorageActivity activity) {
		this.newFolder = newFolder;
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			move(new File(ENV.EXTERNAL_DIR), new File(newFolder));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void move(File from, File to) throws IOException {
		// A rename is tried first at every level. When it fails, as across storage volumes,
		// directories are rebuilt child by child and files copied, then the source is removed.
		if (from.renameTo(to)) {
			return;
		}
		if (from.isDirectory()) {
			to.mkdirs();
			for (File file : from.listFiles()) {
				move(file, new File(to, file.getName()));
			}
		} else {
			// Without REPLACE_EXISTING, an existing target file throws FileAlreadyExistsException,
			// which ends the move with false.
			Files.copy(from.toPath(), to.toPath());
		}
		from.delete();
	}

	@Override
	protected void onPostExecute(Boolean moved) {
		if (moved) {
			// The path is saved before the dialog closes, so afterDismissMovingDialog already sees
			// it.
			Setting.updateExternalPath(newFolder);
		}
		activity.dismissMovingDialog();
	}
}
