/*
 * Runs Integer.parseInt and maps its NumberFormatException to false, so text beyond int range is
 * rejected too.
 */
package com.bygf.util;

/**
 * 输入校验
 */
public final class Validate
{
	/**
	 * 是否为 Integer.parseInt 可解析的整数
	 */
	public static boolean isInteger(String text)
	{
		try
		{
			Integer.parseInt(text);

			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
}
