// Stand-in for the OkGo library (com.lzy.okgo.model.Progress): the state of a download, passed to
// its callbacks.
package com.lzy.okgo.model;

public class Progress {
}
