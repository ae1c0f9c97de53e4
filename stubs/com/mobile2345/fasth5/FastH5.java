// Stand-in for the maker's web page cache SDK (com.mobile2345.fasth5.FastH5): starts the cache. The
// stand-in caches nothing: pages load from the network as usual.
package com.mobile2345.fasth5;

import android.content.Context;

public class FastH5 {

    public static void init(Context context, FastH5Config config) {
    }
}
