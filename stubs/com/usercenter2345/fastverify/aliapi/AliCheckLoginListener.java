// Stand-in for the maker's user-centre (sign-in) SDK
// (com.usercenter2345.fastverify.aliapi.AliCheckLoginListener): whether one-tap (carrier) sign-in
// is possible, and for which number.
package com.usercenter2345.fastverify.aliapi;

public interface AliCheckLoginListener {

    void onSuccess(String phoneNumber, String protocolName, String vendor, String protocolUrl);

    void onFail(int code, String message);
}
