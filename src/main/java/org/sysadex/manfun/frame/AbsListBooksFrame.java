/*
 * Base for screen parts that show a book list. create stores the context, setupListView attaches
 * an adapter, and initBookLoaderHandler makes the handler that BooksLoader posts to. Messages on
 * that handler land in booksLoaded. create must precede the other calls, and setupListView must
 * precede booksLoaded.
 */
package org.sysadex.manfun.frame;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import org.sysadex.manfun.domain.Book;
import org.sysadex.manfun.domain.BookCollection;
import org.sysadex.manfun.ui.PageableListView;

/**
 * 显示书籍列表的界面片段; BooksLoader的结果经bookLoaderHandler交给booksLoaded
 */
public abstract class AbsListBooksFrame {
	private Context context;
	private ArrayAdapter<Book> adapter;
	protected Handler bookLoaderHandler;

	public void create(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getString(int resId) {
		return context.getString(resId);
	}

	protected View inflateLayout(int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	protected void setupListView(PageableListView listView) {
		adapter = new ArrayAdapter<Book>(context, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
	}

	protected void initBookLoaderHandler() {
		// The no-argument Handler binds to the calling thread's looper, so this must run on the
		// main thread for booksLoaded to update views.
		bookLoaderHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				booksLoaded((BookCollection) msg.obj);
			}
		};
	}

	public void booksLoaded(BookCollection books) {
		// A null result from a failed request clears the list just as an empty one does.
		adapter.clear();
		if (books != null) {
			adapter.addAll(books);
		}
	}

	protected void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	public abstract View makeView();

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
