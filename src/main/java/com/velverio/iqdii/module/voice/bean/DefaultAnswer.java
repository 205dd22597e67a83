/*
 * The parser builds this when the result carries no service name.
 */
package com.velverio.iqdii.module.voice.bean;

public class DefaultAnswer extends BaseAnswer {
}
