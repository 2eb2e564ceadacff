package org.tensorflow.lite.gpu;

import org.tensorflow.lite.Delegate;

/**
 * Stand-in for TensorFlow Lite's GPU delegate (org.tensorflow:tensorflow-lite-gpu ships only
 * Android native libraries, so no JVM build exists); there is no GPU here.
 */
public class GpuDelegate implements Delegate {
}
