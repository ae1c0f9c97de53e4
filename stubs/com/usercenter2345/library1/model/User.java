// Stand-in for the maker's user-centre (sign-in) SDK (com.usercenter2345.library1.model.User): a
// signed-in user. The stand-in signs no one in.
package com.usercenter2345.library1.model;

public class User {
}
