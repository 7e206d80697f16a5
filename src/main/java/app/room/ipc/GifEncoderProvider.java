/*
 * Holds one shared GifDrawableEncoder, created when this class is initialized.
 */
package app.room.ipc;

import coroutinecontext.Element;

public abstract class GifEncoderProvider implements Element {
    public static final GifDrawableEncoder encoder = new GifDrawableEncoder();
}
