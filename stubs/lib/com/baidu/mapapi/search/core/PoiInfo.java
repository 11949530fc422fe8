/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.PoiInfo (a place in a search
 * result). The Baidu map SDK is not served by the package registries here (see GeoCoder).
 */
package com.baidu.mapapi.search.core;

public class PoiInfo {

    public String name;
}
