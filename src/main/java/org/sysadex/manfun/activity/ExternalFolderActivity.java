/*
 * Folder picker that moves the app folder. It opens at the "folder" extra and lists subfolders for
 * browsing, without climbing above the "externalFolder" extra. On choose, it runs
 * MoveFilesAsyncTask into <current>/manfun under a progress dialog. The task ends by dismissing
 * that dialog, which calls afterDismissMovingDialog and closes this screen.
 */
package org.sysadex.manfun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.sysadex.manfun.ENV;
import org.sysadex.manfun.gplay.R;
import org.sysadex.manfun.net.MoveFilesAsyncTask;

/**
 * 在存储卡目录(externalFolder)下选择目录, 应用目录转移到所选目录下的manfun
 */
public class ExternalFolderActivity extends MovingExternalStorageActivity {
	private static final String PARENT = "..";
	private File root;
	private File current;
	private TextView currentFolder;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.externalfolder);
		root = new File(getIntent().getStringExtra("externalFolder"));
		currentFolder = findViewById(R.id.currentFolder);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView folderList = findViewById(R.id.folderList);
		folderList.setAdapter(adapter);
		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = adapter.getItem(position);
				// Rows hold only names, so a name is resolved against current; ".." goes up
				// instead.
				showFolder(PARENT.equals(name) ? current.getParentFile() : new File(current, name));
			}
		});
		findViewById(R.id.choose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMovingProgress();
				// For current /sdcard/books the target is /sdcard/books/manfun.
				new MoveFilesAsyncTask(current.getAbsolutePath() + File.separator + "manfun", ExternalFolderActivity.this).executeFl();
			}
		});
		showFolder(new File(getIntent().getStringExtra("folder")));
	}

	/**
	 * 列出目录下的子目录, 应用目录本身除外
	 */
	private void showFolder(File folder) {
		current = folder;
		currentFolder.setText(folder.getAbsolutePath());
		adapter.clear();
		// No ".." row at root, so browsing stays at or below it, and none at the filesystem top,
		// where getParentFile is null.
		if (!folder.equals(root) && folder.getParentFile() != null) {
			adapter.add(PARENT);
		}
		File[] files = folder.listFiles();
		// listFiles returns null for an unreadable folder or an I/O error; that lists as empty
		// instead of throwing.
		for (File file : files == null ? new File[0] : files) {
			// The app folder itself is hidden by exact path-string match, so it can't be entered
			// and picked as the parent of its own target.
			if (file.isDirectory() && !file.getAbsolutePath().equals(ENV.EXTERNAL_DIR)) {
				adapter.add(file.getName());
			}
		}
	}

	@Override
	public void afterDismissMovingDialog() {
		finish();
	}
}
