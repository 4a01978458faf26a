/*
 * Captures what NewClass.main prints by swapping System.out for a UTF-8 buffer. It then checks
 * that both quoted picture addresses of the sample record appear, and shows the whole output when
 * one is missing.
 */
package com.belreno.bean;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class NewClassTest
{
	@Test
	void printsThePicturesOfTheSampleRecord()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try
		{
			NewClass.main(new String[0]);
		}
		finally
		{
			// Restored in finally so an exception from main does not leave later tests printing
			// into the buffer.
			System.setOut(console);
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		assertTrue(printed.contains("\"//img.alicdn.com/bao/uploaded/i4/177650145610242426/TB2J2OxhVXXXXcVXXXXXXXXXXXX_!!0-rate.jpg\""), printed);
		assertTrue(printed.contains("\"//img.alicdn.com/bao/uploaded/i4/177650145610242426/TB2J2OxhVXXXXcVXXXXXXXXXXXX_!!1-rate.jpg\""), printed);
	}
}
