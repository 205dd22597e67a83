// Stands in for iFlytek's com.iflytek.cloud.UnderstanderResult. Without a speech device no result is ever made.
package com.iflytek.cloud;

public abstract class UnderstanderResult {

    public abstract String getResultString();
}
