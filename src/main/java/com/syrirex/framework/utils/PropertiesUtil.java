/*
 * Hooks configuration loading into Spring's placeholder processing and offers typed static getters
 * over PropertiesManager. When Spring post-processes the bean factory, the normal placeholder step
 * runs first. The config.path value from those properties is then passed to
 * PropertiesManager.load. Every getter reads through getStringValue, which returns "" for a
 * missing key.
 */
package com.syrirex.framework.utils;

import java.util.Properties;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

public class PropertiesUtil extends PropertyPlaceholderConfigurer
{

	@Override
	protected void processProperties(ConfigurableListableBeanFactory beanFactoryToProcess, Properties props)
			throws BeansException
	{
		super.processProperties(beanFactoryToProcess, props);
		String filePath = props.getProperty("config.path");
		PropertiesManager.getInstance().load(filePath);
	}

	public static String getStringValue(String name)
	{
		return PropertiesManager.getInstance().getValueDefault(name);
	}

	public static int getIntValue(String name)
	{
		String value = PropertiesUtil.getStringValue(name);
		// A blank or missing value gives 0; any other text is parsed with Integer.valueOf, so
		// non-numeric text throws NumberFormatException. The long, byte, short, float and double
		// getters below follow the same pattern.
		if (StringUtils.isBlank(value))
		{
			return 0;
		}
		return Integer.valueOf(value);
	}

	public static long getLongValue(String name)
	{
		String value = PropertiesUtil.getStringValue(name);
		if (StringUtils.isBlank(value))
		{
			return 0;
		}
		return Long.valueOf(value);
	}

	public static byte getByteValue(String name)
	{
		String value = PropertiesUtil.getStringValue(name);
		if (StringUtils.isBlank(value))
		{
			return 0;
		}
		return Byte.valueOf(value);
	}

	public static short getShortValue(String name)
	{
		String value = PropertiesUtil.getStringValue(name);
		if (StringUtils.isBlank(value))
		{
			return 0;
		}
		return Short.valueOf(value);
	}

	public static float getFloatValue(String name)
	{
		String value = PropertiesUtil.getStringValue(name);
		if (StringUtils.isBlank(value))
		{
			return 0;
		}
		return Float.valueOf(value);
	}

	public static double getDoubleValue(String name)
	{
		String value = PropertiesUtil.getStringValue(name);
		if (StringUtils.isBlank(value))
		{
			return 0;
		}
		return Double.valueOf(value);
	}

	public static boolean getBooleanValue(String name)
	{
		String value = PropertiesUtil.getStringValue(name);
		if (StringUtils.isBlank(value))
		{
			return false;
		}
		// Boolean.valueOf is true only for "true" in any letter case; "yes" or "1" give false.
		return Boolean.valueOf(value);
	}

	/**
	 * 获取key开头的多个String
	 * 
	 * @param len
	 *            数量
	 * @param key
	 *            key的开头字符串
	 * @return
	 */
	public static String[] getStringArr(int len, String key)
	{
		String[] ret = new String[len];
		// Keys are the prefix followed by 0 to len-1; for example, len 3 with key "srv." reads
		// srv.0, srv.1 and srv.2. Missing keys come back as "", and len 0 gives an empty array.
		for (int i = 0; i < len; i++)
		{
			ret[i] = PropertiesUtil.getStringValue(key + i);
		}
		return ret;
	}

	/**
	 * 获取包含参数的文本 <br>
	 * 如 protobean.describe.request.manaoperbeanrequest=总请求量:%1,总返回量:%2
	 * 
	 * @param name
	 * @param params
	 *            按%出现数组下标，从%1开始指定
	 * @return
	 */
	public static String getString(String name, Object... params)
	{
		// A missing key yields "", so the result is "" whatever params are passed.
		String value = PropertiesUtil.getStringValue(name);

		for (int i = 0; i < params.length; i++)
		{
			// Placeholders are filled in order from %1, first occurrence only; e.g.
			// "total:%1,back:%2" with (5, 7) gives "total:5,back:7". Param text is quoted, so '$'
			// and '\' are copied literally.
			value = value.replaceFirst("%" + (i + 1), Matcher.quoteReplacement(String.valueOf(params[i])));
		}

		return value;
	}

}
