/*
 * Covers logging in through Session: a right password stores the logged-in flag and the user, and
 * a wrong one keeps LoginActivity open with an error toast and no next screen.
 */
package com.veltedex.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltedex.Session;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in from the launcher on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void seededUserLogsInAndSeesHome() {
        MainActivity main = Session.login("bob", "bob123");
        // The preference holds LOGIN_IN as a string, hence the concatenation with an empty string.
        assertEquals(Constant.LOGIN_IN + "", main.getPreferences(Constant.IS_LOGIN_KEY));
        assertEquals("bob", MyUtils.get_currentUserInfo(main).getUserName());
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        LoginActivity login = Session.loginScreen();
        Session.typeLogin(login, "bob", "wrong");
        // Idle lets the login reply arrive before checking that nothing was started.
        Session.idle();
        assertTrue(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity() == null);
        assertFalse(login.isFinishing());
        // Toast text is read from the app's custom toast view, lly_toast.
        android.widget.TextView toast = (android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast()
                .getView().findViewById(com.veltedex.R.id.lly_toast);
        assertEquals("Wrong company, user name or password", toast.getText().toString());
    }
}
