/*
 * Turns a byte count into a two-decimal string scaled to B, KB, MB or GB at 1024-based thresholds.
 */
package app.util;

import java.text.DecimalFormat;

public class FormatUtils {

	/**
	 * 功能描述：返回指定样式的文件大小
	 * @param size the size
	 * @return string
	 */
	public static String formatFileSize(long size) {
		String fileSizeString = "";
		String wrongSize = "0B";
		if (size == 0) {
			return wrongSize;
		}
		// The pattern prints two decimals: 1536 gives 1536/1024 = 1.50KB, and a negative size
		// takes the bytes branch, such as -5.00B.
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) size / 1073741824) + "GB";
		}
		return fileSizeString;
	}
}
