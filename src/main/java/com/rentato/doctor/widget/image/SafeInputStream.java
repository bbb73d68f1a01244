/*
 * Wraps a stream and changes only skip; reads pass straight through.
 */
package com.rentato.doctor.widget.image;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream whose skip goes the whole way unless the stream ends. A network stream may skip
 * fewer bytes than asked, which makes BitmapFactory stop decoding part way.
 */
class SafeInputStream extends FilterInputStream {

    SafeInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        // Loops until n bytes are gone: asking for 1000 when each underlying skip gives 400 takes
        // 400, then 400, then 200.
        while (skipped < n) {
            long step = in.skip(n - skipped);
            if (step == 0) {
                // skip may return 0 before the end: reading one byte tells the end apart.
                if (read() < 0) {
                    break;
                }
                // The byte just read counts as one skipped.
                step = 1;
            }
            skipped += step;
        }
        return skipped;
    }
}
