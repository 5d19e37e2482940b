/*
 * Decodes a QR code from a Bitmap. It copies the bitmap's ARGB pixels into a ZXing luminance
 * source, binarises them, and runs QRCodeReader with extra search effort and UTF-8 text. Every
 * miss or decoding failure surfaces as android.nfc.FormatException with a readable message, so
 * callers handle only that one exception type.
 */
package com.quanozo.rqdr.tools;

import android.graphics.Bitmap;
import android.nfc.FormatException;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码识别
 */
public class ZxingCode {

    /**
     * 识别图片中的二维码, 没有图片或识别不出时抛出 FormatException
     */
    public static Result handleQRCodeFormBitmap(Bitmap bitmap) throws FormatException {
        if (bitmap == null) {
            throw new FormatException("没有图片");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so rows are stored back to back. For example, a 100x50
        // bitmap fills 5000 ints, at four bytes per pixel.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader spend more time searching for a code before giving up.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(binaryBitmap, hints);
        } catch (NotFoundException | ChecksumException | com.google.zxing.FormatException e) {
            // The ZXing exception's detail is dropped, and only this message reaches the caller.
            throw new FormatException("无法识别的二维码");
        }
    }
}
