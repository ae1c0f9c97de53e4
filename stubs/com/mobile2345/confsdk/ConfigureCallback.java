// Stand-in for the maker's config-centre SDK (com.mobile2345.confsdk.ConfigureCallback): told when
// the remote config or the log token changes.
package com.mobile2345.confsdk;

public interface ConfigureCallback {

    void onConfigChanged();

    void onAliTokenChanged();
}
