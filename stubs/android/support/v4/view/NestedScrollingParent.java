// Stand-in for the support-library interface the served SmartRefreshLayout kernel is compiled against: lets javac resolve its supertypes.
package android.support.v4.view;

public interface NestedScrollingParent {
}
