/*
 * Declares an empty class that holds no fields or methods.
 */
package com.velverio.iqdii.module.personal.auth;

public class AuthListenerWeixin {

}
