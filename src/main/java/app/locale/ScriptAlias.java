/*
 * Script names with alias lists; each list is fixed-size over the constructor arguments.
 */
package app.locale;

import java.util.Arrays;
import java.util.List;

public enum ScriptAlias {

    BENGALI("beng", "bng2");

    public final List aliases;

    ScriptAlias(String... names) {
        this.aliases = Arrays.asList(names);
    }
}
