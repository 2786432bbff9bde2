// Stands in for Google Play services' vision face detector (com.google.android.gms.vision), whose
// detection needs Google Play services, absent here: a detected face, without landmarks.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

import java.util.Collections;
import java.util.List;

public class Face {
    private final PointF position;
    private final float width;
    private final float height;

    public Face(PointF position, float width, float height) {
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Always empty here; the library returns the detected landmarks when landmarks are asked for.
     */
    public List<Landmark> getLandmarks() {
        return Collections.emptyList();
    }
}
