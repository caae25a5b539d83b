/*
 * Downloads an image over HTTP(S) and turns it into a Drawable, either animated or static.
 * loadImage opens the connection, peeks at the first three body bytes through a buffered stream,
 * then rewinds it. It hands the whole stream to GifDrawable when those bytes form the GIF
 * signature, and to BitmapFactory otherwise. It disconnects in finally on every path. addHeaders
 * stands apart and is not called by loadImage.
 */
package io.oblatec.internal.display

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL

import javax.net.ssl.HttpsURLConnection

import pl.droidsonroids.gif.GifDrawable

class ImageLoader {
    companion object {

        /**
         * Request properties can only be set before the connection connects; calling this
         * afterwards makes setRequestProperty throw.
         */
        fun addHeaders(conn: HttpsURLConnection, headers: Map<String, String>) {
            for (entry in headers.entries) {
                conn.setRequestProperty(entry.key, entry.value)
            }
        }

        /**
         * Returns null when the URL is null, when the body is no image, or when opening, reading
         * or decoding throws; such exceptions are printed and never rethrown.
         */
        internal fun loadImage(url: URL?): Drawable? {
            var drawable: Drawable? = null
            if (url != null) {
                var connection: HttpURLConnection? = null
                try {
                    connection = url.openConnection() as HttpURLConnection
                    connection.doInput = true
                    connection.connect()
                    val inputStream = BufferedInputStream(connection.inputStream)
                    // The mark lets reset rewind after the three-byte peek, so both decoders read
                    // from byte zero; the limit of 8 covers the 3 bytes read.
                    inputStream.mark(8)
                    val signature = ByteArray(3)
                    // A body shorter than three bytes leaves unfilled slots at zero, so it fails
                    // the GIF test and goes to the bitmap decoder.
                    inputStream.read(signature, 0, signature.size)
                    inputStream.reset()

                    // Animated images are recognised by the "GIF" file signature
                    drawable = if (signature[0] == 'G'.code.toByte() && signature[1] == 'I'.code.toByte() && signature[2] == 'F'.code.toByte()) {
                        GifDrawable(inputStream)
                    } else {
                        val myBitmap = BitmapFactory.decodeStream(inputStream)
                        // decodeStream yields null for data it cannot decode, which leaves
                        // drawable null.
                        myBitmap?.let { BitmapDrawable(it) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    connection?.disconnect()
                }
            }
            return drawable
        }
    }
}
