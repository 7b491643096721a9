// Stand-in for ML Kit's FaceDetector (no model here): reports for a readable image the number of faces the setting
// stub.mlkit.faces says (default 1); an image of no size has none.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) { this.options = options; }

    public Task<List<Face>> process(InputImage image) {
        List<Face> faces = new ArrayList<>();
        int n = image.getWidth() > 0 && image.getHeight() > 0 ? Integer.getInteger("stub.mlkit.faces", 1) : 0;
        for (int i = 0; i < n; i++) faces.add(new Face());
        return Tasks.forResult(faces);
    }

    public void close() {
    }
}
