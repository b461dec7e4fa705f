/*
 * Groups images under one bucket name, with a count and their item list.
 */
package com.ZENVETOR.kuailao.photo;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
