package com.cynemex.passenger.module.video;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Handles String, primitives, their boxes and ResponseBody as plain text. Returning null lets Retrofit ask
 * the next factory.
 */
public final class PrimitiveConverterFactory extends Converter.Factory {
  private PrimitiveConverterFactory() {}

  /** Create an instance to use for serialization and deserialization. */
  public static PrimitiveConverterFactory create() {
    return new PrimitiveConverterFactory();
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // Matching uses exact type identity, so subclasses and parameterized types never match. An ResponseBody
    // request value is sent as its String.valueOf text.
    if (type == String.class
        || type == boolean.class
        || type == Boolean.class
        || type == byte.class
        || type == Byte.class
        || type == char.class
        || type == Character.class
        || type == double.class
        || type == Double.class
        || type == float.class
        || type == Float.class
        || type == int.class
        || type == Integer.class
        || type == long.class
        || type == Long.class
        || type == short.class
        || type == Short.class
        || type == ResponseBody.class) {
      return PlainTextBodyConverter.INSTANCE;
    }

    // Any other request type is declined here.
    return null;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    if (type == String.class) {
      return ResponseConverters.StringConverter.INSTANCE;
    }
    if (type == Boolean.class || type == boolean.class) {
      return ResponseConverters.BooleanConverter.INSTANCE;
    }
    if (type == Byte.class || type == byte.class) {
      return ResponseConverters.ByteConverter.INSTANCE;
    }
    if (type == Character.class || type == char.class) {
      return ResponseConverters.CharacterConverter.INSTANCE;
    }
    if (type == Double.class || type == double.class) {
      return ResponseConverters.DoubleConverter.INSTANCE;
    }
    if (type == Float.class || type == float.class) {
      return ResponseConverters.FloatConverter.INSTANCE;
    }
    if (type == Integer.class || type == int.class) {
      return ResponseConverters.IntegerConverter.INSTANCE;
    }
    if (type == Long.class || type == long.class) {
      return ResponseConverters.LongConverter.INSTANCE;
    }
    if (type == Short.class || type == short.class) {
      return ResponseConverters.ShortConverter.INSTANCE;
    }
    // downloadVideo returns Call<ResponseBody>, so unless an earlier converter claims that body, it passes
    // through here unparsed.
    if (type == ResponseBody.class) {
      return ResponseConverters.IdentityConverter.INSTANCE;
    }

    return null;
  }
}
