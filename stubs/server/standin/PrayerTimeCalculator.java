package standin;

import java.time.LocalDate;

/**
 * Part of the stand-in API server: the day's prayer times from the sun's position. Imsak and yatsi
 * are where the sun is the provider's angle below the horizon, ikindi where a shadow is the
 * provider's factor times an object's length plus its noon shadow, sunrise and sunset at 0.833
 * degrees below the horizon.
 */
class PrayerTimeCalculator {

    /**
     * Imsak, sunrise, noon, ikindi, sunset and yatsi as hours of the local day.
     */
    static double[] times(LocalDate date, double lat, double lon, double zoneHours, double fajrAngle, double ishaAngle, double asrFactor) {
        // Days from J2000 at local noon.
        double d = date.toEpochDay() - 10957 - lon / 360;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        double q = 280.459 + 0.98564736 * d;
        double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
        double e = Math.toRadians(23.439 - 0.00000036 * d);
        double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
        double decl = Math.asin(Math.sin(e) * Math.sin(l));
        double equation = q / 15 - fixHour(ra);
        double noon = fixHour(12 + zoneHours - lon / 15 - equation);
        double phi = Math.toRadians(lat);
        double asrAltitude = Math.atan(1 / (asrFactor + Math.tan(Math.abs(phi - decl))));
        return new double[]{
                noon - hourAngle(-fajrAngle, phi, decl),
                noon - hourAngle(-0.833, phi, decl),
                noon,
                noon + hourAngle(Math.toDegrees(asrAltitude), phi, decl),
                noon + hourAngle(-0.833, phi, decl),
                noon + hourAngle(-ishaAngle, phi, decl)};
    }

    /**
     * Hours from noon until the sun stands at the given altitude; where it never gets that low,
     * as in summer far north, it is taken at midnight.
     */
    private static double hourAngle(double altitude, double phi, double decl) {
        double cos = (Math.sin(Math.toRadians(altitude)) - Math.sin(decl) * Math.sin(phi)) / (Math.cos(decl) * Math.cos(phi));
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
    }

    private static double fixHour(double hours) {
        return ((hours % 24) + 24) % 24;
    }

    static String hhmm(double hours) {
        int minutes = (int) Math.round(fixHour(hours) * 60) % (24 * 60);
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }
}
