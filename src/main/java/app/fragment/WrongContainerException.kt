/*
 * A FragmentException for a fragment added to the wrong container. Type 1 gives the
 * non-FragmentContainerView message and any other type the <fragment>-tag message. The container
 * stays readable.
 */
package app.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment

public class WrongContainerException(fragment: Fragment, 
    public val container: ViewGroup, type: Int) : FragmentException(
    fragment,
    if (type ==
        1
    ) {
        "Attempting to add fragment $fragment to container " +
                "$container which is not a FragmentContainerView"
    } else {
        "Attempting to use <fragment> tag to add fragment " +
                "$fragment to container $container"
    }
)
