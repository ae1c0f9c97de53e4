// Stand-in for the maker's push SDK (com.mobile2345.push.common.entity.MPushMessage): the result of
// a tag or alias operation.
package com.mobile2345.push.common.entity;

public class MPushMessage {
}
