/*
 * Starts MainActivity from the app's own launch intent and checks its two controls: the letters
 * button opens the level list, and the privacy link opens a view intent for the address kept in a
 * string resource.
 */
package com.seldemex.word_cinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The intent comes from the package manager, so the first test also checks that the launcher
     * entry resolves to MainActivity.
     */
    private final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    /**
     * JUnit makes a new instance per test method, so each test gets a freshly set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

    @Test
    public void launcherStartsMainActivityWithLettersButtonAndPrivacyLink() {
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(activity.findViewById(R.id.letters_btn).isShown());
        assertTrue(activity.findViewById(R.id.privacy_policy_link).isShown());
    }

    @Test
    public void lettersButtonOpensLevelList() {
        activity.findViewById(R.id.letters_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LevelsListByLettersActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void privacyLinkViewsPolicyAddress() {
        View link = activity.findViewById(R.id.privacy_policy_link);
        link.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The link's data must equal the privacy_policy_link string exactly.
        assertEquals(activity.getString(R.string.privacy_policy_link), started.getDataString());
    }
}
