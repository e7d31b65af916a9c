/*
 * Drives each job of the app through MainActivity under Robolectric, with PortalStub serving
 * answers from its data file on a local port. startPortal points Volley at that port by setting
 * the system property portal, which MySingleton's URL rewriter reads. start seeds the code table
 * before building MainActivity, and waitFor pumps the main looper until Volley's answers land.
 * Helpers click menu items and list rows, then read back the intents they start, the toasts and
 * the stored code.
 */
package com.obnolio.baladprivateschools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.PortalStub;

//Each job of the app from MainActivity, against the stand-in portal in stubs/
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Shared by every test in the class: started once before the first test and stopped after the
     * last.
     */
    private static HttpServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        // Port 0 lets the system pick a free port, which is read back on the next line.
        portal = PortalStub.start(0, "stubs/portal-data.txt");
        // This must be set before any request is made, because the rewriter reads it on each URL.
        System.setProperty("portal", "http://127.0.0.1:" + portal.getAddress().getPort());
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop(0);
    }

    //Volley's answers arrive on the main looper
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 rounds of 25 ms, about ten seconds in all, and each round idles the
        // main looper so queued Volley callbacks run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private static MainActivity start(String storedCode) {
        if (storedCode != null) {
            // The code is written before the activity is built, so it is already stored when
            // MainActivity starts.
            new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(storedCode);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent menu(MainActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        // Null when the item starts no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String storedCode() {
        Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication()).getData();
        // Only the first row counts, and the result is null when the table is empty.
        return cursor.moveToFirst() ? cursor.getString(0) : null;
    }

    private static MainActivity register(String phone, String passcode) {
        MainActivity activity = start(null);
        shadowOf(activity).clickMenuItem(R.id.register);
        // The register item must show the form before the fields are filled and button1 is
        // pressed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button).getVisibility());
        activity.editText1.setText(phone);
        activity.editText2.setText(passcode);
        activity.button1.performClick();
        return activity;
    }

    @Test
    public void registerStoresTheCodeThePortalAnswers() throws Exception {
        MainActivity activity = register("08031234567", "5521");
        // A started activity shows that the portal's answer has been handled.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("BAL-7A", storedCode());
        //The main screen that follows the answer shows the phone as registered
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EClassLink.class.getName(),
                menu(Robolectric.buildActivity(MainActivity.class, next).setup().get(), R.id.elearning).getComponent().getClassName());
        assertEquals("BAL-7A", MainActivity.getStoredCode());

        //The authentication dialog's timer ends once it has dismissed the dialog
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // Any thread whose stack holds a frame of a nested class of MainActivity (a name with
            // a $) gets up to 25 seconds to finish and must then be dead.
            if (Arrays.toString(thread.getValue()).contains(MainActivity.class.getName() + "$")) {
                thread.getKey().join(25000);
                assertFalse(thread.getKey().isAlive());
            }
        }
    }

    @Test
    public void registerToastsThePortalsRefusals() throws Exception {
        // First an unknown phone, then a wrong passcode. The server refuses both, each refusal
        // must end in its own toast, and nothing is stored.
        register("08099999999", "5521");
        waitFor(() -> "NORTHFIELD DOES NOT HAVE YOUR NUMBER".equals(ShadowToast.getTextOfLatestToast()));
        register("08031234567", "0000");
        waitFor(() -> "NAME WAS NOT CAPTURED,RETRY IT.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(storedCode());
    }

    @Test
    public void registerRefusesShortFieldsAndARegisteredPhone() {
        // Fields this short are refused with a toast, and no activity is started.
        register("0803", "55");
        assertEquals("You must fill the text fields.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With a code already stored, the register item toasts and keeps the form hidden.
        MainActivity activity = start("BAL-7A");
        shadowOf(activity).clickMenuItem(R.id.register);
        assertEquals("This phone has been registered.\n Disconnect to re-register.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.editText1.getVisibility());
    }

    @Test
    public void platformOpensTheStorePage() {
        MainActivity activity = start(null);
        shadowOf(activity).clickMenuItem(R.id.platform);
        assertEquals(View.VISIBLE, activity.textView3.getVisibility());
        // button2 must open the store page through an ACTION_VIEW intent.
        activity.button2.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.b2b", intent.getDataString());
    }

    @Test
    public void disconnectEmptiesTheStoredCode() {
        MainActivity activity = start(null);
        // With nothing stored, the delete item toasts and leaves the confirm button hidden.
        shadowOf(activity).clickMenuItem(R.id.delete);
        assertEquals("You are already disconnected.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.button3.getVisibility());

        activity = start("BAL-7A");
        shadowOf(activity).clickMenuItem(R.id.delete);
        assertEquals(View.VISIBLE, activity.textView4.getVisibility());
        // With a code stored, the confirm button empties the table.
        activity.button3.performClick();
        assertEquals("App successfully disconnected. ", ShadowToast.getTextOfLatestToast());
        assertNull(storedCode());
    }

    @Test
    public void reportShowsThePageOfTheStoredCode() {
        // The report item refuses when no code is stored.
        menu(start(null), R.id.report);
        assertEquals("You must use passcode first\n and submit phone no with us", ShadowToast.getTextOfLatestToast());

        Intent intent = menu(start("BAL-9C"), R.id.report);
        EReport report = Robolectric.buildActivity(EReport.class, intent).setup().get();
        WebView webView = report.findViewById(R.id.webView);
        // EReport puts the stored code at the end of the page's query string.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("=BAL-9C"));
    }

    @Test
    public void elearningNeedsAStoredCode() {
        menu(start(null), R.id.elearning);
        assertEquals("Kindly request for passcode!", ShadowToast.getTextOfLatestToast());
    }

    //Binds row `position` of the list and clicks it; returns the intent it starts
    private static Intent click(EClassLink list, int position, String title, String voteText) {
        RecyclerView.Adapter adapter = list.recyclerView.getAdapter();
        // Uses view type 0 for every row, and binds the row by hand instead of through layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.recyclerView, 0);
        adapter.bindViewHolder(holder, position);
        assertEquals(title, ((TextView) holder.itemView.findViewById(R.id.textViewTitleX)).getText().toString());
        assertEquals(voteText, ((TextView) holder.itemView.findViewById(R.id.voteText)).getText().toString());
        holder.itemView.findViewById(R.id.cardView3).performClick();
        // Null when the click starts no activity, as for a row whose operation is refused.
        return shadowOf(list).getNextStartedActivity();
    }

    private static String loadedUrl(Intent intent) {
        EditDataActivityProgbr page = Robolectric.buildActivity(EditDataActivityProgbr.class, intent).setup().get();
        // Null when the page refuses the intent and loads nothing.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void elearningListsTheRowsOfTheStoredCodeAndOpensThem() throws Exception {
        Intent intent = menu(start("BAL-7A"), R.id.elearning);
        EClassLink list = Robolectric.buildActivity(EClassLink.class, intent).setup().get();
        // The adapter is set only once the answer has been parsed, so its presence marks the end
        // of loading.
        waitFor(() -> list.recyclerView.getAdapter() != null);
        // The server answers only the rows whose code matches, and there are five for this code.
        assertEquals(5, list.recyclerView.getAdapter().getItemCount());

        Intent room = click(list, 0, "Mathematics", "Mrs. Adeyemi");
        // Row 0 opens EClassRoom, whose title and three text lines come from that row's fields.
        EClassRoom classRoom = Robolectric.buildActivity(EClassRoom.class, room).setup().get();
        assertEquals("Mathematics", classRoom.getTitle().toString());
        assertEquals("Grade 7A\nMrs. Adeyemi\n2026-12-14",
                ((TextView) classRoom.findViewById(R.id.classText)).getText().toString());

        // Rows 1 to 3 open EditDataActivityProgbr. The WebView keeps the portal's own host,
        // because MySingleton's rewriter applies only to Volley requests.
        assertEquals("http://www.school-portal.example/stat/?c4st3r=P100&J3s4s1sL0rd=Mr. Bello",
                loadedUrl(click(list, 1, "Weekly test\nAlgebra", "Results")));
        assertEquals("http://www.school-portal.example/stat/?c4st3r=P101&J3s4s1sL0rd=Mrs. Okafor",
                loadedUrl(click(list, 2, "Term report card\nTerm 1", "Report card")));
        assertEquals("http://www.school-portal.example/chann8/index3d.php?Fr2=P102&Fr1=Poetry&Fr19=Mr. Danjuma",
                loadedUrl(click(list, 3, "English lesson", "Watch lesson")));
        // Row 4 starts no activity and only toasts.
        assertNull(click(list, 4, "Old link\nArchived", "Archive"));
        assertEquals("Invalid operation.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageRefusesOtherOperationsAndNoConnection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDataActivityProgbr.class)
                .putExtra("d3tM", "5").putExtra("url", "http://www.school-portal.example/stat/?c4st3r=");
        assertNull(loadedUrl(intent));
        assertEquals("Invalid operation.", ShadowToast.getTextOfLatestToast());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the page built with d3tM set to 4 stops at the offline toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(EditDataActivityProgbr.class, intent.putExtra("d3tM", "4")).setup();
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
    }
}
