/*
 * Declares an empty class in this package, with no fields or methods.
 */
package com.gr.word.ui;

public class CVCollect_View {
}
