/*
 * Stand-in for the android-gif-drawable library, whose decoder is a native Android library that
 * cannot load on the JVM host. It shows the GIF's first frame (decoded by BitmapFactory) and keeps
 * the loop count and running state that the app sets. Only the members the app calls.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {
    private int loopCount;
    private boolean running;
    private boolean recycled;

    public GifDrawable(AssetFileDescriptor afd) throws IOException {
        super(decodeFirstFrame(afd));
    }

    private static Bitmap decodeFirstFrame(AssetFileDescriptor afd) throws IOException {
        try (InputStream in = afd.createInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a GIF image");
            }
            return bitmap;
        }
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void start() {
        running = !recycled;
    }

    public boolean isRunning() {
        return running;
    }

    public void recycle() {
        running = false;
        recycled = true;
        getBitmap().recycle();
    }
}
