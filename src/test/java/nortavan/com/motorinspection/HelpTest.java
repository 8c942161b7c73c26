/*
 * Drives the help screens (claim status, roadside assistance and customer support) through
 * Robolectric, using the server and DAO that AppTest provides. Each test starts a screen with
 * start and picks from drop-downs with choose. It then polls with waitFor until the server reply
 * reaches the UI, and reads row views by position with row and text. Failures are forced by giving
 * a page an HTML reply or by stopping the server, and those tests check that the progress dialog
 * no longer shows. The handled helper registers resolvers with the shadow package manager so that
 * support taps have an app to open.
 */
package nortavan.com.motorinspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import nortavan.com.motorinspection.database.entities.Policy;
import nortavan.com.motorinspection.motor.ClaimStatus;
import nortavan.com.motorinspection.motor.CustomerSupport;
import nortavan.com.motorinspection.motor.Dashboard;

public class HelpTest extends AppTest {

    @Test
    public void claimStatusListsThePolicysClaimsFromTheServer() throws Exception {
        // Both policies are stored locally so the vehicle drop-down can offer them. The claims
        // come from the server, which the assertions below expect to hold one settled claim for
        // the first policy and none for the second.
        dao().insertPolicy(new Policy(0, "MC-2027-0001", "Ali Raza", "CH", "EN", "LEA-1234", "Toyota Corolla", "31-DEC-27", "01-JAN-27", "0300"));
        dao().insertPolicy(new Policy(0, "MC-2027-0002", "Ali Raza", "CH", "EN", "LEB-5678", "Honda City", "30-JUN-24", "01-JUL-23", "0300"));
        ClaimStatus status = start(ClaimStatus.class);
        RecyclerView claims = status.findViewById(R.id.recview);
        choose(status, R.id.auto_complete_vehicle, "MC-2027-0001");
        // The adapter fills only after the server reply, so the count is polled rather than read
        // at once.
        waitFor(() -> claims.getAdapter().getItemCount() == 1);
        View claim = row(status, R.id.recview, 0);
        // The five fields are joined with spaces so that one assertion checks every value and
        // their order together.
        assertEquals("MC-2027-0001 LEA-1234 12-FEB-27 SETTLED 1,250,000", text(claim, R.id.claimHead) + " "
                + text(claim, R.id.patientName) + " " + text(claim, R.id.dateSac) + " " + text(claim, R.id.status)
                + " " + text(claim, R.id.claimAmount));

        choose(status, R.id.auto_complete_vehicle, "MC-2027-0002");
        // The test waits for the dialog to close, not for a count, so the second reply has been
        // handled before the list is checked for emptiness.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, claims.getAdapter().getItemCount());
    }

