// Stand-in for the maker's feedback SDK (com.feedback2345.sdk.callback.GetAppendContactCallback):
// the follow-up contacts found.
package com.feedback2345.sdk.callback;

import com.feedback2345.sdk.model.AppendContactItem;

import java.util.List;

public interface GetAppendContactCallback {

    void onResult(List<AppendContactItem> items);
}
