/*
 * Pretty-prints a JSON string in one of two ways. fastjson parses strictly and reindents the
 * result. Gson parses with a lenient reader that accepts relaxed syntax, then pretty-prints.
 */
package com.cynemex.base.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Json格式化工具类
 */
public class JsonFormatter {
	/**
	 * 使用fastjson格式化Json对象
	 */
    public static String formatJson( String json )
    {
		Object  obj= JSON.parse( json );
		String result=JSON.toJSONString(obj, true);
		return result; 
    }
	/**
	 * 使用Gson的宽松模式格式化Json
	 */
	 public static String formatJsonLenient( String json )
	 {
		 Gson gson =  new GsonBuilder().setPrettyPrinting().create();
		 JsonReader   reader  = new JsonReader(new StringReader(json));
		 reader.setLenient(true);
		 // The lenient reader lets input such as unquoted names or single-quoted strings parse
		 // instead of failing.
		 Object  obj= new JsonParser().parse(reader );
		 String result=gson.toJson(obj);
		 return result;
	 }
}
