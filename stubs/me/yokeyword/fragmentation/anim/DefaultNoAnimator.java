// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the animator without animation.
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
}
