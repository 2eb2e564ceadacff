package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TensorFlow Lite (org.tensorflow:tensorflow-lite ships only Android native
 * libraries, so no JVM build exists): it can be built from any model buffer, but there is no
 * inference engine here, so run() throws IllegalStateException and callers take their error path.
 */
public class Interpreter implements AutoCloseable {
    private boolean closed;

    public Interpreter(ByteBuffer model, Options options) {
    }

    public void run(Object input, Object output) {
        if (closed) {
            throw new IllegalStateException("Interpreter has been closed");
        }
        throw new IllegalStateException("TensorFlow Lite is not available on this host");
    }

    @Override
    public void close() {
        closed = true;
    }

    public static class Options {
        private int numThreads = -1;
        private final List<Delegate> delegates = new ArrayList<>();

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }

        public Options addDelegate(Delegate delegate) {
            delegates.add(delegate);
            return this;
        }
    }
}
