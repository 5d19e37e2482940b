/*
 * Checks ZxingCode.handleQRCodeFormBitmap both ways. A bitmap painted from a QR matrix decodes
 * back to its text. A plain white bitmap and a null bitmap both throw android.nfc.FormatException.
 */
package com.quanozo.rqdr.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.nfc.FormatException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shop QR code of a task detail, read from an image.
 */
@RunWith(RobolectricTestRunner.class)
public class ZxingCodeTest {

    @Test
    public void decodesAQrImageAndRefusesAnImageWithoutOne() throws Exception {
        String link = "https://shop.example.com/item?id=600001";
        BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
        // The decoder takes a Bitmap, so the 200 by 200 matrix is copied pixel by pixel, black for
        // set modules and white otherwise.
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertEquals(link, ZxingCode.handleQRCodeFormBitmap(qr).getText());

        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        for (Bitmap none : new Bitmap[]{blank, null}) {
            try {
                ZxingCode.handleQRCodeFormBitmap(none);
                // This line is reached only when no exception was thrown, and its message names
                // the bitmap, white or null, that decoded.
                fail("decoded a QR code from " + none);
            } catch (FormatException expected) {
                // no code
            }
        }
    }
}
