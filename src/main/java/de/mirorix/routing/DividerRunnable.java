/*
 * Run from the list view's message queue, this adjusts a waylist's layout: it raises the bottom
 * margin by the bottom bar's height and swaps the divider for a transparent one 2 dp high.
 */
package de.mirorix.routing;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RelativeLayout;

import de.mirorix.application.MyApplication;
import de.mirorix.iconnav.IconNavHelper;
import de.mirorix.util.DisplayConfigProvider;
import de.mirorix.views.DnDListView;

class DividerRunnable implements Runnable {

    final DnDListView listView;

    final OkButtonWaylistFragment fragment;

    DividerRunnable(OkButtonWaylistFragment owner, DnDListView listView) {
        this.fragment = owner;
        this.listView = listView;
    }

    @Override
    public void run() {
        // The cast requires the list view's parent to be a RelativeLayout, else it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        layoutparams.bottomMargin = IconNavHelper.getBottomBarHeight(MyApplication.getInstance());
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(DisplayConfigProvider.dpToPx(MyApplication.getInstance(),
                2f));
    }
}
