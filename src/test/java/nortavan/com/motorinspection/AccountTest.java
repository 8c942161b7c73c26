/*
 * Drives the account screens end to end under Robolectric: registration, login, remember-me, the
 * dashboard and the profile. Each test checks what was saved by reading the Room database through
 * dao(). fillRegistration and login build the screens with AppTest's helpers. A test that sends a
 * request waits with waitFor, because the server's reply arrives through the main looper. Checks
 * on screens that start others use next, which fails unless the expected activity was asked for.
 */
package nortavan.com.motorinspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nortavan.com.motorinspection.database.entities.User;
import nortavan.com.motorinspection.motor.ClaimEstimation;
import nortavan.com.motorinspection.motor.ClaimStatus;
import nortavan.com.motorinspection.motor.CustomerSupport;
import nortavan.com.motorinspection.motor.Dashboard;
import nortavan.com.motorinspection.motor.MyPolicy;
import nortavan.com.motorinspection.motor.SelectVehicle;

public class AccountTest extends AppTest {

    /**
     * Leaves the form filled but not submitted, so callers can add a photo or press next
     * themselves. The login is always ali with password pw1, and password2 lets a test make the
     * repeat field differ.
     */
    private Registration fillRegistration(String category, String cnic, String mobile, String password2) {
        Login login = start(Login.class);
        click(login, R.id.register_text);
        Registration registration = next(login, Registration.class);
        choose(registration, R.id.auto_complete_login, category);
        type(registration, R.id.editTextName, "Ali Raza");
        type(registration, R.id.editTextMobile, mobile);
        type(registration, R.id.editTextCnic, cnic);
        type(registration, R.id.editTextLogin, "ali");
        type(registration, R.id.editTextPassword, "pw1");
        type(registration, R.id.editTextRepassword, password2);
        return registration;
    }

    private Login login(String loginId, String password, String category, boolean remember) {
        Login login = start(Login.class);
        type(login, R.id.loginId, loginId);
        type(login, R.id.password, password);
        choose(login, R.id.auto_complete_login, category);
        // The checkbox is clicked only when its state differs from remember, because a click
        // toggles it and Login may start with it already checked from an earlier remember-me.
        if (remember != ((CheckBox) login.findViewById(R.id.remember_me_checkbox)).isChecked()) {
            click(login, R.id.remember_me_checkbox);
        }
        // Returns the screen after the click, so callers can check its toast or the activity it
        // asked to start.
        click(login, R.id.login_button);
        return login;
    }

    @Test
    public void registeringAClientSavesTheUserAndTheServersPoliciesThenLoginOpens() throws Exception {
        Registration registration = fillRegistration("CLIENT", "3520112345671", "03001234567", "pw1");
        click(registration, R.id.btnFloat);
        // The float button asks for a picture, and answerPicture returns a 40 by 30 PNG; that is
        // why the saved user image below is not empty.
        answerPicture(registration);
        click(registration, R.id.buttonNextRegistration);
        // The reply comes back through the main looper, so the test idles it until Registration
        // asks for the next screen.
        waitFor(() -> shadowOf(registration).peekNextStartedActivity() != null);

        Login login = next(registration, Login.class);
        // A Login started from Registration hides the register link.
        assertEquals(View.GONE, login.findViewById(R.id.register_text).getVisibility());
        User user = dao().getUser().get(0);
        assertEquals("ali", user.getLoginId());
        assertFalse(user.getImage().isEmpty());
        // The saved policy numbers must be exactly these two, in this order, as the list's
        // toString shows.
        assertEquals("[MC-2027-0001, MC-2027-0002]", dao().getPolicyNo().toString());
    }

    @Test
    public void anAgentGetsThePoliciesOfItsAgentPage() throws Exception {
        Registration registration = fillRegistration("AGENT", "4210198765431", "03219876543", "pw1");
        // No photo is taken here, and the agent path must still save three policies.
        click(registration, R.id.buttonNextRegistration);
        waitFor(() -> shadowOf(registration).peekNextStartedActivity() != null);
        assertEquals(3, dao().getPolicyNo().size());
    }

