/*
 * Calls GlobalAPIHome.homeMenus directly with a recording callback, to check which HttpCallback
 * method a reply reaches. recorder() writes into the shared outcome array: slot 0 becomes 0 for
 * success, 1 for an error code or 2 for an exception, and slot 1 holds the code. While slot 0 is
 * -1 no reply has come yet, and Session.await polls for that to change. One test spoils the token
 * to get an error reply and a forced logout. The other stops the server to get an exception and
 * the home screen's error view.
 */
package com.veltedex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.veltedex.Session;
import com.veltedex.activities.home.LoginActivity;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.model.home.PageMine;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.Des3Util;
import com.veltedex.views.shared.LoadingPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How replies from the server reach the screens: success, an error code, or no reply at all. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    /**
     * Slot 0 must be set back to -1 before every further call in a test, because await only waits
     * for it to become non-negative.
     */
    private final int[] outcome = {-1, -1};

    private HttpCallback<PageMine> recorder() {
        return new HttpCallback<PageMine>() {
            @Override
            public void onSuccess(PageMine data) {
                outcome[0] = 0;
            }

            @Override
            public void onError(int code, PageMine data) {
                outcome[0] = 1;
                outcome[1] = code;
            }

            @Override
            public void onException(int code, Throwable t) {
                outcome[0] = 2;
                outcome[1] = code;
            }
        };
    }

    @Test
    public void staleTokenIsAnErrorThatEndsTheSession() {
        MainActivity main = Session.login("bob", "bob123");
        GlobalAPIHome.homeMenus(Constant.queryMap(main.mUser, "homeMenus"), recorder());
        Session.await(() -> outcome[0] >= 0);
        assertEquals(0, outcome[0]);

        // Without this reset, the await below would pass at once on the first call's success.
        outcome[0] = -1;
        // Replacing the static token makes the server reject the next request. The callback
        // receives TOKEN_ERROR through onError, and the app also marks itself logged out and
        // starts LoginActivity.
        Des3Util.tokenDes = "stale";
        GlobalAPIHome.homeMenus(Constant.queryMap(main.mUser, "homeMenus"), recorder());
        Session.await(() -> outcome[0] >= 0);
        assertEquals(1, outcome[0]);
        assertEquals(Constant.TOKEN_ERROR, outcome[1]);
        assertEquals(Constant.LOGIN_OUT + "", main.getPreferences(Constant.IS_LOGIN_KEY));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsTheNetworkErrorState() {
        MainActivity main = Session.login("bob", "bob123");
        Session.current().stop();
        GlobalAPIHome.homeMenus(Constant.queryMap(main.mUser, "homeMenus"), recorder());
        Session.await(() -> outcome[0] >= 0);
        assertEquals(2, outcome[0]);
        assertEquals(Constant.ERRORCODE_SERVER, outcome[1]);

        // reload makes the home screen request again while the server is down; its LoadingPager is
        // then expected to show its error view.
        main.reload();
        LoadingPager pager = find((ViewGroup) main.getWindow().getDecorView());
        assertNotNull(pager);
        Session.await(() -> pager.getErrorView().getVisibility() == View.VISIBLE);
    }

    /**
     * Searches the view tree depth first and returns the first LoadingPager it finds, or null when
     * there is none.
     */
    private static LoadingPager find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof LoadingPager) {
                return (LoadingPager) child;
            }
            if (child instanceof ViewGroup) {
                LoadingPager found = find((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
