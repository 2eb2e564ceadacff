/*
 * Reads an OAD firmware image from app assets or a file path into a fixed buffer, then decodes its
 * header: version, length, a four-byte UID and the A/B image type. Call loadFile first; the
 * getters then return the parsed fields and the raw buffer.
 */
package com.jalnolor.bluetoothsdk.model;

import android.content.Context;

import com.jalnolor.bluetoothsdk.util.Conversion;
import com.jalnolor.bluetoothsdk.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class OadFile {

    /**
     * This is 262,144 bytes. loadFile reads at most this much, so a longer image is cut off, and
     * getFileBuffer returns this same array.
     */
    private final byte[] mFileBuffer = new byte[1024 * 256];

    /*
     * UID Storage for the UID.
     */
    public byte[] uid = new byte[4];
    public Character imgType;

    /**
     * Header fields are kept as signed shorts, so a value above 0x7FFF shows up as negative.
     */
    public short len;
    public short ver;

    public byte[] getFileBuffer() {
        return mFileBuffer;
    }

    public Character getImgType() {
        return imgType;
    }

    public short getLen() {
        return len;
    }

    public byte[] getUid() {
        return uid;
    }

    public short getVer() {
        return ver;
    }

    public boolean loadFile(Context context, String filename, boolean isAssetFile) throws Exception {
        boolean userCancel = false;
        try {
            InputStream inStream = null;
            if (isAssetFile) {
                inStream = context.getAssets().open(filename);
            } else {
                File file = new File(filename);
                inStream = new FileInputStream(file);
            }
            // Read until the buffer is full or the stream ends; bytes past the file end
            // stay zero. Header parsing assumes at least 12 bytes arrived.
            int total = 0;
            int n;
            while (total < mFileBuffer.length
                    && (n = inStream.read(mFileBuffer, total, mFileBuffer.length - total)) > 0) {
                total += n;
            }
            inStream.close();
        } catch (IOException e) {
            LogUtils.e("File open failed: " + filename + ". IOException e = " + e.getMessage());
            throw new IOException("File open failed: " + filename + ". IOException e = " + e.getMessage());
        }



        // The version comes from bytes 4–5 and the length from bytes 6–7. An odd version marks
        // image B: for example, 3 gives 'B' and 2 gives 'A'.
        this.ver = Conversion.buildUint16(mFileBuffer[5], mFileBuffer[4]);
        this.len = Conversion.buildUint16(mFileBuffer[7], mFileBuffer[6]);

        // Set firmware image type (A or B)
        this.imgType = (this.ver & 0x01) == 0x01 ? 'B' : 'A';


        System.arraycopy(mFileBuffer, 8, uid, 0, 4);
        LogUtils.i("Image " + imgType + " selected.\n");
        // Returns false whenever no exception is thrown.
        return userCancel;
    }

    public void setImgType(Character imgType) {
        this.imgType = imgType;
    }

    public void setLen(short len) {
        this.len = len;
    }

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

    public void setVer(short ver) {
        this.ver = ver;
    }
}
