// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the transition set of a stack; transitions are not animated here.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
