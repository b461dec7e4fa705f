package com.ZENVETOR.kuailao.clearcache;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and empties the app's cache folders.
 */
public class DataCleanManager {

	/**
	 * Total size in bytes of the files under the folder; a missing folder counts as 0.
	 */
	public long getFolderSize(File file) {
		long size = 0;
		File[] fileList = file.listFiles();
		if (fileList == null) {
			return 0;
		}
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		return size;
	}

	/**
	 * Bytes as text with a unit, e.g. "12.50KB"; below 1KB the plain value, so 0 gives "0.0Byte".
	 */
	public String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}
		return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
				.toPlainString() + "GB";
	}

	/**
	 * 清除自定义路径下的文件：deletes everything under the folder and keeps the folder itself.
	 */
	public void cleanCustomCache(String filePath) {
		deleteFilesByDirectory(new File(filePath));
	}

	private void deleteFilesByDirectory(File directory) {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				deleteFilesByDirectory(item);
			}
			item.delete();
		}
	}
}
