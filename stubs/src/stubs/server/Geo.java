// Stand-in for the ride service's server: geometry (distances, bearings, paths, polylines) and its small built-in gazetteer.
package stubs.server;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Plain geometry on latitude/longitude pairs ({lat, lng}) and the places the server knows. */
final class Geo {

    static final double EARTH_RADIUS_M = 6371008.8;
    private static final String[] COMPASS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private Geo() {
    }

    /** One known place: an area for reverse geocoding, a gazetteer entry for autocomplete. */
    static final class Place {
        final String id, name, prefecture, city, town, choume, aliases;
        final double lat, lng;
        final String[] types;

        Place(String id, String name, String aliases, double lat, double lng, String prefecture, String city,
              String town, String choume, String... types) {
            this.id = id; this.name = name; this.aliases = aliases; this.lat = lat; this.lng = lng;
            this.prefecture = prefecture; this.city = city; this.town = town; this.choume = choume; this.types = types;
        }

        String vicinity() {
            return prefecture + city + town;
        }

        boolean matches(String input) {
            String q = fold(input);
            return !q.isEmpty() && (fold(name).contains(q) || fold(aliases).contains(q) || fold(vicinity()).contains(q));
        }
    }

    static final List<Place> PLACES = Arrays.asList(
            new Place("tokyo-st", "東京駅", "tokyo station とうきょうえき", 35.681236, 139.767125, "東京都", "千代田区", "丸の内", "1", "train_station"),
            new Place("shinjuku-st", "新宿駅", "shinjuku station しんじゅくえき", 35.690921, 139.700258, "東京都", "新宿区", "新宿", "3", "train_station"),
            new Place("shibuya-st", "渋谷駅", "shibuya station しぶやえき", 35.658034, 139.701636, "東京都", "渋谷区", "道玄坂", "1", "train_station"),
            new Place("ikebukuro-st", "池袋駅", "ikebukuro station いけぶくろえき", 35.728926, 139.71038, "東京都", "豊島区", "南池袋", "1", "train_station"),
            new Place("shinagawa-st", "品川駅", "shinagawa station しながわえき", 35.628471, 139.73876, "東京都", "港区", "高輪", "3", "train_station"),
            new Place("ueno-st", "上野駅", "ueno station うえのえき", 35.713768, 139.777254, "東京都", "台東区", "上野", "7", "train_station"),
            new Place("ginza", "銀座四丁目交差点", "ginza ぎんざ", 35.671989, 139.765051, "東京都", "中央区", "銀座", "4", "intersection"),
            new Place("roppongi-hills", "六本木ヒルズ", "roppongi hills ろっぽんぎ", 35.660464, 139.729249, "東京都", "港区", "六本木", "6", "point_of_interest"),
            new Place("tokyo-tower", "東京タワー", "tokyo tower とうきょうたわー", 35.658581, 139.745433, "東京都", "港区", "芝公園", "4", "point_of_interest"),
            new Place("skytree", "東京スカイツリー", "tokyo skytree すかいつりー", 35.710063, 139.8107, "東京都", "墨田区", "押上", "1", "point_of_interest"),
            new Place("hnd", "羽田空港", "haneda airport はねだくうこう hnd", 35.549393, 139.779839, "東京都", "大田区", "羽田空港", "3", "airport"),
            new Place("nrt", "成田空港", "narita airport なりたくうこう nrt", 35.771987, 140.39285, "千葉県", "成田市", "古込", "1", "airport"),
            new Place("yokohama-st", "横浜駅", "yokohama station よこはまえき", 35.465798, 139.622314, "神奈川県", "横浜市西区", "高島", "2", "train_station"),
            new Place("osaka-st", "大阪駅", "osaka station おおさかえき", 34.702485, 135.495951, "大阪府", "大阪市北区", "梅田", "3", "train_station"),
            new Place("namba", "なんば駅", "namba station なんば", 34.666667, 135.500278, "大阪府", "大阪市中央区", "難波", "5", "train_station"),
            new Place("kix", "関西国際空港", "kansai airport かんさいくうこう kix", 34.434722, 135.232778, "大阪府", "泉佐野市", "泉州空港北", "1", "airport"),
            new Place("itm", "大阪国際空港", "itami airport いたみくうこう itm", 34.785528, 135.438222, "大阪府", "豊中市", "蛍池西町", "3", "airport"),
            new Place("nagoya-st", "名古屋駅", "nagoya station なごやえき", 35.170915, 136.881537, "愛知県", "名古屋市中村区", "名駅", "1", "train_station"),
            new Place("sapporo-st", "札幌駅", "sapporo station さっぽろえき", 43.068661, 141.350755, "北海道", "札幌市北区", "北六条西", "4", "train_station"),
            new Place("cts", "新千歳空港", "new chitose airport しんちとせくうこう cts", 42.7752, 141.6923, "北海道", "千歳市", "美々", "1", "airport"),
            new Place("hakata-st", "博多駅", "hakata station はかたえき", 33.5902, 130.420685, "福岡県", "福岡市博多区", "博多駅中央街", "1", "train_station"),
            new Place("fuk", "福岡空港", "fukuoka airport ふくおかくうこう fuk", 33.585942, 130.450686, "福岡県", "福岡市博多区", "大字下臼井", "1", "airport"));

