/*
 * Keeps the app's small persistent settings in one SharedPreferences file, reached through static
 * companion methods: first-launch and update flags, the notification count and switch,
 * ad-frequency counters, the splash image URL, a photo map and a favorites list stored as JSON.
 * Every accessor goes through the lazily built prefs, so init must be called with the Application
 * before the first read or write. Writes use apply, so the in-memory value changes at once and the
 * disk write follows in the background. A few public lateinit fields and a shared date format are
 * also held here for other code to set and read.
 */
package com.ixrivex.cheese.photo

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrivex.cheese.photo.util.JsonUtils
import java.text.SimpleDateFormat
import kotlin.jvm.JvmStatic

class SharedHelper {

    /**
     * The companion holds a Context in a static field, and init stores the Application there.
     */
    @SuppressLint("StaticFieldLeak")
    companion object {

        /**
         * Built on first access from context. If init has not run yet it throws
         * IllegalStateException, and once built, a later init does not change which file is used.
         */
        private val prefs: SharedPreferences by lazy {

            context?.getSharedPreferences(javaClass.simpleName, Context.MODE_PRIVATE)
                    ?: throw IllegalStateException("Context was not initialized. Call Preferences.init(context) before using it")
        }

        private val AD_COUNT_KEY = "adcount"
        private val AD_COUNT_PHOTO_KEY = "AD_PHOTO_KEY"
        private val CAN_PLAY_COUNT_KEY = "can_play_count"
        private val FIRST_SCREE_KEY = "first_scree_url"
        private val IS_FIRST_LAUNCH = "is_first_launch"
        private val NOTI_COUNT = "noti_count"
        private val NOTI_ENABLED = "noti_enabled"
        private val IS_UPDATE = "is_need_update"
        private val PHOTO_ITEM_KEY = "photoitemkey"
        private var FAVORITE_KEY = "FAVORITE_KEY"
        private var LOCK_ENABLED = "lockEnabled"

        @JvmStatic
        fun getFirstScreeEnabled(): Boolean {
            // Reads the lockEnabled key, not first_scree_url, and gives false until something is
            // stored.
            return prefs.getBoolean(LOCK_ENABLED, false)
        }

        @JvmStatic
        fun setFirstScreeEnabled(isChecked: Boolean) {
            prefs.edit().putBoolean(LOCK_ENABLED, isChecked).apply()
        }

        /**
         * Reading any of these lateinit fields before something assigns them throws
         * UninitializedPropertyAccessException.
         */
        lateinit var maxVoteCountFile: String
        lateinit var mStorage: Storage
        lateinit var currentPath: String

        private var FAVORITE_MEMBER = "FAVORITE_MEMBER"
        private var CENTER_CROP = "isCenterCrop"
        private var FREE_KEY = "is_free"

        /**
         * One formatter is shared by every caller and yields an eight-digit year, month, day
         * string with no separators.
         */
        private val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        lateinit var directoryName: String

        internal var context: Context? = null
        fun init(context: Application) {
            this.context = context
        }

        fun canPlayVideo(): Boolean {
            // True only when the stored count is above zero, so the default of 0 gives false.
            return prefs.getInt(CAN_PLAY_COUNT_KEY, 0) > 0
        }

        fun getSimpleDateFormat(): SimpleDateFormat {
            return simpleDateFormat
        }


        fun setFirstScree(url: String) {
            prefs.edit().putString(FIRST_SCREE_KEY, url).apply()
        }

        fun getFirstScreeImageUrl(): String {
            // Falls back to the default_firstscree string resource when no URL is saved; with no
            // context the fallback is null.
            return prefs.getString(FIRST_SCREE_KEY, context?.getString(R.string.default_firstscree))
        }

        fun isFirstLaunch(): Boolean {
            // Defaults to true, so it reports a first launch until setIsNotFirstLaunch has been
            // called.
            return prefs.getBoolean(IS_FIRST_LAUNCH, true)
        }

        fun setIsNotFirstLaunch() {
            prefs.edit().putBoolean(IS_FIRST_LAUNCH, false).apply()
        }

        // Returns true on every fifth call and resets the counter then.
        fun canShowAd(): Boolean {
            val count = prefs.getInt(AD_COUNT_KEY, 0)
            return if (count > 3) {
                prefs.edit().putInt(AD_COUNT_KEY, 0).apply()
                true
            } else {
                prefs.edit().putInt(AD_COUNT_KEY, count + 1).apply()
                false
            }
        }

        // Returns true on every third call and resets the counter then.
        fun canShowAdInPhoto(): Boolean {
            val count = prefs.getInt(AD_COUNT_PHOTO_KEY, 0)
            return if (count > 1) {
                prefs.edit().putInt(AD_COUNT_PHOTO_KEY, 0).apply()
                true
            } else {
                prefs.edit().putInt(AD_COUNT_PHOTO_KEY, count + 1).apply()
                false
            }
        }


        fun setNotificationCount(count: Int) {
            // Stores one more than the given value: passing 2 leaves getNotificationCount
            // returning 3.
            prefs.edit().putInt(NOTI_COUNT, count + 1).apply()
        }

        fun getNotificationCount(): Int {
            return prefs.getInt(NOTI_COUNT, 0)
        }

        fun clearNotificationCount() {
            // Removing the key makes the next read fall back to 0.
            prefs.edit().remove(NOTI_COUNT).apply()
        }

        fun setNotificationEnabled(isChecked: Boolean) {
            prefs.edit().putBoolean(NOTI_ENABLED, isChecked).apply()
        }

        fun getNotificationEnabled(): Boolean {
            return prefs.getBoolean(NOTI_ENABLED, true)
        }

        fun onDestroy() {
            // Resets the general ad counter, so the next session needs five more canShowAd calls
            // before one returns true.
            prefs.edit().putInt(AD_COUNT_KEY, 0).apply()
        }

        fun setNeedUpdate(b: Boolean) {
            prefs.edit().putBoolean(IS_UPDATE, b).apply()
        }

        fun isNeedUpdate(): Boolean {
            // Defaults to true until setNeedUpdate(false) is stored.
            return prefs.getBoolean(IS_UPDATE, true)
        }

        fun savePhotoInfo(items: Map<String, PhotoData>) {
            // The whole map is serialized and replaces the previous JSON; entries are not merged.
            val json = JsonUtils.getToJson(items)
            prefs.edit().putString(PHOTO_ITEM_KEY, json).apply()
        }

        fun getPhotoInfo(): Map<String, PhotoData> {
            // With nothing saved, the text read is {}, the JSON for an empty object.
            return JsonUtils.getFromJson(prefs.getString(PHOTO_ITEM_KEY, "{}"),
                    object : TypeToken<Map<String, PhotoData>>() {}.type)
        }

        /**
         * Reads the stored JSON list, puts the new item in front and writes the whole list back.
         * There is no duplicate check, so adding the same item twice stores it twice.
         */
        fun addFavoriteData(favoriteData: PhotoData.Item) {
            val editor = prefs.edit()
            val gson = Gson()
            var arrayList: ArrayList<PhotoData.Item> = ArrayList()
            val storedJson = prefs.getString(FAVORITE_KEY, "")

            // A blank or missing value starts from an empty list instead of being parsed.
            if (!storedJson.isBlank()) {
                val fromJson: ArrayList<PhotoData.Item>? = gson.fromJson<ArrayList<PhotoData.Item>>(storedJson, object : TypeToken<List<PhotoData.Item>>() {}.type)
                fromJson?.let { arrayList.addAll(it) }
            }
            // Index 0 keeps the newest favorite first.
            arrayList.add(0, favoriteData)
            val json = gson.toJson(arrayList)

            editor.putString(FAVORITE_KEY, json)
            editor.apply()
        }

        fun getFavoriteData(): ArrayList<PhotoData.Item>? {
            return JsonUtils.getFromJson(prefs.getString(FAVORITE_KEY, ""),
                    object : TypeToken<ArrayList<PhotoData.Item>>() {}.type)
        }

        /**
         * Parses the list, removes the item only when some stored entry has the same imgUrl, and
         * writes the list back.
         */
        fun remove(favoriteData: PhotoData.Item) {
            val storedJson = prefs.getString(FAVORITE_KEY, "")
            if (storedJson.isBlank()) return

            val gson = Gson()
            val fromJson: ArrayList<PhotoData.Item>? = gson.fromJson<ArrayList<PhotoData.Item>>(storedJson, object : TypeToken<ArrayList<PhotoData.Item>>() {}.type)

            // The imgUrl match only decides whether to remove. The removal itself uses the list's
            // equality check against favoriteData.
            fromJson?.takeIf { it.any { it.imgUrl == favoriteData.imgUrl } }?.remove(favoriteData)
            prefs.edit().putString(FAVORITE_KEY, gson.toJson(fromJson)).apply()
        }


        fun setFavoriteMemberName(categoryName: String) {
            prefs.edit().putString(FAVORITE_MEMBER, categoryName).apply()
        }

        fun getFavoriteMemberName(): String {
            // Falls back to izone when no name has been saved.
            return prefs.getString(FAVORITE_MEMBER, "izone")
        }

        fun setCenterCrop(centerCrop: Boolean) {
            prefs.edit().putBoolean(CENTER_CROP, centerCrop).apply()
        }

        fun getCenterCrop(): Boolean {
            return prefs.getBoolean(CENTER_CROP, false)
        }
    }

}
