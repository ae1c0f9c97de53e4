// Stand-in for ShareSDK (cn.sharesdk.onekeyshare.OnekeyShareTheme): the look of the share menu.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
