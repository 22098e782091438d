/*
 * Performs one HTTP request and returns its status code and body bytes as an HttpResponse instead
 * of throwing. request opens a connection with 10-second timeouts, writes a JSON body when one is
 * given, reads the status, then reads the body through StreamReader. Any exception is logged and
 * leaves the body null, while the status keeps its last value.
 */
package net.nend.android.internal.networks

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import net.nend.android.internal.utilities.ErrorLogger
import net.nend.android.internal.utilities.ResultCode
import org.json.JSONObject

internal object HttpRequester {

    @JvmStatic
    fun request(url: String, method: String, body: JSONObject?, shouldStopRetry: Boolean): HttpResponse {
        // Stays 500 when a failure happens before the real status is read.
        var responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR
        var responseData: ByteArray? = null
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            with(connection) {
                requestMethod = method
                readTimeout = 10000
                connectTimeout = 10000
                doInput = true
                useCaches = false
                // With a null body no headers are set and nothing is written, so only the method
                // is sent.
                body?.let {
                    setRequestProperty("Content-Type", "application/json")
                    setRequestProperty("Accept", "application/json")
                    doOutput = true
                    outputStream?.use { outputStream ->
                        val bytes = it.toString().toByteArray(Charset.forName("UTF-8"))
                        outputStream.write(bytes)
                        outputStream.flush()
                    }
                }
                connect()
                responseCode = getResponseCode()
                // When shouldStopRetry is false the error stream is read if the input stream
                // throws, as it does for an error status.
                responseData = (if (shouldStopRetry) inputStream else readResponseStream(this))?.use {
                    StreamReader.readAll(it)
                }
            }
        } catch (e: Throwable) {
            ErrorLogger.log(ResultCode.ERR_HTTP_REQUEST, e)
            responseData = null
        } finally {
            // Runs on both success and failure, so the connection is always released.
            connection?.disconnect()
        }
        return HttpResponse(responseCode, responseData)
    }

    // Falls back to the error stream when the input stream cannot be opened.
    private fun readResponseStream(connection: HttpURLConnection?): InputStream? {
        // If the input stream throws and errorStream is null, no stream is read and responseData
        // stays null.
        return runCatching { connection?.inputStream }.getOrElse { connection?.errorStream }
    }

    private object StreamReader {

        // Reads the whole stream, or returns null if reading fails.
        fun readAll(stream: InputStream?): ByteArray? {
            // Copies the stream in 1024-byte chunks until read returns a negative count.
            val outputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            return runCatching {
                while (true) {
                    // A null stream throws here, and runCatching turns that into a null result
                    // like any other read error.
                    val read = stream!!.read(buffer)
                    if (read < 0) {
                        break
                    }
                    outputStream.write(buffer, 0, read)
                }
                outputStream.toByteArray()
            }.getOrNull()
        }
    }
}
