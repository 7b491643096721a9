/*
 * Converts feet to inches by 12 and kilometres to miles by 0.621, the integer form rounding up: 5
 * km gives 3.105, so 4.
 */
package app.util;

public abstract class DistanceUtils {
    public static int feetToInches(int feet) {
        return feet * 12;
    }

    public static double kmToMiles(double km) {
        return 0.621D * km;
    }

    public static int kmToMilesRoundedUp(int km) {
        return (int) Math.ceil(kmToMiles(km));
    }
}
