// Stand-in for the maker's feedback SDK (com.feedback2345.sdk.model.AppendContactItem): one follow-
// up contact on the user's feedback.
package com.feedback2345.sdk.model;

public class AppendContactItem {
}
