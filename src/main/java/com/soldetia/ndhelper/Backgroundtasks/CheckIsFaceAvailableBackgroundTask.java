/*
 * Decides in the background whether the image at a content Uri holds at least one face, and
 * reports the answer through the callback's isFaceValueResponse. doInBackground decodes the image
 * with Utility.decodeBitmapUri, paints it onto a new bitmap of the same size and config, runs the
 * given FaceDetector on that copy and draws each face box and landmark on it. onPostExecute then
 * runs on the main thread, frees the copy held in editedBitmap, the one field both methods share,
 * and passes the result on.
 */
package com.soldetia.ndhelper.Backgroundtasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.soldetia.ndhelper.Abstract.AsyncResponseAbstract;
import com.soldetia.ndhelper.Utility.Utility;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;

/**
 * This class use for check whether the given image contains a face or not.
 * - It runs face detection on the given image.
 * - The response is true when at least one face is found, otherwise false.
 */
@SuppressLint("StaticFieldLeak")
public class CheckIsFaceAvailableBackgroundTask extends AsyncTask<Void, Void, Boolean> {
    private Uri imageUri;
    private FaceDetector detector;
    private Context currentContext;
    private Bitmap editedBitmap;

    private AsyncResponseAbstract responseAbstract;

    public CheckIsFaceAvailableBackgroundTask(Context context, Uri imageUri, FaceDetector detector,
                                              AsyncResponseAbstract responseAbstract) {
        this.responseAbstract = responseAbstract;
        this.currentContext = context;
        this.imageUri = imageUri;
        this.detector = detector;
    }

    @Override
    protected Boolean doInBackground(Void... strings) {
        // Default response is false.
        boolean checkResponse = false;

        // Any exception, from decoding, bitmap creation or detection, is printed and leaves the
        // result false, so the callback still gets an answer.
        try {
            Bitmap decodeBitmap = Utility.decodeBitmapUri(currentContext, imageUri);
            // A null decode skips detection entirely and the task reports false.
            if (null != decodeBitmap) {
                // Making temp memory allocation.
                editedBitmap = Bitmap.createBitmap(decodeBitmap.getWidth(), decodeBitmap.getHeight(),
                        decodeBitmap.getConfig());
                // Display density, used to scale the text size.
                float scale = currentContext.getResources().getDisplayMetrics().density;

                // Initializing detection paintings.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.rgb(255, 61, 61));
                // Text size is 14 density-independent pixels turned into pixels, e.g. 14 * 2.0 =
                // 28 on a screen of density 2.
                paint.setTextSize((int) (14 * scale));
                paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3f);

                // Initializing canvas.
                Canvas tmpCanvas = new Canvas(editedBitmap);
                tmpCanvas.drawBitmap(decodeBitmap, 0, 0, paint);

                // Detection runs on the painted copy, not on decodeBitmap itself.
                Frame frame = new Frame.Builder().setBitmap(editedBitmap).build();
                SparseArray<Face> faces = detector.detect(frame);

                for (int i = 0; i < faces.size(); i++) {
                    Face face = faces.valueAt(i);

                    float left = face.getPosition().x;
                    float top = face.getPosition().y;
                    // The face position is its top-left corner, so a face at (40, 60) with width
                    // 100 and height 120 gives the box 40, 60, 140, 180.
                    float right = face.getPosition().x + face.getWidth();
                    float bottom = face.getPosition().y + face.getHeight();

                    // Draw rectangle on image.
                    // Rectangle area is point upto selected face from image.
                    tmpCanvas.drawRect(left, top, right, bottom, paint);

                    // Draw circle on face.
                    for (Landmark landmark : face.getLandmarks()) {
                        tmpCanvas.drawCircle((int) landmark.getPosition().x,
                                (int) landmark.getPosition().y, 5, paint);
                    }
                }

                // Check face counts.
                if (faces.size() != 0) checkResponse = true;
                else checkResponse = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkResponse;
    }

    @Override
    protected void onPostExecute(Boolean checkResponse) {
        // Recycling here, after the background work has ended, frees the copy's pixel memory;
        // nulling the field keeps this code from recycling it twice.
        if (editedBitmap != null) {
            editedBitmap.recycle();
            editedBitmap = null;
        }

        // With no callback the result is simply dropped.
        if (responseAbstract != null) {
            responseAbstract.isFaceValueResponse(checkResponse);
        }
    }
}
