package com.cynemex.passenger.module.video;

import f.f0;

import i.n;

import retrofit2.Call;
import retrofit2.Retrofit;

public class VideoRequests {
  /**
   * Emits one Call and then completes. No request runs until the caller executes or enqueues that
   * Call. A new service is built on every subscription.
   */
  public static i.g_2<Call<f0>> fetchVideos(final String baseUrl,
      final String key, final String token, final String url) {

    return i.g_2.a(new i.g_2.a_2<Call<f0>>() {
      @Override
      public void call(n<? super Call<f0>> subscriber) {
        VideoService service = createService(baseUrl);
        subscriber.onNext(service.downloadVideo(key, token, url));
        subscriber.onCompleted();
      }
    });
  }

  public static VideoService createService(String baseUrl) {
    return new Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(PrimitiveConverterFactory.create())
        .build()
        .create(VideoService.class);
  }
}
