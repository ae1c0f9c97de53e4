// Stand-in for the maker's JS bridge SDK (com.jsbridge2345.core.CallBackFunction): receives what
// the page's handler answered.
package com.jsbridge2345.core;

public interface CallBackFunction {

    void onCallBack(String data);
}
