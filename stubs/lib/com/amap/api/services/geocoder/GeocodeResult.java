// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult: the real geocoding asks AMap's
// servers, which can't be reached here; forward geocoding is never asked for, so this carries nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
