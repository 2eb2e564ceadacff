package org.tensorflow.lite;

/**
 * Stand-in for TensorFlow Lite (org.tensorflow:tensorflow-lite ships only Android native
 * libraries, so no JVM build exists): a hardware delegate given to Interpreter.Options.
 */
public interface Delegate {
}
