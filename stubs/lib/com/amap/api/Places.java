// Stand-in helper (no real AMap class): the places file and the device position that the AMap
// stand-ins (location, geocode, POI search, route search, navi) work on, since the real SDK asks
// AMap's servers and the device's GPS, which can't be reached here.
// Device position: system property "amap.stub.location" = "lat,lng" (GCJ-02); default: the
// first place in places.tsv.
package com.amap.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    /** Fixed city driving speed for straight routes: 30 km/h, in metres per second. */
    public static final double CITY_SPEED = 30 / 3.6;

    public static final class Place {
        public String id, name, address, city, district, township;
        public double lat, lng;
    }

    private static List<Place> places;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    Place p = new Place();
                    p.id = "P" + (list.size() + 1);
                    p.name = f[0];
                    p.address = f[1];
                    p.city = f[2];
                    p.district = f[3];
                    p.township = f[4];
                    p.lat = Double.parseDouble(f[5]);
                    p.lng = Double.parseDouble(f[6]);
                    list.add(p);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : all()) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** The device position {lat, lng} that the setting gives. */
    public static double[] devicePosition() {
        String setting = System.getProperty("amap.stub.location");
        if (setting != null && setting.contains(",")) {
            String[] f = setting.split(",");
            return new double[]{Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim())};
        }
        Place first = all().get(0);
        return new double[]{first.lat, first.lng};
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(Math.min(1, a)));
    }
}
