/*
 * Converts feet to inches by 12 and kilometres to miles by 0.621, the integer form rounding up: 5
 * km gives 3.105, so 4. calculateDistance gives the great-circle distance in km between two
 * coordinates passed as text.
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

    /** Haversine distance in km; unparsable input gives 0. */
    public static double calculateDistance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat1));
            double la2 = Math.toRadians(Double.parseDouble(lat2));
            double dLat = la2 - la1;
            double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 6371.0D * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        } catch (Exception e) {
            return 0;
        }
    }
}
