package com.alverio.company.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PinyinUtil {
	

	/**
	 * Converts each character in U+4E00–U+9FA5 to toneless lowercase pinyin and drops all other
	 * characters. Type "1" keeps only the first letter of each syllable. Any other type keeps the
	 * whole syllable with its first letter capitalised, e.g. "张三" gives "zs" or "ZhangSan". Null
	 * or blank input returns "".
	 */
	public static String toPinyin(String name, String type) {
		if (name == null || name.trim().length() == 0) {
			return "";
		}
		char[] c = name.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String pinyin = "";
		for (int i = 0; i < name.length(); i++) {
			String s = c[i] + "";
			// 是汉字
			if (s.matches("[\\u4e00-\\u9fa5]")) {
				try {
					// 首字母模式
					if (type.equals("1")) {
						try {
							// Only the first reading is used for characters with several readings.
							pinyin += (PinyinHelper.toHanyuPinyinStringArray(c[i], format)[0]
									.charAt(0));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					// 全拼模式
					else {
						pinyin = appendPinyin(
								pinyin,
								PinyinHelper.toHanyuPinyinStringArray(c[i],
										format)[0]);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// 字母和数字不计入结果
			} else if (s.matches("[a-z]") || s.matches("[A-Z]") || s.matches("[0-9]")) {
				pinyin = "" + pinyin;
			}
		}
		return pinyin;
	}

	// 拼接字符串，然后变成首字母大写的字符串
	private static String appendPinyin(String pinyin, String resultPinyin) {
		try {
			pinyin += capitalizeFirst(resultPinyin.substring(0, 1));
			pinyin += resultPinyin.substring(1, resultPinyin.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pinyin;
	}

	/**
	 * Subtracts 32 from the first char, so it must be a lowercase ASCII letter, e.g. 'w' (119)
	 * becomes 'W' (87).
	 */
	public static String capitalizeFirst(String str) {
		char[] ch = str.toCharArray();
		ch[0] = (char) (ch[0] - 32);
		return String.valueOf(ch);
	}
}
