/*
 * Builds a Retrofit VideoService with PrimitiveConverterFactory and wraps one downloadVideo call
 * in an Observable that emits the unexecuted Call and completes; the subscriber must execute or
 * enqueue it.
 */
package com.cynemex.passenger.module.video;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;

import retrofit2.Call;
import retrofit2.Retrofit;

public class VideoRequests {
  public static Observable<Call<ResponseBody>> fetchVideos(final String baseUrl,
      final String key, final String token, final String url) {

    return Observable.create(new Observable.OnSubscribe<Call<ResponseBody>>() {
      @Override
      public void call(Subscriber<? super Call<ResponseBody>> subscriber) {
        // A new Retrofit instance is built on every subscription.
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
