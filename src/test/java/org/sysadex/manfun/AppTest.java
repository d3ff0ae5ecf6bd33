/*
 * Runs each feature end to end under Robolectric. launch starts PreloadActivity and waits for it
 * to open MainActivity; the tests then drive views, menus and dialogs. A StubServer on localhost
 * records each request as path?query. ENV.SERVER points at that server before every test, and
 * serverDown points it at a closed port to force request failures. Background tasks post their
 * results to the main looper, so waitFor idles that looper while polling. Activities are built
 * from the intents the app started, not created directly.
 */
package org.sysadex.manfun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;
import org.sysadex.manfun.activity.*;
import org.sysadex.manfun.gplay.R;

import stub.StubServer;

/** Each feature run as a user runs it: from PreloadActivity, as the launcher starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Shared by all tests; received keeps every request in arrival order, so tests check
	 * membership or count, not position.
	 */
	private static StubServer server;
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	/**
	 * The app folder before a move, set by settingsWithFiles and checked gone by assertMovedTo.
	 */
	private String oldFolder;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back through port().
		server = new StubServer(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		// Reset each time because serverDown repoints it; the SECONDARY_STORAGE property is
		// cleared so no SD card is seen unless a test sets one.
		ENV.SERVER = "http://localhost:" + server.port() + "/";
		System.clearProperty("SECONDARY_STORAGE");
	}

	private static void serverDown() throws Exception {
		// Binding port 0 finds a free port and try-with-resources closes it, leaving a URL where
		// connections are most likely refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			ENV.SERVER = "http://localhost:" + closed.getLocalPort() + "/";
		}
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 400 polls of 25 ms, about 10 s. Idling the main looper runs posted onPostExecute
		// and handler work between checks, and the final assert fails the test on timeout.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void waitForDialogGone() throws Exception {
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static MainActivity launch() throws Exception {
		PreloadActivity preload = Robolectric.buildActivity(PreloadActivity.class).setup().get();
		// The next activity may be started from posted work, so the intent is polled for; launch
		// also expects the preload screen to be finishing.
		waitFor(() -> shadowOf(preload).peekNextStartedActivity() != null);
		assertTrue(preload.isFinishing());
		return started(preload, MainActivity.class).get();
	}

	private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started intent is used
		// once; setup runs create, start and resume.
		var intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static <T extends Activity> ActivityController<T> fromMenu(MainActivity main, int title, Class<T> type) {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// Builds the real menu, then selects the item whose title matches the string resource, as
		// a tap would.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(main.getString(title))) {
				main.onOptionsItemSelected(menu.getItem(i));
			}
		}
		return started(main, type);
	}

	private static boolean shown(Activity activity, int id) {
		// Only VISIBLE counts; INVISIBLE and GONE both count as not shown.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void startReportsDeviceAndOpensSearchScreen() throws Exception {
		MainActivity main = launch();
		assertTrue(shown(main, R.id.searchInput) && shown(main, R.id.adView));
		assertTrue(new File(ENV.EXTERNAL_DIR).isDirectory());
		// Only the start and the model and release tail are matched, leaving the device id between
		// them unchecked.
		waitFor(() -> server.received.stream().anyMatch(request -> request.startsWith("/login.html?")
				&& request.endsWith("&model=" + Build.MODEL + "&release=" + Build.VERSION.RELEASE)));
	}

	@Test
	public void startGoesOnWithServerDownNoPhoneRightOrClosedEarly() throws Exception {
		// With the server unreachable, launch must still reach the search view.
		serverDown();
		MainActivity main = launch();
		assertTrue(shown(main, R.id.searchView));
		// Next, phone-state permission is removed and tasks are captured instead of run. A preload
		// screen is destroyed before its first task runs, and running that task afterwards must
		// not throw.
		shadowOf(main.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		List<Runnable> tasks = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		Robolectric.buildActivity(PreloadActivity.class).setup().destroy();
		tasks.get(0).run();
	}

	private static List<String> books(MainActivity main) throws Exception {
		// The list is read only after the search progress dialog closes, once results have been
		// delivered.
		waitForDialogGone();
		ListView list = main.findViewById(R.id.bookListView);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(list.getItemAtPosition(i).toString());
		}
		return names;
	}

	private static void search(MainActivity main, String key) {
		type(main, R.id.searchInput, key);
		main.findViewById(R.id.searchButton).performClick();
	}

	@Test
	public void searchListsTheMatchingBooks() throws Exception {
		MainActivity main = launch();
		search(main, "火影");
		assertEquals(List.of("火影忍者", "火影忍者 博人传"), books(main));
		assertFalse(shown(main, R.id.searchView));
		// Surrounding spaces plus the keyboard search action: StubServer matches by substring, so
		// getting 龙珠超 shows the key arrives trimmed.
		type(main, R.id.searchInput, " 龙珠 ");
		((EditText) main.findViewById(R.id.searchInput)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(List.of("龙珠", "龙珠超"), books(main));
	}

	@Test
	public void hotLabelFillsTheInputAndSearches() throws Exception {
		MainActivity main = launch();
		// Clicking searchTextView04 both fills the input with its text and runs the search.
		main.findViewById(R.id.searchTextView04).performClick();
		assertEquals("名侦探柯南", ((EditText) main.findViewById(R.id.searchInput)).getText().toString());
		assertEquals(List.of("名侦探柯南"), books(main));
	}

	@Test
	public void blankKeyStartsNothingAndNoResultShowsEmpty() throws Exception {
		MainActivity main = launch();
		// An all-space key opens no progress dialog, so no search starts.
		search(main, "   ");
		assertNull(ShadowDialog.getLatestDialog());
		// A miss and a failed request both give an empty list with searchEmpty shown; after the
		// failure the book list is hidden too.
		search(main, "不存在的书");
		assertEquals(List.of(), books(main));
		assertTrue(shown(main, R.id.searchEmpty) && shown(main, R.id.searchView));
		serverDown();
		search(main, "海贼王");
		assertEquals(List.of(), books(main));
		assertTrue(shown(main, R.id.searchEmpty) && !shown(main, R.id.bookListView));
	}

	@Test
	public void suggestionReachesTheServerAndCloses() throws Exception {
		SuggestActivity suggest = fromMenu(launch(), R.string.suggest, SuggestActivity.class).get();
		assertTrue(shown(suggest, R.id.adView));
		Button submit = suggest.findViewById(R.id.submit);
		// Submit stays unclickable until the suggestion has text.
		assertFalse(submit.isClickable());
		type(suggest, R.id.suggestInput, "!搜索 太慢了 #1 please");
		((EditText) suggest.findViewById(R.id.suggestInput)).getText().delete(0, 1);
		type(suggest, R.id.emailInput, "reader@example.com");
		type(suggest, R.id.qqInput, "12345");
		assertTrue(submit.isClickable());
		assertEquals(suggest.getColor(R.color.suggest_unclickable_hint), submit.getCurrentTextColor());
		submit.performClick();
		// StubServer records the decoded query, so the text is compared as typed rather than
		// encoded.
		assertTrue(server.received.contains("/suggest.html?suggestMessage=搜索 太慢了 #1 please&email=reader@example.com&qq=12345"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(suggest.isFinishing());
	}

	@Test
	public void emptyOrFailedSuggestionSaysSoAndStays() throws Exception {
		SuggestActivity suggest = fromMenu(launch(), R.string.suggest, SuggestActivity.class).get();
		int requests = server.received.size();
		// An empty submit only shows a toast and sends nothing, as the unchanged request count
		// shows.
		suggest.findViewById(R.id.submit).performClick();
		assertEquals("请先填写意见/建议", ShadowToast.getTextOfLatestToast());
		assertEquals(requests, server.received.size());
		serverDown();
		// A failed request shows a failure toast and keeps the screen open for another try.
		type(suggest, R.id.suggestInput, "意见");
		suggest.findViewById(R.id.submit).performClick();
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		assertFalse(suggest.isFinishing());
	}

	@Test
	public void switchesAreStoredAndBackAtNextStart() throws Exception {
		SettingActivity settings = fromMenu(launch(), R.string.setting, SettingActivity.class).get();
		assertTrue(shown(settings, R.id.adView));
		settings.findViewById(R.id.mobileNetDownloadOperation).performClick();
		settings.findViewById(R.id.radioHorizontal).performClick();
		// a new start, as after the process ended
		ENV.downloadMobileNet = false;
		// With ENV back at its defaults, the relaunch can only get landscape and the checked
		// controls from the stored preferences.
		ENV.screenRotate = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		MainActivity main = launch();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
		settings = fromMenu(main, R.string.setting, SettingActivity.class).get();
		assertTrue(((ToggleButton) settings.findViewById(R.id.mobileNetDownloadOperation)).isChecked());
		assertTrue(((RadioButton) settings.findViewById(R.id.radioHorizontal)).isChecked());
	}

	private ActivityController<SettingActivity> settingsWithFiles() throws Exception {
		ActivityController<SettingActivity> settings = fromMenu(launch(), R.string.setting, SettingActivity.class);
		oldFolder = ENV.EXTERNAL_DIR;
		// A nested file checks that a move carries subfolders, not just top-level files.
		new File(oldFolder, "sub").mkdir();
		Files.writeString(new File(oldFolder, "sub/b.txt").toPath(), "b");
		return settings;
	}

	private void assertMovedTo(File folder, SettingActivity settings) throws Exception {
		assertEquals("b", Files.readString(new File(folder, "sub/b.txt").toPath()));
		// The old folder must be gone entirely, not just emptied, and the settings label must show
		// the new path.
		assertFalse(new File(oldFolder).exists());
		assertEquals(folder.getPath(), ((TextView) settings.findViewById(R.id.appFolder)).getText().toString());
	}

	@Test
	public void withoutSdCardTheFolderMovesThroughExternalFolderActivity() throws Exception {
		ActivityController<SettingActivity> settings = settingsWithFiles();
		// Without a SECONDARY_STORAGE value the change goes through the folder picker; a books
		// folder is made under external storage to pick.
		File books = new File(Environment.getExternalStorageDirectory(), "books");
		books.mkdir();
		settings.get().findViewById(R.id.modifyAppFolder).performClick();
		// The settings screen is paused as it would be behind the picker, and resumed after the
		// move to refresh its label.
		settings.pause();
		ExternalFolderActivity folders = started(settings.get(), ExternalFolderActivity.class).get();
		ListView list = folders.findViewById(R.id.folderList);
		assertEquals("books", list.getItemAtPosition(0));
		shadowOf(list).performItemClick(0);
		// Choosing inside books moves the app folder to books/manfun; the picker finishes when the
		// move ends.
		folders.findViewById(R.id.choose).performClick();
		waitFor(folders::isFinishing);
		settings.resume();
		assertMovedTo(new File(books, "manfun"), settings.get());
	}

	@Test
	public void withSdCardTheDialogMovesTheFolderToTheCard() throws Exception {
		File card = temp.newFolder();
		// The card path is given through the system property that Dev_MountInfo falls back to.
		System.setProperty("SECONDARY_STORAGE", card.getPath());
		SettingActivity settings = settingsWithFiles().get();
		settings.findViewById(R.id.modifyAppFolder).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The internal-storage choice is marked "(当前)" as the current location; choosing external
		// moves the folder to <card>/manfun.
		assertTrue(((TextView) dialog.findViewById(R.id.internal)).getText().toString().endsWith("(当前)"));
		dialog.findViewById(R.id.external).performClick();
		waitForDialogGone();
		assertMovedTo(new File(card, "manfun"), settings);
	}

	private static String enterPath(SettingActivity settings, String path) {
		// Opens the change dialog, chooses to type a path, enters it in the input dialog's view
		// and confirms with the neutral button. After idling, the latest alert's message is the
		// app's answer.
		settings.findViewById(R.id.modifyAppFolder).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.enterPath).performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText(path);
		input.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void typedPathIsRefusedInsideNoRoomOrUnmadeElseMovedTo() throws Exception {
		System.setProperty("SECONDARY_STORAGE", temp.newFolder().getPath());
		SettingActivity settings = settingsWithFiles().get();
		// A target inside the current app folder is refused as invalid.
		assertEquals("无效目录", enterPath(settings, oldFolder + "/inner"));
		// /proc is refused for lack of space.
		assertTrue(enterPath(settings, "/proc").startsWith("目标目录存储空间不足"));
		File file = temp.newFile();
		// A path below a plain file can't be created, and the refusal names that path.
		assertEquals("无法创建目录:" + file + "/x", enterPath(settings, file + "/x"));
		// None of the refusals moved anything.
		assertTrue(new File(oldFolder, "sub/b.txt").exists());
		File typed = temp.newFolder();
		// A valid folder receives the app folder as its manfun subfolder.
		enterPath(settings, typed.getPath());
		waitForDialogGone();
		assertMovedTo(new File(typed, "manfun"), settings);
	}
}
