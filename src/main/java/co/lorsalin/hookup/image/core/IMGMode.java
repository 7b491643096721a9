/*
 * Editing modes of the image editor canvas.
 */
package co.lorsalin.hookup.image.core;

public enum IMGMode {
    NONE, DOODLE, MOSAIC, TEXT, EMOJI, FILTER, CLIP
}
