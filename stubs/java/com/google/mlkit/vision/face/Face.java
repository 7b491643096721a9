// Stand-in for ML Kit's Face: one detected face.
package com.google.mlkit.vision.face;

public class Face {
    Face() {}
}