    @Test
    public void aClientTheServerDoesNotKnowIsSavedWithoutPolicies() throws Exception {
        Registration registration = fillRegistration("CLIENT", "1111111111111", "03000000000", "pw1");
        click(registration, R.id.buttonNextRegistration);
        waitFor(() -> shadowOf(registration).peekNextStartedActivity() != null);
        // With this toast, the user row is still written and Login still opens, but no policy is
        // stored.
        assertEquals("Not match..", toast());
        next(registration, Login.class);
        assertEquals(1, dao().getRowCount());
        assertTrue(dao().getPolicyNo().isEmpty());
    }

    @Test
    public void registrationRefusesEmptyFieldsDifferentPasswordsAndNoNetwork() {
        // Three guards are tried in turn: empty mobile, differing passwords, then no network. The
        // row count of 0 at the end shows that none of them saved a user.
        Registration registration = fillRegistration("CLIENT", "3520112345671", "", "pw1");
        click(registration, R.id.buttonNextRegistration);
        assertEquals("Please fill the mobile number field", toast());

        registration = fillRegistration("CLIENT", "3520112345671", "03001234567", "pw2");
        click(registration, R.id.buttonNextRegistration);
        assertEquals("Passwords do not match!", toast());

        registration = fillRegistration("CLIENT", "3520112345671", "03001234567", "pw1");
        ConnectivityManager cm = (ConnectivityManager) registration.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetworkUtils.isNetworkAvailable return false, since it
        // checks for null first.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(registration, R.id.buttonNextRegistration);
        assertEquals("Network is not available! check your connection.", toast());
        assertEquals(0, dao().getRowCount());
    }

    @Test
    public void loginOpensDashboardOnlyForTheRegisteredLoginPasswordAndCategory() {
        // Inserts the user straight into the database, so login is checked without going through
        // registration.
        registeredClient();
        Login login = login("ali", "pw1", "CLIENT", false);
        // A good login finishes Login as well as starting Dashboard.
        assertTrue(login.isFinishing());
        next(login, Dashboard.class);

        login = login("ali", "wrong", "CLIENT", false);
        assertEquals("Wrong credentials.. ", toast());
        // The wrong password leaves nothing started on this new Login.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The category has to match too: the right login and password are refused under AGENT.
        login("ali", "pw1", "AGENT", false);
        assertEquals("Wrong credentials.. ", toast());
        login("", "pw1", "CLIENT", false);
        assertEquals("Please fill in all fields", toast());
        // A fresh Login is used, and forgot_text only shows a toast.
        click(start(Login.class), R.id.forgot_text);
        assertEquals("Forgot password ", toast());
    }

