// Stand-in for appcompat-v7's obfuscated R.styleable holder android.support.v7.a.a (the support
// library is served here only as AAR): styleable ActionBar and its height index, from the app's R.
package android.support.v7.a;

public final class a {
    public static final int[] a = com.bellelio.penguin.run.R.styleable.ActionBar;
    public static final int l = com.bellelio.penguin.run.R.styleable.ActionBar_height;

    private a() {
    }
}
