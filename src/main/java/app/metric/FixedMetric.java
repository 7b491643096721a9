/*
 * Measures every size as 3, whatever the width and height.
 */
package app.metric;

public final class FixedMetric implements Metric {

    @Override
    public long measure(int width, int height) {
        return 3;
    }

}
