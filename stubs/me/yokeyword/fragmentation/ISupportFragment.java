// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): what the stack asks of a fragment.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** Launch modes of start(fragment, launchMode). */
    int STANDARD = 0;
    int SINGLETOP = 1;

    boolean onBackPressedSupport();
}
