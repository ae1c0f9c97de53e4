// Stand-in for the maker's ad SDK (com.biz2345.protocol.sdk.splash.ISplash): a loaded splash ad.
// The stand-in loads none.
package com.biz2345.protocol.sdk.splash;

public interface ISplash {
}
