/*
 * Search home screen: a SearchFrame builds the content view and follows the activity lifecycle,
 * and the options menu opens the settings or suggestion screen.
 */
package org.sysadex.manfun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import org.sysadex.manfun.frame.SearchFrame;
import org.sysadex.manfun.gplay.R;

/**
 * 主界面: 搜索
 */
public class MainActivity extends BaseActivity {
	/**
	 * Menu.FIRST is 1, so settings gets id 1 and suggest gets id 2.
	 */
	private static final int MENU_SETTING = Menu.FIRST;
	private static final int MENU_SUGGEST = Menu.FIRST + 1;
	private SearchFrame searchFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchFrame = new SearchFrame();
		searchFrame.create(this);
		setContentView(searchFrame.makeView());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SETTING, Menu.NONE, R.string.setting);
		menu.add(Menu.NONE, MENU_SUGGEST, Menu.NONE, R.string.suggest);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the item handled; other ids go to the default handling.
		switch (item.getItemId()) {
		case MENU_SETTING:
			startActivity(new Intent(this, SettingActivity.class));
			return true;
		case MENU_SUGGEST:
			startActivity(new Intent(this, SuggestActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The frame resumes after the activity does, and below it pauses and is destroyed before
		// the activity.
		searchFrame.resume();
	}

	@Override
	protected void onPause() {
		searchFrame.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		searchFrame.destroy();
		super.onDestroy();
	}
}
