/*
 * Holds one fixed pairing of a data class and a resource class with the Glide ResourceTranscoder
 * that converts the decoded resource.
 */
package load.registry;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class DecodePath {

    public final Class dataClass;
    public final Class resourceClass;
    public final ResourceTranscoder transcoder;


    public DecodePath(
            Class dataClass,
            Class resourceClass,
            ResourceTranscoder transcoder) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcoder = transcoder;
    }

}
