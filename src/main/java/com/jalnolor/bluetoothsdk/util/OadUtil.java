/*
 * Owns the block position of one image upload. The caller writes the header once with sendOadHead,
 * calls sendNextBlock after each write callback, and moves the position back with resetBlockIndex
 * when the device asks. oadIndex and oadCountNum are public counters that only the caller reads
 * and writes; nothing in this class touches them. All writes go through the one BluetoothGatt
 * given at construction.
 */
package com.jalnolor.bluetoothsdk.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.jalnolor.bluetoothsdk.model.OadFile;

/**
 * Writes an OAD image to a smart thermometer: first the image header (version, length, UID) to
 * the image-identify characteristic, then the image in 16-byte blocks, each written as a
 * little-endian block index followed by the block bytes. One block is written per write
 * callback; the device acknowledges blocks in groups of SUM and a group that ends early makes the
 * caller rewind with resetBlockIndex.
 */
public class OadUtil {

    /**
     * Blocks per acknowledged group.
     */
    public static final int SUM = 16;

    private static final int OAD_BLOCK_SIZE = 16;
    /**
     * The image length in the header counts 4-byte flash words.
     */
    private static final int HAL_FLASH_WORD_SIZE = 4;

    /**
     * Block requests counted in the current group.
     */
    public int oadIndex;
    /**
     * Blocks that the last group came short by.
     */
    public int oadCountNum;

    private final BluetoothGatt bluetoothGatt;
    private final BluetoothGattCharacteristic headCharacteristic;
    private final BluetoothGattCharacteristic blockCharacteristic;
    private final OadFile oadFile;
    private final int nBlock;
    private int currentIndex;

    public OadUtil(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic headCharacteristic,
                   BluetoothGattCharacteristic blockCharacteristic, OadFile oadFile) {
        this.bluetoothGatt = bluetoothGatt;
        this.headCharacteristic = headCharacteristic;
        this.blockCharacteristic = blockCharacteristic;
        this.oadFile = oadFile;
        // getLen counts 4-byte words and a block is 16 bytes, so nBlock is the length divided by
        // 4, with the length read as unsigned 16 bits. A length of 0x2000 words (32768 bytes)
        // gives 2048 blocks.
        this.nBlock = (oadFile.getLen() & 0xffff) / (OAD_BLOCK_SIZE / HAL_FLASH_WORD_SIZE);
    }

    /**
     * Number of blocks of the image.
     */
    public int getnBlock() {
        return nBlock;
    }

    /**
     * Index of the next block to write; it passes getnBlock() once every block is out.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void resetBlockIndex(short blockIndex) {
        // The device sends the index as a signed short; masking with 0xffff reads it as unsigned,
        // so index 40000 does not turn negative.
        currentIndex = blockIndex & 0xffff;
    }

    public void sendOadHead() {
        byte[] uid = oadFile.getUid();
        // The header has eight bytes: the version and the length, each low byte first, then the
        // first four UID bytes. The UID must hold at least four bytes.
        byte[] head = new byte[]{
                Conversion.loUint16(oadFile.getVer()), Conversion.hiUint16(oadFile.getVer()),
                Conversion.loUint16(oadFile.getLen()), Conversion.hiUint16(oadFile.getLen()),
                uid[0], uid[1], uid[2], uid[3]};
        LogUtils.i("OAD head: " + BleUtils.byteArrayToHexStr(head) + ", blocks: " + nBlock);
        headCharacteristic.setValue(head);
        bluetoothGatt.writeCharacteristic(headCharacteristic);
    }

    /**
     * Writes the block at the current index and moves on. When every block has been written it
     * only moves the index past the block count. Returns false when the write cannot be issued.
     */
    public boolean sendNextBlock() {
        // Past the last block the index still advances on each call, so the caller can detect the
        // end by comparing getCurrentIndex with getnBlock.
        if (currentIndex >= nBlock) {
            currentIndex++;
            return true;
        }
        // Each block is two index bytes plus sixteen image bytes; block 300 starts with 0x2C,
        // 0x01.
        byte[] block = new byte[2 + OAD_BLOCK_SIZE];
        block[0] = Conversion.loUint16(currentIndex);
        block[1] = Conversion.hiUint16(currentIndex);
        // Block i is read from offset i * 16, so the file buffer must hold at least nBlock * 16
        // bytes.
        System.arraycopy(oadFile.getFileBuffer(), currentIndex * OAD_BLOCK_SIZE, block, 2, OAD_BLOCK_SIZE);
        // The index advances only after a write was issued, so after a false return the next call
        // sends the same block again.
        if (blockCharacteristic == null || !blockCharacteristic.setValue(block)
                || !bluetoothGatt.writeCharacteristic(blockCharacteristic)) {
            LogUtils.e("OAD block " + currentIndex + " write failed");
            return false;
        }
        currentIndex++;
        return true;
    }
}
