// Stands in for Google Play services' vision face detector (com.google.android.gms.vision), whose
// detection needs Google Play services, absent here. It answers from the bitmap itself: an image
// of one flat colour holds no face, any other image one face over the whole frame.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {
    public static final int ALL_LANDMARKS = 1;
    public static final int ALL_CLASSIFICATIONS = 1;

    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pixel : pixels) {
            if (pixel != pixels[0]) {
                // The one face always has key 0 and starts at (0, 0).
                faces.put(0, new Face(new PointF(0, 0), width, height));
                break;
            }
        }
        return faces;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * These setters ignore their values, unlike the library's, so tracking, landmark and
         * classification choices change nothing.
         */
        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
