// Stands in for QQ's com.tencent.tauth.UiError: the error a QQ request reports.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
