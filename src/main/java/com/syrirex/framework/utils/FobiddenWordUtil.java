/*
 * Masks configured forbidden words in a piece of text.
 */
package com.syrirex.framework.utils;

import java.util.regex.Pattern;

public class FobiddenWordUtil {
	
	/**
	 * 找到对应的敏感词汇,如果找到则返回
	 * 敏感词替换，返回新的字符串
	 * @param text
	 * @return
	 */
	public static String replaceStrToBidden(String text) {
		int len = PropertiesUtil.getIntValue("forbidden.words.len");
		
		// Each of the len property entries holds a comma-separated list of words.
		String[] wordArray = PropertiesUtil.getStringArr(len, "forbidden.words.");
		
		for (String wordStr : wordArray) {
			
			String[] words = wordStr.split(",");
			
			for (String word : words) {
				
				// Matching ignores case. Only the first word found is masked, and every occurrence
				// of it becomes **. Example: "Bad bad ok" with the word bad gives "** ** ok". Text
				// with no match is returned untrimmed.
				if(text.trim().toLowerCase().contains(word.trim().toLowerCase())) {
					
					
					text = text.trim();
					// Pattern.quote makes regex characters in the word literal, and (?iu) makes
					// the match case-insensitive across Unicode.
					text = text.replaceAll("(?iu)" + Pattern.quote(word.trim()), "**");
					
					return text;
				}
				
			}
			
		}
		
		return text;
	}
}
