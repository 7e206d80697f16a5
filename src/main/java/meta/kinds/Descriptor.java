package meta.kinds;

import java.util.List;

import kind.SerialKind;

/**
 * Describes a structure whose elements are addressed by index through the index-taking methods.
 */
public interface Descriptor {

    String getName();

    SerialKind getKind();

    int getSize();

    boolean isNullable();

    List getAnnotations();

    // Annotations of the element at the given index
    List getAnnotations(int index);

    boolean isElementOptional(int index);

    // Descriptor of the element at the given index
    Descriptor getChild(int index);

    String getString(int index);

    int indexOf(String name);

    boolean isInline();

}
