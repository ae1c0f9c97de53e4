// Stand-in for the maker's push SDK (com.mobile2345.push.common.client.PushClientType): which push
// channel a message came through.
package com.mobile2345.push.common.client;

public enum PushClientType {
}
