/*
 * Declares an empty class with no fields or methods.
 */
package com.torbezo.webrazzi.backbone;

public class WebrazziTextView {}
