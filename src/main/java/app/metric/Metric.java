/*
 * Maps a width and height to a long; the one implementation shown returns a constant.
 */
package app.metric;

public interface Metric {

    long measure(int width, int height);

}
