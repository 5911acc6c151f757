/*
 * Encodes text with ZXing and copies the resulting bit matrix into an ARGB bitmap pixel by pixel.
 */
package com.velrorio.base.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeUtil {
    /** The QR code of [text], black on white, [width] × [height] pixels. */
    fun createQrCode(text: String, width: Int, height: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
        // Index is row-major: it % width is the column and it / width the row; with width 200,
        // index 401 is column 1 of row 2.
        val pixels = IntArray(width * height) { if (matrix[it % width, it / width]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
