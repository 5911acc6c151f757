// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the horizontal slide animator.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
}
