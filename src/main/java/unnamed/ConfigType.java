/*
 * Element type of a ConfigList: sections or plain strings.
 */
package unnamed;

public enum ConfigType {
    STRUCT,
    STRING
}
