/*
 * Covers inspection and claim flows end to end: refreshing stored policies from the server,
 * choosing a vehicle, filling a new document, capturing pictures, sending them now or later, and
 * estimating a claim. Tests follow the screens the app itself starts by passing each started
 * activity to next. The helpers refresh, vehicleChosen, captureFor, capture and estimate build the
 * state that a later step needs, so each test reads as one user path. The DAO is checked after
 * each step to show which policies and pictures were kept, replaced, left pending or marked sent.
 * server.pictures shows what the server received.
 */
package nortavan.com.motorinspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import nortavan.com.motorinspection.database.entities.Policy;
import nortavan.com.motorinspection.database.entities.User;
import nortavan.com.motorinspection.motor.CaptureImage;
import nortavan.com.motorinspection.motor.ClaimEstimation;
import nortavan.com.motorinspection.motor.ClaimStatus;
import nortavan.com.motorinspection.motor.Dashboard;
import nortavan.com.motorinspection.motor.InspectionSuccess;
import nortavan.com.motorinspection.motor.MyPolicy;
import nortavan.com.motorinspection.motor.NewDoc;
import nortavan.com.motorinspection.motor.SelectVehicle;
import nortavan.com.motorinspection.motor.selectVehicleAdapter;

public class InspectionTest extends AppTest {

    /**
     * The screens that carry a refresh button. Each refresh test walks all four in this order.
     */
    private static final Class<?>[] REFRESHING = {SelectVehicle.class, ClaimEstimation.class, ClaimStatus.class, MyPolicy.class};

    /** Taps the screen's refresh and returns the screen it then starts, null when it only says why not. */
    @SuppressWarnings("unchecked")
    private static Intent refresh(Class<?> screen) throws Exception {
        // The unchecked cast lets REFRESHING hold plain classes while start still receives an
        // Activity class.
        Activity activity = start((Class<Activity>) screen);
        click(activity, R.id.btRefresh);
        // Either outcome ends the wait: a started screen on success, or a toast when the refresh
        // is refused. In the toast case getNextStartedActivity then returns null.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || toast() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void refreshReplacesThePoliciesOnEachScreenAndKeepsTheUser() throws Exception {
        registeredClient();
        for (Class<?> screen : REFRESHING) {
            for (int twice = 0; twice < 2; twice++) {
                // A successful refresh restarts the same screen.
                assertEquals(screen.getName(), refresh(screen).getComponent().getClassName());
            }
            assertEquals("[MC-2027-0001, MC-2027-0002]", dao().getPolicyNo().toString());
            assertEquals(1, dao().getRowCount());
        }
        // After every refresh the stored client can still log in, which leads to Dashboard.
        next(login(), Dashboard.class);
    }

    /**
     * Fills the login form as the registered client and taps login. The caller checks where it
     * leads.
     */
    private static Login login() {
        Login login = start(Login.class);
        type(login, R.id.loginId, "ali");
        type(login, R.id.password, "pw1");
        choose(login, R.id.auto_complete_login, "CLIENT");
        click(login, R.id.login_button);
        return login;
    }

    @Test
    public void refreshSaysWhenTheServerDoesNotKnowTheUserOrIsDown() throws Exception {
        // A user the server has no record of must get the Not match.. toast.
        dao().insertRecord(new User(0, "Nobody", "03000000000", "1111111111111", "no", "pw", "CLIENT", ""));
        refresh(MyPolicy.class);
        assertEquals("Not match..", toast());
        // Stopping the server turns the next refresh into a network error instead of a server
        // error.
        server.stop();
        ShadowToast.reset();
        refresh(ClaimStatus.class);
        assertEquals("Network error ..", toast());
    }

    @Test
    public void refreshWithoutARegisteredUserSaysSo() throws Exception {
        // With no user stored, every screen refuses the refresh, starts nothing and says why.
        for (Class<?> screen : REFRESHING) {
            ShadowToast.reset();
            assertNull(refresh(screen));
            assertEquals("No registered user..", toast());
        }
    }

