/*
 * Base for serializable beans that parse themselves from JSON and write themselves back to it. Its
 * static checkJson checks a reply's response field before a subclass parses the data.
 */
package com.ZENVETOR.kuailao.base;

import com.ZENVETOR.kuailao.exception.NetRequestException;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseBeanW<T> implements Serializable {

	/**
	 * Returns true only when response equals Datatype. "error" throws with an ErrorW parsed from
	 * the object, and any other value throws code 10001; this includes a missing key, which
	 * optString turns into an empty string.
	 */
	public static boolean checkJson(JSONObject jo,String Datatype) throws NetRequestException {
		String response =jo.optString("response");
		if(response==null){
			ErrorW errorWRT=new ErrorW("10000","网络阻塞请稍后");
			throw new NetRequestException(errorWRT);
		}else{
			if(response.equals(Datatype)){
				return true;
			}else if(response.equals("error")){
				ErrorW ErrorWRT= new ErrorW().parseJSON(jo);
				throw  new NetRequestException(ErrorWRT);
			}else{
				ErrorW ErrorWRT=new ErrorW("10001","数据不完整请稍后");
				throw  new NetRequestException(ErrorWRT);
			}	
		}
	}

	public abstract T parseJSON(String json) throws NetRequestException ;

	public abstract JSONObject toJSON();

}
