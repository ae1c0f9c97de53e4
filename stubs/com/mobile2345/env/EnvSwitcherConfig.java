// Stand-in for the maker's environment-switcher SDK (com.mobile2345.env.EnvSwitcherConfig): the
// app's switcher settings.
package com.mobile2345.env;

public class EnvSwitcherConfig {
}
