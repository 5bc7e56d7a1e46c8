package app.util2;

public class CompassDirection {

    /**
     * Returns compass direction in degrees:
     *
     * @param direction compass direction:
     *                  N (north up)
     *                  NE (north-east up)
     *                  E (east up)
     *                  SE (south-east up)
     *                  S (south up)
     *                  SW (south-west up)
     *                  W (west up)
     *                  NW (north-west up)
     * @return degrees, or 0 if invalid input
     */
    public static int toDegrees(String direction) {
        // A null direction yields 0, the same value as "N", so callers cannot tell invalid input
        // from north.
        if (direction == null) {
            return 0;
        }

        // Matching is exact and case-sensitive, so "n" or " N" falls to the default and returns 0.
        switch (direction) {
            case "N":
                return 0;
            case "NE":
                return 45;
            case "E":
                return 90;
            case "SE":
                return 135;
            case "S":
                return 180;
            case "SW":
                return 225;
            case "W":
                return 270;
            case "NW":
                return 315;
            default:
                return 0;
        }
    }
}
