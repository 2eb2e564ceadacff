/*
 * Works in two steps with the caller in between. requestImgAB asks for the running slot; given the
 * answer, firmwareImgABDownload posts a TypeValue if the other slot's image file is present. The
 * caller then calls startOAD, which loads the whole image into memory and writes its header, and
 * sendBlock for each window the device asks for. image, nBlock and co are shared by these calls,
 * and sendBlock sends nothing until startOAD has loaded an image.
 */
package com.jalnolor.shecare.personal.oad;

import android.content.Context;
import android.os.Environment;

import com.jalnolor.shecare.common.bean.TypeValue;
import com.jalnolor.shecare.log.AppLogger;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;
import com.xtremeprog.sdk.ble.IBle;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Block transfer of a firmware image to a third-generation thermometer over the OAD
 * characteristics. The image (downloaded by OadFirmwareDownloader) is sent in 16-byte blocks,
 * each written as its 2-byte little-endian index followed by the data; the device acknowledges
 * blocks by index on the block characteristic and the caller asks for the next window.
 */
public class OadUpgradeManager {

    private static final int BLOCK_SIZE = OADService.OAD_BLOCK_SIZE;
    /**
     * The image header sent first: bytes 4 to 15 of the image (version, length, id, reserved).
     */
    private static final int HEADER_OFFSET = 4;
    private static final int HEADER_LENGTH = 12;

    private final Context context;
    private IBle ble;
    private String address;
    private String latestNetFirmVer;
    private byte[] image;
    private int nBlock;
    /**
     * Window counter kept for the caller: sendBlock overwrites it and startOAD sets it to zero.
     */
    private int co;

    public OadUpgradeManager(Context context, IBle ble, String address) {
        this.context = context;
        this.ble = ble;
        this.address = address;
    }

    public void setLatestNetFirmVer(String latestNetFirmVer) {
        this.latestNetFirmVer = latestNetFirmVer;
    }

    public int getnBlock() {
        return nBlock;
    }

    public int getCo() {
        return co;
    }

    public void setCo(int co) {
        this.co = co;
    }

    /**
     * Asks the device which image slot it runs; it answers on the request characteristic.
     */
    public void requestImgAB(BleGattCharacteristic requestCharacteristic) {
        // Writing a single 0 byte to the request characteristic is the query for the running slot.
        requestCharacteristic.setValue(new byte[]{0});
        ble.requestWriteCharacteristic(address, requestCharacteristic, "");
    }

    /**
     * The device runs image A (0) or B (1); the other slot is written. If that image has been
     * downloaded, the write is started through a TypeValue event carrying the slot ('A'/'B').
     */
    public void firmwareImgABDownload(int runningImg) {
        // The slot is an int holding the character 'A' or 'B', the form getFileName expects.
        int type = runningImg == 0 ? 'B' : 'A';
        // Only the final file name counts, so an image still under its temporary name does not
        // start an update.
        if (!imageFile(type).exists()) {
            AppLogger.i("OAD固件未下载: image " + (char) type + " ver " + latestNetFirmVer);
            return;
        }
        TypeValue typeValue = new TypeValue();
        typeValue.setType(type);
        EventBus.getDefault().post(typeValue);
    }

    /**
     * Loads the image of the slot and sends its header; the device then asks for block 0.
     */
    public void startOAD(int type, IBle ble, String address, BleGattCharacteristic requestCharacteristic) {
        // The connection values passed here replace the constructor's for all later writes.
        this.ble = ble;
        this.address = address;
        try {
            image = readFile(imageFile(type));
        } catch (IOException e) {
            AppLogger.i("读取OAD固件失败:" + e.getMessage());
            return;
        }
        // Ceiling division: 1000 bytes in 16-byte blocks give (1000 + 15) / 16 = 63 blocks, the
        // last holding 8 bytes.
        nBlock = (image.length + BLOCK_SIZE - 1) / BLOCK_SIZE;
        co = 0;
        byte[] header = new byte[HEADER_LENGTH];
        // Copies up to 12 bytes from offset 4; with a shorter image, the rest of the header stays
        // zero.
        System.arraycopy(image, HEADER_OFFSET, header, 0, Math.min(HEADER_LENGTH, Math.max(0, image.length - HEADER_OFFSET)));
        requestCharacteristic.setValue(header);
        ble.requestWriteCharacteristic(address, requestCharacteristic, "");
    }

    /**
     * Sends one window: nTransmissionPerConn - co blocks from index start, never past the last
     * block. co is kept for the caller's window bookkeeping.
     */
    public void sendBlock(BleGattCharacteristic blockCharacteristic, short start, int nTransmissionPerConn, int co) {
        this.co = co;
        if (image == null) {
            return;
        }
        // Example: start 10, nTransmissionPerConn 4 and co 1 send blocks 10 to 12, or fewer if
        // nBlock is smaller.
        int end = Math.min(start + nTransmissionPerConn - co, nBlock);
        for (int index = start; index < end; index++) {
            byte[] block = new byte[2 + BLOCK_SIZE];
            // The index is little-endian: block 300 becomes 0x2C, then 0x01.
            block[0] = (byte) (index & 0xFF);
            block[1] = (byte) ((index >> 8) & 0xFF);
            int offset = index * BLOCK_SIZE;
            // The last block copies only the bytes left and the rest of the new array stays zero,
            // so every write is 2 + BLOCK_SIZE bytes long.
            System.arraycopy(image, offset, block, 2, Math.min(BLOCK_SIZE, image.length - offset));
            blockCharacteristic.setValue(block);
            ble.requestWriteCharacteristic(address, blockCharacteristic, "");
        }
    }

    private File imageFile(int type) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), OadFirmwareDownloader.getFileName(type));
    }

    private static byte[] readFile(File file) throws IOException {
        // The buffer is sized from the file length before any byte is read.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            // read may return fewer bytes than asked for, so it loops until the buffer is full or
            // the stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            // The stream is closed in finally, also when a read throws.
            in.close();
        }
        return data;
    }
}
