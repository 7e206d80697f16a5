/*
 * Pairs a data class with the Glide ResourceEncoder used to write resources of that class.
 */
package load.registry;

import com.bumptech.glide.load.ResourceEncoder;

public final class EncoderEntry {

    public final Class dataClass;
    public final ResourceEncoder encoder;

    public EncoderEntry(Class dataClass, ResourceEncoder encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
