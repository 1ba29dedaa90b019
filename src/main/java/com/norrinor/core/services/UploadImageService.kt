/*
 * Uploads images picked as content URIs to one gallery as a started foreground service, reading
 * each URI fully into memory and sending it as a multipart request. The fields galleryId,
 * filePaths, uploadedCount and failedCount are shared by the start, upload and result callbacks:
 * each finished request, success or failure, raises uploadedCount, and the service stops once that
 * reaches filePaths.size. Progress is shown in one ongoing notification, while start, success and
 * error states are sent as local broadcasts tagged with the gallery id. onCreate must run first so
 * the API is injected and the notification channel chosen.
 */
package com.norrinor.core.services

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norrinor.core.R
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.extensions.subscribeOnIoObserveOnMain
import com.norrinor.core.models.SuccessResult
import com.norrinor.core.network.NorrinorAPI
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.InputStream
import java.security.InvalidParameterException
import javax.inject.Inject

/**
 * Service is responsible for uploading gallery photos to server.
 * Shows progress interaction in Notifications and provides Broadcasts to UI.
 */
class UploadImageService : Service() {

    /**
     * Set by CommonInjector in onCreate; it is used only after that, in uploadFiles.
     */
    @Inject
    lateinit var norrinorApi: NorrinorAPI

    private var galleryId: Int = 0
    /**
     * Every URI counted in the current run, including batches added by later starts; its size is
     * the total the progress and completion checks compare against.
     */
    private var filePaths = listOf<Uri>()
    private var channelId: String = "global"
    /**
     * Counts finished requests, failures included, so that completion is detected even when some
     * uploads fail.
     */
    private var uploadedCount = 0
    private var failedCount = 0
    private val notificationManager by lazy { getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    private val localBroadcastManager by lazy { LocalBroadcastManager.getInstance(applicationContext) }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        CommonInjector.commonComponent.inject(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

            // Uses the first existing channel whose id contains "misc"; below Android O, or when
            // none matches, the default "global" stays.
            channelId = notificationManager?.notificationChannels?.find { it.id.contains("misc") }?.id
                    ?: "global"
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A missing extra reads as 0, which the check below rejects.
        galleryId = intent.getIntExtra(EXTRA_GALLERY_ID, 0)

        // The !! makes a start without the file list fail immediately instead of later.
        val newPaths: List<Uri> = intent.getParcelableArrayListExtra(EXTRA_FILENAMES)!!

        if (galleryId == 0) {
            throw InvalidParameterException("GalleryId must not be 0!")
        } else if (newPaths.isEmpty()) {
            throw InvalidParameterException("No file to upload!")
        }

        // A start while uploads are running adds its files to the ones still counted.
        if (uploadedCount < filePaths.size) {
            // Example: 1 of 3 done and a new start brings 2 more, so the total becomes 5 and the
            // counts are kept; if all 3 had finished, the list would be replaced by the 2 and both
            // counts reset.
            filePaths = filePaths + newPaths
        } else {
            filePaths = newPaths
            uploadedCount = 0
            failedCount = 0
        }

        Log.d(TAG, "Starting upload file service\n${filePaths.size} files to upload")


        // Runs on every start, so the shown total already includes the newly added files.
        startForeground(UPLOADING_PROGRESS_NOTIFICATION_ID, buildNotification())

        uploadFiles(newPaths)
        // Not recreated if killed: a sticky restart brings a null intent, and a redelivered one
        // would upload the files already sent again.
        return Service.START_NOT_STICKY
    }

    private fun uploadFiles(paths: List<Uri>) {
        Log.d(TAG, "Uploading files...")

        broadcastStatus(BROADCAST_UPLOAD_START)

        // All files in the batch are read before the first request is sent; an empty result sends
        // nothing.
        for (it in readFiles(paths)) {

            // Each image is sent under the form field "image" with a fixed file name and a JPEG
            // media type, whatever its real content.
            val part = MultipartBody.Part.createFormData("image",
                    "image.jpg",
                    it.toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, it.size)
            )

            // Requests are fired one per file without waiting, so results may arrive in any order;
            // each callback updates the shared counts.
            norrinorApi.uploadGalleryPhoto(galleryId, part)
                    .subscribeOnIoObserveOnMain()
                    .subscribe({
                        onUploadSuccess(it)
                    }, { e ->
                        onUploadFailure(e)
                    })
        }
    }

    private fun readFiles(paths: List<Uri>): List<ByteArray> {
        val files = mutableListOf<ByteArray>()
        for (path in paths) {
            val stream: InputStream

            try {
                // A null stream fails on the !! and is handled the same way as an open error.
                stream = applicationContext.contentResolver.openInputStream(path)!!
            } catch (e: Exception) {
                broadcastStatus(BROADCAST_UPLOAD_ERROR)
                e.printStackTrace()
                // These files leave the count; uploads still running keep the service.
                filePaths = filePaths.dropLast(paths.size)
                if (uploadedCount >= filePaths.size) stopSelf()
                return emptyList()
            }

            // use closes the stream even if reading throws.
            stream.use { files.add(it.readBytes()) }
        }

        return files
    }

