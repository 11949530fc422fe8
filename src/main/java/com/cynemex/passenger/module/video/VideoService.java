/*
 * Retrofit interface for a streamed GET to a URL given per call, with key and token headers; it
 * returns the raw ResponseBody without buffering it.
 */
package com.cynemex.passenger.module.video;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface VideoService {

  @Streaming
  @GET
  Call<ResponseBody> downloadVideo(
      @Header("key") String key,
      @Header("token") String token,
      @Url String fileUrl);
}
