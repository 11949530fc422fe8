/*
 * Stand-in for AndroidVideoCache's com.danikula.videocache.HttpProxyCacheServer.
 * AndroidVideoCache is not served by the package registries here. The real one runs a local
 * HTTP proxy that stores each video in a cache folder while it plays. This stand-in runs no
 * proxy and stores nothing: getProxyUrl gives the cached file when one is in the cache folder
 * (named by the file name generator), and otherwise the url itself, so the player streams
 * it directly, as the real one does when its proxy is not available.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.fileNameGenerator = builder.fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        if (fileNameGenerator != null) {
            File cached = new File(cacheRoot, fileNameGenerator.generate(url));
            if (cached.isFile()) {
                return Uri.fromFile(cached).toString();
            }
        }
        return url;
    }

    public static final class Builder {

        private final File cacheRoot;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        /**
         * This stand-in writes no cache, so the size limit is not applied.
         */
        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        /**
         * This stand-in writes no cache, so the count limit is not applied.
         */
        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
