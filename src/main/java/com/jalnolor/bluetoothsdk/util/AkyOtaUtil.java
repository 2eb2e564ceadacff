/*
 * Streams a firmware image to a device over a BLE GATT service, one chunk per call, then writes
 * end and reboot values to the memory-device characteristic of that service. handleNextBlock is
 * the stepping entry point: each call reads blockCounter, chunkCounter and the public flags,
 * performs at most one write, and returns true once the end signal has gone out. OtaFile supplies
 * block sizing and the pre-split chunks, while this class only tracks position. Every write looks
 * up BleParam.SPOTA_SERVICE_UUID on the connected GATT, so that service must be present, because
 * getService returns null otherwise and the chained call throws.
 */
package com.jalnolor.bluetoothsdk.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;

import com.jalnolor.bluetoothsdk.model.OtaFile;

import java.util.Date;

public class AkyOtaUtil {
    /**
     * Both signals are written as unsigned 32-bit values; as Java ints they are negative, but
     * FORMAT_UINT32 stores the same four bytes.
     */
    public static final int END_SIGNAL = 0xfe000000;
    public static final int REBOOT_SIGNAL = 0xfd000000;
    private OtaFile upgradeFile;

    private BluetoothGatt bluetoothGatt;

    /**
     * Index of the block being sent; it moves only after that block's last chunk is written.
     */
    private int blockCounter = 0;

    /**
     * Index of the last chunk written in the current block; -1 means the next sendBlock starts the
     * block at chunk 0.
     */
    private int chunkCounter = -1;

    /**
     * lastBlock is set once blockCounter points at the final block, before that block is sent; the
     * other flags record the remaining steps in the order handleNextBlock checks them.
     */
    public boolean lastBlock = false;
    public boolean lastBlockSent = false;
    public boolean preparedForLastBlock = false;
    public boolean endSignalSent = false;
    public boolean rebootsignalSent = false;

    private long uploadStart;

    public AkyOtaUtil(BluetoothGatt bluetoothGatt, OtaFile upgradeFile) {
        this.bluetoothGatt = bluetoothGatt;
        this.upgradeFile = upgradeFile;
        setFileBlockSize(240);
    }

    /**
     * Enables notifications.
     */
    public void enableNotifications() {
        LogUtils.d("Enable SPOTA_SERV_STATUS notifications");
        // requestConnectionPriority exists from API 21; a high-priority connection shortens the
        // connection interval, which speeds up the chunk stream.
        if (Build.VERSION.SDK_INT >= 21) {
            LogUtils.d("Connection parameters update request (high)");
            bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }
        BluetoothGattCharacteristic statusChar = bluetoothGatt.getService(BleParam.SPOTA_SERVICE_UUID).getCharacteristic(BleParam.SPOTA_SERV_STATUS_UUID);
        // Notifications need both this local registration and the write of the client
        // configuration descriptor below; without the descriptor write the device sends nothing.
        bluetoothGatt.setCharacteristicNotification(statusChar, true);
        BluetoothGattDescriptor statusDescriptor = statusChar.getDescriptor(BleParam.CLIENT_CONFIG_DESCRIPTOR);
        statusDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        bluetoothGatt.writeDescriptor(statusDescriptor);
    }

    /**
     * Returns the index of the last chunk sent in the current block, or -1.
     */
    public int getChunkCounter() {
        return chunkCounter;
    }

    /**
     * Returns progress (0-100).
     */
    public float getProgress() {
        // Counts completed blocks: with 12 blocks and blockCounter 3 this gives 3 / 12 * 100 = 25.
        // A file of zero blocks gives NaN or Infinity rather than an exception, because the cast
        // makes the division floating point.
        return ((float) blockCounter / upgradeFile.getNumberOfBlocks() * 100);
    }