    @Test
    public void aClaimWithoutAPaidAmountIsListedAndAnAnswerThatIsNoListIsReported() throws Exception {
        dao().insertPolicy(new Policy(0, "MC-2027-0001", "Ali Raza", "CH", "EN", "LEA-1234", "Toyota Corolla", "31-DEC-27", "01-JAN-27", "0300"));
        // A claim whose PAID_AMOUNT is empty must still be listed, with NA in the amount column.
        server.answer("claim_status.php", "[{\"COV_NOTE\": \"MC-2027-0001\", \"CLAIMSTATUS\": \"INTIMATED\", \"PAID_AMOUNT\": \"\"}]");
        ClaimStatus status = start(ClaimStatus.class);
        choose(status, R.id.auto_complete_vehicle, "MC-2027-0001");
        waitFor(() -> ((RecyclerView) status.findViewById(R.id.recview)).getAdapter().getItemCount() == 1);
        assertEquals("INTIMATED NA", text(row(status, R.id.recview, 0), R.id.status) + " " + text(row(status, R.id.recview, 0), R.id.claimAmount));

        // An HTML page is not a JSON array, so the screen must toast a server error and still
        // dismiss its dialog.
        server.answer("claim_status.php", "<html>Service unavailable</html>");
        choose(status, R.id.auto_complete_vehicle, "MC-2027-0001");
        waitFor(() -> "Server error ..".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.answer("customer_support.php", "<html>Service unavailable</html>");
        // The toast is reset so the wait below can match only a toast from CustomerSupport, not
        // the one ClaimStatus left.
        ShadowToast.reset();
        start(CustomerSupport.class);
        waitFor(() -> "Server error ..".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void roadSideListsTheCitiesAndATapShowsAndDialsTheirHelpers() throws Exception {
        RoadSide roadSide = start(RoadSide.class);
        RecyclerView cities = roadSide.findViewById(R.id.main_recyclervie);
        // The cities adapter is set only when the data arrives, so a non-null adapter marks the
        // end of loading.
        waitFor(() -> cities.getAdapter() != null);
        assertEquals("Islamabad Karachi Lahore", text(row(roadSide, R.id.main_recyclervie, 0), R.id.itemTv) + " "
                + text(row(roadSide, R.id.main_recyclervie, 1), R.id.itemTv) + " " + text(row(roadSide, R.id.main_recyclervie, 2), R.id.itemTv));
        // Rows start collapsed: the third city's expandable part is hidden until its header is
        // tapped.
        assertEquals(View.GONE, row(roadSide, R.id.main_recyclervie, 2).findViewById(R.id.expandable_layout).getVisibility());

        row(roadSide, R.id.main_recyclervie, 2).findViewById(R.id.linear_layout).performClick();
        // The row is fetched again after the click so the checks see the view now at that
        // position.
        View lahore = row(roadSide, R.id.main_recyclervie, 2);
        assertEquals(View.VISIBLE, lahore.findViewById(R.id.expandable_layout).getVisibility());
        RecyclerView helpers = lahore.findViewById(R.id.child_rv);
        assertEquals(2, helpers.getAdapter().getItemCount());
        // Position 1 of the nested list is the second helper of that city. Its third field has no
        // value and shows NA.
        View ravi = helpers.getLayoutManager().findViewByPosition(1);
        assertEquals("Ravi Mechanics 04235550303 NA", text(ravi, R.id.nestedItemTv) + " " + text(ravi, R.id.nestedItemTz)
                + " " + text(ravi, R.id.nestedItemTa));
        // The dial button must start an ACTION_DIAL intent whose data is the helper's number as a
        // tel: URI, read from the shadow's next started activity.
        ravi.findViewById(R.id.dailerh).performClick();
        Intent dial = shadowOf(roadSide).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:04235550303", dial.getDataString());

        // Back must finish the screen and lead on to Dashboard.
        roadSide.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(roadSide.isFinishing());
        next(roadSide, Dashboard.class);
    }

    @Test
    public void roadSideWithTheServerDownClosesItsDialogAndListsNothing() throws Exception {
        // With the server stopped before the screen starts, the request fails, the adapter is
        // never set and stays null, and the dialog must still close.
        server.stop();
        RoadSide roadSide = start(RoadSide.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) roadSide.findViewById(R.id.main_recyclervie)).getAdapter());
    }

    /**
     * Registers a ResolveInfo for exactly this action and URI with Robolectric's shadow package
     * manager, so such an intent resolves to another package and can be started. Intents with any
     * other action or URI stay unresolved.
     */
    private static void handled(String action, String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(action, Uri.parse(uri)), info);
    }

    @Test
    public void supportListsTheChannelsWithTheirIconsAndOpensEach() throws Exception {
        CustomerSupport support = start(CustomerSupport.class);
        RecyclerView channels = support.findViewById(R.id.recview);
        waitFor(() -> channels.getAdapter() != null);
        assertEquals(4, channels.getAdapter().getItemCount());
        // Each icon's centre pixel goes into a set. Four distinct values show that every one of
        // the four channels draws its own colour.
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            ImageView icon = row(support, R.id.recview, i).findViewById(R.id.imageSupport);
            colours.add(((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 24));
        }
        assertEquals(4, colours.size());

        // With no resolver registered yet, the first channel finds no app: it must toast and start
        // nothing.
        row(support, R.id.recview, 0).findViewById(R.id.supportText).performClick();
        assertEquals("No app installed to handle this action", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        handled(Intent.ACTION_VIEW, "https://www.example.com/motor");
        handled(Intent.ACTION_DIAL, "tel:021-111-222-333");
        handled(Intent.ACTION_SENDTO, "mailto:claims@example.com");
        String[] expected = {"android.intent.action.VIEW https://www.example.com/motor", "android.intent.action.DIAL tel:021-111-222-333",
                "android.intent.action.SENDTO mailto:claims@example.com"};
        // Only the first three channels are opened. Each click is followed at once by reading the
        // next started activity, so every intent is matched to its own row.
        for (int i = 0; i < 3; i++) {
            row(support, R.id.recview, i).findViewById(R.id.supportText).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(expected[i], opened.getAction() + " " + opened.getDataString());
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
