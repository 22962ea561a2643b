/*
 * Holds the 27 section labels in list order, "#" first and then A to Z; RulerView takes them as
 * its default letters.
 */
package com.sytadex.go.touchhelperex.theme.eva.constants;

/**
 * Section letters of the contact list; "#" holds every name that starts with no letter.
 */
public class SortLetters {
	public static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
}
