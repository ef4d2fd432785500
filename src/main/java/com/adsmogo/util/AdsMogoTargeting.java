package com.adsmogo.util;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * What the host app knows of its user, handed on to the networks that take targeting.
 */
public class AdsMogoTargeting {

	public static enum Gender {
		UNKNOWN, MALE, FEMALE
	}

	/**
	 * Static: one set of values for the whole process.
	 */
	private static Gender gender = Gender.UNKNOWN;
	private static GregorianCalendar birthDate;
	private static String postalCode;
	private static String keywords;
	private static String appName;

	public static Gender getGender() {
		return gender;
	}

	public static void setGender(Gender gender) {
		// Null becomes UNKNOWN, so getGender never returns null.
		AdsMogoTargeting.gender = gender == null ? Gender.UNKNOWN : gender;
	}

	public static GregorianCalendar getBirthDate() {
		return birthDate;
	}

	public static void setBirthDate(GregorianCalendar birthDate) {
		AdsMogoTargeting.birthDate = birthDate;
	}

	/**
	 * The birth date as yyyyMMdd, or null when none is set.
	 */
	public static String getBirthday() {
		return birthDate == null ? null : new SimpleDateFormat("yyyyMMdd").format(birthDate.getTime());
	}

	/**
	 * Whole years since the birth date, or -1 when none is set.
	 */
	public static int getAge() {
		if (birthDate == null)
			return -1;
		GregorianCalendar now = new GregorianCalendar();
		int age = now.get(GregorianCalendar.YEAR) - birthDate.get(GregorianCalendar.YEAR);
		// One year less while today's day of year is before the birth's. Born on day 200 of 1990
		// and asked on day 150 of 2024, this gives 33.
		if (now.get(GregorianCalendar.DAY_OF_YEAR) < birthDate.get(GregorianCalendar.DAY_OF_YEAR))
			age--;
		return age;
	}

	public static String getPostalCode() {
		return postalCode;
	}

	public static void setPostalCode(String postalCode) {
		AdsMogoTargeting.postalCode = postalCode;
	}

	/**
	 * The keywords as the host set them, separated by spaces.
	 */
	public static String getKeywords() {
		return keywords;
	}

	public static void setKeywords(String keywords) {
		AdsMogoTargeting.keywords = keywords;
	}

	public static Set getKeywordSet() {
		// No keywords, or only spaces, give null rather than an empty set.
		if (keywords == null || keywords.trim().length() == 0)
			return null;
		// Splits on runs of whitespace, and the set drops repeats: " a  b a " gives {a, b}.
		return new HashSet(Arrays.asList(keywords.trim().split("\\s+")));
	}

	public static String getAppName() {
		return appName;
	}

	public static void setAppName(String appName) {
		AdsMogoTargeting.appName = appName;
	}
}
