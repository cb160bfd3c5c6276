/*
 * Shows the notice layout with no transition animation and sets its title to the Korean or English
 * app bar name picked by getStringForKorOrEng.
 */
package com.ixrivex.cheese.photo

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

import com.ixrivex.cheese.photo.util.getStringForKorOrEng

class NoticeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice)

        overridePendingTransition(0, 0)

        findViewById<TextView>(R.id.firstTitleTextView).apply {
            text = getStringForKorOrEng(this@NoticeActivity, R.string.app_bar_name, R.string.app_bar_name_eng)
        }
    }
}
