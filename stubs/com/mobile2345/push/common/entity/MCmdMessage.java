// Stand-in for the maker's push SDK (com.mobile2345.push.common.entity.MCmdMessage): the result of
// an SDK command.
package com.mobile2345.push.common.entity;

public class MCmdMessage {
}
