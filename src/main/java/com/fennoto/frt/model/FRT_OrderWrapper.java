/*
 * Class with no fields or methods.
 */
package com.fennoto.frt.model;

public class FRT_OrderWrapper {
}
