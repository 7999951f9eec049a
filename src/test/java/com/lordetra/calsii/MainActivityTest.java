package com.lordetra.calsii;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import citizan.calculatorr.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void launch() {
        // Started the way a launcher starts it: from the manifest's MAIN/LAUNCHER entry.
        Intent launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("citizan.calculatorr");
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Presses keys through the layout, by the labels that onClick reads. */
    private void press(String... labels) {
        for (String label : labels) {
            Button key = findKey(activity.getWindow().getDecorView(), label);
            if (key == null) {
                throw new AssertionError("no key " + label);
            }
            key.performClick();
        }
    }

    private static Button findKey(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findKey(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the menu through btn1 and taps the item. */
    private void menu(int itemId) {
        activity.findViewById(R.id.btn1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void launchShowsZeroWithTaxViewsGone() {
        assertEquals("0", text(R.id.textView1));
        for (int id : new int[] {R.id.gst_a, R.id.gst_gst, R.id.cgst_a, R.id.cgst_gst}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void historyListsCalculationsInOrderWithDivider() {
        press("1", "+", "2", "=", "C", "3", "x", "4", "=");
        menu(R.id.buttonHistory);
        Intent started = shadowOf(activity).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, started).setup().get();
        ListAdapter rows = history.getListAdapter();
        String[] expected = {"1 +", "2 =", "3 :", "---------->>>>>>>>", "3 x", "4 =", "12 :"};
        assertEquals(expected.length, rows.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], rows.getItem(i));
        }
    }
}
