package unnamed;

/**
 * Opcje wydruku etykiety produktu.
 */
interface PrintOptions {
}
