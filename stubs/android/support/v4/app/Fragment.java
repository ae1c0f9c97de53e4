// Stand-in for the old support library's android.support.v4.app.Fragment: arouter-compiler 1.5.2
// looks this type up while it generates the route tables, and stops with an error when it is
// absent. Only its existence is needed, at compile time.
package android.support.v4.app;

public class Fragment {
}
