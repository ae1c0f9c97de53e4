// Stand-in for the maker's push SDK (com.mobile2345.push.common.entity.MCustomMessage): a pass-
// through (custom) message.
package com.mobile2345.push.common.entity;

public class MCustomMessage {
}
