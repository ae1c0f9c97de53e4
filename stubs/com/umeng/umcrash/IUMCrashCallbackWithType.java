// Stand-in for the Umeng crash SDK (com.umeng.umcrash.IUMCrashCallbackWithType): asked for extra
// text to attach to a crash report of this type.
package com.umeng.umcrash;

public interface IUMCrashCallbackWithType {

    String onCallback(CrashType type);

    enum CrashType {
        CRASH_TYPE_JAVA,
        CRASH_TYPE_NATIVE
    }
}
