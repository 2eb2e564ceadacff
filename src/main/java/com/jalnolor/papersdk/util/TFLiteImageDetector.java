/*
 * Runs a TensorFlow Lite model on an image and turns its output into a black-and-white 256x256
 * mask. Each of the three constructors loads the model (from a byte array, a file or an asset),
 * creates the interpreter and allocates one direct, native-order input buffer and one output
 * buffer. detectImage fits the bitmap to 256x256, writes its pixels as floats into the input
 * buffer, runs the interpreter into the output buffer and thresholds each output float into a
 * pixel. These buffers and the pixel array are reused by every call, so detectImage is
 * synchronized.
 */
package com.jalnolor.papersdk.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.GpuDelegate;

public class TFLiteImageDetector {

  protected Interpreter tflite;
  /**
   * Fixed model side length; intValues below is sized from it at field initialisation, so it holds
   * 256*256 = 65,536 pixels.
   */
  private int desiredSize = 256;
  private int[] intValues = new int[desiredSize * desiredSize];
  protected ByteBuffer imgData = null;
  protected ByteBuffer outImgData = null;

  public TFLiteImageDetector(final Context context, final byte[] modelByte) throws IOException {

    // The model bytes are copied into a direct buffer whose position is 0 and whose limit is the
    // model length, so the interpreter reads exactly the given bytes.
    ByteBuffer tfliteModel = byte2Byffer(modelByte);

    final Interpreter.Options tfliteOptions = new Interpreter.Options();
    // The byte-array and asset constructors add a GPU delegate; the File constructor runs without
    // one.
    tfliteOptions.setNumThreads(3);
    tfliteOptions.addDelegate(new GpuDelegate());
    tflite = new Interpreter(tfliteModel, tfliteOptions);
    // Pre-allocate buffers.
    int numBytesPerChannel = 32 / 8;
    // Three float channels per pixel: 256*256*3*4 = 786,432 bytes.
    imgData = ByteBuffer.allocateDirect(
            desiredSize * desiredSize * 3 * numBytesPerChannel);
    imgData.order(ByteOrder.nativeOrder());
    // One float per output pixel: 256*256*4 = 262,144 bytes.
    outImgData = ByteBuffer.allocateDirect(desiredSize * desiredSize * numBytesPerChannel);
    outImgData.order(ByteOrder.nativeOrder());
  }

  public static ByteBuffer byte2Byffer(byte[] modelByte) {
    ByteBuffer dstBuffer = ByteBuffer.allocateDirect(modelByte.length).order(ByteOrder.nativeOrder());
    dstBuffer.put(modelByte);
    ((Buffer) dstBuffer).flip();
    return dstBuffer;
  }

  /**
   * 写入Image数据，将256*256 bitmap转化为int型数组，每个像素点拆分为R 、G 、B数值，同时各用4个字节保存，并放在ByteBuffer中.
   * @param bitmap 输入的一副图像
   */
  private void convertBitmapToByteBuffer(Bitmap bitmap) {
    if (imgData == null) {
      return;
    }

    // Reads only the top-left 256x256 region, so the bitmap must be at least that large in both
    // dimensions; a 256x400 bitmap contributes only rows 0 to 255.
    bitmap.getPixels(intValues, 0, desiredSize, 0, 0, desiredSize, desiredSize);
    ((Buffer) imgData).rewind();
    int pixel = 0;
    for (int i = 0; i < desiredSize; ++i) {
      for (int j = 0; j < desiredSize; ++j) {
        final int val = intValues[pixel++];

        // Android packs pixels as ARGB, so this writes blue, then green, then red, each scaled to
        // 0..1; for 0xFF336699 the three floats are 0.6, 0.4 and 0.2, and alpha is dropped.
        imgData.putFloat((val & 0xFF) / 255.0f);
        imgData.putFloat(((val >> 8) & 0xFF) / 255.0f);
        imgData.putFloat(((val >> 16) & 0xFF) / 255.0f);

      }
    }
  }

  /**
   * 将输出的float 数组转化为ARGB_8888格式的Bitmap，256*256.
   * @param intData  输入的像素点数组
   * @return bitmap 返回一副输出的图像
   */
  private Bitmap convertOutputBufferToBitmap(float[] intData) {
    if (intData == null) {
      return null;
    }

    Bitmap bitmap = Bitmap.createBitmap(desiredSize, desiredSize, Bitmap.Config.ARGB_8888);
    int pixels[] = new int[intData.length];
    for (int i = 0 ; i < intData.length; i++) {

      pixels[i] = (int)intData[i] * 255;

    }
    bitmap.setPixels(pixels, 0, desiredSize, 0, 0, desiredSize, desiredSize);

    return bitmap;
  }


