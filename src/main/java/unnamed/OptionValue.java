/*
 * Two-valued option setting; the ordinals are 0 for NO and 1 for YES.
 */
package unnamed;

public enum OptionValue {
    NO,
    YES
}
