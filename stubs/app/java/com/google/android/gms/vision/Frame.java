// Stands in for Google Play services' vision face detector (com.google.android.gms.vision), whose
// detection needs Google Play services, absent here: the frame a detector looks at.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        /**
         * Builds even when no bitmap was set, unlike the library's builder, which throws.
         */
        public Frame build() {
            return frame;
        }
    }
}
