/*
 * Exercises SettingActivity, which setUp opens fresh after clearing preferences. Views are clicked
 * by id, and each test checks the stored preference, the toast shown and any intent sent. The
 * notification switch is tested from whatever its starting state is. The lock-screen switch must
 * also start and then stop ScreenService. The privacy link opens an https view, and "send" opens
 * an e-mail chooser whose subject starts with the app name for the current language.
 */
package com.ixrivex.cheese.photo

import android.content.Intent
import android.widget.Switch
import android.widget.TextView
import com.ixrivex.cheese.photo.firstscreen.ScreenService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Job 13: the settings screen's switches, privacy policy and "send". */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: SettingActivity

    @Before
    fun setUp() {
        resetPrefs()
        activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    /**
     * Switch is a TextView subclass, so the same helper clicks switches and plain text items.
     */
    private fun click(id: Int) = activity.findViewById<TextView>(id).performClick()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun notificationSwitchStoresItsStateWithAToast() {
        // The starting state is read rather than assumed, so the test holds whichever default the
        // preference has.
        val on = SharedHelper.getNotificationEnabled()
        click(R.id.notificationSwitch)
        assertEquals(!on, SharedHelper.getNotificationEnabled())
        // The toast names the new state, so it alternates with each click.
        assertEquals(app.getString(if (on) R.string.notification_off else R.string.notification_on), toast())
        click(R.id.notificationSwitch)
        assertEquals(on, SharedHelper.getNotificationEnabled())
        assertEquals(app.getString(if (on) R.string.notification_on else R.string.notification_off), toast())
    }

    @Test
    fun lockScreenSwitchStoresItsStateAndStartsOrStopsTheService() {
        // After resetPrefs the lock-screen switch starts unchecked, so the first click turns it
        // on.
        assertFalse(activity.findViewById<Switch>(R.id.lockScreenSwitch).isChecked)
        click(R.id.lockScreenSwitch)
        assertTrue(SharedHelper.getFirstScreeEnabled())
        assertEquals(app.getString(R.string.firstscree_on), toast())
        assertEquals(ScreenService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        click(R.id.lockScreenSwitch)
        assertFalse(SharedHelper.getFirstScreeEnabled())
        assertEquals(app.getString(R.string.firstscree_off), toast())
        assertEquals(ScreenService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun privacyPolicyOpensABrowserAndSendOpensAnEmailChooser() {
        click(R.id.policyTextView)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https", view.data!!.scheme)

        click(R.id.sendMenu)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals("message/rfc822", email.type)
        // Korean locales use app_bar_name and all others use app_bar_name_eng, so the expected
        // subject prefix depends on the JVM's default locale.
        val name = if (Locale.getDefault().language == "ko") R.string.app_bar_name else R.string.app_bar_name_eng
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith(app.getString(name)))
    }
}