    @Test
    public void refreshKeepsThePoliciesAndClosesItsDialogWhenTheServerAnswersSomethingElse() throws Exception {
        registeredClient();
        // One successful refresh first stores the two policies, so the failures below can be shown
        // to leave them untouched.
        refresh(MyPolicy.class);
        // From here registration.php answers with HTML. Each screen must call that a server error,
        // close its dialog and keep the stored policies.
        server.answer("registration.php", "<html>Service unavailable</html>");
        for (Class<?> screen : REFRESHING) {
            ShadowToast.reset();
            assertNull(refresh(screen));
            assertEquals("Server error ..", toast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("[MC-2027-0001, MC-2027-0002]", dao().getPolicyNo().toString());
        }
    }

    /**
     * Samples the pixel at (24, 24) of the image's bitmap. This requires a BitmapDrawable larger
     * than 24 pixels each way, or the cast or getPixel throws.
     */
    private static int centreColour(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(24, 24);
    }

    @Test
    public void myPolicyShowsThePolicyMarkedActiveOrExpired() throws Exception {
        registeredClient();
        refresh(MyPolicy.class);
        MyPolicy policy = start(MyPolicy.class);
        choose(policy, R.id.auto_complete_vehicle, "MC-2027-0001");
        View row = row(policy, R.id.selectPolicy, 0);
        assertEquals("MC-2027-0001 Ali Raza LEA-1234 Toyota Corolla 31-DEC-27", text(row, R.id.policyText) + " "
                + text(row, R.id.nameText) + " " + text(row, R.id.registrationNoText) + " " + text(row, R.id.makeText)
                + " " + text(row, R.id.expireDateText));
        // The first policy counts as active, so its icon's green part outweighs its red. The
        // second policy counts as expired, and its icon shows the reverse.
        int active = centreColour(row.findViewById(R.id.nextButtonSelectVehicle));
        choose(policy, R.id.auto_complete_vehicle, "MC-2027-0002");
        int expired = centreColour(row(policy, R.id.selectPolicy, 0).findViewById(R.id.nextButtonSelectVehicle));
        assertTrue(Color.green(active) > Color.red(active));
        assertTrue(Color.red(expired) > Color.green(expired));
    }

    /** A client with the server's policies, on SelectVehicle with the policy chosen. */
    private SelectVehicle vehicleChosen(String type, String policyNo) throws Exception {
        registeredClient();
        start(Dashboard.class);
        refresh(SelectVehicle.class);
        SelectVehicle select = start(SelectVehicle.class);
        // The inspection type is chosen before the policy, since choosing a policy first is
        // refused.
        choose(select, R.id.auto_complete_inspection, type);
        choose(select, R.id.auto_complete_vehicle, policyNo);
        return select;
    }

    @Test
    public void selectingAPolicyListsItsVehicleAndNextOpensCapture() throws Exception {
        SelectVehicle select = vehicleChosen("INSPECTION", "MC-2027-0001");
        View row = row(select, R.id.selectVechicle, 0);
        assertEquals("Ali Raza LEA-1234 1NZ-5543210 NZE141-0012345 Toyota Corolla", text(row, R.id.nameText) + " "
                + text(row, R.id.registrationNoText) + " " + text(row, R.id.engineNoText) + " "
                + text(row, R.id.chasisNoText) + " " + text(row, R.id.makeText));
        // Next must open CaptureImage with the document kind POLICY and the chosen vehicle's
        // chassis number as extras.
        row.findViewById(R.id.nextButtonSelectVehicle).performClick();
        Intent capture = shadowOf(select).getNextStartedActivity();
        assertEquals(CaptureImage.class.getName(), capture.getComponent().getClassName());
        assertEquals("POLICY", capture.getStringExtra("clDoc"));
        assertEquals("NZE141-0012345", capture.getStringExtra("clChassis"));

        // For the expired policy the row shows the expired mark and hides Next, so no capture can
        // start.
        choose(select, R.id.auto_complete_vehicle, "MC-2027-0002");
        row = row(select, R.id.selectVechicle, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.expireImg).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.nextButtonSelectVehicle).getVisibility());