    @Test
    public void registrationSaysWhenTheServerAnswersSomethingElseAndClosesItsDialog() throws Exception {
        // The server answers registration.php with an HTML page, so the test waits for the error
        // toast instead of a new screen, then checks the progress dialog was closed.
        server.answer("registration.php", "<html>Service unavailable</html>");
        Registration registration = fillRegistration("CLIENT", "3520112345671", "03001234567", "pw1");
        click(registration, R.id.buttonNextRegistration);
        waitFor(() -> "Server error ..".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rememberMeFillsTheLoginIdOfTheNextLoginButKeepsNoPassword() {
        registeredClient();
        // With remember on, the next Login gets the login id back but an empty password.
        login("ali", "pw1", "CLIENT", true);
        Login again = start(Login.class);
        assertEquals("ali", ((TextView) again.findViewById(R.id.loginId)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.password)).getText().toString());
        // containsValue checks every stored value, so pw1 is absent under any key, not just an
        // expected one.
        assertFalse(again.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE).getAll().containsValue("pw1"));
        assertTrue(((CheckBox) again.findViewById(R.id.remember_me_checkbox)).isChecked());

        // Logging in again with remember off clears the saved id and unchecks the box for the next
        // start.
        login("ali", "pw1", "CLIENT", false);
        again = start(Login.class);
        assertEquals("", ((TextView) again.findViewById(R.id.loginId)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.remember_me_checkbox)).isChecked());
    }

    @Test
    public void dashboardShowsTheUserStoresItForCaptureAndOpensEachScreen() {
        registeredClient();
        Dashboard dashboard = start(Dashboard.class);
        assertEquals("Ali Raza", ((TextView) dashboard.findViewById(R.id.userName)).getText().toString());
        // Starting Dashboard alone writes the user's CNIC, mobile and name to MySharedString; no
        // button press is needed.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MySharedString", Context.MODE_PRIVATE);
        assertEquals("3520112345671", prefs.getString("cnic", null));
        assertEquals("03001234567", prefs.getString("mobile", null));
        assertEquals("Ali Raza", prefs.getString("name", null));

        // buttons and screens are paired by index. getNextStartedActivity removes each intent it
        // returns, so every assertion sees only the screen its own click started.
        int[] buttons = {R.id.bInspection, R.id.btClaim, R.id.btnPending, R.id.btSent, R.id.btClaimStatus,
                R.id.btRoadSide, R.id.btnCustomerSupport, R.id.btnPolicyDetail, R.id.btnCustomerProfile};
        Class<?>[] screens = {SelectVehicle.class, ClaimEstimation.class, PendingInspection.class, SentInspection.class,
                ClaimStatus.class, RoadSide.class, CustomerSupport.class, MyPolicy.class, Profile.class};
        for (int i = 0; i < buttons.length; i++) {
            click(dashboard, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void profileChangesLoginPasswordAndPhoto() throws Exception {
        registeredClient();
        Profile profile = start(Profile.class);
        assertEquals("3520112345671", ((TextView) profile.findViewById(R.id.editTextCnic)).getText().toString());
        assertEquals("CLIENT", ((TextView) profile.findViewById(R.id.editTextCategory)).getText().toString());
        type(profile, R.id.editTextLogin, "raza");
        type(profile, R.id.editTextPassword, "pw2");
        type(profile, R.id.editTextRepassword, "pw2");
        click(profile, R.id.btnFloat);
        answerPicture(profile);
        click(profile, R.id.buttonUpdateProfile);
        // The toast confirms the update before Dashboard is opened from Profile.
        assertEquals("Record Updated!", toast());

        Dashboard dashboard = next(profile, Dashboard.class);
        ImageView photo = dashboard.findViewById(R.id.user_pic);
        // 40 is the width of the bitmap answerPicture made, so the dashboard shows the new photo.
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        // raza/pw2 reaches Dashboard while ali/pw1 starts nothing, so the update replaced the old
        // credentials.
        next(login("raza", "pw2", "CLIENT", false), Dashboard.class);
        assertNull(shadowOf(login("ali", "pw1", "CLIENT", false)).getNextStartedActivity());
    }

    @Test
    public void profileRefusesDifferentPasswordsAndEmptyFieldsAndKeepsThePhotoWithoutANewOne() {
        registeredClient();
        Profile profile = start(Profile.class);
        type(profile, R.id.editTextRepassword, "other");
        click(profile, R.id.buttonUpdateProfile);
        assertEquals("Passwords do not match!", toast());
        // Emptying the login id brings the empty-field toast, and both refused updates leave the
        // row as ali/pw1, as doesUserExist confirms below.
        type(profile, R.id.editTextLogin, "");
        click(profile, R.id.buttonUpdateProfile);
        assertEquals("Please fill in all fields", toast());
        // Cancel goes back to Dashboard without saving.
        click(profile, R.id.buttonCancleProfile);
        next(profile, Dashboard.class);
        assertEquals(1, dao().doesUserExist("ali", "pw1", "CLIENT"));

        // The same Profile is used again. The repeat field still holds other from the first step,
        // so typing other as the password makes the two match, and with no new photo the image
        // stays the empty string it was inserted with.
        type(profile, R.id.editTextLogin, "raza");
        type(profile, R.id.editTextPassword, "other");
        click(profile, R.id.buttonUpdateProfile);
        assertEquals("Record Updated!", toast());
        assertEquals(1, dao().doesUserExist("raza", "other", "CLIENT"));
        assertEquals("", dao().getUser().get(0).getImage());
    }
}
