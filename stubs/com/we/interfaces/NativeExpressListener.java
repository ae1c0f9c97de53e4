// Stand-in for the maker's legacy ad SDK (com.we.interfaces.NativeExpressListener): the result of
// an express ad load. The stand-in SDK has no ads, so loads end in onError.
package com.we.interfaces;

public interface NativeExpressListener {

    void onError(String message);
}
