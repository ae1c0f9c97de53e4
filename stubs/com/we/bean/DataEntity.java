// Stand-in for the maker's legacy ad SDK (com.we.bean.DataEntity): one loaded ad. The stand-in
// loads none.
package com.we.bean;

public class DataEntity {
}
