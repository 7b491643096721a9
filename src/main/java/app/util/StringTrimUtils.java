/*
 * Strips only spaces, tabs and newlines from both ends by scanning inward with two indices; null,
 * empty or all-blank input gives an empty string.
 */
package app.util;

import android.text.TextUtils;

/**
 * 字符裁剪工具类
 * 
 */
public abstract class StringTrimUtils {
	
	/**
	 * 去掉字符串头和尾的空白字符
	 * <br>空白字符包括空格、制表符和换行符！
	 * 
	 * @param str 源字符串
	 * @return 去除两端字符的子串，如果传入的字符串是null或空串，则返回空串！
	 */
	public static String trimWhitespace(String str) {
		if(TextUtils.isEmpty(str))return "";
		String trimStr = null;
		
		int i,j;
		int len = str.length();
		Logger.log("[TEXT]removeStartAndEndBlank="+str+",len="+len);
		i = 0;j = len - 1;
		char[] sourceChars = str.toCharArray();
		for (i = 0; i < len; i++) {
			if(sourceChars[i] == ' ' || sourceChars[i] == '\t' || sourceChars[i] == '\n')
				continue;
			else break;
		}
		Logger.log("[TEXT]i="+i);
		for (; j >= 0; j--) {
			if(sourceChars[j] == ' ' || sourceChars[j] == '\t' || sourceChars[j] == '\n')
				continue;
			else break;
		}
		Logger.log("[TEXT]j="+j);
		// If every character is blank, i ends at len and j at -1, so this fails and the result is
		// empty; for "  ab\n" i is 2, j is 3 and substring(2, 4) gives "ab".
		if(i<j+1)
			try {
				trimStr = str.substring(i, j+1);
			}catch(Exception e) {
				e.printStackTrace();
			}
		else trimStr = "";
		return trimStr;
	}
}
