/*
 * Handles incoming push messages by turning their data payload into stored flags, a shuffled photo
 * order, a launcher badge and, when the user has notifications switched on, a system notification.
 * onMessageReceived checks data keys in a fixed order, and an update flag ends handling before the
 * shuffle or any notification. sendNotification picks one of four layouts by which of url,
 * marketUrl, title and content are non-blank. It fetches a big picture through getBitmapFromURL
 * and registers the channel through createOreoChannel before each post. onNewToken only logs the
 * refreshed token.
 */
package com.ixrivex.cheese.photo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import me.leolin.shortcutbadger.ShortcutBadger

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val TAG = "MyFirebaseMsgService"
    /**
     * Every builder in sendNotification and the channel made in createOreoChannel share this id;
     * on Android O and later a notification posted to a channel id that was never created is not
     * shown, so both must keep the same value.
     */
    private val CHANNEL_ID = "MessagingChannel"

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Log.d(TAG, "From: ${remoteMessage!!.from!!}")

        // With an empty data map every lookup below reads null, so no flag is stored, nothing is
        // shuffled and sendNotification gets four nulls and posts nothing.
        if(remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            handleNow()
        }

        remoteMessage.notification?.let {
            // A notification block may come without a body; null is logged then.
            Log.d(TAG, "Message Notification Body: ${it.body}")
        }

        // Only the exact strings "true" and "false" match, and a missing key or any other value
        // falls through; either match returns at once, so an update message never changes the
        // badge or shows a notification.
        when(remoteMessage.data["isNeedUpdate"]) {
            "true" -> {
                SharedHelper.setNeedUpdate(true)
                return
            }
            "false" -> {
                SharedHelper.setNeedUpdate(false)
                return
            }
        }

        when(remoteMessage.data["needShuffle"]) {
            "true" -> {
                // Images Url Shuffle
                val photoInfo = SharedHelper.getPhotoInfo()
                photoInfo.forEach {
                    it.value.items?.shuffle()
                }
                SharedHelper.savePhotoInfo(photoInfo)
            }
        }

        SharedHelper.setNotificationCount(SharedHelper.getNotificationCount())

        // The badge uses the count read from SharedHelper after the call above, so it shows
        // whatever value that call left stored.
        ShortcutBadger.applyCount(this, SharedHelper.getNotificationCount())

        // This switch gates only the posted notification; the flags, shuffle and badge above are
        // applied either way.
        if (SharedHelper.getNotificationEnabled()) {
            sendNotification(remoteMessage.data["title"], remoteMessage.data["content"],
                    remoteMessage.data["url"], remoteMessage.data["marketUrl"])
        }
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    private fun sendNotification(title: String? = "", content: String? = "", url: String?, marketUrl: String?) {
        // The large icon follows the groupName string resource, and any name not listed falls back
        // to the blackpink icon.
        val identifier = when(getString(R.string.groupName)) {
            "blackpink" -> R.mipmap.ic_launcher_blackpink
            "twice" -> R.mipmap.ic_launcher_twice
            "redvelvet" -> R.mipmap.ic_launcher_redvelvet
            "bts" -> R.mipmap.ic_launcher_bts
            "flower" -> R.mipmap.ic_launcher_flower
            "cool" -> R.mipmap.ic_launcher_cool
            "cute" -> R.mipmap.ic_launcher_cute
            "grande" -> R.mipmap.ic_launcher_grande
            "izone" -> R.mipmap.ic_launcher_izone
            "santa" -> R.mipmap.ic_launcher_winter
            "winter" -> R.mipmap.ic_launcher_newyear
            "wannaone" -> R.mipmap.ic_launcher_wannaone
            "valentines" -> R.mipmap.ic_launcher_valen
            "exo" -> R.mipmap.ic_launcher_exo
            else -> R.mipmap.ic_launcher_blackpink
        }
        val largeIcon: Bitmap = BitmapFactory.decodeResource(this.resources, identifier)
        if (url.isNullOrBlank().not() && marketUrl.isNullOrBlank().not()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=" + marketUrl)
            // The request code comes from the current time, so this PendingIntent is kept apart
            // from earlier ones built on the same intent, and FLAG_ONE_SHOT lets it fire only
            // once.
            val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
            val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val bigPictureStyle = NotificationCompat.BigPictureStyle(notificationBuilder)
            notificationBuilder.setSmallIcon(R.drawable.notification)
                    .setLargeIcon(largeIcon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
            bigPictureStyle.setBigContentTitle(title)
            // The image is downloaded here, before posting, so the notification waits on the
            // network request; if the download fails, getBitmapFromURL hands a null bitmap to the
            // style.
            bigPictureStyle.bigPicture(getBitmapFromURL(url))
            notificationBuilder.setStyle(bigPictureStyle)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created just before notify, so on Android O and later it exists
            // whichever branch runs.
            createOreoChannel()
            // The notification id is also taken from the time, so each message adds a new entry
            // instead of replacing the last one.
            notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
        } else if (marketUrl.isNullOrBlank().not()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=" + marketUrl)
            val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)

            val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            notificationBuilder.setSmallIcon(R.drawable.notification)
                    .setLargeIcon(largeIcon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            createOreoChannel()
            notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
        } else if (url.isNullOrBlank().not()) {
            val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            // CLEAR_TOP finishes any activities that sit above an existing MainActivity in the
            // task when the notification is tapped.
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val bigPictureStyle = NotificationCompat.BigPictureStyle(notificationBuilder)
            notificationBuilder.setSmallIcon(R.drawable.notification)
                    .setLargeIcon(largeIcon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
            bigPictureStyle.setBigContentTitle(title)
            bigPictureStyle.bigPicture(getBitmapFromURL(url))
            notificationBuilder.setStyle(bigPictureStyle)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            createOreoChannel()
            notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
        } else if (title.isNullOrBlank().not() && content.isNullOrBlank().not()) {
            val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            notificationBuilder.setSmallIcon(R.drawable.notification)
                    .setLargeIcon(largeIcon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            createOreoChannel()
            notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
        }
    }

    private fun createOreoChannel() {
        // Notification channels exist only from API 26, so older versions skip this and
        // NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps its importance and vibration as
            // first set, so calling this before every notification does not reset them.
            getSystemService(NotificationManager::class.java)?.let {
                it.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "Default", NotificationManager.IMPORTANCE_HIGH).apply {
                        enableVibration(true)
                    }
                )
            }
        }
    }

    /**
     * Downloads and decodes an image and returns null on any IOException, which includes a
     * malformed src reported as MalformedURLException.
     */
    private fun getBitmapFromURL(src: String?): Bitmap?{
        return try {
            val url = URL(src)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            try {
                // decodeStream gives null when the bytes are not a decodable image; use closes the
                // stream, and the finally block disconnects even if decoding throws.
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException){
            null
        }
    }

    /**
     * Logs the new token, then asks FirebaseInstanceId for the current instance and logs its token
     * once that lookup succeeds; the token is not stored or sent anywhere.
     */
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        Log.e("NEW_TOKEN", token)
        val firebaseInstanceId = FirebaseInstanceId.getInstance().instanceId
        firebaseInstanceId.addOnSuccessListener {
            Log.e("NEW_TOKEN", it?.token)
        }
    }
}