    /**
     * Handles the next block if any.
     */
    public boolean handleNextBlock() {
        // Steps in order: chunks of the regular blocks, then a shorter patch length if the final
        // block is partial, then the final block's chunks, then the end signal. With block size
        // 240 and 1000 bytes, 1000 % 240 = 40, so a length of 40 is written before the final
        // block; with 960 bytes the remainder is 0 and that step is skipped.
        if (!lastBlock) {
            sendBlock();
        } else if (!preparedForLastBlock && upgradeFile.getNumberOfBytes() % upgradeFile.getFileBlockSize() != 0) {
            // Prepare for last block size
            setPatchLength();
        } else if (!lastBlockSent) {
            sendBlock();
        } else if (!endSignalSent) {
            sendEndSignal();
        } else {
            // True only after endSignalSent; the reboot signal is never sent from here.
            return true;
        }
        return false;
    }

    /**
     * Sends the next packet chunk.
     */
    public float sendBlock() {
        // Computed before the counters move, so it reports the current block as finished: a chunk
        // of block index 2 out of 4 returns 3 / 4 * 100 = 75.
        float progress = ((float) (blockCounter + 1) / upgradeFile.getNumberOfBlocks() * 100);
        // Once the final block is out, further calls write nothing and only return the progress.
        if (!lastBlockSent) {
            byte[][] block = upgradeFile.getBlock(blockCounter);
            ++chunkCounter;
            // The index is kept because chunkCounter is reset to -1 on the block's last chunk,
            // before the array is read.
            int chunkIndex = chunkCounter;
            if (chunkCounter == 0) {
                LogUtils.d("Current block: " + (blockCounter + 1) + " of " + upgradeFile.getNumberOfBlocks());
            }
            boolean isLastPacket = false;
            if (chunkCounter == block.length - 1) {
                // Last chunk of the block
                isLastPacket = true;
                chunkCounter = -1;
            }
            byte[] chunk = block[chunkIndex];
            upgradeFile.getChunksPerBlockCount();
            LogUtils.d("Sending block " + (blockCounter + 1) + ", chunk " + (chunkIndex + 1) + " of " + block.length + ", size " + chunk.length);
            BluetoothGattCharacteristic patchDataChar = bluetoothGatt.getService(BleParam.SPOTA_SERVICE_UUID).getCharacteristic(BleParam.SPOTA_PATCH_DATA_UUID);
            patchDataChar.setValue(chunk);
            // No-response writes send each chunk without waiting for an ATT acknowledgement.
            patchDataChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            boolean writeStatus = bluetoothGatt.writeCharacteristic(patchDataChar);
            LogUtils.d("writeCharacteristic: " + writeStatus);
            // Block state changes only after the block's last chunk, whatever writeStatus was.
            if (isLastPacket) {
                // Block sent
                if (upgradeFile.getNumberOfBlocks() == 1) {
                    lastBlock = true;
                }
                if (!lastBlock) {
                    ++blockCounter;
                } else {
                    lastBlockSent = true;
                }
                // Reached after the second-to-last block: with 3 blocks, finishing index 1 moves
                // blockCounter to 2, and 2 + 1 == 3 marks the next block as last so that
                // handleNextBlock can write its patch length first; after the final block
                // blockCounter stays at 2.
                if (blockCounter + 1 == upgradeFile.getNumberOfBlocks()) {
                    lastBlock = true;
                }
            }
        }
        return progress;
    }

