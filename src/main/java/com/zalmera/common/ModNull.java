/*
 * Returns null typed as any T despite its @Nonnull return annotation.
 */
package com.zalmera.common;

import javax.annotation.Nonnull;

public final class ModNull
{
	@Nonnull
	public static <T> T _null()
	{
		return null;
	}
}
