/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult (the answer to
 * a forward geocode, which the built code never asks for). The Baidu map SDK is not served by the
 * package registries here (see GeoCoder).
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
