/*
 * Holds one string value that toString returns unchanged, starting empty.
 */
package com.ZENVETOR.kuailao.spiner;

/**
 * 自己定义的对象，不一定是String
 */
public class CustemObject {

	public String data = "";
	
	public String toString(){
		return data;
	}
}
