/*
 * Settings screen that ties two switches to flags stored through SharedHelper and shows a toast
 * whenever either is changed. The lock-screen switch also starts or stops ScreenService. The
 * screen can open the privacy-policy page in a browser or a chooser for a support email. onCreate
 * wires every listener, and each switch is first set from its stored value so the screen shows the
 * saved state.
 */
package com.ixrivex.cheese.photo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import com.ixrivex.cheese.photo.firstscreen.ScreenService
import com.ixrivex.cheese.photo.util.getStringForKorOrEng

class SettingActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // Passing 0 for both animations turns off the transition when this screen opens.
        overridePendingTransition(0,0)

        clickFirstScree()
        clickNotification()
        findViewById<TextView>(R.id.policyTextView).setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("https://docs.example/privacy-policy")
            startActivity(i)
        }
    }

    private fun clickNotification() {
        // Setting isChecked from code does not fire the OnClickListener, so restoring the saved
        // state shows no toast.
        findViewById<Switch>(R.id.notificationSwitch).isChecked = SharedHelper.getNotificationEnabled()
        findViewById<Switch>(R.id.notificationSwitch).setOnClickListener {
            // By the time the click listener runs, the switch has already toggled, so isChecked
            // holds the new value to store.
            SharedHelper.setNotificationEnabled(findViewById<Switch>(R.id.notificationSwitch).isChecked)
            //TODO 지금도 눌릴때마다 토스트. -> 한번만 해야함.
            var msg = if (findViewById<Switch>(R.id.notificationSwitch).isChecked) {
                getString(R.string.notification_on)
            } else {
                getString(R.string.notification_off)
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }

    }

    private fun clickFirstScree() {
        findViewById<Switch>(R.id.lockScreenSwitch).isChecked = SharedHelper.getFirstScreeEnabled()
        findViewById<Switch>(R.id.lockScreenSwitch).setOnClickListener {
            SharedHelper.setFirstScreeEnabled(findViewById<Switch>(R.id.lockScreenSwitch).isChecked)
            //TODO 지금도 눌릴때마다 토스트. -> 한번만 해야함.
            var msg = if (findViewById<Switch>(R.id.lockScreenSwitch).isChecked) {
                getString(R.string.firstscree_on)
            } else {
                getString(R.string.firstscree_off)
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            // The service follows the switch: turning it on starts ScreenService and turning it
            // off stops it.
            if (findViewById<Switch>(R.id.lockScreenSwitch).isChecked) {
                val intent = Intent(this, ScreenService::class.java)
                startService(intent)
            } else {
                val intent = Intent(this, ScreenService::class.java)
                stopService(intent)
            }
        }
        // The subject is the app name, in Korean or English as chosen by getStringForKorOrEng,
        // followed by the send_email text.
        findViewById<TextView>(R.id.sendMenu).setOnClickListener {
            val email = Intent(Intent.ACTION_SEND)
            email.type = "message/rfc822"
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            email.putExtra(Intent.EXTRA_SUBJECT,getStringForKorOrEng(this,R.string.app_bar_name,R.string.app_bar_name_eng)+ getString(R.string.send_email))

            // The chooser asks the user which app should send the email.
            startActivity(Intent.createChooser(email,"Send email"))
        }

    }
}
