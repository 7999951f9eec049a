/*
 * Robolectric tests that drive MainActivity through its real layout, as a user would: press finds
 * buttons by their label and clicks them, menu opens the popup from btn1 and taps an item, and
 * assertions read the display TextViews, SharedPreferences, started intents, toasts and log lines
 * written by the ad classes. Each test starts from a fresh activity built in launch, so no
 * calculator state carries over between tests. Auto replay timing is checked by advancing the
 * paused main looper with idle.
 */
package com.lordetra.calsii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import citizan.calculatorr.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // Started the way a launcher starts it: from the manifest's MAIN/LAUNCHER entry.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("citizan.calculatorr");
        // setup() takes the activity through create, start, resume and visible, so the views and
        // the options popup can be used at once.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    /** Presses keys through the layout, by the labels that onClick reads. */
    private void press(String... labels) {
        for (String label : labels) {
            // The search starts at the decor view, so a label that appears on two buttons resolves
            // to the first one met in depth-first order.
            View key = find(activity.getWindow().getDecorView(),
                    view -> view instanceof Button && label.equals(((Button) view).getText().toString()));
            if (key == null) {
                throw new AssertionError("no key " + label);
            }
            key.performClick();
        }
    }

    /** The first view under root, depth first, that matches. */
    private static View find(View root, Predicate<View> match) {
        // The root is tested before its children (pre-order), and null comes back only after every
        // branch has been searched without a match.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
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

    /** Opens the menu through btn1, taps the item in the shown popup and gives its title afterwards. */
    private String menu(int itemId) {
        activity.findViewById(R.id.btn1).performClick();
        // The popup opened by btn1 is the newest window, so it is taken from the end of the window
        // list.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = (ListView) find(windows.get(windows.size() - 1), view -> view instanceof ListView);
        for (int i = 0; i < list.getCount(); i++) {
            MenuItem item = (MenuItem) list.getItemAtPosition(i);
            if (item.getItemId() == itemId) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                // The title is read after the click, so toggle items return their new title, for
                // example "Sound ON" after the first sound tap.
                return item.getTitle().toString();
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    private void assertDisplay(String expected, String... labels) {
        press(labels);
        // The pressed labels joined by spaces become the failure message, which shows which key
        // sequence gave the wrong display.
        assertEquals(String.join(" ", labels), expected, text(R.id.textView1));
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int shownAds(String adUnitId) {
        int shown = 0;
        // Counts only log lines that name this ad unit, so showings of the interstitial and the
        // reward ad are counted separately.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            shown += item.msg.equals("shown: " + adUnitId) ? 1 : 0;
        }
        return shown;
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
        // "C" puts the divider between the two calculations; each calculation ends with a ':'
        // total row (3, then 12), and a whole number is shown without decimals.
        String[] expected = {"1 +", "2 =", "3 :", "---------->>>>>>>>", "3 x", "4 =", "12 :"};
        assertEquals(expected.length, rows.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], rows.getItem(i));
        }
    }

    @Test
    public void zeroZeroShowsTypedTextWithPointAndGroupsWithout() {
        assertDisplay("1.500", "1", ".", "5", "00");
        // Nine digits followed by 00 show as 1,234,567,890, with grouping separators; the previous
        // case shows that after a point, 00 keeps its zeros as typed (1.500).
        assertDisplay("1,234,567,890", "C", "1", "2", "3", "4", "5", "6", "7", "8", "9", "00");
    }

    @Test
    public void grandTotalSumsOnlyTheTotals() {
        assertDisplay("600", "1", "0", "0", "+", "2", "0", "0", "+", "3", "0", "0", "=", "GT");
    }

    @Test
    public void wholeResultsShowGroupedAndRepeatedEqualsKeepsDecimals() {
        assertDisplay("1,234", "1", "0", "0", "0", "+", "2", "3", "4", "=");
        // 10.05 + 1 = gives 11.05, and the second = adds 1 again to give 12.05, keeping the two
        // decimals.
        assertDisplay("12.05", "C", "1", "0", ".", "0", "5", "+", "1", "=", "=");
    }

    @Test
    public void checkWrapsOnTheStepsAfterMemory() {
        // After M+, four Check presses return to the first step: operand 1, operator "+", step
        // count 1.
        assertDisplay("1", "1", "+", "2", "=", "M+", "Check", "Check", "Check", "Check");
        assertEquals("+", text(R.id.textView2));
        assertEquals("1", text(R.id.stepCount));
    }

    @Test
    public void autoReplayEndsOnTheLastResult() {
        press("1", "+", "2", "+", "Auto Replay");
        idle(5);
        assertEquals("3", text(R.id.textView1));
    }

    @Test
    public void rateOpensTheWebPageWithoutAStoreApp() {
        // With activity checking on, starting an intent that nothing resolves fails. Only the web
        // URL gets a resolver here, so the rate action has to fall back to the web page.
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
        // Destroying the controller reaches AdView.destroy, which writes the only "AdView" log
        // line.
        assertEquals("destroyed", ShadowLog.getLogsForTag("AdView").get(0).msg);
    }

    @Test
    public void numberEntry() {
        assertDisplay("1,234", "1", "2", "3", "4");
        assertDisplay("0.", "C", ".");
        assertDisplay("0.5", "5", ".");
        assertDisplay("0", "C", "00");
        // Thirteen 1s give 111,111,111,111, which has twelve digits, so the thirteenth key press
        // changes nothing.
        assertDisplay("111,111,111,111", "C", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
    }

    @Test
    public void arithmetic() {
        assertDisplay("168", "1", "2", "3", "+", "4", "5", "=");
        assertDisplay("3.33", "C", "1", "0", "÷", "3", "=");
        // A second = divides the shown result by 3 again: 3.33… ÷ 3 gives 1.11.
        assertDisplay("1.11", "=");
        // "x" pressed straight after "+" replaces it, so 5 x 2 = 10.
        assertDisplay("10", "C", "5", "+", "x", "2", "=");
    }

    @Test
    public void percentAndMarkup() {
        // With %, the second number is taken as a percent of the first: 200 + 10% = 220, 200 − 10%
        // = 180, 200 x 10% = 20, 200 ÷ 50% = 400, and markup gives 80 ÷ (1 − 0.20) = 100.
        assertDisplay("220", "2", "0", "0", "+", "1", "0", "%");
        assertDisplay("180", "C", "2", "0", "0", "-", "1", "0", "%");
        assertDisplay("20", "C", "2", "0", "0", "x", "1", "0", "%");
        assertDisplay("400", "C", "2", "0", "0", "÷", "5", "0", "%");
        assertDisplay("100", "C", "8", "0", "MU", "2", "0", "%");
    }

    @Test
    public void memory() {
        assertDisplay("8", "5", "M+", "3", "M+", "MR");
        assertEquals("M+", text(R.id.Msymbol));
        assertDisplay("2", "C", "5", "M+", "3", "M-", "MR");
        assertEquals("M-", text(R.id.Msymbol));
        assertDisplay("0", "MC", "MR");
        assertDisplay("0", "C", "5", "M+", "C", "MR");
    }

    @Test
    public void editing() {
        assertDisplay("1", "1", "2", "Correct");
        assertDisplay("0", "Correct");
        assertDisplay("0", "1", "2", "CE");
        // C after a tax key resets the step count to 0 and hides the tax views again.
        assertDisplay("0", "2", "+3%", "C");
        assertEquals("0", text(R.id.stepCount));
        assertEquals(View.GONE, activity.findViewById(R.id.gst_a).getVisibility());
    }

    @Test
    public void squareRoot() {
        assertDisplay("1.41", "2", "√x");
    }

    @Test
    public void taxKeysAddAndTakeOutTheTax() {
        // Each row holds the rate, the total after adding tax to 200, the full tax, and half of
        // that tax; for example, 18% gives 236.0, 36.0 and 18.0.
        String[][] cases = {{"3", "206.0", "6.0", "3.0"}, {"5", "210.0", "10.0", "5.0"},
                {"12", "224.0", "24.0", "12.0"}, {"18", "236.0", "36.0", "18.0"}, {"28", "256.0", "56.0", "28.0"}};
        for (String[] c : cases) {
            assertDisplay(c[1], "C", "2", "0", "0", "+" + c[0] + "%");
            assertEquals(c[2], text(R.id.gst_a));
            assertEquals(c[3], text(R.id.cgst_a));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.cgst_gst).getVisibility());
            // Taking the same rate back out of the total restores 200.0, and both tax views still
            // show the same amounts.
            assertDisplay("200.0", "-" + c[0] + "%");
            assertEquals(c[2], text(R.id.gst_a));
            assertEquals(c[3], text(R.id.cgst_a));
        }
    }

    @Test
    public void autoReplayShowsEachStepAndStopsOnAnotherKey() {
        press("1", "+", "2", "=", "Auto Replay");
        // idle(0) runs only the steps that are already due: the first step, 1, appears at once,
        // and each further second shows the next step.
        idle(0);
        assertEquals("1", text(R.id.textView1));
        assertEquals("1", text(R.id.stepCount));
        idle(1);
        assertEquals("2", text(R.id.textView1));
        assertEquals("2", text(R.id.stepCount));
        press("MC");
        // After MC, five more seconds end with the display on the result 3 at step 3.
        idle(5);
        assertEquals("3", text(R.id.textView1));
        assertEquals("3", text(R.id.stepCount));
    }

    @Test
    public void keyFeedbackAndSoundAndVibrationItems() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        press("1");
        assertTrue(shadowOf(vibrator).isVibrating());
        SharedPreferences prefs = activity.getSharedPreferences("isvibrate", Context.MODE_PRIVATE);

        assertEquals("Sound ON", menu(R.id.buttonsound));
        // The toast names the state that was just left, which is the opposite of the new menu
        // title.
        assertEquals("Sound OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getInt("sound_value", -1));
        assertEquals("Sound OFF", menu(R.id.buttonsound));
        assertEquals("Sound ON", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getInt("sound_value", -1));

        assertEquals("Vibration ON", menu(R.id.buttonvibrate));
        assertEquals("Vibration OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getInt("vibrate_value", -1));

        // A new activity is launched while the stored vibrate_value of 1 is kept, so the setting
        // survives a restart and a key press no longer vibrates.
        launch();
        idle(1);
        press("1");
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void shareAndRateUseTheStoreLinkOfThePackage() {
        menu(R.id.buttonshare);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=citizan.calculatorr",
                share.getStringExtra(Intent.EXTRA_TEXT));
        menu(R.id.buttonrate);
        assertEquals("market://details?id=citizan.calculatorr",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsTheInterstitialFirst() {
        activity.onBackPressed();
        // The first back press shows the interstitial, which closes immediately, and the activity
        // keeps running; only the second back press finishes it.
        assertEquals(1, shownAds("placeholder-interstitial"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void giftShowsTheRewardAdOnEveryPress() {
        press("Gift", "Gift");
        // Each Gift press shows the reward ad again, so two presses log two showings.
        assertEquals(2, shownAds("placeholder-reward"));
    }
}
