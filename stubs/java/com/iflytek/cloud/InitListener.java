// Stands in for iFlytek's com.iflytek.cloud.InitListener. The app passes none, and without a speech device there is
// no engine start to report, so it declares nothing.
package com.iflytek.cloud;

public interface InitListener {
}
