/*
 * Declares a delivery list filter whose selection is read and applied as an untyped Object.
 */
package pl.com.galnolix.pcpos7.application.main;

/**
 * Filtr listy dostaw.
 */
public interface DeliveryFilter {

    Object getSelection();

    void apply(Object selection);
}
