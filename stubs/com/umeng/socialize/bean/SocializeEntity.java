// Stand-in for the Umeng share entity that the service passes to listeners; the app reads nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {

	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
