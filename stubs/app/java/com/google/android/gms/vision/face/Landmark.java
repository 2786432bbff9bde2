// Stands in for Google Play services' vision face detector (com.google.android.gms.vision), whose
// detection needs Google Play services, absent here: a point on a face.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Landmark {
    private final PointF position;

    /**
     * Takes no landmark type, and getType is absent, unlike the library's Landmark.
     */
    public Landmark(PointF position) {
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }
}
