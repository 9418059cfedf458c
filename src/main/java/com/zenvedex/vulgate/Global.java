/*
 * Holds static arrays and one boolean flag shared process-wide through class-level fields.
 */
package com.zenvedex.vulgate;

public class Global {
	/**
	 * Java leaves each array null until something assigns it.
	 */
	public static String strongs[],strongs_defs[],strongs_headWords[],strongs_headWords_pure[],posString[],indexPointsArray[];
	 public static boolean isAlreadyRunning=false;
}
