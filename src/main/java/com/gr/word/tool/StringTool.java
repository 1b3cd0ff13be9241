/*
 * Static string helpers: two cut the last "/" or "@" segment from a string, and four wrap Commons
 * Codec Base64 for strings and byte arrays, with the string versions falling back to the input
 * when the result is empty.
 */
package com.gr.word.tool;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class StringTool {

	/**
	 * 去掉字符串中最后一个 / 及其后面的部分
	 * @param From
	 * @return
	 */
	public static String removeFlag(String From){
		String ret = From;
		   if(From==null) return "";
		   // split drops trailing empty pieces, so "a/" gives one piece and is returned unchanged.
		   // "x/y" gives "x", and "a/b/c" gives "ab" because the kept pieces are joined without
		   // separators.
		   String [] separateS = From.split("/"); 
		   if(separateS.length>2)
		   {
			   ret = "";
			   for (int i = 0; i < separateS.length-1; i++) {
				   ret+=separateS[i];
			   }
		   }else if(separateS.length==2)
		   {
			   ret = separateS[0];
		   }
		   return ret;
	   }
	
	public static String removeAT(String From){
		   String ret = From;
		   if(From==null) return "";
		   // Same rules as removeFlag, applied to "@": "user@host" gives "user", "user" stays as
		   // it is, and null gives "".
		   String [] separateS = From.split("@"); 
		   if(separateS.length>2)
		   {
			   ret = "";
			   for (int i = 0; i < separateS.length-1; i++) {
				   ret+=separateS[i];
			   }
		   }else if(separateS.length==2)
		   {
			   ret = separateS[0];
		   }
		   return ret;
	   }

	
	
	public static String base64_str_encode(String str){
		byte[] bytes = null;
		try {
			bytes = Base64.encodeBase64(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String ret="";
		// Only an empty input encodes to zero bytes, in which case str itself is returned.
		if(!(new String(bytes)).isEmpty()){
			ret = new String(bytes);
		}else{
			ret = str;
		}
		return ret;
	}
	
	/**
	 * 将一个字节数组 to Base64
	 * @param data
	 * @return
	 */
	public static String base64_byte_encode(byte[] data){
		byte[] bytes = null;
		try {
			bytes = Base64.encodeBase64(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String(bytes);
	}
	
	public static String base64_str_decode(String str){
		byte[] decode = null;
		try {
			decode = Base64.decodeBase64(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String ret="";
		if(decode!=null){
			// Decoded bytes become a String in the platform default charset; an empty result, such
			// as from an empty input, returns str unchanged.
			ret = new String(decode);
		}
		if(ret.isEmpty()){
			ret = str;
		}
		return ret;
	}
	
	/**
	 * Returns the raw decoded bytes, with no fallback.
	 */
	public static byte[] base64_byte_decode(String base64) {  
        byte[] bytes = null;
		try {
			bytes = Base64.decodeBase64(base64.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return bytes;
    } 	
}
