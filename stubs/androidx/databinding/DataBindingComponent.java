// Stand-in for the AndroidX data-binding runtime: the (empty) component handed to bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
