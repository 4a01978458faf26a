/*
 * Checks that only text Integer.parseInt accepts passes: 12 does, while empty, letters, a decimal
 * and 2147483648, one above Integer.MAX_VALUE, fail.
 */
package com.bygf.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValidateTest
{
	@Test
	void acceptsOnlyWhatParseIntTakes()
	{
		assertTrue(Validate.isInteger("12"));
		assertFalse(Validate.isInteger(""));
		assertFalse(Validate.isInteger("abc"));
		assertFalse(Validate.isInteger("1.5"));
		assertFalse(Validate.isInteger("2147483648"));
	}
}
