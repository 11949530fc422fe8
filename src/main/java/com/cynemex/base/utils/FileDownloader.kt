/*
 * Copies content into app storage and downloads a URL into the public Downloads collection.
 * copyUriToFile streams a content Uri into a file under the app's external temp_danjuan directory
 * and returns its path, or null when the stream or directory is unavailable. downloadToMediaStore
 * works only on Android 10 and above. It fetches on a background thread, inserts a MediaStore
 * Downloads entry and copies the body into it. It posts progress to UpgradeManager on the UI
 * thread, then hands the new Uri to the listener. Both UI-thread posts cast the context to
 * Activity.
 */
package com.cynemex.base.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import com.cynemex.base.utils.progress.UpgradeManager
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object FileDownloader {
    interface LoadFinishedListener {
        fun onFinished(uri: Uri)
    }

    @Throws(IOException::class)
    fun copyUriToFile(context: Context?, uri: Uri?, fileName: String?): String? {
        val resolver = context?.getContentResolver()
        // When context is non-null, a null uri throws here; a null context skips this call and
        // leads to the null return below.
        val inputStream: InputStream? = resolver?.openInputStream(uri!!)
        val tempFile = context?.getExternalFilesDir("temp_danjuan")
        // Closing the stream when only the directory is missing keeps it open no longer than
        // needed before returning null.
        if (inputStream == null || tempFile == null) {
            inputStream?.close()
            return null
        }
        // FileOutputStream replaces any existing file with this name.
        val file = File("$tempFile/${fileName}")
        try {
        val outputStream = FileOutputStream(file)
        try {
        val bis = BufferedInputStream(inputStream)
        val bos = BufferedOutputStream(outputStream)
        val bytes = ByteArray(1024)
        var size = bis.read(bytes)
        // read returns -1 at end of stream, and this loop also stops on a zero-byte read.
        while (size > 0) {
            bos.write(bytes, 0, size)
            bos.flush()
            size = bis.read(bytes)
        }
        // Closing bos also closes outputStream; the second close in the outer finally has no
        // effect on a FileOutputStream.
        bos.close()
        } finally {
            outputStream.close()
        }
        } finally {
            inputStream.close()
        }
        return file.absolutePath
    }

    fun downloadToMediaStore(
        context: Context?,
        fileUrl: String,
        fileName: String,
        totalSize: Int?,
        loadFinishedListnerner: LoadFinishedListener
    ) {

        // MediaStore.Downloads and RELATIVE_PATH exist only from API 29, so older devices get a
        // toast and nothing is downloaded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Toast.makeText(context, "You must use device running Android 10 or higher", Toast.LENGTH_SHORT).show()
            return
        }

        // Each exception in this thread is printed and swallowed, so the listener is not called
        // when the download fails.
        thread {
            // Download the file
            try {
                val url = URL(fileUrl)
                val httpURLConnection = url.openConnection() as HttpURLConnection
                try {

                httpURLConnection.requestMethod = "GET"
                httpURLConnection.connectTimeout = 8000
                httpURLConnection.readTimeout = 8000

                // Reading inputStream sends the request; an HTTP error status throws here and ends
                // in the catch below.
                val inputStream: InputStream = httpURLConnection.inputStream
                val bufferedInputStream = BufferedInputStream(inputStream)
                try {

                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                    put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }

                // A null context or a failed insert skips the copy and the listener; the
                // connection is still closed.
                val uri = context?.contentResolver?.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                if(uri != null) {
                    val outputStream = context?.contentResolver?.openOutputStream(uri)
                    if (outputStream != null) {
                        val bufferedOutputStream = BufferedOutputStream(outputStream)
                        try {

                        val buf = ByteArray(1024)
                        var bytesRead = bufferedInputStream.read(buf)
                        var currentProgress = 0
                        var currentCount = 0
                        while (bytesRead >= 0) {
                            currentCount += bytesRead
                            bufferedOutputStream.write(buf, 0, bytesRead)
                            bufferedOutputStream.flush()

                            bytesRead = bufferedInputStream.read(buf)

                            // report progress in steps of 5 percent
                            if (currentCount * 100L / totalSize!! >= currentProgress * 5) {
                                // currentProgress counts the 5 percent steps already reported. For
                                // example, with totalSize 10000 and 1024-byte chunks, 1024 bytes
                                // give 10 ≥ 0 and report, then 2048 give 20 ≥ 5 and report. Only
                                // one step is added per chunk. totalSize must be non-null and
                                // nonzero, or this check throws and the download stops in the
                                // catch.
                                currentProgress += 1
                                (context as Activity).runOnUiThread {
                                    // The byte count, not a percentage, is passed. currentCount is
                                    // a captured var, so the UI thread reads it when the Runnable
                                    // runs, possibly after later chunks.
                                    UpgradeManager.getInstance().updateProgress(currentCount)
                                }
                            }
                        }
                        } finally {
                            // The output is closed before onFinished is posted, so the entry is
                            // fully written when the listener gets the Uri.
                            bufferedOutputStream.close()
                        }
                        (context as Activity).runOnUiThread {
                            loadFinishedListnerner.onFinished(uri)
                        }
                    }
                }

                } finally {
                    bufferedInputStream.close()
                }
                } finally {
                    // Disconnect runs after the input stream is closed, on success or failure.
                    httpURLConnection.disconnect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
