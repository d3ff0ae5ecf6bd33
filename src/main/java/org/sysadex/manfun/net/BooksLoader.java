/*
 * Fetches a book list in the background. The response body is split into lines, and each non-empty
 * line becomes a Book. The result, or null on a failed request, is posted to the handler on the
 * main thread.
 */
package org.sysadex.manfun.net;

import android.os.Handler;

import org.sysadex.manfun.ENV;
import org.sysadex.manfun.domain.Book;
import org.sysadex.manfun.domain.BookCollection;
import org.sysadex.manfun.exception.HttpResponseFailedException;
import org.sysadex.manfun.facade.ListBookParams;

/**
 * 从服务器加载书籍列表(每行一本书名), 结果交给handler; 请求失败时为null
 */
public class BooksLoader extends FlAsyncTask<ListBookParams, Void, BookCollection> {
	private final Handler handler;

	public BooksLoader(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected BookCollection doInBackground(ListBookParams... params) {
		try {
			BookCollection books = new BookCollection();
			for (String name : HttpHelper.send(ENV.SERVER + params[0].path).split("\n")) {
				// Blank lines are skipped; an empty body "" splits into one empty name, giving an
				// empty collection.
				if (name.length() > 0) {
					books.add(new Book(name));
				}
			}
			return books;
		} catch (HttpResponseFailedException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(BookCollection books) {
		handler.obtainMessage(0, books).sendToTarget();
	}
}
