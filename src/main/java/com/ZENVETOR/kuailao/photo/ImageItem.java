package com.ZENVETOR.kuailao.photo;

/**
 * One picture of an ImageBucket. Nothing reads its contents yet.
 */
public class ImageItem {
}
