// Stand-in for the maker's ad SDK (com.biz2345.protocol.core.CloudNative): a loaded native ad. The
// stand-in loads none.
package com.biz2345.protocol.core;

public interface CloudNative {
}