    /**
     * Writes the end signal to the memory device characteristic.
     */
    public void sendEndSignal() {
        LogUtils.d("sendEndSignal");
        BluetoothGattCharacteristic memoryDeviceChar = bluetoothGatt.getService(BleParam.SPOTA_SERVICE_UUID).getCharacteristic(BleParam.SPOTA_MEM_DEV_UUID);
        memoryDeviceChar.setValue(END_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
        bluetoothGatt.writeCharacteristic(memoryDeviceChar);
        // Set whatever the write returned; this is what ends the handleNextBlock sequence.
        endSignalSent = true;
    }

    public void sendRebootSignal() {
        LogUtils.d("sendRebootSignal");
        BluetoothGattCharacteristic memoryDeviceChar = bluetoothGatt.getService(BleParam.SPOTA_SERVICE_UUID).getCharacteristic(BleParam.SPOTA_MEM_DEV_UUID);
        memoryDeviceChar.setValue(REBOOT_SIGNAL, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
        bluetoothGatt.writeCharacteristic(memoryDeviceChar);
        rebootsignalSent = true;
    }

    /**
     * Sets the file block size.
     */
    public void setFileBlockSize(int mtu) {
        // The argument named mtu is passed to OtaFile as the block size, together with a fixed
        // second argument; the constructor passes 240.
        upgradeFile.setFileBlockSize(mtu, 20);
    }

    /**
     * Sets the patch length characteristic.
     */
    public void setPatchLength() {
        // Full block length by default; only once lastBlock is set does it switch to the remainder
        // and set preparedForLastBlock, so calling it earlier writes the regular size.
        int patchLen = upgradeFile.getFileBlockSize();
        if (lastBlock) {
            patchLen = upgradeFile.getNumberOfBytes() % upgradeFile.getFileBlockSize();
            preparedForLastBlock = true;
        }
        // %#06x pads to six characters including the prefix, so 240 logs as 0x00f0.
        LogUtils.d("setPatchLength: " + patchLen + " - " + String.format("%#06x", patchLen));
        BluetoothGattCharacteristic patchLenChar = bluetoothGatt.getService(BleParam.SPOTA_SERVICE_UUID).getCharacteristic(BleParam.SPOTA_PATCH_LEN_UUID);
        // Sent as a 16-bit value, so lengths above 65535 do not fit.
        patchLenChar.setValue(patchLen, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        bluetoothGatt.writeCharacteristic(patchLenChar);
    }

    /**
     * Sets the GPIO map for SPOTA.
     */
    public void setSpotaGpioMap() {
        // A fixed constant, not derived from the file.
        int gpioMapVal = getMemParamsSPI();
        LogUtils.d("setSpotaGpioMap: " + String.format("%#010x", gpioMapVal));
        BluetoothGattCharacteristic gpioMapChar = bluetoothGatt.getService(BleParam.SPOTA_SERVICE_UUID).getCharacteristic(BleParam.SPOTA_GPIO_MAP_UUID);
        gpioMapChar.setValue(gpioMapVal, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
        bluetoothGatt.writeCharacteristic(gpioMapChar);
    }

    /**
     * Sets the memory device settings for SPOTA.
     *
     * @param deviceName name of the bluetooth device to be patched
     */
    public void setSpotaMemDev(String deviceName) {
        LogUtils.d("Uploading " + upgradeFile.getFileName() + " to " + deviceName + "." + "\nPlease wait until the process is completed.");
        // Only the low byte of the CRC is logged: a CRC of 0x1a3 prints as 0xa3.
        LogUtils.d(String.format("Firmware CRC: %#04x", (upgradeFile.getCrc() & 0xff)));
        LogUtils.d("Upload size: " + upgradeFile.getNumberOfBytes() + " bytes");
        LogUtils.d("Chunk size: " + upgradeFile.getFileChunkSize() + " bytes");
        LogUtils.d("Acquire wake lock");
        // Upload start time in milliseconds since the epoch.
        uploadStart = new Date().getTime();
        BluetoothGattCharacteristic memoryDeviceChar = bluetoothGatt.getService(BleParam.SPOTA_SERVICE_UUID).getCharacteristic(BleParam.SPOTA_MEM_DEV_UUID);
        int memParamsVal = getSpotaMemDev();
        memoryDeviceChar.setValue(memParamsVal, BluetoothGattCharacteristic.FORMAT_UINT32, 0);
        bluetoothGatt.writeCharacteristic(memoryDeviceChar);
        LogUtils.d("setSpotaMemDev: " + String.format("%#010x", memParamsVal));
    }

    private int getMemParamsSPI() {
        return 50331908;
    }

    private int getSpotaMemDev() {
        return 318767104;
    }
}
