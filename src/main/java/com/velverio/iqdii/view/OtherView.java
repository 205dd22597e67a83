/*
 * Declares an empty public class with no fields or methods.
 */
package com.velverio.iqdii.view;

public class OtherView {

}
