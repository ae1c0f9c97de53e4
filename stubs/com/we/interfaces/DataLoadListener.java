// Stand-in for the maker's legacy ad SDK (com.we.interfaces.DataLoadListener): the result of an ad
// load. The stand-in SDK has no ads, so loads end in onFail.
package com.we.interfaces;

public interface DataLoadListener<T> {

    void onFail(Exception e);
}
