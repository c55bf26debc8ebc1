/*
 * Checks that each bottom tab of MainActivity, once tapped, is checked and shows only its own
 * fragment. The fragment is found by a tag equal to the tab's name, and that name also forms the
 * radio button id rb_menu_<name>. Tabs are tapped in mixed order, so each switch hides a different
 * previous page.
 */
package com.veltedex.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.veltedex.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The five tabs of the home screen, switched by tapping them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static final String[] TABS = {"mine", "project", "combination", "team", "more"};

    @Test
    public void tappingATabShowsItsPageOnly() {
        MainActivity main = Session.login("alice", "alice123");
        assertEquals("Mine", Session.text(main, "rb_menu_mine"));
        assertEquals("Portfolio", Session.text(main, "rb_menu_combination"));
        // Indexes into TABS; 3, 1, 2, 4, 0 ends back on mine.
        for (int tap : new int[]{3, 1, 2, 4, 0}) {
            Session.view(main, "rb_menu_" + TABS[tap]).performClick();
            // Idle lets the fragment transaction run before visibility is checked.
            Session.idle();
            assertTrue(((RadioButton) Session.view(main, "rb_menu_" + TABS[tap])).isChecked());
            for (int i = 0; i < TABS.length; i++) {
                Fragment page = main.getSupportFragmentManager().findFragmentByTag(TABS[i]);
                if (i == tap) {
                    assertTrue(TABS[i], page != null && page.isVisible());
                } else {
                    // A tab not yet opened may have no fragment, so null counts as hidden.
                    assertTrue(TABS[i], page == null || page.isHidden());
                }
            }
        }
    }
}
