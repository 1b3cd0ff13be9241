/*
 * Holds one private string field, Checked, with no methods, so no other class can read or set it.
 */
package com.gr.word.request;

public class Snippet {
	private String Checked;
}
