/*
 * Base type whose getText returns an empty string unless overridden.
 */
package unnamed;

public abstract class TextSource {
    public String getText() {
        return "";
    }
}