    /** Lower case, full-width folded to half-width, no spaces: "ＴＯＫＹＯ" and "tokyo" compare equal. */
    static String fold(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFKC).toLowerCase(Locale.ROOT).replace(" ", "");
    }

    static Place byId(String id) {
        for (Place p : PLACES) {
            if (p.id.equalsIgnoreCase(id)) {
                return p;
            }
        }
        return null;
    }

    static Place nearest(double lat, double lng) {
        Place best = null;
        for (Place p : PLACES) {
            if (best == null || distance(lat, lng, p.lat, p.lng) < distance(lat, lng, best.lat, best.lng)) {
                best = p;
            }
        }
        return best;
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Initial bearing from the first point to the second, degrees clockwise from north in [0, 360). */
    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    static String compass(double bearing) {
        return COMPASS[(int) Math.round(bearing / 45.0) % 8];
    }

    /** The point reached from (lat, lng) after metres along the bearing (degrees). */
    static double[] offset(double lat, double lng, double bearing, double metres) {
        double d = metres / EARTH_RADIUS_M, b = Math.toRadians(bearing), p1 = Math.toRadians(lat);
        double p2 = Math.asin(Math.sin(p1) * Math.cos(d) + Math.cos(p1) * Math.sin(d) * Math.cos(b));
        double l2 = Math.toRadians(lng) + Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(p1), Math.cos(d) - Math.sin(p1) * Math.sin(p2));
        return new double[]{Math.toDegrees(p2), Math.toDegrees(l2)};
    }

    /**
     * A street-like path between two points: along the latitude first, then along the longitude,
     * so a route has corners the way a grid of streets does. Collinear points give one segment.
     */
    static List<double[]> streetPath(double[] from, double[] to) {
        List<double[]> path = new ArrayList<>();
        path.add(from);
        if (from[0] != to[0] && from[1] != to[1]) {
            path.add(new double[]{to[0], from[1]});
        }
        path.add(to);
        return path;
    }

    static double length(List<double[]> path) {
        double total = 0;
        for (int i = 1; i < path.size(); i++) {
            total += distance(path.get(i - 1)[0], path.get(i - 1)[1], path.get(i)[0], path.get(i)[1]);
        }
        return total;
    }

    /** The point and heading after metres along the path; past its end, the end point. Returns {lat, lng, bearing}. */
    static double[] along(List<double[]> path, double metres) {
        double heading = 0;
        for (int i = 1; i < path.size(); i++) {
            double[] a = path.get(i - 1), b = path.get(i);
            double seg = distance(a[0], a[1], b[0], b[1]);
            if (seg == 0) {
                continue;
            }
            heading = bearing(a[0], a[1], b[0], b[1]);
            if (metres <= seg) {
                double f = metres / seg;
                return new double[]{a[0] + f * (b[0] - a[0]), a[1] + f * (b[1] - a[1]), heading};
            }
            metres -= seg;
        }
        double[] end = path.get(path.size() - 1);
        return new double[]{end[0], end[1], heading};
    }

    /** Google's encoded polyline format (1e5 precision, zig-zag signed deltas in 5-bit chunks). */
    static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long prevLat = 0, prevLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - prevLat, out);
            encodeValue(lng - prevLng, out);
            prevLat = lat;
            prevLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** "35.68,139.76" → {35.68, 139.76}; "place_id:tokyo-st" → that place; anything else → null. */
    static double[] parsePoint(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        // The Directions API also takes a Google place id after place_id:, and an address or place
        // name, which it geocodes. Here only the gazetteer's own ids and coordinate pairs give a
        // point.
        if (s.startsWith("place_id:")) {
            Place p = byId(s.substring("place_id:".length()));
            return p == null ? null : new double[]{p.lat, p.lng};
        }
        // The Directions API treats a via: waypoint as a pass-through point that starts no new
        // leg. Here the prefix is dropped and the point counts as an ordinary stop, so it splits
        // the route into legs.
        if (s.startsWith("via:")) {
            s = s.substring(4);
        }
        String[] parts = s.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