    private fun onUploadFailure(e: Throwable) {
        // A failure counts as finished so the completion check below can still be met.
        uploadedCount++
        failedCount++

        updateProgressNotification()
        Log.e(TAG, "UPLOAD #$uploadedCount FAILED. Reason: ${e.message}")
        broadcastStatus(BROADCAST_UPLOAD_ERROR)

        showErrorNotification()
        // When the last request fails, the service stops without a success notification.
        if (uploadedCount >= filePaths.size) stopSelf()
    }

    private fun showErrorNotification() {
        notificationManager.cancel(UPLOADING_PROGRESS_NOTIFICATION_ID)

        val builder = NotificationCompat.Builder(this, channelId).apply {
            setOngoing(true)
                    .setContentTitle(getString(R.string.upload_error_title))
                    .setContentText(getString(R.string.upload_error_text))
                    .setOngoing(false)
                    .setSmallIcon(android.R.drawable.stat_notify_error)
        }

        notificationManager.notify(UPLOADING_FAILURE_NOTIFICATION_ID, builder.build())
    }

    private fun onUploadSuccess(result: SuccessResult) {
        uploadedCount++
        Log.d(TAG, "UPLOAD #$uploadedCount SUCCESSFUL")

        // Example: 5 files, the 5th result arrives here, 5 >= 5, so the success broadcast and
        // notification are sent and the service stops.
        if (uploadedCount >= filePaths.size) {
            broadcastStatus(BROADCAST_UPLOAD_OK)
            showSuccessNotification()

            stopSelf()
        } else {
            updateProgressNotification()
        }
    }

    private fun showSuccessNotification() {
        notificationManager.cancel(UPLOADING_PROGRESS_NOTIFICATION_ID)

        // The text gets uploadedCount - failedCount, the number that succeeded; for example 5
        // finished with 1 failed shows 4.
        val builder = NotificationCompat.Builder(this, channelId).apply {
            setOngoing(true)
                    .setContentTitle(getString(R.string.upload_success_title))
                    .setContentText(getString(R.string.upload_success_text, uploadedCount - failedCount))
                    .setOngoing(false)
                    .setSmallIcon(android.R.drawable.stat_sys_upload_done)
        }

        notificationManager.notify(UPLOADING_SUCCESS_NOTIFICATION_ID, builder.build())
    }

    private fun broadcastStatus(status_type: Int) {
        localBroadcastManager.sendBroadcast(Intent(BROADCAST_ACTION_NAME).apply {
            putExtra(EXTRA_GALLERY_ID, galleryId)
            putExtra(EXTRA_BROADCAST_ACTION, status_type)
        })
    }

    private fun updateProgressNotification() {
        notificationManager.notify(UPLOADING_PROGRESS_NOTIFICATION_ID, buildNotification())
    }

    /**
     * Example: 2 of 5 finished gives the text "2 / 5" and a bar at 2 with a maximum of 5.
     */
    private fun buildNotification(): Notification {

        val builder = NotificationCompat.Builder(this, channelId).apply {
            setOngoing(true)
                    .setContentTitle(getString(R.string.upload_progress_title))
                    .setSmallIcon(android.R.drawable.stat_sys_upload)
                    .setContentText("$uploadedCount / ${filePaths.size}")
                    .setProgress(filePaths.size, uploadedCount, false)
        }

        return builder.build()
    }

    companion object {
        /**
         * Three separate ids keep the success and failure notifications apart from the progress
         * one, which is cancelled before either is shown.
         */
        private const val UPLOADING_PROGRESS_NOTIFICATION_ID = 1567
        private const val UPLOADING_FAILURE_NOTIFICATION_ID = 1568
        private const val UPLOADING_SUCCESS_NOTIFICATION_ID = 1569

        /**
         * Receivers filter on this action and read EXTRA_BROADCAST_ACTION for one of the three
         * status values below.
         */
        const val BROADCAST_ACTION_NAME = "upload_image_broadcast"
        const val BROADCAST_UPLOAD_START = 0
        const val BROADCAST_UPLOAD_OK = 1
        const val BROADCAST_UPLOAD_ERROR = 2

        const val EXTRA_BROADCAST_ACTION = "broadcast_action"
        const val EXTRA_GALLERY_ID = "gallery_id"
        const val EXTRA_FILENAMES = "filenames"
        private const val TAG = "ENJUploadImageService"

        /**
         * Starts UploadImageService within selected activity
         *
         * @param activity Context to start service
         * @param filePaths List of file paths to upload
         * @param galleryId Destination of photos
         */
        fun startUpload(activity: Activity, filePaths: List<Uri>, galleryId: Int) {
            val intent = Intent(activity, UploadImageService::class.java)
            // Copied into an ArrayList because putParcelableArrayListExtra takes that type, not
            // any List.
            intent.putParcelableArrayListExtra(EXTRA_FILENAMES, ArrayList(filePaths))
            intent.putExtra(EXTRA_GALLERY_ID, galleryId)
            activity.startService(intent)
        }
    }
}
