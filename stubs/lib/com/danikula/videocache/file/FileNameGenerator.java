/*
 * Stand-in for AndroidVideoCache's com.danikula.videocache.file.FileNameGenerator (names the cache
 * file of a video url). AndroidVideoCache is not served by the package registries here (see
 * HttpProxyCacheServer).
 */
package com.danikula.videocache.file;

public interface FileNameGenerator {

    String generate(String url);
}
