/*
 * A search screen that inflates its layout, starts a banner ad and runs book searches. A search
 * starts from typed text, through the keyboard's search action or the search button, or from eight
 * preset text views whose label becomes the query. Each search shows a progress dialog and passes
 * search params to a new BooksLoader built with bookLoaderHandler. booksLoaded then dismisses the
 * dialog and switches between the result list and the empty and search views. Every field is set
 * in create, so it must run before the listeners or lifecycle methods are used.
 */
package org.sysadex.manfun.frame;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.sysadex.core.Utils;
import org.sysadex.manfun.domain.BookCollection;
import org.sysadex.manfun.facade.ListBookParams;
import org.sysadex.manfun.gplay.R;
import org.sysadex.manfun.net.BooksLoader;
import org.sysadex.manfun.ui.PageableListView;

public class SearchFrame extends AbsListBooksFrame {

    private LinearLayout body;
    private EditText searchInput;
    private View searchView;
    private View searchEmpty;
    private AdView mAdView;

    private PageableListView bookListView;
    /**
     * Each search overwrites this reference, so booksLoaded and destroy dismiss only the most
     * recently shown dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    public void create(Context context) {
        super.create(context);
        this.body = (LinearLayout) inflateLayout(R.layout.searchactivity);
        this.mAdView = body.findViewById(R.id.adView);
        mAdView.setAdListener(new LoadAdListener(mAdView));
        mAdView.loadAd(new AdRequest.Builder().build());
        View searchButton = body.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(onClickListener);

        searchInput = body.findViewById(R.id.searchInput);
        searchInput.setOnEditorActionListener(searchEditorListener);
        searchInput.setOnTouchListener(searchInputTouchListener);

        this.bookListView = this.body.findViewById(R.id.bookListView);
        this.setupListView(bookListView);
        searchView = body.findViewById(R.id.searchView);
        searchEmpty = body.findViewById(R.id.searchEmpty);
        // Sets up the handler passed to every BooksLoader below; it runs before any listener is
        // attached, so no search can start without it.
        initBookLoaderHandler();

        initHotSearchListener();
    }

    private void initHotSearchListener() {
        body.findViewById(R.id.searchTextView01).setOnClickListener(searchListener);
        body.findViewById(R.id.searchTextView02).setOnClickListener(searchListener);
        body.findViewById(R.id.searchTextView03).setOnClickListener(searchListener);
        body.findViewById(R.id.searchTextView04).setOnClickListener(searchListener);
        body.findViewById(R.id.searchTextView05).setOnClickListener(searchListener);
        body.findViewById(R.id.searchTextView06).setOnClickListener(searchListener);
        body.findViewById(R.id.searchTextView07).setOnClickListener(searchListener);
        body.findViewById(R.id.searchTextView08).setOnClickListener(searchListener);
    }

    /**
     * Clears focus on every touch and returns false, so the touch is not consumed and the field
     * still gets its normal touch handling.
     */
    View.OnTouchListener searchInputTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.clearFocus();
            return false;
        }
    };

    TextView.OnEditorActionListener searchEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action starts a search; other actions fall through.
            // Returning false leaves the action unhandled, so default processing continues.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toSearch();
                hideSoftKeyBoard();
            }
            return false;
        }
    };


    View.OnClickListener searchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The preset label is used as the query exactly as shown, with no trim or empty check,
            // and is copied into the input so the field shows what was searched.
            String key = ((TextView) v).getText().toString();
            searchEmpty.setVisibility(View.GONE);
            bookListView.setVisibility(View.VISIBLE);
            searchInput.setText(key);
            progressDialog = ProgressDialog.show(getContext(), null, getString(R.string.is_loading));
            new BooksLoader(bookLoaderHandler).executeFl(ListBookParams.makeSearchParams(key));

        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toSearch();
        }
    };

    @Override
    public View makeView() {
        return body;
    }

    @Override
    public void booksLoaded(BookCollection books) {
        super.booksLoaded(books);
        // Expects that a search has already shown a dialog, since progressDialog is not
        // null-checked here.
        progressDialog.dismiss();
        this.notifyDataSetChanged();
        // A null collection and an empty one are treated the same: zero results show the empty
        // message and the search view, and hide the list.
        if ((books == null || books.isEmpty())) {
            searchEmpty.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            bookListView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.GONE);
            bookListView.setVisibility(View.VISIBLE);
            hideSoftKeyBoard();
        }
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    private void toSearch() {
        searchEmpty.setVisibility(View.GONE);
        bookListView.setVisibility(View.VISIBLE);
        // The input is trimmed before the check, so "  " becomes "" and starts no dialog or load.
        // The list was still made visible and the empty message hidden above.
        String key = searchInput.getText().toString().trim();
        if (!Utils.isEmpty(key)) {
            progressDialog =
                    ProgressDialog.show(getContext(), null, getString(R.string.is_loading));
            new BooksLoader(bookLoaderHandler).executeFl(ListBookParams.makeSearchParams(key));
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Resume runs the parent first and then the ad, while pause does the reverse, so the two
        // calls mirror each other.
        mAdView.resume();
    }

    @Override
    public void pause() {
        mAdView.pause();
        super.pause();
    }

    @Override
    public void destroy() {
        mAdView.destroy();
        // Dismisses a dialog that is still showing if no results arrived before the frame was
        // destroyed.
        if (progressDialog != null) progressDialog.dismiss();
        super.destroy();
    }
}
