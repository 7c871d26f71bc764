/*
 * Declares an empty class with no fields, methods or explicit superclass.
 */
package com.elterel.tenzhao.view;

public class XCRoundImageView
{
}
