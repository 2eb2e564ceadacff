/*
 * Loads a whole OTA firmware image into memory from an asset URL or a file path, appends a
 * one-byte XOR checksum, and slices the result into blocks of chunks. The constructor runs init,
 * which reads the stream to its end. setFileBlockSize must come next: it fixes the sizes, computes
 * the counts and builds the block table read by getBlock. The stream stays open until close is
 * called.
 */
package com.jalnolor.bluetoothsdk.model;

import android.content.res.AssetManager;
import android.util.Log;

import com.jalnolor.bluetoothsdk.SdkContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class OtaFile {
    /**
     * Indexed as [block][chunk]. Each entry is a copy of that chunk's bytes, and the last chunk of
     * the last block may be shorter than the chunk size.
     */
    private byte[][][] blocks;
    /**
     * Holds the file contents followed by the checksum byte. Its length is therefore the file size
     * plus one, and the checksum goes out inside the last block.
     */
    private byte[] bytes;
    private byte crc;
    /**
     * Stays -1, and blocks stays null, until setFileBlockSize runs; calling getBlock before then
     * throws NullPointerException.
     */
    private int numberOfBlocks = -1;
    private int fileBlockSize = 0x0000;
    private int chunksPerBlockCount;
    private int totalChunkCount;
    private int fileChunkSize = 20;
    private InputStream inputStream;
    private int bytesAvailable;
    private String fileName;

    private OtaFile(final String fileName, InputStream stream) throws IOException {
        this.fileName = fileName;
        this.inputStream = stream;
        // available() is only an initial size estimate; init() replaces it with the number of
        // bytes actually read, which both the byte array and the CRC loop depend on.
        this.bytesAvailable = stream.available();
        this.init();
    }

    // Calculate CRC from firmware image
    private byte calculateCrc() throws IOException {
        int i;
        // XOR of every file byte, excluding the trailing checksum slot; for example, bytes 0x01
        // and 0x03 give 0x02.
        byte crc = 0;

        for (i = 0; i < this.bytesAvailable; i++) {
            crc ^= Byte.valueOf(this.bytes[i]);
        }
        Log.d("crc", String.format("Fimware CRC: %#04x", crc & 0xFF));

        return crc;
    }

    public static OtaFile getByFilePath(final String filePath) throws IOException{
        final String ASSETS_PREFIX = "file:///android_asset/";
        String fileName;
        InputStream stream;

        if (filePath.startsWith(ASSETS_PREFIX)) {
            String assetName = filePath.replace(ASSETS_PREFIX, "");
            AssetManager assetManager = SdkContext.getInstance().getContext().getAssets();
            fileName = assetName;
            stream = assetManager.open(assetName);
        } else {
            //a file on external storage
            File file = new File(filePath);
            // External files keep only their bare name, while asset files keep the path relative
            // to the assets root.
            fileName = file.getName();
            stream = new FileInputStream(file);
        }

        return new OtaFile(fileName, stream);
    }

    private void initBlocks() {
        this.initBlocksSuota();
    }

    // initialization for SUOTA-based firmware file
    private void initBlocksSuota() {
        totalChunkCount = 0;
        blocks = new byte[numberOfBlocks][][];
        for (int currentBlockIndex = 0, offset = 0, bytesCopied; currentBlockIndex < numberOfBlocks; currentBlockIndex++) {
            int fileBlockSizeIn = fileBlockSize;
            int chunksPerBlockCountIn = chunksPerBlockCount;

            // Only the last block can overrun the data. Example: 1001 bytes with blocks of 240 and
            // chunks of 20 gives five blocks. The fifth starts at 960, holds 1001 % 240 = 41 bytes
            // and splits into chunks of 20, 20 and 1.
            if (offset + fileBlockSize > bytes.length) {
                fileBlockSizeIn = bytes.length % fileBlockSize;
                chunksPerBlockCountIn = fileBlockSizeIn / fileChunkSize + (fileBlockSizeIn % fileChunkSize != 0 ? 1 : 0);
            }

            bytesCopied = fileBlockSizeIn;

            blocks[currentBlockIndex] = new byte[chunksPerBlockCountIn][];

            int bytesCopiedForChunk = 0;

            for (int i = 0; bytesCopiedForChunk < bytesCopied; i++) {
                int bytesRemainingForChunk = fileBlockSizeIn - bytesCopiedForChunk;
                int bytesToCopyForChunk = Math.min(fileChunkSize, bytesRemainingForChunk);

                byte[] dataToWrite = Arrays.copyOfRange(bytes, offset, offset + bytesToCopyForChunk);
                blocks[currentBlockIndex][i] = dataToWrite;

                totalChunkCount++;
                // Adding the full chunk size here only serves to end the loop; offset advances by
                // the bytes actually copied.
                bytesCopiedForChunk += fileChunkSize;
                offset += bytesToCopyForChunk;
            }
        }
    }

    public void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[][] getBlock(int blockNumber) {
        return blocks[blockNumber];
    }

    public int getChunksPerBlockCount() {
        return chunksPerBlockCount;
    }

    public byte getCrc() {
        return this.crc;
    }

    public int getFileBlockSize() {
        return fileBlockSize;
    }

    public int getFileChunkSize() {
        return fileChunkSize;
    }

    public String getFileName() {
        return fileName;
    }

    public int getNumberOfBlocks() {
        return numberOfBlocks;
    }

    public int getNumberOfBytes() {
        return bytes.length;
    }

    public int getTotalChunkCount() {
        return totalChunkCount;
    }

    public void init() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int count;
        while ((count = inputStream.read(chunk)) != -1) {
            buffer.write(chunk, 0, count);
        }
        bytesAvailable = buffer.size();
        // One extra zero byte is allocated here and then overwritten with the checksum.
        bytes = Arrays.copyOf(buffer.toByteArray(), bytesAvailable + 1);
        this.crc = this.calculateCrc();
        // store the calculated crc in bytes
        bytes[bytesAvailable] = this.crc;
    }

    public void setFileBlockSize(final int fileBlockSize, final int fileChunkSize) {
        // The block size is raised to at least the chunk size and capped at the data length. For
        // example, a request of 2000 and 20 on 1001 bytes becomes one block of 51 chunks. A chunk
        // size of 0 makes the count division throw ArithmeticException.
        this.fileBlockSize = Math.max(fileBlockSize, fileChunkSize);
        this.fileChunkSize = fileChunkSize;

        if (this.fileBlockSize > bytes.length) {
            this.fileBlockSize = bytes.length;

            if (this.fileChunkSize > bytes.length) {
                this.fileChunkSize = bytes.length;
            }
        }

        chunksPerBlockCount = (this.fileBlockSize / this.fileChunkSize) + (this.fileBlockSize % this.fileChunkSize != 0 ? 1 : 0);
        numberOfBlocks = (bytes.length / this.fileBlockSize) + (bytes.length % this.fileBlockSize == 0 ? 0 : 1);

        initBlocks();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
