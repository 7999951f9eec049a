/*
 * Stand-in for the support library's PopupMenu, which no registry reachable here serves. It keeps
 * only the members MainActivity calls and hands them on to the platform's android.widget.PopupMenu.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private final android.widget.PopupMenu popup;

    public PopupMenu(Context context, View anchor) {
        popup = new android.widget.PopupMenu(context, anchor);
    }

    /** The menu inflater. */
    public MenuInflater b() {
        return popup.getMenuInflater();
    }

    /** The menu. */
    public Menu a() {
        return popup.getMenu();
    }

    /** Shows the menu. */
    public void c() {
        popup.show();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        popup.setOnMenuItemClickListener(listener::onMenuItemClick);
    }
}
