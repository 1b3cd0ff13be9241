/*
 * Converts a string to pinyin with pinyin4j one char at a time, in lowercase, without tone marks
 * and writing v for ü; the format is set once per instance and reused.
 */
package com.gr.word.tool;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinTool {
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public PinyinTool() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public String toPinYin(String str) throws BadHanyuPinyinOutputFormatCombination {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// When a char has several readings, the first one is used. Chars with no reading, such
			// as Latin letters, digits and punctuation, are copied unchanged, so "a中" becomes
			// "azhong".
			sb.append(pinyins == null || pinyins.length == 0 ? String.valueOf(c) : pinyins[0]);
		}
		return sb.toString();
	}
}
