/*
 * A ListView that can be inflated from layout XML, with no added behaviour.
 */
package org.sysadex.manfun.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PageableListView extends ListView {

	public PageableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
