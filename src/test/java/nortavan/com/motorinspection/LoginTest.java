/*
 * Starts the Login screen through Robolectric and checks the exact items, and their order, in its
 * category drop-down.
 */
package nortavan.com.motorinspection;

import static org.junit.Assert.assertEquals;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void appStartsAtLoginWithItsCategories() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ListAdapter categories = ((AutoCompleteTextView) login.findViewById(R.id.auto_complete_login)).getAdapter();
        StringBuilder items = new StringBuilder();
        // Each item is followed by a space, which is why the expected string ends with one.
        for (int i = 0; i < categories.getCount(); i++) items.append(categories.getItem(i)).append(' ');
        assertEquals("AGENT CLIENT EMPLOYEE SURVEYOR WORKSHOP ", items.toString());
    }
}