        // The new-form radio button leaves for NewDoc instead.
        click(select, R.id.rbNform);
        assertEquals(NewDoc.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aRowReboundFromAnExpiredPolicyToAnActiveOneOffersNextAgain() {
        // One holder is bound first to the expired policy and then to the active one. This checks
        // that each bind sets both visibilities again and does not carry over the expired state.
        SelectVehicle select = start(SelectVehicle.class);
        // Raw types let the test call createViewHolder and bindViewHolder without naming the
        // adapter's holder class.
        RecyclerView.Adapter adapter = new selectVehicleAdapter(Arrays.asList(
                new Policy(0, "MC-2027-0002", "Ali Raza", "CH", "EN", "LEB-5678", "Honda City", "30-JUN-24", "01-JUL-23", "0300"),
                new Policy(0, "MC-2027-0001", "Ali Raza", "CH", "EN", "LEA-1234", "Toyota Corolla", "31-DEC-27", "01-JAN-27", "0300")), "POLICY");
        // An empty FrameLayout gives createViewHolder a parent to inflate into, and view type 0 is
        // used.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(select), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.expireImg).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.nextButtonSelectVehicle).getVisibility());
    }

    @Test
    public void choosingAPolicyBeforeTheInspectionTypeIsRefused() throws Exception {
        registeredClient();
        refresh(SelectVehicle.class);
        SelectVehicle select = start(SelectVehicle.class);
        choose(select, R.id.auto_complete_vehicle, "MC-2027-0001");
        // The refusal also clears the policy field, so no half-made choice is left behind.
        assertEquals("Select Inspection Type. ", toast());
        assertEquals("", text(select.getWindow().getDecorView(), R.id.auto_complete_vehicle));
    }

    @Test
    public void newDocumentOpensCaptureWithItsFieldsAndNamesTheFirstEmptyOne() {
        NewDoc doc = start(NewDoc.class);
        int[] fields = {R.id.clName, R.id.clMobile, R.id.clMake, R.id.clChassis, R.id.clEngine, R.id.clRegistration};
        String[] toasts = {"Please fill client name field", "Please fill mobile field", "Please fill vehicle field",
                "Please fill chassis field", "Please fill engine field", "Please fill registration field"};
        // The first click, with nothing chosen, must name the missing inspection type before any
        // text field.
        click(doc, R.id.buttonNext);
        assertEquals("Please select inspection type", toast());
        choose(doc, R.id.auto_complete_Inspection, "POSTINSPECTION");
        // Each round clicks Next, expects the toast for the first field still empty, and then
        // fills that field, so the fields are checked in array order. Field i receives V followed
        // by i, so the chassis at index 3 holds V3.
        for (int i = 0; i < fields.length; i++) {
            click(doc, R.id.buttonNext);
            assertEquals(toasts[i], toast());
            type(doc, fields[i], "V" + i);
        }
        // With all six filled, Next opens capture carrying NEWDOC, the chosen type and the typed
        // fields.
        click(doc, R.id.buttonNext);
        Intent capture = shadowOf(doc).getNextStartedActivity();
        assertEquals("NEWDOC", capture.getStringExtra("clDoc"));
        assertEquals("POSTINSPECTION", capture.getStringExtra("inspectionType"));
        assertEquals("V3", capture.getStringExtra("clChassis"));
    }

    /** Takes a picture of that body part on the capture screen and waits until it is stored. */
    private void capture(CaptureImage capture, String bodyPart, int storedAfter) throws Exception {
        // answerPicture supplies the camera result. The wait ends when the first pending order
        // holds storedAfter pictures, so storedAfter is the running total for that order, not the
        // count for this call.
        choose(capture, R.id.auto_complete_part, bodyPart);
        click(capture, R.id.cameraButton);
        answerPicture(capture);
        waitFor(() -> !dao().loadAllPendingOrderNo().isEmpty()
                && dao().getAllBase64Images(dao().loadAllPendingOrderNo().get(0)).size() == storedAfter);
    }

    private CaptureImage captureFor(String policyNo) throws Exception {
        SelectVehicle select = vehicleChosen("POSTINSPECTION", policyNo);
        row(select, R.id.selectVechicle, 0).findViewById(R.id.nextButtonSelectVehicle).performClick();
        return next(select, CaptureImage.class);
    }

    @Test
    public void capturedPicturesAreListedStoredPendingAndSentNow() throws Exception {
        CaptureImage capture = captureFor("MC-2027-0001");
        // Without a body part the camera is refused. This is checked before each of the two
        // pictures.
        click(capture, R.id.cameraButton);
        assertEquals("Please Select Body Part.", toast());
        capture(capture, "Front", 1);
        click(capture, R.id.cameraButton);
        assertEquals("Please Select Body Part.", toast());
        capture(capture, "Back", 2);

        View row = row(capture, R.id.recview, 1);
        assertEquals("Toyota Corolla NZE141-0012345 Back", text(row, R.id.filename) + " " + text(row, R.id.Chfile)
                + " " + text(row, R.id.picDp));
        // Both pictures share one pending order number, read here to check a stored picture's
        // getUcnic value and later the sent pictures.
        String orderNo = dao().loadAllPendingOrderNo().get(0);
        assertEquals("3520112345671", dao().loadAllPendingPictures(orderNo).get(0).getUcnic());

        click(capture, R.id.add_fab);
        // The thread count is taken just before sending, so the assertion measures only what the
        // send adds: four threads, which the message ties to one request queue for both pictures.
        long threads = volleyThreads();
        click(capture, R.id.buttonSend);
        waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
        assertEquals("one request queue for all the pictures", threads + 4, volleyThreads());
        // One upload arrives per picture, on imagesInsp.php with the user and the inspection type.
        // Afterwards nothing is pending and both pictures are marked sent.
        List<Map<String, String>> received = server.pictures();
        assertEquals(2, received.size());
        assertEquals("imagesInsp.php", received.get(0).get("page"));
        assertEquals("Ali Raza", received.get(0).get("user"));
        assertEquals("POSTINSPECTION", received.get(0).get("inspectionType"));
        assertTrue(dao().loadAllPendingOrderNo().isEmpty());
        assertEquals(2, dao().loadAllSentPictures(orderNo).size());

        // The success screen shows the owner, policy number and registration, and Close leads to
        // Dashboard.
        InspectionSuccess success = next(capture, InspectionSuccess.class);
        View screen = success.getWindow().getDecorView();
        assertEquals("Ali Raza MC-2027-0001 LEA-1234", text(screen, R.id.userName) + " " + text(screen, R.id.policyText)
                + " " + text(screen, R.id.registrationText));
        click(success, R.id.buttonClose);
        next(success, Dashboard.class);
    }

    @Test
    public void sendLaterKeepsThePicturesPendingAndSendNeedsAPicture() throws Exception {
        CaptureImage capture = captureFor("MC-2027-0001");
        click(capture, R.id.add_fab);
        // Send with no picture yet is refused with a toast.
        click(capture, R.id.buttonSend);
        assertEquals("You haven't Pick any Image", toast());
        capture(capture, "Dashboard", 1);
        // Send later opens the success screen but sends nothing, and the order stays pending.
        click(capture, R.id.buttonSendLater);
        next(capture, InspectionSuccess.class);
        assertEquals(1, dao().loadAllPendingOrderNo().size());
        assertTrue(server.pictures().isEmpty());
    }

    @Test
    public void aSendTheServerRefusesClosesTheDialogAndCanBeSentAgain() throws Exception {
        CaptureImage capture = captureFor("MC-2027-0001");
        capture(capture, "Front", 1);
        // The upload is made to fail. The dialog must close, and the second Send below succeeds
        // once the page is given a null answer again.
        server.answer("imagesInsp.php", "<html>Service unavailable</html>");
        click(capture, R.id.add_fab);
        click(capture, R.id.buttonSend);
        waitFor(() -> "Network Error".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.answer("imagesInsp.php", null);
        click(capture, R.id.buttonSend);
        waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
        next(capture, InspectionSuccess.class);
    }

    @Test
    public void aClaimTheServerCannotTakeIsReported() throws Exception {
        server.stop();
        // InspectionSuccess with clDoc CLAIM contacts the server on its own. With the server
        // stopped it must report a network error and close its dialog. Each listed extra is set to
        // V so the screen has a value for every key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionSuccess.class).putExtra("clDoc", "CLAIM");
        for (String key : new String[]{"clPolicy", "clName", "clMobile", "clMake", "clChassis", "clEngine", "clRegistration",
                "orderNo", "estDate", "estLoss", "estCity", "estLossType", "ucnic", "umobile", "user"}) {
            intent.putExtra(key, "V");
        }
        Robolectric.buildActivity(InspectionSuccess.class, intent).setup();
        waitFor(() -> "Network Error! try later ..".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Fills the estimate form, optionally sets a date and a claim type, and chooses the first
     * policy last, because choosing the policy is the step that checks the other fields.
     */
    private static ClaimEstimation estimate(String price, String city, boolean date, String type) {
        ClaimEstimation claim = start(ClaimEstimation.class);
        type(claim, R.id.estPrice, price);
        type(claim, R.id.estCity, city);
        if (date) {
            click(claim, R.id.estDate);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from zero, so 11 is the twelfth month, which the expected
            // text shows as 12.
            picker.updateDate(2026, 11, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the date callback before the field is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (type != null) choose(claim, R.id.auto_complete_vehicle_claim, type);
        choose(claim, R.id.auto_complete_vehicle, "MC-2027-0001");
        return claim;
    }

    @Test
    public void aClaimSentNowReachesTheServerWithItsPicturesAndLoss() throws Exception {
        registeredClient();
        start(Dashboard.class);
        refresh(ClaimEstimation.class);
        ClaimEstimation claim = estimate("250000", "Lahore", true, "ACCIDENT");
        assertEquals("2026-12-01", text(claim.getWindow().getDecorView(), R.id.estDate));
        row(claim, R.id.selectVechicle, 0).findViewById(R.id.nextButtonSelectVehicle).performClick();
        CaptureImage capture = next(claim, CaptureImage.class);
        // The order comes from an estimate, so its picture goes to images.php, not imagesInsp.php,
        // and carries the loss type chosen earlier.
        capture(capture, "Right front door", 1);
        click(capture, R.id.add_fab);
        click(capture, R.id.buttonSend);
        waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
        assertEquals("images.php", server.pictures().get(0).get("page"));
        assertEquals("ACCIDENT", server.pictures().get(0).get("estLossType"));

        InspectionSuccess success = next(capture, InspectionSuccess.class);
        ClaimStatus status = start(ClaimStatus.class);
        choose(status, R.id.auto_complete_vehicle, "MC-2027-0001");
        // The sent claim then appears on the claim status screen as a second row, intimated and
        // with amount 0, after the claim the server already held.
        waitFor(() -> ((RecyclerView) status.findViewById(R.id.recview)).getAdapter().getItemCount() == 2);
        View intimated = row(status, R.id.recview, 1);
        assertEquals("INTIMATED 0", text(intimated, R.id.status) + " " + text(intimated, R.id.claimAmount));
        assertTrue(success.findViewById(R.id.buttonClose).isShown());
    }

    @Test
    public void choosingAPolicyWithAnEstimateFieldEmptyNamesItAndClearsTheChoice() throws Exception {
        registeredClient();
        refresh(ClaimEstimation.class);
        // Each estimate leaves out one field in turn (price, city, date, then claim type) and must
        // be refused with the toast naming that field.
        String[] toasts = {"Please fill in estimated price of loss.", "Please enter the loss city.",
                "Please enter the date of loss", "Please enter the type of claim"};
        ClaimEstimation[] claims = {estimate("", "Lahore", true, "THEFT"), null, null, null};
        assertEquals(toasts[0], toast());
        claims[1] = estimate("1000", "", true, "THEFT");
        assertEquals(toasts[1], toast());
        claims[2] = estimate("1000", "Lahore", false, "THEFT");
        assertEquals(toasts[2], toast());
        claims[3] = estimate("1000", "Lahore", true, null);
        assertEquals(toasts[3], toast());
        // Every refused choice must also clear the policy field.
        for (ClaimEstimation claim : claims) {
            assertEquals("", text(claim.getWindow().getDecorView(), R.id.auto_complete_vehicle));
        }
    }
}
