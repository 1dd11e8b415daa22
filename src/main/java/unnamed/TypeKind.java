/*
 * Kinds of data type; STRUCT is the only constant.
 */
package unnamed;

public enum TypeKind {
    STRUCT
}
