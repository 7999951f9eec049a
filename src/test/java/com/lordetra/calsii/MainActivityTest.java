package com.lordetra.calsii;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import citizan.calculatorr.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // Started the way a launcher starts it: from the manifest's MAIN/LAUNCHER entry.
        Intent launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("citizan.calculatorr");
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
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

    @Test
    public void zeroZeroShowsTypedTextWithPointAndGroupsWithout() {
        press("1", ".", "5", "00");
        assertEquals("1.500", text(R.id.textView1));
        press("C", "1", "2", "3", "4", "5", "6", "7", "8", "9", "00");
        assertEquals("1,234,567,890", text(R.id.textView1));
    }

    @Test
    public void grandTotalSumsOnlyTheTotals() {
        press("1", "0", "0", "+", "2", "0", "0", "+", "3", "0", "0", "=", "GT");
        assertEquals("600", text(R.id.textView1));
    }

    @Test
    public void wholeResultsShowGroupedAndRepeatedEqualsKeepsDecimals() {
        press("1", "0", "0", "0", "+", "2", "3", "4", "=");
        assertEquals("1,234", text(R.id.textView1));
        press("C", "1", "0", ".", "0", "5", "+", "1", "=", "=");
        assertEquals("12.05", text(R.id.textView1));
    }

    @Test
    public void checkWrapsOnTheStepsAfterMemory() {
        press("1", "+", "2", "=", "M+", "Check", "Check", "Check", "Check");
        assertEquals("1", text(R.id.textView1));
        assertEquals("+", text(R.id.textView2));
        assertEquals("1", text(R.id.stepCount));
    }

    @Test
    public void autoReplayEndsOnTheLastResult() {
        press("1", "+", "2", "+", "Auto Replay");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("3", text(R.id.textView1));
    }

    @Test
    public void rateOpensTheWebPageWithoutAStoreApp() {
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=citizan.calculatorr"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        menu(R.id.buttonrate);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void destroyReleasesTheBanner() {
        controller.destroy();
        assertEquals("destroyed", ShadowLog.getLogsForTag("AdView").get(0).msg);
    }
}