  /** Memory-map the model file in Assets. */
  private MappedByteBuffer loadModelFile(Context context, String modelFilename) throws IOException {
    // An asset is a region of a larger file, so only the span from its start offset for its
    // declared length is mapped.
    AssetFileDescriptor fileDescriptor = context.getAssets().openFd(modelFilename);
    FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
    FileChannel fileChannel = inputStream.getChannel();
    long startOffset = fileDescriptor.getStartOffset();
    long declaredLength = fileDescriptor.getDeclaredLength();
    return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
  }


  public void close() {
    if (tflite != null) {
      tflite.close();
    }
  }



  /**
   * Synchronized because every call shares imgData, outImgData and intValues.
   */
  public synchronized Bitmap detectImage(Bitmap bitmap){
    if(bitmap == null){
      return null;
    }
    ((Buffer) imgData).clear();
    ((Buffer) outImgData).clear();
    // A bitmap not 256 wide has its longer side scaled to 256; a result narrower or shorter than
    // 256 is then stretched to 256x256.
    if(bitmap!=null && bitmap.getWidth()!=256) {
      bitmap = ImageUtil.getScaleBitmap(bitmap, 256);
    }
    if (bitmap.getWidth() < desiredSize || bitmap.getHeight() < desiredSize) {
      bitmap = Bitmap.createScaledBitmap(bitmap, desiredSize, desiredSize, true);
    }
    convertBitmapToByteBuffer(bitmap);

    // outImgData is a ByteBuffer, so the next line uses the ByteBuffer overload that thresholds
    // the output.
    tflite.run(imgData, outImgData);
    bitmap = convertOutputBufferToBitmap(outImgData);
    return bitmap;
  }

  private Bitmap convertOutputBufferToBitmap(ByteBuffer outImgData) {
    if (outImgData == null) {
      return null;
    }

    ((Buffer) outImgData).rewind();
    Bitmap bitmap = Bitmap.createBitmap(desiredSize, desiredSize, Bitmap.Config.ARGB_8888);

    int pixels[] = new int[desiredSize * desiredSize];
    for (int i = 0 ; i < desiredSize*desiredSize; i++) {

      float res = outImgData.getFloat();
      // Only values strictly above 0 become opaque white; 0, negative values and NaN become opaque
      // black.
      if(res > 0){
        pixels[i] = 0xffffffff;
      }else {
        pixels[i] = 0xff000000;
      }
    }

    bitmap.setPixels(pixels, 0, desiredSize, 0, 0, desiredSize, desiredSize);

    return bitmap;
  }

  /**
   * Same buffer setup as the other constructors, but the interpreter runs without the GPU
   * delegate.
   */
  public TFLiteImageDetector(Context context, File modelFile) throws IOException {
    MappedByteBuffer tfliteModel = loadModelFile(context, modelFile);
    final Interpreter.Options tfliteOptions = new Interpreter.Options();
    tfliteOptions.setNumThreads(3);
    tflite = new Interpreter(tfliteModel, tfliteOptions);
    int numBytesPerChannel = 32 / 8;
    imgData = ByteBuffer.allocateDirect(
            desiredSize * desiredSize * 3 * numBytesPerChannel);
    imgData.order(ByteOrder.nativeOrder());
    outImgData = ByteBuffer.allocateDirect(desiredSize * desiredSize * numBytesPerChannel);
    outImgData.order(ByteOrder.nativeOrder());
  }
  /**
   * Maps the whole file, from offset 0 to its length, read-only.
   */
  private MappedByteBuffer loadModelFile( Context context, File file) throws IOException {

    FileInputStream inputStream = new FileInputStream(file);
    FileChannel fileChannel = inputStream.getChannel();
    long startOffset = 0;
    long declaredLength = file.length();
    return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
  }

  /**
   * Loads the model from an asset by name and uses the GPU delegate, like the byte-array
   * constructor.
   */
  public TFLiteImageDetector(Context context, String modelName) throws IOException {
    MappedByteBuffer tfliteModel = loadModelFile(context, modelName);
    final Interpreter.Options tfliteOptions = new Interpreter.Options();
    tfliteOptions.setNumThreads(3);
    tfliteOptions.addDelegate(new GpuDelegate());
    tflite = new Interpreter(tfliteModel, tfliteOptions);
    // Pre-allocate buffers.
    int numBytesPerChannel = 32 / 8;
    imgData = ByteBuffer.allocateDirect(
            desiredSize * desiredSize * 3 * numBytesPerChannel);
    imgData.order(ByteOrder.nativeOrder());
    outImgData = ByteBuffer.allocateDirect(desiredSize * desiredSize * numBytesPerChannel);
    outImgData.order(ByteOrder.nativeOrder());
  }

}
